/*
 * Runs a Swiss-system tournament on one screen: players are entered, paired round by round,
 * results typed in, and standings, an opponent-strength evaluation and plain-text exports
 * produced. All screens share one layout whose buttons change meaning with the byte field Modus.
 * onClick dispatches on the pressed button and Modus, calls a worker method, then setButtonText
 * relabels the buttons and shows or hides widgets for the new Modus. Worker methods open a
 * TurnierDbHelper, read its cursors, write back with insert, update or delete, and close it again.
 * Max_id must run before pairing or scoring, because it fills the player count n, the highest id m
 * and the frei array those methods index by id. Tournaments are files ending in ".st" in the
 * SchweizerTurnier folder of external storage, and exports are written next to them.
 */
package de.valmeto.schweiz2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Acts as its own click listener for the six buttons and both score fields, so every tap goes
 * through onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Screen density factor; Pbreite is widthPixels divided by it.
	 */
	float Pixeldichte;
	int Pixelbreit;
	/**
	 * Screen width in density-independent units; text sizes are fractions of it, e.g. 360 / 20 =
	 * 18 for most labels.
	 */
	float Pbreite;
	/**
	 * Text size for buttons and the guide: 14 scaled by the square root of Pbreite / 320, set in
	 * Pixel.
	 */
	byte ButtonTextSize;
	/**
	 * Last standings text built by Tabelle; kept in the instance state only in Modus 32, and
	 * AnleitungTVReset also puts it back into AnleitungTV.
	 */
	String Tabelle;
	/**
	 * Game list text built by Spieleanzeigen and written out by SpieleSpeichern.
	 */
	String Spieleliste;
	/**
	 * Evaluation text built by Auswertung, kept across a restart only in Modus 46.
	 */
	String Auswertg;
	/**
	 * Text of the last tapped list row or of the file being chosen; several handlers treat an
	 * empty string as nothing selected, and TuFestlegen expects it to end in ".st".
	 */
	String ausgewaehlt = "";
	/**
	 * Full path of the chosen tournament file; it stays null until TuFestlegen runs, which doneB
	 * in Modus 41 uses to show the short guide first.
	 */
	public static String Turniername;
	/**
	 * Tournament name without the ".st" ending, shown in the Turnier view and put at the top of
	 * exports.
	 */
	public static String TuN;
	/**
	 * Players left without an opponent by the last neueRunde, already formatted for AnzeigeTV;
	 * empty when everyone is paired.
	 */
	String spielfrei = "";
	/**
	 * Current screen state; the case comments in setButtonText name each value, and
	 * onSaveInstanceState stores it so onCreate can rebuild the same screen.
	 */
	byte Modus = 0;
	/**
	 * m is the highest player id seen by Max_id and n the number of player rows; they size or
	 * bound the per-player arrays and loops.
	 */
	int m = 0, n;
	/**
	 * Indexed by player id from 0 to m; true means the player is still unpaired in the round
	 * neueRunde is building.
	 */
	boolean[] frei;
	/**
	 * Largest point gap GegnerSuchen may accept, taken from the first standings row in neueRunde.
	 */
	int punktmax;
	/**
	 * List index of the last tapped row, used to scroll the next list back to it; Spieleanzeigen
	 * resets it to 0.
	 */
	int Position = 0;
	/**
	 * Number of losses after which Punkteaktualisieren marks a player as missing; -1 until
	 * ni_festlegen reads it, and 0 switches the rule off.
	 */
	byte ni = -1;

	/**
	 * Pixel must run before Anfang, because Anfang sizes every view from Pbreite, ButtonTextSize
	 * and Pixelbreit. A fresh start lets TuAuswahl pick or ask for a tournament; after a restart
	 * the saved fields are restored and the screen for the saved Modus is rebuilt.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Pixel();
		Anfang();
		pruefeDirectory();
		if (savedInstanceState == null) {
			setButtonText();
			TuAuswahl();
		} else {
			TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
			TextView TurnierTV = (TextView) findViewById(R.id.Turnier);
			TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
			// Restores the fields that onSaveInstanceState wrote; TuN goes straight into the
			// Turnier view.
			TuN = savedInstanceState.getString("TuN");
			Turniername = savedInstanceState.getString("Turniername");
			ausgewaehlt = savedInstanceState.getString("ausgewaehlt");
			Modus = savedInstanceState.getByte("Modus");
			ni = savedInstanceState.getByte("ni");
			spielfrei = savedInstanceState.getString("spielfrei");
			AnzeigeTV.setText(savedInstanceState.getString("AnzeigeTV"));
			TurnierTV.setText(TuN);
			// n, m and frei are not saved, so they are recomputed here before any pairing or
			// standings can run.
			Max_id();
			switch (Modus) {
			case 0:
				TuAuswahl();
				break;
			case 2:
				Anwesenheit();
				break;
			case 3:
				Spieleanzeigen();
				break;
			case 5:
				AnleitungZeigen();
				break;
			// Modus 31 is the new-round question; only its prompt text needs restoring.
			case 31:
				HydeKeyboard();
				AnzeigeTV.setText(getResources().getString(R.string.komplett));
				break;
			// The saved standings text is shown again instead of running Tabelle, in the
			// courbd.ttf font at Pbreite / 32.
			case 32:
				Tabelle = savedInstanceState.getString("Tabelle");
				HydeKeyboard();
				Typeface schriftart_cour = Typeface
						.createFromAsset(getAssets(), "courbd.ttf");
				AnleitungTV.setTypeface(schriftart_cour);
				AnleitungTV.setTextSize(Pbreite / 32);
				AnleitungTV.setText(Tabelle);
				break;
			case 33:
				TuAuswahl();
				break;
			case 41:
				TurniereVerwalten();
				break;
			case 42:
				Namenliste();
				break;
			// Modus 43 reuses the game list and puts the row chosen for deletion back into
			// AnzeigeTV.
			case 43:
				Spieleanzeigen();
				AnzeigeTV.setText(ausgewaehlt);
				break;
			// The saved evaluation text is shown as is, without recomputing it through Auswertung.
			case 46:
				Auswertg = savedInstanceState.getString("Auswertung");
				HydeKeyboard();
				schriftart_cour = Typeface
						.createFromAsset(getAssets(), "courbd.ttf");
				AnleitungTV.setTypeface(schriftart_cour);
				AnleitungTV.setTextSize(Pbreite / 32);
				AnleitungTV.setText(Auswertg);
				break;
			case 51:
				AnleitungTV.setText(getResources().getString(R.string.KurzAnl));
				break;
			}
			// Comes after the switch because TuAuswahl and the other calls may change Modus.
			setButtonText();
		}
	}

	/**
	 * Saves only what onCreate reads back; the long texts Tabelle and Auswertg are stored just
	 * while their own screens are showing.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TuN", TuN);
		outState.putString("Turniername", Turniername);
		outState.putString("ausgewaehlt", ausgewaehlt);
		outState.putString("AnzeigeTV",
				((TextView) findViewById(R.id.AnzeigeTV)).getText().toString());
		outState.putByte("Modus", Modus);
		outState.putByte("ni", ni);
		outState.putString("spielfrei", spielfrei);
		if (Modus == 32) {
			outState.putString("Tabelle", Tabelle);
		}
		if (Modus == 46) {
			outState.putString("Auswertung", Auswertg);
		}
	}

	/**
	 * The outer switch picks the button, the inner one the current Modus, and setButtonText at the
	 * end applies the resulting Modus to all widgets.
	 */
	@Override
	public void onClick(View v) {
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		// Leaving the standings screen restores the normal guide font first; a branch below may
		// switch back to courbd.ttf.
		if (Modus == 32)
			AnleitungTVReset();
		// On the games screen any button other than OK or the score fields warns through
		// Fragespeichern when typed data would be left unsaved.
		if (Modus == 3 && v.getId() != R.id.okB && v.getId() != R.id.tore
				&& v.getId() != R.id.gTore)
			Fragespeichern();
		switch (v.getId()) {
		case R.id.okB:
			switch (Modus) {
			case 0: // Tu_auswählen,
				// ausgewaehlt holds a list name without extension, so ".st" is added back before
				// TuFestlegen strips it again.
				if (ausgewaehlt.length() > 0) {
					ausgewaehlt += ".st";
					TuFestlegen();
				}
				break;
			case 3: // Fertig mit Runde durchführen
				Ergebniseintragen();
				break;
			case 4: // Tabelle
				Modus = 46;
				Auswertung();
				break;
			case 32: // Schrift ändern
				SchriftCourier();
				break;
			case 2: // Akteur fehlt
				
				// The tapped row may carry the missing marker from Anwesenheit; fehlendeKuerzen
				// strips it so the message and the database update use the bare name.
				fehlendeKuerzen();
				AnzeigeTV.setText(ausgewaehlt + " "
						+ getResources().getString(R.string.fehlt) + ".");
				fehlendeEintragen(1);
				Anwesenheit();
				break;
			// Confirming the new round pairs the players, then shows the fresh game list.
			case 31: // Neue Runde Ok
				neueRunde();
				Modus = 3;
				Spieleanzeigen();
				break;
			// Confirms the tournament tapped in the list; with an empty selection the current
			// tournament is kept and the games are shown again.
			case 33: // Turnierauswahl
				if (ausgewaehlt.length() > 0) {
					ausgewaehlt += ".st";
					TuFestlegen();
				}
				// TuFestlegen switches to Modus 42 when the tournament has fewer than two players;
				// only otherwise is the game list shown.
				if (Modus != 42) {
					Modus = 3;
					Max_id();
					Spieleanzeigen();
				}
				break;
			case 42: // AkteureEingeben
				AnzeigeTV.setText("");
				AkteureEingeben();
				break;
			// Deletes the selected game only if a row was tapped; the list is rebuilt either way
			// and Modus stays 43 for further deletions.
			case 43: // Spiel löschen
				if (ausgewaehlt.length() > 0)
					Spieleloeschen();
				Spieleanzeigen();
				break;
			// ausgewaehlt is the list name without extension here: the three exports are removed
			// first, then ".st" is appended for the tournament file and its journal, and the last
			// three characters are cut off again for the message.
			case 44: // Turnierdateien löschen
				File Datei = new File(Environment
						.getExternalStorageDirectory()
						+ "/SchweizerTurnier/"
						+ ausgewaehlt
						+ "_Tabelle.rtf");
				Datei.delete();
				Datei = new File(Environment.getExternalStorageDirectory()
						+ "/SchweizerTurnier/" + ausgewaehlt + "_Spiele.rtf");
				Datei.delete();
				Datei = new File(Environment.getExternalStorageDirectory()
						+ "/SchweizerTurnier/" + ausgewaehlt + "_Auswertung.rtf");
				Datei.delete();
				ausgewaehlt += ".st";
				Datei = new File(Environment.getExternalStorageDirectory()
						+ "/SchweizerTurnier/" + ausgewaehlt);
				Datei.delete();
				Datei = new File(Environment.getExternalStorageDirectory()
						+ "/SchweizerTurnier/" + ausgewaehlt + "-journal");
				Datei.delete();
				Modus = 41;
				TurniereVerwalten();
				AnzeigeTV
						.setText(ausgewaehlt.substring(0, ausgewaehlt.length() - 3)
								+ " "
								+ getResources().getString(R.string.Geloescht));
				ausgewaehlt = "";
				break;
			// Confirmed deletion of the selected player and that player's games, then back to name
			// entry.
			case 47: // Namen und Spiele löschen
				AnzeigeTV.setText("");
				AkteureLoeschen();
				Modus = 42;
				break;
			}
			break;
		case R.id.tore: // Eingabefelder
			break;
		case R.id.gTore:
			break;
		case R.id.button2:
			switch (Modus) {
			// Los opens the games screen of the current tournament.
			case 1: // Los
				Modus = 3;
				ausgewaehlt = "";
				Spieleanzeigen();
				break;
			// Clears the missing flag with fehlendeEintragen(0), after stripping the marker from
			// the selection.
			case 2:
				// Akteur ist da
				fehlendeKuerzen();
				AnzeigeTV.setText(ausgewaehlt + " "
						+ getResources().getString(R.string.istda) + ".");
				fehlendeEintragen(0);
				Anwesenheit();
				break;
			// Asks whether the round is complete; okB then runs neueRunde, button2 returns to the
			// games.
			case 3: // Neue Runde
				Modus = 31;
				HydeKeyboard();
				AnzeigeTV.setText(getResources().getString(R.string.komplett));
				break;
			case 4: // Vorbereitung: Turniere verwalten
				Modus = 41;
				NixAnzeigen();
				TurniereVerwalten();
				break;
			case 31:
				// Neue Runde Nie
				NixAnzeigen();
				Modus = 3;
				Spieleanzeigen();
				break;
			case 32: // Tabelle: neue Runde
				Modus = 31;
				AnzeigeTV.setText(getResources().getString(R.string.komplett));
				break;
			case 33: // zurück von Turniere wählen
				Modus = 3;
				Spieleanzeigen();
				break;
			// A new tournament name is trimmed and cut to 18 characters before ".st" is added, so
			// a 25-character entry keeps its first 18; an empty field does nothing. TuFestlegen
			// then opens it and the player list follows.
			case 41: // neues Turnier
				if (Eingabefeld.getText().toString().trim().length() > 0) {
					ausgewaehlt = Eingabefeld.getText().toString().trim();
					if (ausgewaehlt.length() > 18)
						ausgewaehlt = ausgewaehlt.substring(0, 18);
					ausgewaehlt += ".st";
					TuFestlegen();
					Eingabefeld.setText("");
					Modus = 42;
					Namenliste();
				}
				break;
			case 43:
				// Spiel löschen Nie
				ausgewaehlt = "";
				NixAnzeigen();
				break;
			case 44:
				// Löschen Abbrechen
				ausgewaehlt = "";
				NixAnzeigen();
				Modus = 41;
				break;
			case 47:
				// Löschen von Spieler und Spielen Abbrechen
				Modus = 42;
				AnzeigeTV.setText("");
				Namenliste();
				break;
			}
			break;
		case R.id.button3:
			switch (Modus) {
			case 1: // Los-Menü: Anwesenheit
				Modus = 2;
				Anwesenheit();
				break;
			// Max_id runs first so that Punkteaktualisieren inside Tabelle sizes its arrays to the
			// current m.
			case 3: // Spiele: Tabelle
				Modus = 32;
				HydeKeyboard();
				Max_id();
				Tabelle();
				break;
			case 4: // Vorbereitung: Namenliste
				Modus = 42;
				Namenliste();
				break;
			case 32: // Tabelle: Spiele
				Modus = 3;
				NixAnzeigen();
				Spieleanzeigen();
				break;
			case 42: // Namenskorrektur
				Namenskorrektur();
				break;
			}
			break;
		case R.id.button4:
			switch (Modus) {
			case 1: // Los-Menü: Vorbereitung
				Modus = 4;
				break;
			// Choosing another tournament clears the selection and sets Modus 33, which
			// TuFestlegen later maps back to the games screen.
			case 3: // Turniere: andereTur
				HydeKeyboard();
				NixAnzeigen();
				ausgewaehlt = "";
				Modus = 33;
				TuAuswahl();
				break;
			case 4: // Vorbereitung: Spiel löschen
				Modus = 43;
				Spieleanzeigen();
				break;
			case 32: // Tabelle andere Turniere
				NixAnzeigen();
				ausgewaehlt = "";
				Modus = 33;
				TuAuswahl();
				break;
			// Only a selected entry leads to the confirmation; setButtonText then writes the
			// question built from ausgewaehlt.
			case 41: // Turniere: Tu Löschen
				if (ausgewaehlt.length() > 0)
					Modus = 44;
				break;
			// Same rule as for tournaments: without a selected name the button has no effect.
			case 42: // Namenliste: Namen und Spiel löschen
				if (ausgewaehlt.length() > 0)
					Modus = 47;
				break;
			}
			break;
		case R.id.button5:
			switch (Modus) {
			case 1: // Anleitung
				Modus = 5;
				AnleitungZeigen();
				break;
			case 3: // Spiele speichern
				SpieleSpeichern();
				break;
			case 4: // Vorbereitung: Niederlagen
				Modus = 45;
				break;
			case 5: // Anleitung speichern
				AnleitungSpeichern();
				break;
			// SchriftCourier is applied again because this handler reset the font at its start for
			// Modus 32.
			case 32: // Tabelle speichern
				TabelleSpeichern();
				SchriftCourier();
				break;
			case 51: // Ende
				undTschuess();
				break;
			case 41: // Kurzanleitung
				Modus = 51;
				AnleitungTV.setText(getResources().getString(R.string.KurzAnl));
				break;
			}
			break;
		// The keyboard is hidden for every Modus before the case is handled.
		case R.id.doneB:
			HydeKeyboard();
			switch (Modus) {
			case 0: // Turniere verwalten: Ende
				undTschuess();
				break;
			case 1: // Los-Menü: Ende
				undTschuess();
				break;
			// These question and selection screens ignore doneB; its label is blank there.
			case 31:
			case 33:
			case 44:
			case 47:
				break;
			case 41: // Turniere: fertig
				// A null Turniername means no tournament has been chosen in this run, so the short
				// guide is shown instead of the preparation menu.
				if (Turniername == null) { // Allererste Anleitung
					Modus = 51;
					AnleitungTV.setText(getResources().getString(R.string.KurzAnl));
				} else {
					Modus = 4;
					NixAnzeigen();
				}
				break;
			case 51: // Kurzanleitung: fertig
				Modus = 41;
				break;
			// With fewer than two players only a toast warns; the preparation menu opens anyway
			// after Max_id refreshes the counts.
			case 42: // Akteure eingeben: fertig
				// Prüfen ob mindestens 2 Akteure
				TurnierDbHelper Tdb = new TurnierDbHelper(this);
				Cursor cursor1 = Tdb.query();
				if (cursor1.getCount() < 2)
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(R.string.mindestens), Toast.LENGTH_LONG)
							.show();
				cursor1.close();
				Tdb.close();
				Max_id();
				Modus = 4;
				NixAnzeigen();
				break;
			case 43: // Spiel löschen: fertig
				ausgewaehlt = "";
				Modus = 4;
				NixAnzeigen();
				break;
			// Niederlagen stores the loss limit typed into gTore before returning to preparation.
			case 45: // Niederlage, fertig
				Niederlagen();
				Modus = 4;
				break;
			case 46: // Auswertung: fertig
				AnleitungTVReset();
				Modus = 4;
				break;
			// Every other Modus, such as 2, 3, 4, 5 and 32, returns to the main menu and clears
			// the selection.
			default: // von allen anderen: zurück zum Los-Menü
				Modus = 1;
				ausgewaehlt = "";
				NixAnzeigen();
				break;
			}
			break;
		}
		setButtonText();
	}

	/**
	 * Only labels and visibility are set here; what a button does is decided in onClick by the
	 * same Modus. Buttons without a task in a Modus get a line break as label.
	 */
	public void setButtonText() {
		ImageView Wappen = (ImageView) findViewById(R.id.imageView);
		Button okB = (Button) findViewById(R.id.okB);
		Button Button2 = (Button) findViewById(R.id.button2);
		Button Button3 = (Button) findViewById(R.id.button3);
		Button Button4 = (Button) findViewById(R.id.button4);
		Button Button5 = (Button) findViewById(R.id.button5);
		Button doneB = (Button) findViewById(R.id.doneB);
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		EditText Tore = (EditText) findViewById(R.id.tore);
		EditText GTore = (EditText) findViewById(R.id.gTore);
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		ListView lv = (ListView) findViewById(R.id.listView);
		TextView ModulTV = (TextView) findViewById(R.id.ModulTV);
		switch (Modus) {
		case 0: // Start: Tu Auswählen
			okB.setText(getResources().getString(R.string.OK));
			Button2.setText("\n");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText(getResources().getString(R.string.Ende));
			ModulTV.setText(getResources().getString(R.string.TAuswahl));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		case 1: // Los-Menü
			okB.setText("");
			Button2.setText(getResources().getString(R.string.Los));
			Button3.setText(getResources().getString(R.string.Anw));
			Button4.setText(getResources().getString(R.string.Vorber));
			Button5.setText(getResources().getString(R.string.Anl));
			doneB.setText(getResources().getString(R.string.Ende));
			ModulTV.setText(getResources().getString(R.string.Hauptmenue));
			Wappen.setVisibility(View.VISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnzeigeTV.setTextSize(Pbreite / 20);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Eingabefeld.setTextSize(Pbreite / 20);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		case 2: // Akteur ist fehlend?
			okB.setText(getResources().getString(R.string.fehlt) + "\n ");
			Button2.setText(getResources().getString(R.string.istda) + "\n ");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Anwe));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		case 3: // Spiele
			okB.setText(getResources().getString(R.string.OK));
			Button2.setText(getResources().getString(R.string.neueRunde));
			Button3.setText(getResources().getString(R.string.Tabelle) + "\n");
			Button4.setText(getResources().getString(R.string.andTu));
			Button5.setText(getResources().getString(R.string.Spsp));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Durchfuehrung));
			Wappen.setVisibility(View.INVISIBLE);
			// AnzeigeTV is hidden only when nobody sits out; otherwise it keeps showing spielfrei,
			// which Spieleanzeigen writes into it.
			if (spielfrei.length() == 0)
				AnzeigeTV.setVisibility(View.GONE);
			AnzeigeTV.setTextSize(Pbreite / 20);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.VISIBLE);
			Eingabefeld.setEnabled(true);
			Eingabefeld.setTextSize(Pbreite / 28);
			Tore.setVisibility(View.VISIBLE);
			GTore.setVisibility(View.VISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		case 4: // Vorbereitung
			okB.setText(getResources().getString(R.string.auswert));
			Button2.setText(getResources().getString(R.string.TurnierNeuLoeschen));
			Button3.setText(getResources().getString(R.string.NamEin));
			Button4.setText(getResources().getString(R.string.SpieleLoeschen));
			// The button shows the current loss limit ni through a formatted string resource.
			Button5.setText(getResources().getString(R.string.Niederlagen1, ni));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Vorbereitung));
			Wappen.setVisibility(View.VISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnzeigeTV.setTextSize(Pbreite / 20);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Eingabefeld.setEnabled(false);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			// Re-enables the buttons that Modus 42 disables.
			okB.setEnabled(true);
			Button2.setEnabled(true);
			Button5.setEnabled(true);
			break;
		case 5: // Anleitung
			okB.setText("\n");
			Button2.setText("\n");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText(getResources().getString(R.string.Anlsp));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Anlei));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnleitungTV.setVisibility(View.VISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		case 31: // Neue Runde: spielfrei
			okB.setText(getResources().getString(R.string.ja));
			Button2.setText(getResources().getString(R.string.nein));
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText("\n");
			ModulTV.setText(getResources().getString(R.string.neueRund));
			Wappen.setVisibility(View.VISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnzeigeTV.setTextSize(Pbreite / 20);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		case 32: // Tabelle
			okB.setText("\n");
			Button2.setText(getResources().getString(R.string.neueRunde));
			Button3.setText(getResources().getString(R.string.Spiele));
			Button4.setText(getResources().getString(R.string.andTu));
			Button5.setText(getResources().getString(R.string.Tabsp));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Tabelle));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnleitungTV.setVisibility(View.VISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		case 33: // Turnieranwahl
			okB.setText(getResources().getString(R.string.OK));
			Button2.setText(getResources().getString(R.string.Abbruch));
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText("\n");
			ModulTV.setText(getResources().getString(R.string.TAuswahl));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnzeigeTV.setTextSize(Pbreite / 20);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		case 41: // Turniere verwalten
			okB.setText("\n");
			Button2.setText(getResources().getString(R.string.neuTu));
			Button3.setText("\n");
			Button4.setText(getResources().getString(R.string.TurnierLoeschen));
			Button5.setText(getResources().getString(R.string.Kurzanleitung));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Tu));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.VISIBLE);
			Eingabefeld.setHint(getResources().getString(R.string.TuNa));
			Eingabefeld.setEnabled(true);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		case 42: // AkteureEingeben
			okB.setText(getResources().getString(R.string.OK));
			Button2.setText("\n");
			// Button2 and Button5 stay disabled until Modus 4 enables them again, or Modus 47 for
			// Button2.
			Button2.setEnabled(false);
			Button3.setText(getResources().getString(R.string.Nakor));
			Button4.setText(getResources().getString(R.string.Nadel));
			Button5.setText("\n");
			Button5.setEnabled(false);
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Akteure));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.VISIBLE);
			Eingabefeld.setEnabled(true);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			// Entering this screen drops any earlier selection, so OK and the delete question
			// start with nothing chosen.
			ausgewaehlt = "";
			break;
		case 43: // Frage Spiel löschen
			okB.setText(getResources().getString(R.string.ja));
			Button2.setText(getResources().getString(R.string.nein));
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.SpielLoeschen));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.VISIBLE);
			AnzeigeTV.setTextSize(Pbreite / 24);
			AnleitungTV.setVisibility(View.INVISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			break;
		// Only the question and the affected buttons change; Button3, the title and the visibility
		// stay as Modus 41 left them.
		case 44: // Frage Turnier löschen
			AnzeigeTV.setText(ausgewaehlt
					+ " "
					+ getResources().getString(R.string.Loeschen));
			okB.setText(getResources().getString(R.string.ja));
			Button2.setText(getResources().getString(R.string.nein));
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText("\n");
			break;
		case 45: // Niederlagen
			okB.setText("\n");
			Button2.setText("\n");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Niederlagen));
			Wappen.setVisibility(View.VISIBLE);
			// The instruction text goes into Eingabefeld, while the limit itself is typed into
			// gTore, which Niederlagen reads.
			Eingabefeld
					.setText(getResources().getString(R.string.NiederlAus));
			Eingabefeld.setVisibility(View.VISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnleitungTV.setVisibility(View.INVISIBLE);
			break;
		case 46: // Auswertung
			okB.setText("\n");
			Button2.setText("\n");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText("\n");
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Auswertung));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnleitungTV.setVisibility(View.VISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		// As in Modus 44, only the question and some buttons change; Button5 stays disabled from
		// Modus 42.
		case 47: // Frage Namen und Spiele löschen
			AnzeigeTV.setText(ausgewaehlt
					+ " "
					+ getResources().getString(R.string.Loeschen)
					+ getResources().getString(R.string.annulliert));
			okB.setText(getResources().getString(R.string.ja));
			Button2.setText(getResources().getString(R.string.nein));
			Button2.setEnabled(true);
			Button3.setText("\n");
			Button4.setText("\n");
			doneB.setText("\n");
			break;
		case 51: // Kurzanleitung
			okB.setText("\n");
			Button2.setText("\n");
			Button3.setText("\n");
			Button4.setText("\n");
			Button5.setText(getResources().getString(R.string.Ende));
			doneB.setText(getResources().getString(R.string.fertig));
			ModulTV.setText(getResources().getString(R.string.Kurzanleitung));
			Wappen.setVisibility(View.INVISIBLE);
			AnzeigeTV.setVisibility(View.INVISIBLE);
			AnleitungTV.setVisibility(View.VISIBLE);
			Eingabefeld.setVisibility(View.INVISIBLE);
			Tore.setVisibility(View.INVISIBLE);
			GTore.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Sizes views relative to the screen and registers this activity as click listener. Example:
	 * 1080 pixels at density 3 give Pbreite 360, a title of 22.5, most labels 18, score fields 135
	 * pixels wide and a 360-pixel square image.
	 */
	public void Anfang() {
		TextView TitelTV = (TextView) findViewById(R.id.TitelTV);
		TitelTV.setTextSize(Pbreite / 16);
		TextView ModulTV = (TextView) findViewById(R.id.ModulTV);
		ModulTV.setTextSize(Pbreite / 20);
		TextView TurnierTV = (TextView) findViewById(R.id.Turnier);
		TurnierTV.setTextSize(Pbreite / 20);
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		AnzeigeTV.setTextSize(Pbreite / 20);
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		AnleitungTV.setTextSize(ButtonTextSize);
		Button okB = (Button) findViewById(R.id.okB);
		okB.setOnClickListener(this);
		okB.setTextSize(ButtonTextSize);
		Button Button2 = (Button) findViewById(R.id.button2);
		Button2.setOnClickListener(this);
		Button2.setTextSize(ButtonTextSize);
		Button Button3 = (Button) findViewById(R.id.button3);
		Button3.setOnClickListener(this);
		Button3.setTextSize(ButtonTextSize);
		Button Button4 = (Button) findViewById(R.id.button4);
		Button4.setOnClickListener(this);
		Button4.setTextSize(ButtonTextSize);
		Button Button5 = (Button) findViewById(R.id.button5);
		Button5.setOnClickListener(this);
		Button5.setTextSize(ButtonTextSize);
		Button doneB = (Button) findViewById(R.id.doneB);
		doneB.setOnClickListener(this);
		doneB.setTextSize(ButtonTextSize);
		// buttonleer only gets its text size; it has no listener.
		Button Buttonleer = (Button) findViewById(R.id.buttonleer);
		Buttonleer.setTextSize(ButtonTextSize);
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		Eingabefeld.setTextSize(Pbreite / 20);
		EditText Tore = (EditText) findViewById(R.id.tore);
		Tore.setOnClickListener(this);
		Tore.setTextSize(Pbreite / 20);
		Tore.setWidth(Pixelbreit / 8);
		EditText GTore = (EditText) findViewById(R.id.gTore);
		GTore.setOnClickListener(this);
		GTore.setTextSize(Pbreite / 20);
		GTore.setWidth(Pixelbreit / 8);
		ImageView Wappen = (ImageView) findViewById(R.id.imageView);
		ViewGroup.LayoutParams params = Wappen.getLayoutParams();
		params.width = Pixelbreit / 3;
		params.height = Pixelbreit / 3;
		Wappen.setLayoutParams(params);
	}

	/**
	 * Adds the typed name as a new player unless a player already has exactly that name; names are
	 * trimmed and cut to 13 characters, the width the game list pads to. The row is inserted with
	 * its name only, then updated to zero games, points, goals, difference and missing flag. A
	 * duplicate leaves the field filled and shows the gibtEs message.
	 */
	public void AkteureEingeben() {
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		if (Eingabefeld.getText().toString().trim().length() > 0) {
			String Akteur = Eingabefeld.getText().toString().trim();
			if (Akteur.length() > 13)
				Akteur = Akteur.substring(0, 13);
			TurnierDbHelper Tdb = new TurnierDbHelper(this);
			Cursor cursor1 = Tdb.query();
			try {
				if (AkteurNeu(Akteur)) {
					Tdb.insert("Akteure", "Name", Akteur);
					String[] AktListe = { Akteur };
					ContentValues values = new ContentValues();
					values.put("SpieleAnz", 0);
					values.put("Punkte", 0);
					values.put("Tore", 0);
					values.put("Diff", 0);
					values.put("fehlt", 0);
					Tdb.update("Akteure", values, "Name = ?", AktListe);
					Eingabefeld.setText(null);
				} else { // Akteurname falsch?
					AnzeigeTV.setText(getResources().getString(R.string.gibtEs, Akteur));
				}
				cursor1.close();
				Tdb.close();
			} catch (Throwable tr) {
				Log.e(TAG, "AktEing()", tr);
			}
		}
		// The list is refreshed whether or not a name was added.
		Namenliste();
	}

	/**
	 * Deletes the selected player and every game in which the player's id appears on either side.
	 * The player row itself is removed only while more than one player exists; otherwise the
	 * letzter message is shown, with the games already deleted.
	 */
	public void AkteureLoeschen() {
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		String Akteur, Listefehl[] = new String[1];
		int Akt = -2;
		if (ausgewaehlt.length() > 0) {
			TurnierDbHelper Tdb = new TurnierDbHelper(this);
			Cursor cursor4 = Tdb.Spielequery();
			Cursor cursor5 = Tdb.query();
			try {
				cursor5.moveToFirst();
				// Looks up the id by exact name; moveToLast followed by moveToNext ends the loop
				// after the first match. If no row matches, Akt stays -2 and no game is touched.
				while (!cursor5.isAfterLast()) {
					Akteur = cursor5.getString(1);
					if (Akteur.equals(ausgewaehlt)) { // Nr. ermitteln
						Akt = cursor5.getInt(0);
						cursor5.moveToLast();
					}
					cursor5.moveToNext();
				}
				// Spiele des Spielers löschen
				if (Akt > -1) {
					cursor4.moveToFirst();
					while (!cursor4.isAfterLast()) {
						// Columns 1 and 2 of a game row are compared with the id as the two sides.
						if (Akt == cursor4.getInt(1) || Akt == cursor4.getInt(2)) {
							Listefehl[0] = Integer.toString(cursor4.getInt(0));
							Tdb.delete("Spiele", "Spielnummer = ?", Listefehl);
						}
						cursor4.moveToNext();
					}
				}
				// Wenn mehr als ein Spieler eingetragen
				if (cursor5.getCount() > 1) { // Akteur löschen
					Listefehl[0] = ausgewaehlt;
					Tdb.delete("Akteure", "Name = ?", Listefehl);
					AnzeigeTV
							.setText(ausgewaehlt + " "
									+ getResources().getString(R.string.Geloescht));
				} else {
					AnzeigeTV.setText(getResources().getString(R.string.letzter));
				}
			} catch (Throwable tr) {
				Log.e(TAG, "delete()", tr);
			} finally {
				cursor4.close();
				cursor5.close();
				Tdb.close();
			}
		}
		Namenliste();
	}

	/**
	 * Returns false if any player row has exactly this Name, compared case-sensitively; with no
	 * rows, or if reading fails before a match, it returns true.
	 */
	public boolean AkteurNeu(String Akteur) {
		boolean neu = true;
		String xname;
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor1 = Tdb.query();
		try {
			int n = cursor1.getCount();
			int x = cursor1.getColumnIndex("Name");
			cursor1.moveToFirst();
			for (int i = 0; i < n; i++) {
				xname = cursor1.getString(x);
				if (xname.equals(Akteur)) { // Name
					neu = false;
				}
				cursor1.moveToNext();
			}
		} catch (Throwable tr) {
			Log.e(TAG, "AkteurNeu()", tr);
		} finally {
			cursor1.close();
			Tdb.close();
		}
		return neu;
	}

	/**
	 * Writes the full guide, the same three strings AnleitungZeigen shows, to Anleitung.rtf in the
	 * tournament folder; FileOutputStream replaces any earlier content, and failures are only
	 * logged.
	 */
	public void AnleitungSpeichern() {
		String Text = getResources().getString(R.string.Anleitung)
				+ getResources().getString(R.string.KurzAnl)
				+ getResources().getString(R.string.Anleitung2);
		try {
			String Tu = Environment.getExternalStorageDirectory().getPath()
					+ "/SchweizerTurnier/Anleitung.rtf";
			File myFile = new File(Tu);
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(Text);
			myOutWriter.close();
			fOut.close();
		} catch (IOException ex) {
			Log.e(TAG, "Anleitg speichern", ex);
		}
	}

	/**
	 * Undoes SchriftCourier with droid-sans.regular.ttf at ButtonTextSize and puts the last
	 * standings text back.
	 */
	public void AnleitungTVReset() {
		Typeface schriftart_droid = Typeface.createFromAsset(getAssets(),
				"droid-sans.regular.ttf");
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		AnleitungTV.setTypeface(schriftart_droid);
		AnleitungTV.setTextSize(ButtonTextSize);
		AnleitungTV.setText(Tabelle);
	}

	public void AnleitungZeigen() {
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		String AL = getResources().getString(R.string.Anleitung)
				+ getResources().getString(R.string.KurzAnl)
				+ getResources().getString(R.string.Anleitung2);
		AnleitungTV.setText(AL);
	}

	/**
	 * Lists every player in query order and appends the missing marker to names whose fehlt column
	 * is 1; fehlendeKuerzen later strips that marker from a tapped row.
	 */
	public void Anwesenheit() {
		String xName;
		int n, x, y;
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor1 = Tdb.query();
		try {
			n = cursor1.getCount();
			String[] Liste = new String[n];
			cursor1.moveToFirst();
			x = cursor1.getColumnIndex("Name");
			y = cursor1.getColumnIndex("fehlt");
			for (int i = 0; i < n; i++) {
				xName = cursor1.getString(x);
				if (cursor1.getInt(y) == 1) { // Spieler fehlt
					xName += " . . " + getResources().getString(R.string.fehlt) + "!";
				}
				Liste[i] = xName;
				cursor1.moveToNext();
			}
			setListView(Liste);
		} catch (Throwable tr) {
			Log.e(TAG, "Anwesenheit()", tr);
		} finally {
			cursor1.close();
			Tdb.close();
		}
	}

	/**
	 * Builds the per-player evaluation: for each player in tabquery order it lists every played
	 * game with a result sign, the opponent's rank and name and the score from the player's side,
	 * then the average points of the opponents met. Points are refreshed first so ranks match the
	 * standings. The text is shown in AnleitungTV and written to an _Auswertung.rtf file beside
	 * the tournament.
	 */
	public void Auswertung() {
		String Gegnername = "", Spielername, Auswertg1, Auswertg2, Tabellenplatz, GTP;
		int Spieler_id, Gegner_id, Tabpl, GegnerTabplatz = 0, Gegnerpunkte, d;
		Float dd;
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		Typeface schriftart_cour = Typeface.createFromAsset(getAssets(), "courbd.ttf");
		Max_id();
		Auswertg = getResources().getString(R.string.Auswertung) + "\n";
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Punkteaktualisieren();
		Cursor cursorTab = Tdb.tabquery();
		Cursor cursorTab2 = Tdb.tabquery();
		Cursor cursorSpiel = Tdb.Spielequery();
		cursorTab.moveToFirst();
		cursorSpiel.moveToFirst();
		// The evaluation runs only with at least one player and one game; otherwise AnleitungTV
		// gets the placeholder text.
		if (!cursorTab.isAfterLast() && !cursorSpiel.isAfterLast()) {
			try {
				// Runs n times, the player count from Max_id, and advances cursorTab once per
				// player, so i + 1 is the rank.
				for (int i = 0; i < n; i++) { // alle Spieler
					Auswertg1 = "\n";
					Auswertg2 = "";
					Spieler_id = cursorTab.getInt(0);
					Spielername = cursorTab.getString(1);
					// Names are padded to at least 10 characters so the columns line up; longer
					// names are kept whole.
					while (Spielername.length() < 10)
						Spielername += " ";
					Gegnerpunkte = 0;
					Tabpl = i + 1;
					Tabellenplatz = Integer.toString(Tabpl);
					// Ranks below 10 get a leading space, so 3 becomes " 3".
					if (Tabpl < 10)
						Tabellenplatz = " " + Tabellenplatz;
					Auswertg1 += Tabellenplatz + ". " + Spielername;
					cursorSpiel.moveToFirst();
					while (!cursorSpiel.isAfterLast()) { // Spiele des Spielers
						// A game counts only when column 3 is above -1, since -1 marks a game not
						// yet played. Here the player is the first side, so column 3 is that
						// player's score.
						if (cursorSpiel.getInt(1) == Spieler_id // als Akteur1
								&& cursorSpiel.getInt(3) > -1) // wenn gespielt
						{ // Gegner
							Gegner_id = cursorSpiel.getInt(2);
							int j = 0, k = 1; // Gegnername und Tabellenplatz
							cursorTab2.moveToFirst(); // des Gegners
							// Scans cursorTab2 from the top until the opponent's id is found; k
							// counts rows, so it ends as the opponent's rank, and the opponent's
							// points from column 3 are added to Gegnerpunkte.
							while (j < 1) {
								if (cursorTab2.getInt(0) == Gegner_id) {
									Gegnername = cursorTab2.getString(1);
									Gegnerpunkte += cursorTab2.getInt(3);
									GegnerTabplatz = k;
									j++;
								}
								cursorTab2.moveToNext();
								k++;
							}
							if (cursorSpiel.getInt(3) > cursorSpiel.getInt(4)) {// Wettkampf gewonnen
								Auswertg2 += "       + ";
							} else if (cursorSpiel.getInt(3) < cursorSpiel.getInt(4)) {
								Auswertg2 += "       - ";
							} else {
								Auswertg2 += "         "; // unentschieden
							}
							GTP = Integer.toString(GegnerTabplatz) + "  ";
							if (GegnerTabplatz < 10)
								GTP = " " + GTP;
							// Pads the opponent name with nine spaces and cuts it to exactly 10
							// characters.
							Gegnername += "         ";
							Gegnername = Gegnername.substring(0, 10);
							Auswertg2 += GTP + Gegnername + " "
									+ Integer.toString(cursorSpiel.getInt(3)) + " : "
									+ Integer.toString(cursorSpiel.getInt(4)) + "\n";
						}
						// Same as above with the sides swapped: column 4 is now this player's
						// score, so the win test and the printed score are reversed.
						if (cursorSpiel.getInt(2) == Spieler_id // als Akteur2
								&& cursorSpiel.getInt(3) > -1) // wenn gespielt
						{ // Gegner
							Gegner_id = cursorSpiel.getInt(1);
							int j = 0, k = 1; // Gegnername und Tabellenplatz des Gegners
							cursorTab2.moveToFirst();
							while (j < 1) {
								if (cursorTab2.getInt(0) == Gegner_id) {
									Gegnername = cursorTab2.getString(1);
									Gegnerpunkte += cursorTab2.getInt(3);
									GegnerTabplatz = k;
									j++;
								}
								cursorTab2.moveToNext();
								k++;
							}
							if (cursorSpiel.getInt(3) < cursorSpiel.getInt(4)) // Wettkampf gewonnen
								Auswertg2 += "       + ";
							else if (cursorSpiel.getInt(3) > cursorSpiel.getInt(4)) {
								Auswertg2 += "       - ";
							} else {
								Auswertg2 += "         "; // unentschieden
							}
							GTP = Integer.toString(GegnerTabplatz) + "  ";
							if (GegnerTabplatz < 10)
								GTP = " " + GTP;
							Gegnername += "         ";
							Gegnername = Gegnername.substring(0, 10);
							Auswertg2 += GTP + Gegnername + " "
									+ Integer.toString(cursorSpiel.getInt(4)) + " : "
									+ Integer.toString(cursorSpiel.getInt(3)) + "\n";
						}
						cursorSpiel.moveToNext();
					} // while Spiel
					// Average opponent points, rounded to two decimals, with column 2 of the
					// player's standings row as divisor. Example: 7 opponent points over 3 gives
					// 700 / 3 = 233.33, rounded to 233, shown as 2.33.
					d = Math.round(100.0f * Gegnerpunkte / cursorTab.getInt(2));
					dd = d / 100.f;
					Auswertg1 += "  " + dd + "" + getResources().getString(R.string.dGP)
							+ "   vs" + "\n";
					Auswertg += Auswertg1 + Auswertg2;
					cursorTab.moveToNext();
				} // for Turnierspieler
			} catch (Throwable tr) {
				Log.e(TAG, "Auswertung()", tr);
			}
			AnleitungTV.setTypeface(schriftart_cour);
			AnleitungTV.setTextSize(Pbreite / 32);
			AnleitungTV.setText(Auswertg);

			// The saved copy starts with the tournament name; the file name replaces the ".st"
			// ending of Turniername with _Auswertung.rtf.
			String Text = TuN + "\n\n" + Auswertg;
			try { // Auswertung speichern
				String Tu = Turniername.substring(0, Turniername.length() - 3)
						+ "_Auswertung.rtf";
				File myFile = new File(Tu);
				myFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(myFile);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(Text);
				myOutWriter.close();
				fOut.close();
			} catch (IOException ex) {
				Log.e(TAG, "Auswertg speichern", ex);
			}

		} else {
			AnleitungTV.setText("O;"); // kein Spieler, kein Spiel
		}
		// The cursors are closed on both branches.
		cursorSpiel.close();
		cursorTab.close();
		cursorTab2.close();
		Tdb.close();
	}

	/**
	 * Stores the typed score for the game chosen in the list; both score fields and a selection
	 * are needed, otherwise a toast reports incomplete input. Each field is cut to 6 characters
	 * before parsing. The game number comes from the first 4 characters of the selected row, which
	 * Spieleanzeigen pads to that width, so a row starting "12" followed by spaces gives "12". The
	 * list is rebuilt afterwards and the selection cleared.
	 */
	public void Ergebniseintragen() {
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		String x, Liste[], Eingabe;
		int Tor, GTor;
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		EditText Tore = (EditText) findViewById(R.id.tore);
		EditText GTore = (EditText) findViewById(R.id.gTore);
		if ((Tore.getText().toString().trim().length() > 0)
				&& (GTore.getText().toString().trim().length() > 0)
				&& (ausgewaehlt.length() > 0)) { // Ergebnis eintragen
			x = Tore.getText().toString();
			if (x.length() > 6)
				x = x.substring(0, 6);
			Tor = Integer.parseInt(x);
			x = GTore.getText().toString();
			if (x.length() > 6)
				x = x.substring(0, 6);
			GTor = Integer.parseInt(x);
			Eingabe = ausgewaehlt.substring(0, 4).trim();
			Liste = new String[] { Eingabe };
			ContentValues values = new ContentValues();
			values.put("Tore_Sp", Tor);
			values.put("Tore_G", GTor);
			Tdb.update("Spiele", values, "Spielnummer = ?", Liste);
			Tore.setText(null);
			GTore.setText(null);
			Eingabefeld.setText(null);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.unvollstaendig),
					Toast.LENGTH_LONG).show();
		}
		Tdb.close();
		ausgewaehlt = "";
		Spieleanzeigen();
	}

	/**
	 * Sets the fehlt column of the selected player to i, 1 for missing and 0 for present; nothing
	 * happens without a selection.
	 */
	public void fehlendeEintragen(int i) {
		if (ausgewaehlt.length() > 0) {
			fehlendeKuerzen();
			String[] Listefehl = { ausgewaehlt };
			TurnierDbHelper Tdb = new TurnierDbHelper(this);
			ContentValues values = new ContentValues();
			values.put("fehlt", i);
			Tdb.update("Akteure", values, "Name = ?", Listefehl);
			Tdb.close();
		}
	}

	/**
	 * Removes the missing marker that Anwesenheit appends by comparing the last 15 characters of
	 * the selection with it; selections of 15 characters or fewer stay unchanged.
	 */
	public void fehlendeKuerzen() {
		String ausg;
		if (ausgewaehlt.length() > 15) {
			ausg = ausgewaehlt.substring(ausgewaehlt.length() - 15,
					ausgewaehlt.length());
			if (ausg.equals(" . . " + getResources().getString(R.string.fehlt) + "!"))
				ausgewaehlt = ausgewaehlt
						.substring(0, ausgewaehlt.length() - 15);

		}
	}

	public void Fragespeichern() { // Hinweis auf nicht gespeicherte Eintragungen
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		EditText Tore = (EditText) findViewById(R.id.tore);
		EditText GTore = (EditText) findViewById(R.id.gTore);
		// Only a toast is shown; nothing is saved or cleared here.
		if (Eingabefeld.getText().toString().trim().length() > 0
				|| Tore.getText().toString().trim().length() > 0
				|| GTore.getText().toString().trim().length() > 0)
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.nichtgespeichert),
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Finds an opponent for player Akteur, who has Punkte points. It takes the first rundequery
	 * row whose column 6 is 0, which is still free, has another id, lies within Diff points by
	 * column 3 and has never met Akteur, trying Diff = 0, 1 and so on up to punktmax. Example: a
	 * player with 4 points first looks for 4-point opponents, then 3 or 5. The opponent found is
	 * marked taken; -1 means nobody fits.
	 */
	public int GegnerSuchen(int Akteur, int Punkte) {
		int Diff = 0, i;
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor2 = Tdb.rundequery();
		try {
			while (Diff <= punktmax) {
				cursor2.moveToFirst();
				do {
					i = cursor2.getInt(0);
					if ((cursor2.getInt(6) == 0) && frei[i]
							&& (i != Akteur)
							&& (Math.abs(Punkte - cursor2.getInt(3)) <= Diff)
							&& Spieleabfrage(Akteur, i)) {// Gegner gefunden
						// Only the opponent is marked here; the caller marks Akteur itself.
						frei[i] = false;
						cursor2.close();
						Tdb.close();
						return i;
					}
					cursor2.moveToNext();
				} while (!cursor2.isAfterLast());
				Diff++;
			}
		} catch (Throwable tr) {
			Log.e(TAG, "GegnerSuchen() ", tr);
		} finally {
			cursor2.close();
			Tdb.close();
		}
		return -1;
	}

	/**
	 * Hides the soft keyboard for the window that holds Eingabefeld.
	 */
	public void HydeKeyboard() {
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(Eingabefeld.getWindowToken(), 0);
	}

	/**
	 * Sets n to the number of player rows and m to the largest id, then gives frei m + 1 slots so
	 * ids can index it directly. m starts from its previous value, so it only grows while players
	 * exist; with no players m becomes 0 and n and frei keep their old values.
	 */
	public void Max_id() {
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor = Tdb.query();
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				n = cursor.getCount(); // Akteure zählen
				for (int i = 0; i < n; i++) { // Maximum von _id finden (m)
					m = maximum(m, cursor.getInt(0));
					cursor.moveToNext();
				}
				frei = new boolean[m + 1];
			} else {
				m = 0;
			}
		} catch (Throwable tr) {
			Log.e(TAG, "Max_id()", tr);
		} finally {
			cursor.close();
			Tdb.close();
		}
	}

	public int maximum(int a, int b) {
		if (a <= b)
			return b;
		else
			return a;
	}

	/**
	 * Clears the input, sets its hint and lists all player names in query order.
	 */
	public void Namenliste() {
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		Eingabefeld.setText("");
		Eingabefeld.setHint(getResources().getString(R.string.NamEin));
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor1 = Tdb.query();
		try {
			int n = cursor1.getCount();
			String[] Liste = new String[n];
			cursor1.moveToFirst();
			int x = cursor1.getColumnIndex("Name");
			for (int i = 0; i < n; i++) {
				String xName = cursor1.getString(x);
				Liste[i] = xName;
				cursor1.moveToNext();
			}
			setListView(Liste);
		} catch (Throwable tr) {
			Log.e(TAG, "Namenliste()", tr);
		} finally {
			cursor1.close();
			Tdb.close();
		}
	}

	/**
	 * Renames the selected player to the typed name, trimmed and cut to 13 characters, if no
	 * player has that name yet; the update matches on the old name. Without a selection or a typed
	 * name it only clears the message and the selection.
	 */
	public void Namenskorrektur() {
		String[] Listefehl = new String[1];
		String Akteur;
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		if (ausgewaehlt.length() > 0
				&& Eingabefeld.getText().toString().trim().length() > 0) {
			Akteur = Eingabefeld.getText().toString().trim();
			if (Akteur.length() > 13)
				Akteur = Akteur.substring(0, 13);
			if (AkteurNeu(Akteur)) {
				Listefehl[0] = ausgewaehlt; // Spieler Umbenennen
				TurnierDbHelper Tdb = new TurnierDbHelper(this);
				ContentValues values = new ContentValues();
				values.put("Name", Akteur);
				Tdb.update("Akteure", values, "Name = ?", Listefehl);
				Tdb.close();
				AnzeigeTV.setText(ausgewaehlt + " --> " + Akteur);
			} else { // Akteurname falsch?
				ausgewaehlt = "";
				AnzeigeTV.setText(getResources().getString(R.string.gibtEs, Akteur));
			}
		} else {
			AnzeigeTV.setText("");
			ausgewaehlt = "";
		}
		Eingabefeld.setText("");
		Namenliste();
	}

	/**
	 * Builds the next round. After Max_id and Punkteaktualisieren, punktmax is read from column 3
	 * of the first standings row and every slot of frei is reset. Each player in rundequery order
	 * who takes part and is still free is paired with the first suitable opponent from
	 * GegnerSuchen, and the game is added through insertSpiele. A second pass collects the players
	 * left free into spielfrei.
	 */
	public void neueRunde() {
		int Gegner;

		Max_id();
		// Nothing happens when Max_id found no players.
		if (m > 0) {
			TurnierDbHelper Tdb = new TurnierDbHelper(this);
			Punkteaktualisieren();
			Cursor cursor = Tdb.tabquery();
			cursor.moveToFirst();
			punktmax = cursor.getInt(3);
			cursor.close();
			// Resets every id from 0 to m, gaps included, so only pairings made in this call
			// count.
			for (int i = 0; i <= m; i++)
				frei[i] = true;
			Cursor cursor1 = Tdb.rundequery();
			try {
				cursor1.moveToFirst();
				int id;
				do {
					id = cursor1.getInt(0);
					// Column 6 of a round row must be 0 for the player to take part; players
					// already taken as someone's opponent are skipped.
					if ((cursor1.getInt(6) == 0) && frei[id]) { // ausgeschieden ?
						Gegner = GegnerSuchen(id, cursor1.getInt(3));
						if (Gegner > -1) {
							frei[id] = false;
							Tdb.insertSpiele(id, Gegner);
						}
					}
					cursor1.moveToNext();
				} while (!cursor1.isAfterLast());
				spielfrei = "";
				cursor1.moveToFirst();
				do {
					id = cursor1.getInt(0);
					if ((cursor1.getInt(6) == 0) && frei[id]) { // ausgeschieden ?
						spielfrei += " " + cursor1.getString(1) + ",";
					}
					cursor1.moveToNext();
				} while (!cursor1.isAfterLast());
			} catch (Throwable tr) {
				Log.e(TAG, "neueRunde()", tr);
			} finally {
				cursor1.close();
				Tdb.close();
			}
			// Adds the label and drops the trailing comma, so " P1, P2," becomes the label, a
			// colon and " P1, P2".
			if (!spielfrei.equals("")) {
				spielfrei = getResources().getString(R.string.Spielfrei) + ":" + spielfrei;
				spielfrei = spielfrei.substring(0, spielfrei.length() - 1);
			}
		}
	}

	/**
	 * Reads the loss limit from gTore, at most two characters, and stores it in the row with _id 1
	 * of the Ni table.
	 */
	public void Niederlagen() {
		EditText GTore = (EditText) findViewById(R.id.gTore);
		if (GTore.getText().toString().trim().length() > 0) {
			String x = GTore.getText().toString();
			if (x.length() > 2)
				x = x.substring(0, 2).trim();
			ni = Byte.parseByte(x);
			TurnierDbHelper Tdb = new TurnierDbHelper(this);
			String[] Liste = { "1" };
			ContentValues values = new ContentValues();
			values.put("ni", ni);
			Tdb.update("Ni", values, "_id = ?", Liste);
			Tdb.close();
		}
	}

	/**
	 * Loads the loss limit of the opened tournament; a missing Ni row is created with 0, which
	 * switches the limit off.
	 */
	public void ni_festlegen() {
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor = Tdb.Niquery();
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			Tdb.insert("Ni", "ni", "0");
			ni = 0;
		} else {
			ni = (byte) cursor.getInt(1);
		}
		cursor.close();
		Tdb.close();
	}

	/**
	 * Clears the message view and all three input fields, including the hint of Eingabefeld.
	 */
	public void NixAnzeigen() {
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
		EditText Tore = (EditText) findViewById(R.id.tore);
		EditText GTore = (EditText) findViewById(R.id.gTore);
		Eingabefeld.setText("");
		Eingabefeld.setHint("");
		AnzeigeTV.setText("");
		Tore.setText("");
		GTore.setText("");
	}

	/**
	 * Example: 1080 pixels at density 3 give Pbreite 360 and ButtonTextSize 14 * sqrt(1.125),
	 * about 14.85, cast down to 14.
	 */
	public void Pixel() {
		Pixeldichte = getResources().getDisplayMetrics().density;
		Pixelbreit = getResources().getDisplayMetrics().widthPixels;
		Pbreite = Pixelbreit / Pixeldichte;
		ButtonTextSize = (byte) (14 * Math.sqrt(Pbreite / 320));
	}

	/**
	 * Creates the SchweizerTurnier folder if it does not exist yet.
	 */
	public void pruefeDirectory() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/SchweizerTurnier");
		if (!folder.exists()) {
			folder.mkdir();
		}
	}

	/**
	 * Recomputes games, goals, difference and points of every player from all played games: a win
	 * gives 2 points, a draw 1 to each side, and a defeat counts as a loss. Arrays are indexed by
	 * player id up to m, so Max_id must have run with the current players. When ni is above 0, a
	 * player with at least ni losses gets fehlt set to 1; the flag is never cleared here.
	 */
	public void Punkteaktualisieren() {
		int i;
		int[] Tore = new int[m + 1], GTore = new int[m + 1], Punkte = new int[m + 1], Spiele = new int[m + 1], Niederlage = new int[m + 1];
		for (i = 0; i <= m; i++) { // Erst einmal alles löschen
			Tore[i] = 0;
			GTore[i] = 0;
			Punkte[i] = 0;
			Spiele[i] = 0;
			Niederlage[i] = 0;
		}
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor = Tdb.Spielequery();
		try {
			cursor.moveToFirst();
			// Without any games only the counting is skipped; every player is then written with 0.
			if (!cursor.isAfterLast()) {
				do {
					// A 3 : 1 game adds 3 goals, 1 against and 2 points to the first side, and 1
					// goal, 3 against and one loss to the second.
					if (cursor.getInt(3) > -1) { // wenn gespielt
						Tore[cursor.getInt(1)] += cursor.getInt(3);
						GTore[cursor.getInt(1)] += cursor.getInt(4);
						Spiele[cursor.getInt(1)]++;
						if (cursor.getInt(3) > cursor.getInt(4)) {
							Punkte[cursor.getInt(1)] += 2;
							Niederlage[cursor.getInt(2)]++;
						}
						if (cursor.getInt(3) == cursor.getInt(4)) {
							Punkte[cursor.getInt(1)]++;
							Punkte[cursor.getInt(2)]++;
						}
						Tore[cursor.getInt(2)] += cursor.getInt(4);
						GTore[cursor.getInt(2)] += cursor.getInt(3);
						Spiele[cursor.getInt(2)]++;
						if (cursor.getInt(3) < cursor.getInt(4)) {
							Punkte[cursor.getInt(2)] += 2;
							Niederlage[cursor.getInt(1)]++;
						}
					}
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			String[] Liste = new String[1];
			Cursor cursor1 = Tdb.query();
			cursor1.moveToFirst();
			while (!cursor1.isAfterLast()) { // in die Datenbank eintragen
				i = cursor1.getInt(0);
				Liste[0] = Integer.toString(i);
				ContentValues values = new ContentValues();
				values.put("Tore", Tore[i]);
				// Diff is goals for minus goals against, so 7 and 4 give 3.
				values.put("Diff", Tore[i] - GTore[i]);
				values.put("Punkte", Punkte[i]);
				values.put("SpieleAnz", Spiele[i]);
				if (ni > 0) {
					if (Niederlage[i] >= ni)
						values.put("fehlt", 1);
				}
				Tdb.update("Akteure", values, "_id = ?", Liste);
				cursor1.moveToNext();
			}
			cursor1.close();
		} catch (Throwable tr) {
			Log.e(TAG, "Punkteaktualisieren()", tr);
		} finally {
			cursor.close();
			Tdb.close();
		}
	}

	/**
	 * Switches AnleitungTV to the courbd.ttf asset at Pbreite / 32, the size used for the
	 * space-padded tables.
	 */
	public void SchriftCourier() {
		Typeface schriftart_cour = Typeface.createFromAsset(getAssets(), "courbd.ttf");
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		AnleitungTV.setTypeface(schriftart_cour);
		AnleitungTV.setTextSize(Pbreite / 32);
	}

	/**
	 * Fills the shared list and picks the row layout by width: Pb is Pbreite, widened by 1.3
	 * outside the games, new-round and delete-game screens, and each lower threshold replaces the
	 * adapter again. Example: Pbreite 360 gives 468 on the tournament list, below 650 and 510, so
	 * mylist50; on the games screen 360 is also below 410, so mylist40.
	 */
	public void setListView(String[] Liste) {
		float Pb = Pbreite;
		ListView lv = (ListView) findViewById(R.id.listView);
		if (Modus != 3 && Modus != 43 && Modus != 31) // Liste breiter
			Pb = Pb * 1.3f;
		ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.mylist80,
				Liste);
		lv.setAdapter(adapter);
		if (Pb < 650) {
			adapter = new ArrayAdapter<String>(this, R.layout.mylist65, Liste);
			lv.setAdapter(adapter);
		}
		if (Pb < 510) {
			adapter = new ArrayAdapter<String>(this, R.layout.mylist50, Liste);
			lv.setAdapter(adapter);
		}
		if (Pb < 410) {
			adapter = new ArrayAdapter<String>(this, R.layout.mylist40, Liste);
			lv.setAdapter(adapter);
		}
		if (Pb < 330) {
			adapter = new ArrayAdapter<String>(this, R.layout.mylist32, Liste);
			lv.setAdapter(adapter);
		}
		// Scrolls back to the last tapped row.
		lv.setSelection(Position);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
				EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
				// A tap stores the row text as the selection; on the games screen it goes into
				// Eingabefeld, elsewhere into AnzeigeTV.
				ausgewaehlt = lv.getAdapter().getItem(arg2).toString();
				Position = arg2;
				if (Modus == 3)
					Eingabefeld.setText(ausgewaehlt);
				else { // in AnzeigeTV anzeigen
					AnzeigeTV.setText(ausgewaehlt);
				}
			}
		});
	}

	/**
	 * Returns false if any game pairs the two ids in either order, true if none does or no games
	 * exist.
	 */
	public boolean Spieleabfrage(int Spieler, int Gegner) {
		boolean ok = true;
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor3 = Tdb.Spielequery();
		cursor3.moveToFirst();
		if (cursor3.isAfterLast()) {
			cursor3.close();
			Tdb.close();
		} else {
			try {
				cursor3.moveToFirst();
				do {
					if (cursor3.getInt(1) == Spieler && cursor3.getInt(2) == Gegner) // Spiel?
						ok = false;
					if (cursor3.getInt(2) == Spieler && cursor3.getInt(1) == Gegner) // Spiel?
						ok = false;
					cursor3.moveToNext();
				} while (!cursor3.isAfterLast());
			} catch (Throwable tr) {
				Log.e(TAG, "Spieleabfrage()", tr);
			} finally {
				cursor3.close();
				Tdb.close();
			}
		}
		return ok;
	}

	/**
	 * Rebuilds the game list and the Spieleliste export text. Each row is the game number padded
	 * to 4 plus 3 spaces, both player names looked up by id and cut or padded to 13, and the two
	 * scores padded to 6; unplayed games, with -1 in column 3, show blank scores. In Modus 3 the
	 * players sitting out are shown above the list.
	 */
	public void Spieleanzeigen() {
		String[] Liste;
		String Akteur = "", Gegner = "", Spielnummer, to, gt;
		int Akt, Geg, SP, Spp, i, fertig;
		NixAnzeigen();
		if (Modus == 3) {
			TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
			AnzeigeTV.setText(spielfrei);
			AnzeigeTV.setVisibility(View.VISIBLE);
		}
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor4 = Tdb.Spielequery();
		Cursor cursor5 = Tdb.query();
		try {
			SP = cursor4.getCount();
			Spp = 0;
			cursor4.moveToFirst();
			// Counts the rows by walking the cursor; the array is sized by this count.
			while (!cursor4.isAfterLast()) {
				Spp++;
				cursor4.moveToNext();
			}
			Liste = new String[Spp];
			cursor4.moveToFirst();
			for (i = 0; i < SP; i++) { // Liste anlegen
				Liste[i] = Integer.toString(SP) + Integer.toString(Spp);
			}
			for (i = 0; i < SP; i++) {
				Akt = cursor4.getInt(1);
				Geg = cursor4.getInt(2);
				fertig = 0;
				cursor5.moveToFirst();
				// Scans the player rows until both ids are found, so the loop relies on both ids
				// of each game existing in the player table.
				while (fertig < 2) { // Nummer in echten Namen ändern
					if (cursor5.getInt(0) == Akt) {
						Akteur = cursor5.getString(1);
						fertig++;
					}
					if (cursor5.getInt(0) == Geg) {
						Gegner = cursor5.getString(1);
						fertig++;
					}
					cursor5.moveToNext();
				}
				Spielnummer = Integer.toString(cursor4.getInt(0));
				if (cursor4.getInt(3) > -1) {
					to = Integer.toString(cursor4.getInt(3));
					gt = Integer.toString(cursor4.getInt(4));
				} else {
					to = "";
					gt = "";
				}
				// Example: a 5-letter name gets 14 spaces, is cut to 13 and followed by " -  ", so
				// every column has a fixed width.
				Akteur += "              ";
				Akteur = Akteur.substring(0, 13) + " -  "; // Felder verbreitern
				Gegner += "              ";
				Gegner = Gegner.substring(0, 13) + "   ";
				Spielnummer += "    ";
				Spielnummer = Spielnummer.substring(0, 4) + "   ";
				to += "      ";
				to = to.substring(0, 6) + " :  ";
				gt += "      ";
				gt = gt.substring(0, 6);
				Liste[i] = Spielnummer + Akteur + Gegner + to + gt; // Listenfeld erstellen
				cursor4.moveToNext();
			}
			Spieleliste = TuN + getResources().getString(R.string.Spieleliste) + "\n"; // Text zum Speichern
			for (i = 0; i < SP; i++) {
				Spieleliste += "\n" + Liste[i];
			}
			// Reset so the fresh list starts at the top.
			Position = 0;
			setListView(Liste);
		} catch (Throwable tr) {
			Log.e(TAG, "Spieleanzeigen()", tr);
		} finally {
			cursor4.close();
			cursor5.close();
			Tdb.close();
		}
	}

	/**
	 * Deletes the game whose number stands in the first 4 characters of the selected row.
	 */
	public void Spieleloeschen() {
		String Eingabe = ausgewaehlt.substring(0, 4).trim();
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		String[] Liste = { Eingabe };
		Tdb.delete("Spiele", "Spielnummer = ?", Liste);
		Tdb.close();
	}

	/**
	 * Writes the last Spieleliste text to the tournament path with ".st" replaced by _Spiele.rtf;
	 * without a chosen tournament nothing is written.
	 */
	public void SpieleSpeichern() {
		if (Turniername != null) {
			try {
				String Tu = Turniername.substring(0, Turniername.length() - 3)
						+ "_Spiele.rtf";
				File myFile = new File(Tu);
				myFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(myFile);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(Spieleliste);
				myOutWriter.close();
				fOut.close();
			} catch (IOException ex) {
				Log.e(TAG, "Spiele speichern", ex);
			}
		}
	}

	/**
	 * Builds the standings text from tabquery after refreshing the points: rank, name padded to 13
	 * plus two spaces, games in 4 columns, points in 5, then goals and goals against. Goals
	 * against are Tore minus Diff, so 7 and 3 give "7 : 4". A goals part longer than 9 characters
	 * moves to its own indented line. The loop runs n times, the count from Max_id.
	 */
	public void Tabelle() {
		String na, sp, pu, to, gt, pos;
		Punkteaktualisieren();
		Tabelle = getResources().getString(R.string.TabKopf) + "\n";
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor = Tdb.tabquery();
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				int a = cursor.getColumnIndex("Name");
				int b = cursor.getColumnIndex("SpieleAnz");
				int c = cursor.getColumnIndex("Punkte");
				int d = cursor.getColumnIndex("Tore");
				int e = cursor.getColumnIndex("Diff");
				for (int i = 0; i < n; i++) { //für alle Akteure
					na = cursor.getString(a);
					sp = Integer.toString(cursor.getInt(b));
					pu = Integer.toString(cursor.getInt(c));
					to = Integer.toString(cursor.getInt(d));
					gt = Integer.toString(cursor.getInt(d) - cursor.getInt(e));
					pos = Integer.toString(i + 1) + ".";
					na += "              ";
					na = na.substring(0, 13) + "  "; // Felder verbreitern
					sp += "   ";
					sp = sp.substring(0, 4);
					pu += "    ";
					pu = pu.substring(0, 5);
					to += " : " + gt;
					if (to.length() > 9)
						to = "\n    " + to;
					pos += "   ";
					pos = pos.substring(0, 4);
					Tabelle += pos + na + sp + pu + to + "\n";
					cursor.moveToNext();
				}
			}
		} catch (Throwable tr) {
			Log.e(TAG, "Tabelle()", tr);
		} finally {
			cursor.close();
			Tdb.close();
		}
		SchriftCourier();
		TextView AnleitungTV = (TextView) findViewById(R.id.AnleitungTV);
		AnleitungTV.setText(Tabelle);
	}

	/**
	 * Saves TuN and the last standings text next to the tournament file as _Tabelle.rtf; without a
	 * chosen tournament nothing is written.
	 */
	public void TabelleSpeichern() {
		if (Turniername != null) {
			String Text = TuN + "\n\n" + Tabelle;
			try {
				String Tu = Turniername.substring(0, Turniername.length() - 3) + "_Tabelle.rtf";
				File myFile = new File(Tu);
				myFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(myFile);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(Text);
				myOutWriter.close();
				fOut.close();
			} catch (IOException ex) {
				Log.e(TAG, "Tabelle speichern", ex);
			}
		}
	}

	/**
	 * Looks for tournament files ending in ".st". With none it switches to managing tournaments;
	 * with exactly one it opens it at once, with a toast if the user came from choosing another
	 * tournament; with several it lists the names without their extension. Any failure, such as a
	 * null list from File.list when the folder cannot be read, also leads to managing tournaments.
	 */
	public void TuAuswahl() {
		File folder;
		String[] Liste;
		try {
			folder = new File(Environment.getExternalStorageDirectory()
					+ "/SchweizerTurnier");
			Liste = folder.list(new FilenameFilter() {
				public boolean accept(File d, String name) {
					return name.endsWith(".st");
				}
			});
			switch (Liste.length) {
			case 0: // kein Turnier gefunden
				Modus = 41;
				setButtonText();
				TurniereVerwalten();
				break;
			case 1: // nur 1 Turnier vorhanden
				ausgewaehlt = Liste[0];
				if (Modus == 33) // es gibt nur 1 Turnier
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.keinTu),
							Toast.LENGTH_LONG).show();
				TuFestlegen();
				break;
			default: // mehrere Turniere gefunden
				for (int i = 0; i < Liste.length; i++) {
					Liste[i] = Liste[i].substring(0, Liste[i].length() - 3);
				}
				setListView(Liste);
			}
		} catch (Throwable tr) {
			Log.e(TAG, "Tu Auswahl", tr);
			Modus = 41;
			setButtonText();
			TurniereVerwalten();
		}
	}

	/**
	 * Opens the tournament named in ausgewaehlt, which must end in ".st": TuN drops the ending,
	 * Turniername becomes the full path, and spielfrei and the message are cleared. Coming from
	 * the games screen or Modus 33 it stays on the games, otherwise the main menu follows. It then
	 * loads ni and, with fewer than two players, switches to entering names.
	 */
	public void TuFestlegen() {
		TextView TurnierTV = (TextView) findViewById(R.id.Turnier);
		TuN = ausgewaehlt;
		TuN = TuN.substring(0, TuN.length() - 3);
		TurnierTV.setText(TuN);
		spielfrei = "";
		TextView AnzeigeTV = (TextView) findViewById(R.id.AnzeigeTV);
		AnzeigeTV.setText("");
		try {
			Turniername = Environment.getExternalStorageDirectory().getPath()
					+ "/SchweizerTurnier/" + ausgewaehlt;
		} catch (Exception e) {
			AnzeigeTV.setText("Fehler " + e);
			EditText Eingabefeld = (EditText) findViewById(R.id.Eingabefeld);
			Eingabefeld.setText("Fehler " + e);
		}
		if (Modus == 33 || Modus == 3) {
			Modus = 3;
		} else {
			Modus = 1;
			setButtonText();
		}
		ausgewaehlt = "";
		ni_festlegen();
		// Prüfen ob mindestens 2 Akteure
		TurnierDbHelper Tdb = new TurnierDbHelper(this);
		Cursor cursor1 = Tdb.query();
		int n = cursor1.getCount();
		cursor1.close();
		Tdb.close();
		if (n < 2) {
			Modus = 42;
			setButtonText();
			Namenliste();
		}
	}

	/**
	 * Lists the tournament names without extension for the management screen; on failure the
	 * selection is cleared.
	 */
	public void TurniereVerwalten() {
		File folder;
		String[] Liste;
		try {
			folder = new File(Environment.getExternalStorageDirectory()
					+ "/SchweizerTurnier");
			Liste = folder.list(new FilenameFilter() {
				public boolean accept(File d, String name) {
					return name.endsWith(".st");
				}
			});
			for (int i = 0; i < Liste.length; i++) {
				Liste[i] = Liste[i].substring(0, Liste[i].length() - 3);
			}
			setListView(Liste);
		} catch (Throwable tr) {
			Log.e(TAG, "TurniereVerwalten", tr);
			ausgewaehlt = "";
		}
	}

	/**
	 * Resets the state, sends the task to the background and ends the whole process with
	 * System.exit, so nothing after this call runs.
	 */
	public void undTschuess() {
		Modus = 0;
		ausgewaehlt = null;
		TuN = null;
		moveTaskToBack(true);
		System.exit(0);
	}
}
