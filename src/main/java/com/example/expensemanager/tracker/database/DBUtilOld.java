/*
 * Reads and writes the older expense database "db_daily_expenses_manager" through one shared
 * SQLiteDatabase that DBHelperOld opens at version 1. Category, IncomeExpenses and PaymentMode
 * each get insert, read-all, delete-all and update-by-id methods built on ContentValues, and
 * PaymentMode also gets a delete by id. The database is opened writable in the constructor and
 * never closed here, so every call reuses that one connection.
 */
package com.example.expensemanager.tracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;

import java.util.ArrayList;
import java.util.Collections;

public class DBUtilOld {
    private static final String TAG = "DBUtilOld";
    private SQLiteDatabase db;
    /**
     * Created lazily by getInstance and kept for the life of the process. The Context passed on
     * the first call is the one used to open the database.
     */
    private static DBUtilOld dbUtil;

    /**
     * getWritableDatabase creates the file and runs DBHelperOld.onCreate on first use. It throws
     * if the file cannot be opened, so a failed open reaches the caller instead of leaving db
     * null.
     */
    public  DBUtilOld(Context context, int version) {
        String DB_NAME = "db_daily_expenses_manager";
        DBHelperOld dbHelper = new DBHelperOld(context, DB_NAME, null, version);
        db = dbHelper.getWritableDatabase();
    }

    public static DBUtilOld getInstance(Context context){
        if(dbUtil == null){
            dbUtil = new DBUtilOld(context, 1);
        }
        return dbUtil;
    }

    // category
    public boolean addCategory(Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", category.getName());
        contentValues.put("category_type", category.getCategory_type());
        // insert returns the new row id, or -1 on failure, so the check turns -1 into false. The
        // id comes from the autoincrement column, not from category.getId().
        boolean result = db.insert("Category", null, contentValues) >= 0;
        return result;
    }
    public ArrayList<Category> getCategories() {
        String query = null;
        Cursor cursor = db.query("Category", null, query, null, null, null, "id asc");
        ArrayList<Category> category_list = new ArrayList<>();
        while (cursor.moveToNext()){
            // Column positions follow DBHelperOld's Category table: 0 is id, 1 is category_type
            // and 2 is name.
            Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            category_list.add(category);
        }
        cursor.close();
        return category_list;
    }
    /**
     * Returns how many rows were removed, which is 0 for an empty table.
     */
    public int deleteAllCategory(){
        return db.delete("Category", null, null);
    }
    public boolean updateCategory(Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", category.getName());
        contentValues.put("category_type", category.getCategory_type());
        String where = "id = ?";
        int category_id = category.getId();
        String[] whereArgs = { "" + category_id};
        // True only when a row with that id existed. An unknown id updates nothing and gives
        // false.
        return db.update("Category", contentValues, where, whereArgs) > 0;
    }


    // income-expenses
    public boolean addIncomeExpenses(IncomeExpenses incomeExpenses) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price", incomeExpenses.getPrice());
        // Concatenating with "" stores the value as text. A null would become the text "null",
        // which the not null constraint then accepts.
        contentValues.put("category_id", ""+incomeExpenses.getCategory_id());
        contentValues.put("date", incomeExpenses.getDate());
        contentValues.put("time", incomeExpenses.getTime());
        contentValues.put("description", incomeExpenses.getDescription());
        contentValues.put("payment_mode_id", ""+incomeExpenses.getPayment_mode_id());
        contentValues.put("expense_type", ""+incomeExpenses.getExpense_type());
        boolean result = db.insert("IncomeExpenses", null, contentValues) >= 0;
        return result;
    }
    public ArrayList<IncomeExpenses> getIncomeExpenses(){
        String query = null;
        Cursor cursor = db.query("IncomeExpenses", null, query, null, null, null, "id asc");
        ArrayList<IncomeExpenses> incomeExpensesArrayList = new ArrayList<>();
        while (cursor.moveToNext()){
            // Old rows have no file path column, so an empty string fills the constructor slot
            // between time and description. The remaining values are read from columns 5, 6 and 7.
            IncomeExpenses incomeExpenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    "",
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7));
            incomeExpensesArrayList.add(incomeExpenses);
        }
        cursor.close();
        // The returned order is decided by IncomeExpenses.CompDate(true). Because Collections.sort
        // is stable, the id order from the query only matters for rows that the comparator ranks
        // equal.
        Collections.sort(incomeExpensesArrayList, new IncomeExpenses.CompDate(true));
        return incomeExpensesArrayList;
    }
    public int deleteAllIncomeExpenses(){
        return db.delete("IncomeExpenses", null, null);
    }
    public boolean updateIncomeExpenses(IncomeExpenses incomeExpenses) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price", incomeExpenses.getPrice());
        contentValues.put("category_id", ""+incomeExpenses.getCategory_id());
        contentValues.put("date", incomeExpenses.getDate());
        contentValues.put("time", incomeExpenses.getTime());
        contentValues.put("description", incomeExpenses.getDescription());
        contentValues.put("payment_mode_id", ""+incomeExpenses.getPayment_mode_id());
        contentValues.put("expense_type", ""+incomeExpenses.getExpense_type());
        String where = "id = ?";
        int id = incomeExpenses.getId();
        String[] whereArgs = { "" + id};
        return db.update("IncomeExpenses", contentValues, where, whereArgs) > 0;
    }

 // Payment mode
    public boolean addPaymentMode(PaymentMode paymentMode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", paymentMode.getName());
        boolean result = db.insert("PaymentMode", null, contentValues) >= 0;
        return result;
    }
    public ArrayList<PaymentMode> getPaymentMode(){
        String query = null;
        Cursor cursor = db.query("PaymentMode", null, query, null, null, null, "id asc");
        ArrayList<PaymentMode> paymentModeArrayList = new ArrayList<>();
        while (cursor.moveToNext()){
            PaymentMode paymentMode = new PaymentMode(cursor.getInt(0), cursor.getString(1));
            paymentModeArrayList.add(paymentMode);
        }
        cursor.close();
        return paymentModeArrayList;
    }
    public boolean deletePaymentMode(int id){
        String where = "id = ?";
        String[] whereArgs = { "" + id};
        // True only when a row was removed. IncomeExpenses rows that still hold this id in
        // payment_mode_id are left as they are.
        return db.delete("PaymentMode", where, whereArgs) > 0;
    }
    public int deleteAllPaymentMode(){
        return db.delete("PaymentMode", null, null);
    }
    public boolean updatePaymentMode(PaymentMode paymentMode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", paymentMode.getName());
        String where = "id = ?";
        int id = paymentMode.getId();
        String[] whereArgs = { "" + id};
        return db.update("PaymentMode", contentValues, where, whereArgs) > 0;
    }

}
