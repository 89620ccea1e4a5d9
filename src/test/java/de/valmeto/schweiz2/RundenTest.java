/*
 * Plays whole rounds through Bedienung's helpers. Each test builds a tournament with turnier(),
 * opens the games screen, draws rounds with runde() and enters scores with ergebnis(). It then
 * checks the game rows, the standings text in AnleitungTV, the evaluation and the exported .rtf
 * files. Game rows are cut apart at fixed columns by spieler() and gegner(), so the tests depend
 * on that row layout. The same button ids mean different things on different screens, so the order
 * of clicks in each test is the path through the screens.
 */
package de.valmeto.schweiz2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runden, Ergebnisse, Tabelle, Listen, Turnierwechsel, Auswertung. */
@RunWith(RobolectricTestRunner.class)
public class RundenTest extends Bedienung {

	/** Vom Spiele-Bildschirm: neue Runde, ja. */
	void runde() {
		klick(R.id.button2);
		klick(R.id.okB);
	}

	/** Trägt im Spiele-Bildschirm das Ergebnis des Spiels mit dieser Nummer ein. */
	void ergebnis(int nr, int tore, int gTore) {
		// The trailing space keeps game 1 from matching a row that starts with "12".
		waehle(nr + " ");
		tippe(R.id.tore, "" + tore);
		tippe(R.id.gTore, "" + gTore);
		klick(R.id.okB);
	}

	/**
	 * Takes the 13 characters at columns 7 to 19 as the first player and columns 24 to 36 as the
	 * opponent. A row shorter than 20 or 37 characters makes substring throw.
	 */
	static String spieler(String zeile) {
		return zeile.substring(7, 20).trim();
	}

	static String gegner(String zeile) {
		return zeile.substring(24, 37).trim();
	}

	/**
	 * Orders the two names so that a pairing compares equal whichever side each player is on, e.g.
	 * paar("Bert", "Anna") and paar("Anna", "Bert") both give "Anna/Bert".
	 */
	static String paar(String x, String y) {
		return x.compareTo(y) < 0 ? x + "/" + y : y + "/" + x;
	}

	/** Vier Spieler, erste Runde gelost und gespielt. */
	String[] ersteRunde() {
		turnier("Liga", "Anna", "Bert", "Cora", "Dora");
		return gespielt();
	}

	/** Vom Hauptmenü: Runde losen, jeweils gewinnt der Erstgenannte (Spiel 1 mit 2:0). */
	String[] gespielt() {
		// The tests that use this expect r[1] to be game 1, won 2:0, and r[0] to be game 2, so the
		// newest game is listed first.
		klick(R.id.button2);
		runde();
		ergebnis(1, 2, 0);
		ergebnis(2, 1, 0);
		return zeilen();
	}

	@Test
	public void neueRunde() {
		// Emil is marked absent, so the first round pairs only the four players who are present,
		// in two games with no bye.
		turnier("Liga", "Anna", "Bert", "Cora", "Dora", "Emil");
		klick(R.id.button3);
		waehle("Emil");
		klick(R.id.okB);
		klick(R.id.doneB);
		klick(R.id.button2);
		klick(R.id.button2);
		klick(R.id.button2);
		assertEquals(0, zeilen().length);
		runde();
		String[] r1 = zeilen();
		assertEquals(2, r1.length);
		assertEquals("", text(R.id.AnzeigeTV));
		String[] alle = { spieler(r1[0]), gegner(r1[0]), spieler(r1[1]), gegner(r1[1]) };
		Arrays.sort(alle);
		assertArrayEquals(new String[] { "Anna", "Bert", "Cora", "Dora" }, alle);
		ergebnis(1, 1, 0);
		ergebnis(2, 1, 0);
		runde();
		String[] r2 = zeilen();
		assertEquals(4, r2.length);
		// Spiel 3: Sieger gegen Sieger, Spiel 4: Verlierer gegen Verlierer
		assertEquals(paar(spieler(r1[0]), spieler(r1[1])), paar(spieler(r2[1]), gegner(r2[1])));
		assertEquals(paar(gegner(r1[0]), gegner(r1[1])), paar(spieler(r2[0]), gegner(r2[0])));
		// Marks Emil present again, so round three has five players, adds one more game and
		// announces a Spielfrei.
		klick(R.id.doneB);
		klick(R.id.button3);
		waehle("Emil");
		klick(R.id.button2);
		klick(R.id.doneB);
		klick(R.id.button2);
		runde();
		assertEquals(6, zeilen().length);
		assertTrue(text(R.id.AnzeigeTV).startsWith(s(R.string.Spielfrei) + ": "));
	}

