/*
 * Checks under Robolectric that dates survive storage while the yyyy-MMMM-dd display pattern is
 * chosen. One entry is saved from text converted by convertDate5 and one from a zero-padded
 * day-month-year string; both are then read back by id and found by month.
 */
package com.example.expensemanager.tracker;

import android.content.Context;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.util.CalenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalenderUtilTest {

    @Test
    public void paddedImportedDateIsReadAsTheSameMonth() throws Exception {
        Context context = Host.prepare();
        DBUtil dbUtil = DBUtil.getInstance(context);
        new SharedUtil(context).addSelectDateType("yyyy-MMMM-dd");
        // a saved entry reopens showing the same text; a padded (imported) date lands in the same month
        dbUtil.addIncomeExpenses(entry(CalenderUtil.convertDate5(context, "2024-March-05"), "7", "2"));
        dbUtil.addIncomeExpenses(entry("05-03-2024", "8", "2"));
        assertEquals("2024-March-05", CalenderUtil.convertDate2(context, dbUtil.getIncomeExpensesById(1).getDate()));
        // The zero padding is dropped on save, so "05-03-2024" is stored as "5-3-2024".
        assertEquals("5-3-2024", dbUtil.getIncomeExpensesById(2).getDate());
        // Month "3" matches both entries, so the padded input was stored under the same month as
        // the converted one.
        assertEquals(2, dbUtil.getIncomeExpensesByMonth("3").size());
    }

    private static IncomeExpenses entry(String date, String price, String type) {
        // Only the date, price and type vary between entries; the other arguments are fixed.
        return new IncomeExpenses(0, price, "1", date, "10:00", null, "", "1", type);
    }
}
