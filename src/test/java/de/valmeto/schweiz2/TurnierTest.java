/*
 * Covers tournament and player management, attendance, the manuals and state restore through
 * Bedienung's helpers. Each test checks Modus, the list rows, the AnzeigeTV messages and the files
 * in the SchweizerTurnier folder. In the delete flows, tapping a row and pressing button4 asks
 * first; button2 keeps the item and okB removes it.
 */
package de.valmeto.schweiz2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Turniere, Spieler, Anwesenheit, Anleitungen, Wiederherstellen. */
@RunWith(RobolectricTestRunner.class)
public class TurnierTest extends Bedienung {

	/** Vom Hauptmenü zur Namenliste. */
	void namenliste() {
		klick(R.id.button4);
		klick(R.id.button3);
	}

	/**
	 * This is a substring match, so "Anna" would also match a row holding "Annabell".
	 */
	boolean steht(String name) {
		for (String z : zeilen())
			if (z.contains(name))
				return true;
		return false;
	}

	@Test
	public void neuesTurnier() {
		klick(R.id.button2);
		assertEquals(41, a.Modus);
		// The folder starts out empty.
		assertFalse(datei("").list().length > 0);
		tippe(R.id.Eingabefeld, "Stadtmeisterschaft2026");
		klick(R.id.button2);
		assertEquals(42, a.Modus);
		// The digits are dropped from the name, so "Stadtmeisterschaft2026" becomes tournament and
		// file "Stadtmeisterschaft".
		assertEquals("Stadtmeisterschaft", text(R.id.Turnier));
		assertTrue(datei("Stadtmeisterschaft.st").exists());
		klick(R.id.doneB);
		klick(R.id.button2);
		tippe(R.id.Eingabefeld, "Pokal");
		klick(R.id.button2);
		assertTrue(datei("Pokal.st").exists());
		assertEquals("Pokal", text(R.id.Turnier));
		// Eine höhere DB_VERSION baut alle Tabellen neu auf.
		TurnierDbHelper Tdb = new TurnierDbHelper(a);
		// Only checks that the upgrade runs without throwing on an open database.
		Tdb.onUpgrade(Tdb.getWritableDatabase(), 1, 2);
		Tdb.close();
	}

	@Test
	public void spielerEingeben() {
		turnier("Liga", "Anna");
		klick(R.id.button4);
		klick(R.id.button2);
		klick(R.id.doneB);
		klick(R.id.button3);
		klick(R.id.doneB);
		// With a single player, leaving gives the mindestens toast and stays in Modus 4.
		assertEquals(s(R.string.mindestens), toast());
		assertEquals(4, a.Modus);
		klick(R.id.button3);
		for (String n : new String[] { "Bert", "Christophorus Maximilian", "Anna" }) {
			tippe(R.id.Eingabefeld, n);
			klick(R.id.okB);
		}
		assertEquals(a.getString(R.string.gibtEs, "Anna"), text(R.id.AnzeigeTV));
		klick(R.id.okB);
		// The name is cut at the first word, the duplicate Anna is refused, and the list comes out
		// sorted.
		assertArrayEquals(new String[] { "Anna", "Bert", "Christophorus" }, zeilen());
	}

	@Test
	public void spielerUmbenennen() {
		turnier("Liga", "Anna", "Bert");
		namenliste();
		waehle("Anna");
		tippe(R.id.Eingabefeld, "Bert");
		klick(R.id.button3);
		// Renaming to a name that already exists is refused with the gibtEs message.
		assertEquals(a.getString(R.string.gibtEs, "Bert"), text(R.id.AnzeigeTV));
		waehle("Anna");
		tippe(R.id.Eingabefeld, "Cora");
		klick(R.id.button3);
		assertEquals("Anna --> Cora", text(R.id.AnzeigeTV));
		assertArrayEquals(new String[] { "Bert", "Cora" }, zeilen());
	}

	@Test
	public void spielerLoeschen() {
		turnier("Liga", "Anna", "Bert", "Cora", "Dora");
		klick(R.id.button2);
		klick(R.id.button2);
		klick(R.id.okB);
		// Anna is in a drawn game, so she still appears after the delete is declined with button2.
		assertTrue(steht("Anna"));
		klick(R.id.doneB);
		namenliste();
		waehle("Anna");
		klick(R.id.button4);
		assertTrue(text(R.id.AnzeigeTV).startsWith("Anna " + s(R.string.Loeschen)));
		klick(R.id.button2);
		assertTrue(steht("Anna"));
		for (String n : new String[] { "Anna", "Bert", "Cora", "Dora" }) {
			waehle(n);
			klick(R.id.button4);
			klick(R.id.okB);
		}
		// The last remaining player cannot be deleted and gets the letzter message, so Dora stays.
		assertEquals(s(R.string.letzter), text(R.id.AnzeigeTV));
		assertArrayEquals(new String[] { "Dora" }, zeilen());
		klick(R.id.doneB);
		klick(R.id.doneB);
		klick(R.id.button2);
		// Deleting players also removed their game.
		assertEquals(0, zeilen().length);
	}

