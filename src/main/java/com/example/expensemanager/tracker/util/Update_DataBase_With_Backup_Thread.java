package com.example.expensemanager.tracker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.DBUtilOld;
import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Moves what the old database (DBUtilOld) holds into the one every screen reads (DBUtil):
 * categories and payment modes not there yet by name, then the entries, whose category and
 * payment mode ids are matched by name as DBImport does. The old tables are emptied afterwards,
 * so a later run finds nothing to move. Splash seeds the default rows into the old database and
 * starts this on every launch.
 */
public class Update_DataBase_With_Backup_Thread extends AsyncTask<Object, Object, Boolean> {

    private static final String TAG = "UpdateDataBase";
    private DBUtilOld dbUtilOld;
    private DBUtil dbUtil;

    // Both databases are opened here, on the caller's thread, so the shared instances are made
    // once and not raced by the screens. They keep the application context, not the screen.
    public Update_DataBase_With_Backup_Thread(Context context) {
        this.dbUtilOld = DBUtilOld.getInstance(context.getApplicationContext());
        this.dbUtil = DBUtil.getInstance(context.getApplicationContext());
    }

    @Override
    public Boolean doInBackground(Object... objects) {
        try {
            // Old id to the id DBUtil holds for the same name, both as the text the entries store.
            HashMap<String, String> categoryIds = new HashMap<>();
            for (Category category : dbUtilOld.getCategories()) {
                if (!dbUtil.isCategory(category.getName())) {
                    dbUtil.addCategory(new Category(dbUtil.getCategoryMaxId(), category.getCategory_type(), category.getName()));
                }
                categoryIds.put(String.valueOf(category.getId()), String.valueOf(dbUtil.getCategoryByName(category.getName()).getId()));
            }

            HashMap<String, String> paymentModeIds = new HashMap<>();
            for (PaymentMode paymentMode : dbUtilOld.getPaymentMode()) {
                if (!dbUtil.isPaymentMode(paymentMode.getName())) {
                    dbUtil.addPaymentMode(new PaymentMode(dbUtil.getPaymentModeMaxId(), paymentMode.getName()));
                }
                paymentModeIds.put(String.valueOf(paymentMode.getId()), String.valueOf(dbUtil.getPaymentModeByName(paymentMode.getName()).getId()));
            }

            ArrayList<IncomeExpenses> incomeExpensesList = dbUtilOld.getIncomeExpenses();
            for (IncomeExpenses incomeExpenses : incomeExpensesList) {
                // An id whose row is gone from the old tables is kept as it is.
                if (categoryIds.containsKey(incomeExpenses.getCategory_id())) {
                    incomeExpenses.setCategory_id(categoryIds.get(incomeExpenses.getCategory_id()));
                }
                if (paymentModeIds.containsKey(incomeExpenses.getPayment_mode_id())) {
                    incomeExpenses.setPayment_mode_id(paymentModeIds.get(incomeExpenses.getPayment_mode_id()));
                }
                dbUtil.addIncomeExpenses(incomeExpenses);
            }

            dbUtilOld.deleteAllIncomeExpenses();
            dbUtilOld.deleteAllCategory();
            dbUtilOld.deleteAllPaymentMode();
            Logs.showLogE(TAG, "Moved " + categoryIds.size() + " categories, " + paymentModeIds.size()
                    + " payment modes and " + incomeExpensesList.size() + " entries");
            return true;
        } catch (Exception e) {
            Logs.showLogE(TAG, e.getMessage());
            return false;
        }
    }
}
