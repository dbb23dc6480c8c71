/*
 * Opens the app's main database "db_dem" at version 1 and defines its schema. IncomeExpenses
 * splits the date into dd, mm and yyyy and adds a file_path column, while Category and PaymentMode
 * have plain integer ids. dropDataBase deletes the whole file, and onUpgrade rebuilds the tables
 * empty.
 */
package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_dem";
    private static final int DATABASE_VERSION = 1;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }



    /**
     * Works only on API level 16 and above; below that nothing is deleted and false is returned.
     * The database is opened first so that the file exists, then deleteDatabase removes it along
     * with its journal files.
     */
    public Boolean dropDataBase(Context context) {

        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            getWritableDatabase();
            File dbFile = context.getDatabasePath(DATABASE_NAME);

            result = SQLiteDatabase.deleteDatabase(dbFile);

        }
        return result;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql =
                "create table IncomeExpenses(id integer primary key autoincrement," +
                        " price text not null, category_id text not null," +
                        " dd text not null, mm text not null," +
                        " yyyy text not null, time text not null," +
                        " file_path text, description text," +
                        " payment_mode_id text not null, expense_type text not null)";
        db.execSQL(sql);
        // id here is neither a primary key nor autoincrement, so SQLite assigns no value and
        // rejects no duplicate. Whatever id the inserting code passes is kept.
        String category =
                "create table Category(id integer," +
                        " category_type text not null, name text not null)";
        db.execSQL(category);
        String paymentMode =
                "create table PaymentMode(id integer," +
                        " name text not null)";
        db.execSQL(paymentMode);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops all three tables and recreates them through onCreate, so all stored
        // rows are lost.
        db.execSQL("DROP TABLE IF EXISTS IncomeExpenses");
        db.execSQL("DROP TABLE IF EXISTS Category");
        db.execSQL("DROP TABLE IF EXISTS PaymentMode");
        onCreate(db);
    }
}
