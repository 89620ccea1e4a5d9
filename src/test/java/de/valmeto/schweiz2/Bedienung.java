package de.valmeto.schweiz2;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bedient MainActivity wie ein Mensch: Knöpfe drücken, Felder füllen, Zeilen antippen. */
public abstract class Bedienung {
	ActivityController<MainActivity> controller;
	MainActivity a;

	/** Startet die App neu; die statischen Felder leben sonst von Test zu Test weiter. */
	@Before
	public void starte() {
		MainActivity.Turniername = null;
		MainActivity.TuN = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		a = controller.get();
	}

	void klick(int id) {
		a.findViewById(id).performClick();
	}

	void tippe(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String[] zeilen() {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		String[] z = new String[lv.getAdapter().getCount()];
		for (int i = 0; i < z.length; i++)
			z[i] = lv.getAdapter().getItem(i).toString();
		return z;
	}

	/** Tippt die erste Zeile an, die so beginnt. */
	void waehle(String anfang) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		String[] z = zeilen();
		for (int i = 0; i < z.length; i++)
			if (z[i].startsWith(anfang)) {
				lv.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(anfang + " nicht in der Liste");
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String s(int id) {
		return a.getString(id);
	}

	File datei(String name) {
		return new File(Environment.getExternalStorageDirectory(), "SchweizerTurnier/" + name);
	}

	String lies(String name) throws Exception {
		return new String(Files.readAllBytes(datei(name).toPath()));
	}

	/** Legt ein Turnier mit diesen Spielern an und kehrt ins Hauptmenü zurück. */
	void turnier(String name, String... spieler) {
		tippe(R.id.Eingabefeld, name);
		klick(R.id.button2);
		for (String sp : spieler) {
			tippe(R.id.Eingabefeld, sp);
			klick(R.id.okB);
		}
		klick(R.id.doneB);
		klick(R.id.doneB);
	}
}