	@Test
	public void anwesenheit() {
		turnier("Liga", "Anna", "Bert");
		klick(R.id.button3);
		waehle("Anna");
		klick(R.id.okB);
		assertEquals("Anna " + s(R.string.fehlt) + ".", text(R.id.AnzeigeTV));
		// An absent player's row gets the fehlt suffix; button2 turns it back to the bare name.
		assertEquals("Anna . . " + s(R.string.fehlt) + "!", zeilen()[0]);
		waehle("Anna");
		klick(R.id.button2);
		assertEquals("Anna " + s(R.string.istda) + ".", text(R.id.AnzeigeTV));
		assertEquals("Anna", zeilen()[0]);
	}

	@Test
	public void turniereLoeschen() throws Exception {
		turnier("Liga", "Anna", "Bert");
		klick(R.id.button2);
		klick(R.id.button2);
		klick(R.id.okB);
		klick(R.id.button5);
		klick(R.id.button3);
		// Writes the Spiele and Tabelle exports; the evaluation export follows below.
		klick(R.id.button5);
		assertTrue(datei("Liga_Spiele.rtf").exists() && datei("Liga_Tabelle.rtf").exists());
		klick(R.id.doneB);
		klick(R.id.button4);
		klick(R.id.okB);
		assertTrue(datei("Liga_Auswertung.rtf").exists());
		klick(R.id.doneB);
		// ein angetipptes Spiel ist keine Turnierwahl
		klick(R.id.button4);
		waehle("1 ");
		klick(R.id.doneB);
		klick(R.id.button2);
		klick(R.id.button4);
		assertEquals(41, a.Modus);
		waehle("Liga");
		klick(R.id.button4);
		assertEquals("Liga " + s(R.string.Loeschen), text(R.id.AnzeigeTV));
		klick(R.id.button2);
		assertTrue(datei("Liga.st").exists());
		waehle("Liga");
		klick(R.id.button4);
		klick(R.id.okB);
		assertEquals("Liga " + s(R.string.Geloescht), text(R.id.AnzeigeTV));
		// Deleting the tournament also removes its .rtf exports, leaving the folder empty.
		assertEquals(0, datei("").list().length);
		klick(R.id.button4);
		// With no tournament left, button4 leaves Modus at 41.
		assertEquals(41, a.Modus);
	}

	@Test
	public void kurzanleitung() {
		klick(R.id.button5);
		assertEquals(51, a.Modus);
		assertEquals(s(R.string.KurzAnl), text(R.id.AnleitungTV));
		klick(R.id.doneB);
		assertEquals(41, a.Modus);
	}

	@Test
	public void anleitung() throws Exception {
		turnier("Liga", "Anna", "Bert");
		klick(R.id.button5);
		// The full manual joins three strings, and its export carries no tournament-name header.
		String anl = s(R.string.Anleitung) + s(R.string.KurzAnl) + s(R.string.Anleitung2);
		assertEquals(anl, text(R.id.AnleitungTV));
		klick(R.id.button5);
		assertEquals(anl, lies("Anleitung.rtf"));
	}

	@Test
	public void wiederherstellen() {
		turnier("Liga", "Anna", "Bert", "Cora");
		klick(R.id.button2);
		klick(R.id.button2);
		klick(R.id.okB);
		String[] spiele = zeilen();
		// With three players, the first round includes a bye shown in AnzeigeTV.
		String frei = text(R.id.AnzeigeTV);
		Bundle b = new Bundle();
		controller.saveInstanceState(b);
		// The activity has to rebuild everything from the Bundle, not from the static field.
		MainActivity.Turniername = null; // wie nach dem Ende des Prozesses
		controller = Robolectric.buildActivity(MainActivity.class).setup(b);
		a = controller.get();
		assertEquals(3, a.Modus);
		assertArrayEquals(spiele, zeilen());
		assertEquals(frei, text(R.id.AnzeigeTV));
		klick(R.id.button3);
		String tabelle = text(R.id.AnleitungTV);
		// Recreating while on the table screen keeps Modus 32, the text and the button5 label.
		a = controller.recreate().get();
		assertEquals(32, a.Modus);
		assertEquals(tabelle, text(R.id.AnleitungTV));
		assertEquals(s(R.string.Tabsp), text(R.id.button5));
	}
}
