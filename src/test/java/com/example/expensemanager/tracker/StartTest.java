package com.example.expensemanager.tracker;

import android.widget.TextView;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.fragments.HomeScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchSeedsDefaultsAndStartOpensHome() throws Exception {
        Main main = Host.start();
        DBUtil dbUtil = DBUtil.getInstance(main);
        assertEquals(3, dbUtil.getIncomeCategory().size());
        assertEquals(18, dbUtil.getExpenseCategory().size());
        assertEquals(4, dbUtil.getPaymentMode().size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeScreenFragment);
    }

    @Test
    public void homeShowsThisMonthsTotals() throws Exception {
        Main main = Host.start();
        TextView income = main.findViewById(R.id.txt_income);
        assertEquals("Income 0.00", income.getText().toString());
    }
}