	@Test
	public void ergebnisEintragen() {
		turnier("Liga", "Anna", "Bert");
		klick(R.id.button2);
		runde();
		waehle("1 ");
		// Selecting a game copies its row into Eingabefeld. Entering only one score gives the
		// unvollstaendig toast.
		assertEquals(zeilen()[0], text(R.id.Eingabefeld));
		tippe(R.id.tore, "3");
		klick(R.id.okB);
		assertEquals(s(R.string.unvollstaendig), toast());
		ergebnis(1, 3, 1);
		assertTrue(zeilen()[0].matches(".*Bert +3 +: +1 *"));
		waehle("1 ");
		klick(R.id.button3);
		assertEquals(s(R.string.nichtgespeichert), toast());
	}

	@Test
	public void tabelle() throws Exception {
		String[] r = ersteRunde();
		// Game 2 becomes a 2:2 draw. The expected rows then give 2 points to the 2:0 winner, 1 to
		// each drawing player and 0 to the loser.
		ergebnis(2, 2, 2);
		klick(R.id.button3);
		String[] t = text(R.id.AnleitungTV).split("\n");
		assertEquals(s(R.string.TabKopf), t[0]);
		// The name is padded or cut to 7 characters. The columns that follow read 1 game, 2 points
		// and goals 2 : 0.
		assertEquals("1.  " + (spieler(r[1]) + "       ").substring(0, 7) + "        1   2    2 : 0", t[1]);
		assertTrue(t[2].endsWith("1   1    2 : 2") && t[3].endsWith("1   1    2 : 2"));
		assertEquals("4.  " + (gegner(r[1]) + "       ").substring(0, 7) + "        1   0    0 : 2", t[4]);
		klick(R.id.button5);
		// The exported table is the tournament name, a blank line and the text exactly as shown.
		assertEquals("Liga\n\n" + text(R.id.AnleitungTV), lies("Liga_Tabelle.rtf"));
	}

	@Test
	public void spieleSpeichern() throws Exception {
		String[] r = ersteRunde();
		klick(R.id.button5);
		assertEquals("Liga" + s(R.string.Spieleliste) + "\n\n" + r[0] + "\n" + r[1], lies("Liga_Spiele.rtf"));
	}

	@Test
	public void turnierWechseln() {
		turnier("Liga", "Anna", "Bert");
		klick(R.id.button2);
		// With only Liga present, button4 just shows the keinTu toast and Modus stays 3. Once
		// Pokal exists, the same click lists both tournaments.
		klick(R.id.button4);
		assertEquals(s(R.string.keinTu), toast());
		assertEquals(3, a.Modus);
		runde();
		klick(R.id.doneB);
		klick(R.id.button4);
		klick(R.id.button2);
		turnier("Pokal", "Cora", "Dora");
		klick(R.id.button2);
		klick(R.id.button4);
		waehle("Liga");
		klick(R.id.okB);
		assertEquals("Liga", text(R.id.Turnier));
		assertTrue(zeilen()[0].contains("Anna"));
		// Selecting a game and then pressing button4 and okB leaves Liga open.
		waehle("1 ");
		klick(R.id.button4);
		klick(R.id.okB);
		assertEquals("Liga", text(R.id.Turnier));
		// Two files, one for each tournament.
		assertEquals(2, datei("").list().length);
	}

