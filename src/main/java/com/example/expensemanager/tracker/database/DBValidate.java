/*
 * Checks whether the database file at a given path holds the three tables an import needs. It
 * opens the file with a helper whose create and upgrade steps do nothing, then counts the matching
 * names in sqlite_master.
 */
package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBValidate extends SQLiteOpenHelper {
    private static final String TAG = "DBValidate";
    private Context context;

    public DBValidate(Context context, String file_path) {
        super(context, file_path, null, 1);
        this.context = context;
    }

    /**
     * Returns how many of Category, PaymentMode and IncomeExpenses exist, from 0 to 3. Only 3
     * means all are present. If an exception is thrown, the count reached so far is returned.
     * The file is closed again once counted.
     */
    public int getTableList() {
        int count = 0;
        try {
            ArrayList<String> table_names = new ArrayList<>();
            table_names.add("Category");
            table_names.add("PaymentMode");
            table_names.add("IncomeExpenses");

            // Opening at version 1 a file whose version is 0 runs the empty onCreate and records
            // version 1. A file with a higher version makes the helper's default downgrade throw,
            // and the outer catch turns that into a count of 0.
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return count;
            }
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    try {
                        String table_name = c.getString(0);
                        // sqlite_master holds each table name only once. For example, a file with
                        // Category and PaymentMode but no IncomeExpenses gives 2.
                        if (table_names.contains(table_name))
                            count++;
                        c.moveToNext();
                    } catch (Exception e) {

                    }
                }
            }
            c.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
