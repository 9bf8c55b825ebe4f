/*
 * Opens the old adress.db database, creating its schema from scratch on a fresh install or
 * migrating it step by step from earlier schema versions up to version 6. It holds four tables:
 * adres for addresses, label for six coloured tags, labelform for sheet layouts, and addressbook
 * for a single generated GUID row. onCreate writes the final version 6 schema directly, while
 * onUpgrade replays each missing version step in order. Both paths share the private create and
 * insert helpers, so the two paths end up with the same tables and default rows. The public table
 * and column constants are the names OldAddressImporter uses to read adres, label and addressbook.
 */
package nl.torlatix.adressen.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class OldAddressSQLiteHelper extends SQLiteOpenHelper {

    /**
     * OldAddressImporter requests these columns by name in its own array order. That is why the
     * create-table order, which puts sync_date before deleted, does not affect its positional
     * reads.
     */
    public static final String TABLE_ADRES = "adres";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ADDRESSBOOK_ID = "addressbookId";
    public static final String COLUMN_NAAM = "naam";
    public static final String COLUMN_ADRES = "adres";
    public static final String COLUMN_POSTCODE = "postcode";
    public static final String COLUMN_WOONPLAATS = "woonplaats";
    public static final String COLUMN_LAND = "land";
    public static final String COLUMN_TELEFOON = "telefoon";
    public static final String COLUMN_LAST_CHANGE_DATE = "last_change_date";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_SYNC_DATE = "sync_date";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LABEL1 = "label1";
    public static final String COLUMN_LABEL2 = "label2";
    public static final String COLUMN_LABEL3 = "label3";
    public static final String COLUMN_LABEL4 = "label4";
    public static final String COLUMN_LABEL5 = "label5";
    public static final String COLUMN_LABEL6 = "label6";

    /**
     * The six rows of this table, with ids 1 to 6, sit beside the six columns label1 to label6 in
     * adres. The version 4 upgrade copies kerstkaartje into label1 and names label id 1 after it.
     */
    public static final String TABLE_LABEL = "label";
    public static final String LABEL_COLUMN_ID = "id";
    public static final String LABEL_COLUMN_NAME = "naam";
    public static final String LABEL_COLUMN_COLOR = "kleur";
    public static final String LABEL_COLUMN_UPDATED = "updated";

    public static final String TABLE_LABEL_FORM = "labelform";
    private static final String LABEL_FORM_COLUMN_ID = "id";
    private static final String LABEL_FORM_COLUMN_NAME = "name";
    private static final String LABEL_FORM_COLUMN_PAGEWIDTHMM = "pageWidthMm";
    private static final String LABEL_FORM_COLUMN_PAGEHEIGHTMM = "pageHeightMm";
    /**
     * SQLite matches column names case-insensitively, so the inserts that write pageHeaderMm still
     * reach this pageHeaderMM column.
     */
    private static final String LABEL_FORM_COLUMN_PAGEHEADERMM = "pageHeaderMM";
    private static final String LABEL_FORM_COLUMN_PAGELEFTMARGINMM = "pageLeftMarginMm";
    private static final String LABEL_FORM_COLUMN_NUMCOLUMNS = "numColumns";
    private static final String LABEL_FORM_COLUMN_PAGECOLUMNMARGINMM = "pageColumnMarginMm";
    private static final String LABEL_FORM_COLUMN_LABELWIDTHMM = "labelWidthMm";
    private static final String LABEL_FORM_COLUMN_LABELHEIGHTMM = "labelHeightMm";
    private static final String LABEL_FORM_COLUMN_LABELTOPOFFSETPT = "labelTopOffsetPt";
    private static final String LABEL_FORM_COLUMN_LABELLEFTOFFSETPT = "labelLeftOffsetPt";
    private static final String LABEL_FORM_COLUMN_LABELLINEHEIGHTPT = "labelLineHeightPt";

    /**
     * The guid column is the only column the importer reads from this table. It becomes the
     * address-book id on the new side.
     */
    public static final String ADDRESSBOOK_TABLE_NAME = "addressbook";
    public static final String ADDRESSBOOK_COLUMN_ID = "id";
    public static final String ADDRESSBOOK_COLUMN_GUID = "guid";

    private static final String DATABASE_NAME = "adress.db";
    /**
     * SQLiteOpenHelper calls onCreate when the file is missing, and onUpgrade when the stored
     * version is below this one. Raising the version needs both a new oldVersion block and the
     * matching change in onCreate.
     */
    private static final int DATABASE_VERSION = 6;

    // Database creation sql statement
    private static final String DATABASE_CREATE_TABLE = " create table "
            + TABLE_ADRES + " ( "
            + " " + COLUMN_ID
            + " integer primary key asc, "
            + " " + COLUMN_ADDRESSBOOK_ID
            + " integer not null default 1, "
            + " " + COLUMN_NAAM + " text, "
            + " " + COLUMN_ADRES + " text, "
            + " " + COLUMN_POSTCODE + " text, "
            + " " + COLUMN_WOONPLAATS + " text, "
            + " " + COLUMN_LAND + " text, "
            + " " + COLUMN_TELEFOON + " text, "
            + " " + COLUMN_LAST_CHANGE_DATE + " text, "
            + " " + COLUMN_SYNC_DATE + " text not null default '19000101T120000', "
            + " " + COLUMN_DELETED + " text not null default 'n', "
            + " " + COLUMN_LATITUDE + " real default 0, "
            + " " + COLUMN_LONGITUDE + " real default 0, "
            + " " + COLUMN_LABEL1 + " text not null default 'n', "
            + " " + COLUMN_LABEL2 + " text not null default 'n', "
            + " " + COLUMN_LABEL3 + " text not null default 'n', "
            + " " + COLUMN_LABEL4 + " text not null default 'n', "
            + " " + COLUMN_LABEL5 + " text not null default 'n', "
            + " " + COLUMN_LABEL6 + " text not null default 'n' "
            + " ); ";
    /**
     * Shared by onCreate and the version 4 upgrade. The label id is given explicitly on every
     * insert, and updated defaults to 'n' because no insert here supplies it.
     */
    private static final String DATABASE_CREATE_LABEL_TABLE = " create table "
            + TABLE_LABEL + " ( "
            + " " + LABEL_COLUMN_ID + " integer primary key asc, "
            + " " + LABEL_COLUMN_NAME + " text, "
            + " " + LABEL_COLUMN_COLOR +  " text, "
            + " " + LABEL_COLUMN_UPDATED + " text not null default 'n' "
            + "); ";
    /**
     * Every numeric column defaults to 0, so a row inserted with only an id and a name reads back
     * as zeros rather than nulls.
     */
    private static final String DATABASE_CREATE_LABEL_FORM = " create table "
            + TABLE_LABEL_FORM + " ( "
            + " " + LABEL_FORM_COLUMN_ID + " integer primary key asc, "
            + " " + LABEL_FORM_COLUMN_NAME + " text, "
            + " " + LABEL_FORM_COLUMN_PAGEWIDTHMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_PAGEHEIGHTMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_PAGEHEADERMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_PAGELEFTMARGINMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_NUMCOLUMNS + " integer default 0, "
            + " " + LABEL_FORM_COLUMN_PAGECOLUMNMARGINMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_LABELWIDTHMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_LABELHEIGHTMM + " real default 0, "
            + " " + LABEL_FORM_COLUMN_LABELTOPOFFSETPT + " integer default 0, "
            + " " + LABEL_FORM_COLUMN_LABELLEFTOFFSETPT + " integer default 0, "
            + " " + LABEL_FORM_COLUMN_LABELLINEHEIGHTPT + " integer default 0 "
            + " ); ";
    /**
     * Holds an integer primary key plus the text guid that the importer reads.
     */
    private static final String DATABASE_CREATE_ADDRESSBOOK = " create table "
            + ADDRESSBOOK_TABLE_NAME + " ( "
            + " " + ADDRESSBOOK_COLUMN_ID + " integer primary key asc, "
            + " " + ADDRESSBOOK_COLUMN_GUID + " text "
            + " ); ";

    /**
     * The null factory selects the default cursor factory. The file is only opened or created when
     * getWritableDatabase is first called, as the importer's open does.
     */
    public OldAddressSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A fresh database goes straight to the version 6 layout, so onUpgrade never runs for it. Its
     * adres table already has addressbookId but never gets a kerstkaartje column. Each table is
     * created before the rows that go into it.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_TABLE);
        database.execSQL(DATABASE_CREATE_LABEL_TABLE);
        // On a fresh install label 1 gets an empty name, the same result as an upgrade where no
        // address had kerstkaartje set to 'j'.
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 1, '', '#8bc34a')");
        insertOtherDefaultLabels(database);
        createLabelFormTable(database);
        insertDefaultLabelForms(database);
        createAddressbookTable(database);
        // Inserts the address book row with id 1, the value that adres.addressbookId defaults to,
        // so addresses point at this row.
        generateAddressbookId(database);
    }

    /**
     * The checks are independent ifs, not else-ifs, so each missing step runs in ascending order.
     * For example, oldVersion 3 runs the version 4, 5 and 6 blocks, while oldVersion 1 runs all
     * five. Order matters because the version 4 block reads the kerstkaartje column that the
     * version 3 block adds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows get 0 for both coordinates through the column default.
        if (oldVersion < 2) {
            db.execSQL(" alter table adres add column latitude real default 0");
            db.execSQL(" alter table adres add column longitude real default 0");
        }
        if (oldVersion < 3) {
            // > 2 kerstkaartje toegevoegd.
            db.execSQL(" alter table adres add column kerstkaartje text not null default 'n'");
        }
        // Adds the six label columns with default 'n' before anything else in this block, so that
        // label1 exists when it is filled.
        if (oldVersion < 4) {
            // > 3 labels toegevoegd.
            db.execSQL(" alter table adres add column label1 text not null default 'n'");
            db.execSQL(" alter table adres add column label2 text not null default 'n'");
            db.execSQL(" alter table adres add column label3 text not null default 'n'");
            db.execSQL(" alter table adres add column label4 text not null default 'n'");
            db.execSQL(" alter table adres add column label5 text not null default 'n'");
            db.execSQL(" alter table adres add column label6 text not null default 'n'");
            // Copies every address's kerstkaartje value into label1, which carries the old single
            // flag over to the first of the six labels.
            db.execSQL(" update adres set label1 = kerstkaartje");
            db.execSQL(DATABASE_CREATE_LABEL_TABLE);
            // The count decides label 1's name. If any address has kerstkaartje set to 'j' the
            // label is called Kerstkaartje; otherwise it gets an empty name, as on a fresh
            // install.
            Cursor cursor = db.rawQuery("select count(*) from adres where kerstkaartje='j'", null);
            cursor.moveToFirst();
            int kerstkaartjeCount = cursor.getInt(0);
            // The cursor is closed as soon as the single count value has been read.
            cursor.close();
            if (kerstkaartjeCount > 0) {
                db.execSQL(" insert into label ( id, naam, kleur ) values ( 1, 'Kerstkaartje', '#8bc34a')");
            } else {
                db.execSQL(" insert into label ( id, naam, kleur ) values ( 1, '', '#8bc34a')");
            }
            // Labels 2 to 6 are added the same way in both paths. Only label 1's name depends on
            // which path runs.
            insertOtherDefaultLabels(db);
        }
        // Adds the labelform table and its six default rows, with no change to existing tables.
        if (oldVersion < 5) {
            // Alleen nieuwe tabellen voor labelvormen
            createLabelFormTable(db);
            insertDefaultLabelForms(db);
        }
        // Creates the address book and its id 1 row first, and only then adds the column whose
        // default of 1 points existing addresses at that row.
        if (oldVersion < 6) {
            // Nieuwe tabel waarin adrsboekjes dienen
            createAddressbookTable(db);
            generateAddressbookId(db);

            // Extra foreign key toevoegen
            addAddressBookFK(db);
        }
    }

    /**
     * Shared by onCreate and the version 5 upgrade.
     */
    private void createLabelFormTable(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_LABEL_FORM);
    }

    /**
     * Inserts ids 2 to 6, each with an empty name and its own colour. The caller inserts id 1,
     * because that row's name depends on the path taken. Running this a second time on the same
     * table would fail on the primary key.
     */
    private void insertOtherDefaultLabels(SQLiteDatabase database) {
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 2, '', '#ff5722')");
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 3, '', '#0288d1')");
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 4, '', '#ffeb3b')");
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 5, '', '#d32f2f')");
        database.execSQL(" insert into label ( id, naam, kleur ) values ( 6, '', '#e040fb')");
    }

    /**
     * Inserts six forms with ids 1 to 6, so the ids and some values differ from DefaultLabelForms.
     * For example, Kores 9933 is id 1 here with 99 and 34, but id 10 there with 99.1 and 33.9.
     */
    private void insertDefaultLabelForms(SQLiteDatabase database) {
        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm, "
                + "numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 1, 'Kores 9933 2x8', 210, 297, 12, 6, 2, 3, 99, 34, 22, 12, 20);");

        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm, "
                + "numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 2, 'Avery 3421 3x11', 210, 297, 8.8, 0, 3, 0, 70, 25.4, 15, 12, 16);");

        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm,"
                + " numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 3, 'Avery 3422 3x8', 210, 297, 8.5, 0, 3, 0, 70, 35, 15, 12, 20);");

        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm,"
                + " numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 4, 'Avery 3423 2x8', 210, 297, 8.5, 0, 2, 0, 105, 35, 12, 12, 20);");

        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm,"
                + " numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 5, 'Avery 3424 2x6', 210, 297, 4.5, 0, 2, 0, 105, 48, 30, 12, 20);");

        database.execSQL(" insert into labelform ( id, name, pageWidthMm, pageHeightMm, pageHeaderMm, pageLeftMarginMm,"
                + " numColumns, pageColumnMarginMm, labelWidthMm, labelHeightMm, labelTopOffsetPt, "
                + "labelLeftOffsetPt, labelLineHeightPt) "
                + "values ( 6, 'Avery 3474 3x8', 210, 297, 0, 0, "
                + "3, 0, 70, 37.1, 22, 12, 20);");
    }

    /**
     * Used by both onCreate and the version 6 upgrade, so the table has the same definition on
     * either path.
     */
    private void createAddressbookTable(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_ADDRESSBOOK);
    }

    /**
     * The GUID is joined into the SQL text directly. UUID.toString produces only hex digits and
     * hyphens, so it needs no quoting beyond the surrounding apostrophes. The fixed id 1 means a
     * second call would hit the primary key.
     */
    private void generateAddressbookId(SQLiteDatabase database) {
        database.execSQL(" insert into addressbook ( id, guid ) "
                + " values ( 1, '" + UUID.randomUUID().toString() + "');");
    }

    /**
     * Adds a plain integer column with no references clause. SQLite accepts NOT NULL when adding a
     * column only if a non-null default is given, and the default of 1 sets every existing row to
     * address book 1.
     */
    private void addAddressBookFK(SQLiteDatabase database) {
        database.execSQL(" alter table adres add column addressbookId integer not null default 1");
    }

}
