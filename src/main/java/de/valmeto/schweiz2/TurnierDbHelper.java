package de.valmeto.schweiz2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TurnierDbHelper extends SQLiteOpenHelper {

    public static final String TAG = TurnierDbHelper.class.getSimpleName();

    // Tabelle: Akteure
    // Name    SpieleAnz    Punkte    Tore    Diff   fehlt
    public static final String TABLE_Akteure = "Akteure";
    /**
     * The name _id lets these cursors feed Android's CursorAdapter, which requires that column.
     */
    public static final String AKT_ID = "_id";
    public static final String AKT_NAME = "Name";
    public static final String AKT_SPIEL_ANZAHL = "SpieleAnz";
    public static final String AKT_PUNKTE = "Punkte";
    public static final String AKT_TORE = "Tore";
    public static final String AKT_DIFF = "Diff";
    public static final String AKT_FEHLT = "fehlt";
    public static final String TABLE_SPIELE = "Spiele";
    public static final String SPI_NUMMER = "Spielnummer"; // wird automatisch bei insert eingetragen
    public static final String SPI_SPIELER_ID = "Spieler_ID";
    public static final String SPI_GEGNER_ID = "Gegner_ID";
    public static final String SPI_TORE_SP = "Tore_Sp";
    public static final String SPI_TORE_G = "Tore_G";

    // creates table akteure
    public static final String SQL_CREATE_AKT =
            "CREATE TABLE " + TABLE_Akteure + "(" +
                    AKT_ID           + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    AKT_NAME         + " TEXT NOT NULL, " +
                    AKT_SPIEL_ANZAHL + " INTEGER, " +
                    AKT_PUNKTE       + " INTEGER, " +
                    AKT_TORE         + " INTEGER, " +
                    AKT_DIFF         + " INTEGER, " +
                    AKT_FEHLT        + " INTEGER" +
                    ");";

    // löscht die Akteure Tabelle
    private static final String TABLE_Akteure_DROP =
            "DROP TABLE IF EXISTS " + TABLE_Akteure;

    // die Tabelle, worin alle Spiele gespeichert werden
    public static final String SQL_CREATE_SPI =
            "create table " + TABLE_SPIELE + "(" +
                    SPI_NUMMER    + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SPI_SPIELER_ID   + " INTEGER, " +
                    SPI_GEGNER_ID + " INTEGER, " +
                    SPI_TORE_SP   + " INTEGER, " +
                    SPI_TORE_G   + " INTEGER" +
                    ");";
    /** Tabelle zum Speichern der Ni-Werte */
    public static final String SQL_CREATE_NI =
            "create table Ni(_id INTEGER PRIMARY KEY AUTOINCREMENT, ni INTEGER);";

    /**
     * Raising this runs onUpgrade, which drops Akteure, Spiele and Ni with all their rows.
     */
    public static final int DB_VERSION = 1;

    public TurnierDbHelper(Context context) {
        // The database file is named after MainActivity.Turniername, so each distinct value opens
        // its own database.
        super(context, MainActivity.Turniername, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_AKT); // Erzeuge Tabelle
        db.execSQL(SQL_CREATE_SPI); // Erzeuge Alle Spiele Tabelle
        db.execSQL(SQL_CREATE_NI);  // Erzeuge Tabelle zum Speichern der Ni-Werte
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(TABLE_Akteure_DROP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPIELE);
        db.execSQL("DROP TABLE IF EXISTS Ni");
        onCreate(db);
    }

    /** SQl Insert RowId.
     * @param Spalte Name der Spalte, in die angefügt werden soll. z.B. "Name" (für Akteure)
     * @param Inhalt Inhalt des Strings, wenn Inhalt in Anfrage z.B. "Name1"
     * */
    public void insert(String Tabellenname, String Spalte, String Inhalt) {
        // rowId stays -1 if the insert throws, which is also what db.insert returns on failure, so
        // the debug log shows -1 either way.
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only this one column is set, so on Akteure the counts, points and goals stay NULL
            // until an update fills them.
            values.put(Spalte, Inhalt);
            rowId = db.insert(Tabellenname, null, values);
            db.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "insert()", e);
        } finally {
            Log.d(TAG, "insert(): rowId=" + rowId);
        }
    }

    /** Trägt ein neues Spiel ohne Ergebnis in die Tabelle Spiele ein
     */
    public void insertSpiele(int Spieler, int Gegner) {
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SPI_SPIELER_ID, Spieler);
            values.put(SPI_GEGNER_ID, Gegner);
            // A value of -1 in both goal columns marks a game without a result yet, so readers of
            // Spiele must treat -1 as "not played".
            values.put(SPI_TORE_SP, -1);
            values.put(SPI_TORE_G, -1);
            rowId = db.insert(TABLE_SPIELE, null, values);
            db.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "insertSpiele()", e);
        } finally {
            Log.d(TAG, "insertSpiele(): rowId=" + rowId);
        }
    }

    /** liefert den nach Namen sortierten Cursor für die Akteure zurück
     */
    public Cursor query() {
        // The database is not closed here because the returned cursor reads from it; the caller
        // must close the cursor.
        SQLiteDatabase db = getWritableDatabase();
        return db.query(TABLE_Akteure, null, null, null, null, null, AKT_NAME + " ASC");
    }

    /** liefert den nach Punkten sortierten Cursor der Tabelle Akteure für die Tabellen-Ansicht */
    public Cursor tabquery() {
        SQLiteDatabase db = getWritableDatabase();
        // Ranking order: more points first, then fewer games played, then better goal difference,
        // then more goals.
        return db.query(TABLE_Akteure,null,null,null,null,null, AKT_PUNKTE + " DESC, "+ AKT_SPIEL_ANZAHL + " ASC, " + AKT_DIFF + " DESC, " + AKT_TORE + " DESC");
    }

    /** Gibt den nach SpielAnz geordneten Cursor aus. */
    public Cursor rundequery() {
        SQLiteDatabase db = getWritableDatabase();
        // Players with the fewest games come first, ties broken by points, difference and goals.
        return db.query(TABLE_Akteure,null,null,null,null,null, AKT_SPIEL_ANZAHL + " ASC, " + AKT_PUNKTE + " DESC, " + AKT_DIFF + " DESC, " + AKT_TORE + " DESC");
    }

    /** Liefert den Cursor für Alle Spiele in der Datenbank zurück */
    public Cursor Spielequery() {
        SQLiteDatabase db = getWritableDatabase();
        // Spielnummer grows with each insert, so the newest game comes first.
        return db.query(TABLE_SPIELE, null, null, null, null, null, SPI_NUMMER + " DESC");
    }

    /** liefert das Ergebnis von "SELECT * FROM Akteure WHERE _id = Nummer" zurück
     */
    public Cursor namequery(int Nummer) {
        String ID = Integer.toString(Nummer);
        SQLiteDatabase db = getWritableDatabase();
        // The id is passed as a bound argument rather than spliced into the SQL.
        return db.query(TABLE_Akteure, null, AKT_ID + "=?", new String[]{ID}, null, null, null);
    }

    public Cursor Niquery() {
        SQLiteDatabase db = getWritableDatabase();
        return db.query("Ni", null, null, null, null, null, null);
    }


    /** updated die Datenbank.
     * @param Tabelle Name der Tabelle.
     * @param Inhalt die zu setzenden Werte.
     * @param SQlWhere SQL Parameter. Z.B. Name=?
     * @param SQlID Argumente für die Platzhalter in SQlWhere
     */
    public void update(String Tabelle,ContentValues Inhalt, String SQlWhere, String[] SQlID ) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The number of changed rows is ignored; failures are only logged.
            db.update(Tabelle , Inhalt, SQlWhere, SQlID);
            db.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "update()", e);
        }
    }




    public int delete(String SQlTable, String SQlWhere, String[] SQlID ) {
        int delRows_count = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            delRows_count = db.delete(SQlTable , SQlWhere, SQlID);
            db.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "delete()", e);
        } finally {
            // Because the return sits in finally, the method always returns the count, which stays
            // 0 when the delete throws an SQLiteException.
            return delRows_count;
        }
    }
}
