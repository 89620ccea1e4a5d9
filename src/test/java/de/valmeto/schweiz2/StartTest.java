package de.valmeto.schweiz2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Der Start der App; zugleich der Startbefehl des README. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Bedienung {

	@Test
	public void start() {
		// kein Turnier: Turniere verwalten
		assertEquals(41, a.Modus);
		assertEquals(s(R.string.Tu), text(R.id.ModulTV));
		turnier("Liga", "Anna", "Bert");
		// ein Turnier: es wird geöffnet
		starte();
		assertEquals(1, a.Modus);
		assertEquals("Liga", text(R.id.Turnier));
		assertEquals(s(R.string.Los), text(R.id.button2));
		klick(R.id.button4);
		klick(R.id.button2);
		turnier("Pokal");
		// mehrere: die Liste, OK öffnet das angetippte
		starte();
		assertEquals(0, a.Modus);
		assertArrayEquals(new String[] { "Liga", "Pokal" }, sortiert(zeilen()));
		waehle("Liga");
		klick(R.id.okB);
		assertEquals(1, a.Modus);
		assertEquals("Liga", text(R.id.Turnier));
	}

	static String[] sortiert(String[] z) {
		java.util.Arrays.sort(z);
		return z;
	}
}
