/*
 * Builds the schema of the older expense database. IncomeExpenses keeps the date in one text
 * column beside time, and Category and PaymentMode each get an autoincrement id. IncomeExpenses
 * refers to them only through text id columns with no foreign key. The tables are created once,
 * when the helper first opens a file that has no version set.
 */
package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperOld extends SQLiteOpenHelper {

    public DBHelperOld(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql =
                "create table IncomeExpenses(id integer primary key autoincrement," +
                        " price text not null, category_id text not null," +
                        " date text not null, time text not null," +
                        " description text," +
                        " payment_mode_id text not null, expense_type text not null)";
        db.execSQL(sql);
        String category =
                "create table Category(id integer primary key autoincrement," +
                        " category_type text not null, name text not null)";
        db.execSQL(category);
        String paymentMode =
                "create table PaymentMode(id integer primary key autoincrement," +
                        " name text not null)";
        db.execSQL(paymentMode);
    }

    /**
     * Empty, so raising the version only records the new number. The tables and their rows stay as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
