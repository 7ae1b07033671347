/*
 * Keeps saved color mixes in one SQLite table, where each row holds an autoincrement id, a title
 * and eleven text columns, one per circle. SQLiteOpenHelper calls onCreate to build the table on
 * first open. When the version number rises, onUpgrade drops the table and rebuilds it, so stored
 * rows are lost. insertData and updateData fill ContentValues keyed by the column constants. The
 * query methods return open Cursors that the caller reads and closes.
 */
package com.valrotia.colormixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Sqlite database

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The column names are public constants, so callers read cursor columns with the same strings
     * the schema was built from.
     */
    public static final String DATABASE_NAME = "COLOR_MIXER.db";
    public static final String DATA_TABLE_NAME = "Freemixing";
    public static final String KEY_ID = "id";
    public static final String TITLE = "title";
    public static final String CIRCLE1 = "circle1";
    public static final String CIRCLE2 = "circle2";
    public static final String CIRCLE3 = "circle3";
    public static final String CIRCLE4 = "circle4";
    public static final String CIRCLE5 = "circle5";
    public static final String CIRCLE6 = "circle6";
    public static final String CIRCLE7 = "circle7";
    public static final String CIRCLE8 = "circle8";
    public static final String CIRCLE9 = "circle9";
    public static final String CIRCLE10 = "circle10";
    public static final String CIRCLE11 = "circle11";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which wipes the table.
     */
    private static final int DATABASE_VERSION = 1;

    // Constructor
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create values
    @Override
    public void onCreate(SQLiteDatabase db) {
        // select * returns columns in the order given here: id, title, then circle1 through
        // circle11. Cursor positions from getAllData follow that order.
        db.execSQL("create table " +
                DATA_TABLE_NAME + "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TITLE + " TEXT, " +
                CIRCLE1 + " TEXT, " +
                CIRCLE2 + " TEXT, " +
                CIRCLE3 + " TEXT, " +
                CIRCLE4 + " TEXT, " +
                CIRCLE5 + " TEXT, " +
                CIRCLE6 + " TEXT, " +
                CIRCLE7 + " TEXT, " +
                CIRCLE8 + " TEXT, " +
                CIRCLE9 + " TEXT, " +
                CIRCLE10 + " TEXT, " +
                CIRCLE11 + " TEXT" +
                ")"
        );
    }

    // Upgrade tables
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means an upgrade keeps no saved mixes, whatever the old and
        // new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + DATA_TABLE_NAME);
        onCreate(db);
    }

    // Insert data to DB
    public boolean insertData(String title, String circle1, String circle2, String circle3, String circle4, String circle5, String circle6, String circle7, String circle8, String circle9, String circle10, String circle11) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Values for sql
        contentValues.put(TITLE, title);
        contentValues.put(CIRCLE1, circle1);
        contentValues.put(CIRCLE2, circle2);
        contentValues.put(CIRCLE3, circle3);
        contentValues.put(CIRCLE4, circle4);
        contentValues.put(CIRCLE5, circle5);
        contentValues.put(CIRCLE6, circle6);
        contentValues.put(CIRCLE7, circle7);
        contentValues.put(CIRCLE8, circle8);
        contentValues.put(CIRCLE9, circle9);
        contentValues.put(CIRCLE10, circle10);
        contentValues.put(CIRCLE11, circle11);

        // Return if succeeded and insert everything to db table
        long result = myDB.insert(DATA_TABLE_NAME, null, contentValues);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so true means
        // a row was added.
        return result != -1;

    }

    // Get all data from the database
    public Cursor getAllData() {
        SQLiteDatabase myDB = this.getReadableDatabase();
        return myDB.rawQuery("select * from " + DATA_TABLE_NAME, null);
    }

    // Returns id by anything
    public Cursor getIdByAnything(String column, String value) {
        SQLiteDatabase myDB = this.getReadableDatabase();
        // The value is bound as a parameter, but the column name is joined into the SQL text, so
        // column must name an existing column such as TITLE or CIRCLE1.
        return myDB.rawQuery("SELECT * FROM " + DATA_TABLE_NAME + " WHERE " + column + " = ?", new String[]{String.valueOf(value)});
    }

    // Get data by id
    public Cursor getDataByID(String idField) {
        SQLiteDatabase myDB = this.getReadableDatabase();
        // The id arrives as text; the id column's INTEGER affinity turns a numeric string such as
        // "3" into 3 for the comparison.
        return myDB.rawQuery("SELECT * FROM " + DATA_TABLE_NAME + " WHERE id = ?", new String[]{String.valueOf(idField)});
    }

    // Update data of the database
    public boolean updateData(String id, String title, String circle1, String circle2, String circle3, String circle4, String circle5, String circle6, String circle7, String circle8, String circle9, String circle10, String circle11) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The id is written back with the same value it is matched on, so the row keeps its key.
        contentValues.put(KEY_ID, id);
        contentValues.put(TITLE, title);
        contentValues.put(CIRCLE1, circle1);
        contentValues.put(CIRCLE2, circle2);
        contentValues.put(CIRCLE3, circle3);
        contentValues.put(CIRCLE4, circle4);
        contentValues.put(CIRCLE5, circle5);
        contentValues.put(CIRCLE6, circle6);
        contentValues.put(CIRCLE7, circle7);
        contentValues.put(CIRCLE8, circle8);
        contentValues.put(CIRCLE9, circle9);
        contentValues.put(CIRCLE10, circle10);
        contentValues.put(CIRCLE11, circle11);
        // Matches at most one row by its primary key; when no row has that id, no row changes.
        myDB.update(DATA_TABLE_NAME, contentValues, " id = ?", new String[]{id});
        // Closes the handle after the write; the next getReadableDatabase or getWritableDatabase
        // call on this helper opens it again.
        myDB.close();
        return true;
    }

    // Delete data from the database
    public boolean deleteData(int ID) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        // The int id is turned into a string to fill the single bound argument.
        myDB.delete(DATA_TABLE_NAME, "id= ?", new String[]{String.valueOf(ID)});
        myDB.close();
        return true;
    }

}
