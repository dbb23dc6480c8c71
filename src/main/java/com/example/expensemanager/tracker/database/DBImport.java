/*
 * Imports data from a separate SQLite file into the app's main store, which is reached through
 * DBUtil. getInstance opens the file, and getCategories and getPaymentMode copy over the names
 * that DBUtil lacks. getIncomeExpenses then copies each entry, translating its category and
 * payment mode ids from the file's ids to DBUtil's ids by name, so the two lookup imports need to
 * run before it. One instance is kept in a static field and replaced on each getInstance call.
 */
package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ShowToast;

import java.util.ArrayList;

public class DBImport {
    private static final String TAG = "DBImport";
    /**
     * Stays null when opening the file failed. The list methods then catch the resulting
     * NullPointerException and return an empty list, and getTableList returns false.
     */
    private SQLiteDatabase db;
    private Context context;
    private static DBImport instance;
    private String file_path;

    /**
     * Any failure while opening is shown as a toast and swallowed, so the object is still built.
     * Callers can detect the failure only through getTableList.
     */
    public DBImport(Context context, String file_path, int version) {
        this.context = context;
        this.file_path = file_path;
        try {
            DBHelper dbHelper = new DBHelper(context, file_path, null, version);
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            ShowToast.showToast("Database Error", context);
        }
    }

    /**
     * Builds a new instance on every call instead of reusing the old one, so each call can point
     * at a different file, always opened at version 1.
     */
    public static DBImport getInstance(Context context, String file_path) {
        try {
            // The file of the previous import is closed before the next one is opened.
            if (instance != null && instance.db != null) {
                instance.db.close();
            }
            instance = new DBImport(context, file_path, 1);
        } catch (Exception e) {
            ShowToast.showToast("Database Error", context);
        }
        return instance;
    }

    public ArrayList<Category> getCategories() {
        String query = null;
        Cursor cursor = null;
        ArrayList<Category> category_list = new ArrayList<>();
        try {
            cursor = db.query("Category", null, query, null, null, null, "name asc");
            DBUtil dbUtil = DBUtil.getInstance(context);
            while (cursor.moveToNext()) {
                Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                // Only names that DBUtil does not yet hold are added, so re-importing the same
                // file adds no duplicate category. The returned list still holds every row of the
                // file, in name order.
                if (!dbUtil.isCategory(cursor.getString(2)))
                    dbUtil.addCategory(category);
                category_list.add(category);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category_list;
    }

    /**
     * If no row matches, the Category comes back as the no-argument constructor left it. With
     * several matches, the last row read wins, which under id desc is the lowest id.
     */
    public Category getCategoryById(String id) {
        String query = "id = ?";
        Cursor cursor = db.query("Category", null, query, new String[]{id}, null, null, "id desc");
        Category category = new Category();
        while (cursor.moveToNext()) {
            category.setId(cursor.getInt(0));
            category.setCategory_type(cursor.getString(1));
            category.setName(cursor.getString(2));
        }
        cursor.close();
        return category;
    }

    public ArrayList<IncomeExpenses> getIncomeExpenses() {
        String query = null;
        Cursor cursor = null;
        ArrayList<IncomeExpenses> incomeExpensesArrayList = new ArrayList<>();
        try {
            cursor = db.query("IncomeExpenses", null, query, null, null, null, null);
            DBUtil dbUtil = DBUtil.getInstance(context);
            while (cursor.moveToNext()) {
                IncomeExpenses incomeExpenses = new IncomeExpenses();
                incomeExpenses.setId(cursor.getInt(0));
                incomeExpenses.setPrice(cursor.getString(1));

                // An id from the file means something only inside that file, so it is resolved to
                // a name here and the name is looked up in DBUtil. If DBUtil has no such name, the
                // entry keeps no category id.
                Category category = getCategoryById(cursor.getString(2));
                Category db_cat = dbUtil.getCategoryByName(category.getName());
                if (db_cat != null) {
                    incomeExpenses.setCategory_id(String.valueOf(db_cat.getId()));
                }

                // Column positions follow the IncomeExpenses layout that DatabaseHelper creates.
                // Day, month and year sit in columns 3 to 5 and are joined with hyphens, so parts
                // d, m and y become "d-m-y".
                incomeExpenses.setDate(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5));
                incomeExpenses.setTime(cursor.getString(6));
                incomeExpenses.setFile_path(cursor.getString(7));
                incomeExpenses.setDescription(cursor.getString(8));

                PaymentMode paymentMode = getPaymentModeById(cursor.getString(9));
                PaymentMode db_pay = dbUtil.getPaymentModeByName(paymentMode.getName());
                if (db_pay != null) {
                    incomeExpenses.setPayment_mode_id(String.valueOf(db_pay.getId()));
                }

                incomeExpenses.setExpense_type(cursor.getString(10));
                // Each entry is written to DBUtil as soon as it is read, with no check for an
                // existing one. If a later row throws, the rows already written stay and the
                // shorter list is returned.
                dbUtil.addIncomeExpenses(incomeExpenses);
                incomeExpensesArrayList.add(incomeExpenses);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return incomeExpensesArrayList;
    }

    public ArrayList<PaymentMode> getPaymentMode() {
        String query = null;
        Cursor cursor = null;
        ArrayList<PaymentMode> paymentModeArrayList = new ArrayList<>();
        try {
            cursor = db.query("PaymentMode", null, query, null, null, null, "name asc");
            DBUtil dbUtil = DBUtil.getInstance(context);
            while (cursor.moveToNext()) {
                PaymentMode paymentMode = new PaymentMode(cursor.getInt(0), cursor.getString(1));
                if (!dbUtil.isPaymentMode(cursor.getString(1)))
                    dbUtil.addPaymentMode(paymentMode);
                paymentModeArrayList.add(paymentMode);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentModeArrayList;
    }

    public PaymentMode getPaymentModeById(String id) {
        String query = "id = ?";
        Cursor cursor = db.query("PaymentMode", null, query, new String[]{id}, null, null, "id desc");
        PaymentMode paymentMode = new PaymentMode();
        while (cursor.moveToNext()) {
            paymentMode.setId(cursor.getInt(0));
            paymentMode.setName(cursor.getString(1));
        }
        cursor.close();
        return paymentMode;
    }

    /**
     * Returns false only when the file could not be opened. Otherwise it logs every name in
     * sqlite_master, which lists indexes as well as tables, and returns true whatever those names
     * are.
     */
    public boolean getTableList() {
        Logs.showLogE(TAG, "DB " + db);
        if (db == null) {
            return false;
        }
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Logs.showLogE(TAG, "table name " + c.getString(0));
                c.moveToNext();
            }
        }
        c.close();
        return true;
    }
}