	@Test
	public void auswertung() throws Exception {
		turnier("Liga", "Anna", "Bert", "Cora", "Dora");
		klick(R.id.button4);
		klick(R.id.okB);
		// Before any game has been played, the evaluation is just "O;".
		assertEquals("O;", text(R.id.AnleitungTV));
		klick(R.id.doneB);
		klick(R.id.doneB);
		String[] r = gespielt();
		klick(R.id.doneB);
		klick(R.id.button4);
		klick(R.id.okB);
		String aus = text(R.id.AnleitungTV);
		// Each four-letter name plus six spaces is cut to 10 characters. The winner shows 0.0 and
		// the loser 2.0, matching the points of each one's single opponent.
		String sieger = (spieler(r[1]) + "      ").substring(0, 10), verlierer = (gegner(r[1]) + "      ").substring(0, 10);
		assertTrue(aus.contains("\n 1. " + sieger + "  0.0" + s(R.string.dGP) + "   vs\n       +  4  " + verlierer + " 2 : 0\n"));
		assertTrue(aus.contains("\n 4. " + verlierer + "  2.0" + s(R.string.dGP) + "   vs\n       -  1  " + sieger + " 0 : 2\n"));
		assertEquals("Liga\n\n" + aus, lies("Liga_Auswertung.rtf"));
	}

	@Test
	public void spielLoeschen() {
		ersteRunde();
		klick(R.id.button3);
		assertTrue(text(R.id.AnleitungTV).contains("   2    2 : 0"));
		klick(R.id.doneB);
		klick(R.id.button4);
		klick(R.id.button4);
		waehle("1 ");
		// Going through button2 first leaves both games in place. Only selecting a game and
		// pressing okB removes it.
		klick(R.id.button2);
		klick(R.id.okB);
		assertEquals(2, zeilen().length);
		waehle("1 ");
		klick(R.id.okB);
		waehle("2 ");
		klick(R.id.okB);
		assertEquals(0, zeilen().length);
		klick(R.id.doneB);
		klick(R.id.doneB);
		klick(R.id.button2);
		klick(R.id.button3);
		// With every game gone, each table row is back to 0 games, 0 points and 0 : 0.
		for (String z : text(R.id.AnleitungTV).split("\n"))
			assertTrue(z, z.equals(s(R.string.TabKopf)) || z.endsWith("0   0    0 : 0"));
	}

	@Test
	public void niederlagen() {
		turnier("Liga", "Anna", "Bert", "Cora", "Dora");
		klick(R.id.button4);
		klick(R.id.button5);
		// Sets the loss limit to 1, which the button5 label then reports.
		tippe(R.id.gTore, "1");
		klick(R.id.doneB);
		assertEquals(a.getString(R.string.Niederlagen1, 1), text(R.id.button5));
		klick(R.id.doneB);
		String[] r = gespielt();
		runde();
		// The two losers drop out, so the only new game pairs the two first-round winners and
		// nobody sits out.
		assertEquals(3, zeilen().length);
		assertEquals(paar(spieler(r[0]), spieler(r[1])), paar(spieler(zeilen()[0]), gegner(zeilen()[0])));
		assertEquals("", text(R.id.AnzeigeTV));
		klick(R.id.doneB);
		klick(R.id.button4);
		klick(R.id.button5);
		tippe(R.id.gTore, "0");
		klick(R.id.doneB);
		klick(R.id.doneB);
		klick(R.id.button2);
		ergebnis(3, 1, 0);
		runde();
		// mit 0 scheidet niemand mehr aus: beide Sieger haben sich getroffen und sind spielfrei
		assertEquals(3, zeilen().length);
		assertTrue(text(R.id.AnzeigeTV).contains(spieler(r[0])) && text(R.id.AnzeigeTV).contains(spieler(r[1])));
	}
}
