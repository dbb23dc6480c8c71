package com.example.expensemanager.tracker;

import android.content.Context;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.Transaction;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.ResponseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalenderUtilTest {

    private Context context;
    private DBUtil dbUtil;

    @Before
    public void setUp() throws Exception {
        context = Host.prepare();
        dbUtil = DBUtil.getInstance(context);
    }

    @Test
    public void shownDatesRoundTripInEachPatternAndFillUnpaddedColumns() {
        SharedUtil sharedUtil = new SharedUtil(context);
        String[][] cases = {{"dd-MM-yyyy", "05-03-2024"}, {"MMM-dd-yyyy", "Mar-05-2024"}, {"yyyy-MMMM-dd", "2024-March-05"}};
        for (String[] c : cases) {
            sharedUtil.addSelectDateType(c[0]);
            // the date picker gives day-(month+1)-year unpadded
            assertEquals(c[1], CalenderUtil.convertDate1(context, "5-3-2024"));
            assertEquals("5-3-2024", CalenderUtil.convertDate5(context, c[1]));
        }
        // text shown before the pattern was changed is still read
        assertEquals("5-3-2024", CalenderUtil.convertDate5(context, "05-03-2024"));

        // a saved entry reopens showing the same text; a padded (imported) date lands in the same month
        dbUtil.addIncomeExpenses(entry(CalenderUtil.convertDate5(context, "2024-March-05"), "7", "2"));
        dbUtil.addIncomeExpenses(entry("05-03-2024", "8", "2"));
        assertEquals("2024-March-05", CalenderUtil.convertDate2(context, dbUtil.getIncomeExpensesById(1).getDate()));
        assertEquals("5-3-2024", dbUtil.getIncomeExpensesById(2).getDate());
        assertEquals(2, dbUtil.getIncomeExpensesByMonth("3").size());
    }

    @Test
    public void pickedAndShownTimesAreStoredIn24Hours() {
        // default "hh:mm a"; the time picker gives hour-of-day:minute unpadded
        assertEquals("09:05 PM", CalenderUtil.convertTimeFormat(context, "21:5"));
        assertEquals("21:05", CalenderUtil.convertTimeFormat1(context, "09:05 PM"));
        assertEquals("12:00 AM", CalenderUtil.convertTimeFormat(context, "0:0"));
        assertEquals("00:00", CalenderUtil.convertTimeFormat1(context, "12:00 AM"));

        new SharedUtil(context).addSelectTimeFormat("HH:mm");
        assertEquals("09:05", CalenderUtil.convertTimeFormat(context, "9:5"));
        assertEquals("21:30", CalenderUtil.convertTimeFormat1(context, CalenderUtil.convertTimeFormat(context, "21:30")));
        // text shown before the format was changed is still stored in 24 hours
        assertEquals("21:05", CalenderUtil.convertTimeFormat1(context, "09:05 PM"));
    }

    @Test
    public void sortChoicesAndRangesSelectTheirDaysAcrossMonthAndYearEnds() {
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // prices are powers of two, so a sum tells which entries it took
        List<Calendar> days = Arrays.asList(daysAgo(0), daysAgo(1), daysAgo(3), daysAgo(6), daysAgo(7), lastYear);
        String[] prices = {"1", "2", "16", "4", "8", "32"};
        String[] types = {"2", "2", "1", "2", "2", "2"};
        double thisMonth = 0;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            dbUtil.addIncomeExpenses(entry(padded(days.get(i)), prices[i], types[i]));
            if (types[i].equals("2") && days.get(i).get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && days.get(i).get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                thisMonth += Double.parseDouble(prices[i]);
            }
        }
        assertEquals(thisMonth, amount(dbUtil.getCurrentMonthTotalAmount("2")), 0);

        // Sort By ids 3 and 4 list and total through their own condition
        assertEquals(Arrays.asList(1), prices(dbUtil.getSortTransactions(true, sortCondition(3))));
        assertEquals(1, amount(dbUtil.getSortTotalAmount("2", sortCondition(3))), 0);
        assertEquals(Arrays.asList(2), prices(dbUtil.getSortTransactions(true, sortCondition(4))));
        assertEquals(2, amount(dbUtil.getSortTotalAmount("2", sortCondition(4))), 0);

        // id 5: today and the six days before, in one section per month
        ArrayList<Transaction> lastSeven = dbUtil.getLastSevenDays(true);
        assertEquals(Arrays.asList(1, 2, 4, 16), sorted(prices(lastSeven)));
        assertEquals(new LinkedHashSet<>(labels(days.subList(0, 4))), new LinkedHashSet<>(sectionLabels(lastSeven)));
        assertEquals(7, amount(dbUtil.getSevenDaysTotalAmount("2")), 0);
        assertEquals(16, amount(dbUtil.getSevenDaysTotalAmount("1")), 0);
        assertEquals(Arrays.asList(1, 2, 16, 4), pricesOf(dbUtil.getIncomeExpensesSortQuery(5)));

        // custom range (id 2) from six days ago to yesterday, as the pickers show them
        String range = CalenderUtil.getDateRange(context,
                CalenderUtil.convertDate1(context, picked(days.get(3))), CalenderUtil.convertDate1(context, picked(days.get(1))));
        assertEquals(Arrays.asList(2, 4, 16), sorted(prices(dbUtil.getSortTransactions(true, range))));
        assertEquals(6, amount(dbUtil.getSortTotalAmount("2", range)), 0);
    }

    @Test
    public void filteredDaysAreListedNewestFirstAsNumbersNotText() {
        // dd holds unpadded text: "9" sorts after "20" as text
        dbUtil.addIncomeExpenses(entry("9-10-2023", "1", "2"));
        dbUtil.addIncomeExpenses(entry("20-10-2023", "2", "2"));
        // the Filter list with nothing chosen holds every entry
        assertEquals(Arrays.asList(2, 1), prices(dbUtil.getFilterTransactions(context, true)));
    }

    private static IncomeExpenses entry(String date, String price, String type) {
        return new IncomeExpenses(0, price, "1", date, "10:00", null, "", "1", type);
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    // as an imported or old database gives it
    private static String padded(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day.getTime());
    }

    private static String picked(Calendar day) {
        return day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
    }

    private static List<String> labels(List<Calendar> days) {
        List<String> labels = new ArrayList<>();
        for (Calendar day : days) {
            labels.add(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));
        }
        return labels;
    }

    private static String sortCondition(int id) {
        for (FilterSubMenu sort : ResponseUtil.getSort()) {
            if (sort.getId() == id) {
                return sort.getColumn_name();
            }
        }
        throw new AssertionError("no sort id " + id);
    }

    private static double amount(String sum) {
        return sum == null ? 0 : Double.parseDouble(sum);
    }

    private static List<String> sectionLabels(List<Transaction> transactions) {
        List<String> labels = new ArrayList<>();
        for (Transaction transaction : transactions) {
            labels.add(transaction.getMonth_year());
        }
        return labels;
    }

    private static List<Integer> prices(List<Transaction> transactions) {
        List<Integer> prices = new ArrayList<>();
        for (Transaction transaction : transactions) {
            prices.addAll(pricesOf(transaction.getIncomeExpenses()));
        }
        return prices;
    }

    private static List<Integer> pricesOf(List<IncomeExpenses> entries) {
        List<Integer> prices = new ArrayList<>();
        for (IncomeExpenses entry : entries) {
            prices.add(Integer.valueOf(entry.getPrice()));
        }
        return prices;
    }

    private static List<Integer> sorted(List<Integer> list) {
        Collections.sort(list);
        return list;
    }
}
