/*
 * Robolectric tests of the transaction list, the Sort By dialog and the Filters screen. They run
 * against seven fixed entries spread over today, recent days, last month and two earlier years.
 * start seeds the entries through DBUtil and opens the list. shown reads every row off screen as
 * one string, and rows builds the list expected for a chosen subset of entries, so a whole screen
 * can be compared in one assertion. The helpers open Sort By or Filters, tick choices and apply
 * them. The Main controller is kept so a test can pause and resume Main when another screen closes
 * over it.
 */
package com.example.expensemanager.tracker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Country;
import com.example.expensemanager.tracker.model.IncomeExpenses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transaction list, its Sort By dialog and the Filters screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TransactionsTest {

    // The entries, newest first: today, yesterday, 3 days ago, 40 days ago, a year ago, and the
    // 10th and 9th of this month two years ago.
    static final String[] PRICE = {"100.00", "30.50", "20.00", "50.00", "10.00", "2.00", "1.00"};
    /**
     * Entries 1 and 4 share Food, and 5 and 6 share Education, so the category filters can match
     * more than one row.
     */
    static final String[] CATEGORY = {"Salary", "Food", "Transport", "Business", "Food", "Education", "Education"};
    static final String[] MODE = {"Cash", "Debit Card", "Cash", "Net Banking", "Cash", "Debit Card", "Debit Card"};
    /**
     * Type "1" is income and "2" is expense.
     */
    static final String[] TYPE = {"1", "2", "2", "1", "2", "2", "2"};
    /**
     * Entries 4 to 6 start at today and are shifted in the static block below.
     */
    static final Calendar[] DAY = {ago(0), ago(1), ago(3), ago(40), ago(0), ago(0), ago(0)};
    static final String RS = "Rs"; // the default currency symbol

    static {
        // Entry 4 is today's date a year back, so it shares this month's name but not the year.
        // Entries 5 and 6 fall on the 10th and 9th of this month two years back.
        DAY[4].add(Calendar.YEAR, -1);
        DAY[5].add(Calendar.YEAR, -2);
        DAY[5].set(Calendar.DAY_OF_MONTH, 10);
        DAY[6].add(Calendar.YEAR, -2);
        DAY[6].set(Calendar.DAY_OF_MONTH, 9);
    }

    /**
     * Set by start on each test; sortBy, openFilters and apply all use the same running Main.
     */
    ActivityController<Main> main;

    static Calendar ago(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over into earlier months and years, so ago(40) always lands in an
        // earlier month.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Host.start, keeping Main's controller so the test can pause and resume it as Android does. */
    Main start(boolean withEntries) throws Exception {
        main = Host.startMain();
        DBUtil db = DBUtil.getInstance(main.get());
        for (int i = 0; withEntries && i < PRICE.length; i++) {
            db.addIncomeExpenses(new IncomeExpenses(0, PRICE[i], "" + db.getCategoryByName(CATEGORY[i]).getId(),
                    new SimpleDateFormat("d-M-yyyy").format(DAY[i].getTime()), "10:00", "", "",
                    "" + db.getPaymentModeByName(MODE[i]).getId(), TYPE[i]));
        }
        // Every test starts on the transaction list.
        main.get().findViewById(R.id.listbtn).performClick();
        idle();
        return main.get();
    }

    /** The rows on screen: month headers, "dd symbol price category" per entry, and the totals. */
    List<String> shown() {
        idle();
        RecyclerView list = main.get().findViewById(R.id.allTransactionRecyclerView);
        List<String> rows = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            rows.add(text(main.get().findViewById(R.id.txt_no_data_found)));
            return rows;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Month headers are plain TextView rows, and so is the "Total Balance" label.
            if (row instanceof TextView) {
                rows.add(text(row));
            } else if (row.findViewById(R.id.layout_total).getVisibility() == View.VISIBLE) {
                // A row with its totals layout shown gives income, expenses and balance, each
                // already prefixed with the currency symbol.
                rows.add(text(row.findViewById(R.id.txt_income)) + " " + text(row.findViewById(R.id.txt_expense)) + " " + text(row.findViewById(R.id.txt_balance)));
            } else {
                rows.add(text(row.findViewById(R.id.txt_date)) + " " + text(row.findViewById(R.id.txt_price)) + " " + text(row.findViewById(R.id.txt_category)));
            }
        }
        return rows;
    }

    /** What the list must show for the given entries (newest first) and totals. */
    static List<String> rows(String symbol, String totals, int... entries) {
        List<String> rows = new ArrayList<>();
        String month = null;
        for (int i : entries) {
            String label = new SimpleDateFormat("MMMM yyyy").format(DAY[i].getTime());
            if (!label.equals(month)) {
                rows.add(month = label);
            }
            // For example, entry 0 today on the 7th gives "07 Rs 100.00 Salary".
            rows.add(new SimpleDateFormat("dd").format(DAY[i].getTime()) + " " + symbol + " " + PRICE[i] + " " + CATEGORY[i]);
        }
        rows.add("Total Balance");
        // For example, "150.00 63.50 86.50" with "Rs" becomes "Rs 150.00 Rs 63.50 Rs 86.50".
        rows.add(symbol + " " + totals.replace(" ", " " + symbol + " "));
        return rows;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens Sort By, taps the choice at position (none for -1) and presses Done. */
    void sortBy(int position) {
        main.get().findViewById(R.id.layout_sort_by).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        RecyclerView choices = sort.findViewById(R.id.recyclerView);
        // The choices list is laid out only after idle, so its view holders exist before one is
        // tapped.
        idle();
        // Passing -1 taps nothing, so the choice made last time, such as Custom Range, stays
        // selected when Done is pressed.
        if (position >= 0) {
            choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        sort.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /** Taps a date field of the custom range dialog and sets its picker to day. */
    static void pick(Dialog range, int field, Calendar day) {
        range.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, the same as DatePicker's. OK confirms the date into the
        // range field.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    Filters openFilters() {
        main.get().findViewById(R.id.layout_filter).performClick();
        return Host.next(main.get(), Filters.class);
    }

    static CheckBox box(View view, String name) {
        // Depth-first search for the checkbox whose label matches exactly. It returns null if none
        // matches, and tick would then fail on the click.
        if (view instanceof CheckBox && name.equals(text(view))) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = box(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tick(Filters filters, String... names) {
        for (String name : names) {
            // Checkbox clicks toggle, so ticking an already ticked name unticks it, as the Save
            // step in the filter test relies on.
            box(filters.getWindow().getDecorView(), name).performClick();
            idle();
        }
    }

    /** Apply closes Filters; Main then resumes as it does on a phone. */
    void apply(Filters filters) {
        filters.findViewById(R.id.btn_apply).performClick();
        // Without the pause and resume, Main would not refresh its list with the new filter.
        main.pause().resume();
        idle();
    }

    @Test
    public void listShowsEntriesByMonthNewestFirstWithTotals() throws Exception {
        Host.prepare();
        // The currency chosen in Settings prefixes every amount.
        new SharedUtil(RuntimeEnvironment.getApplication()).addCountryCurrency(new Country(24, 0, "United States", "US Dollar", "$", true));
        start(true);
        // With the saved US Dollar currency, every amount is prefixed with "$" instead of the
        // default "Rs".
        assertEquals(rows("$", "150.00 63.50 86.50", 0, 1, 2, 3, 4, 5, 6), shown());
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        start(false);
        assertEquals(Arrays.asList("No Transaction Found"), shown());
    }

    @Test
    public void sortByTodayYesterdayLastWeekAllAndCustomRange() throws Exception {
        start(true);
        sortBy(2);
        // Sort By positions as this test uses them: 0 All, 1 Custom Range, 2 Today, 3 Yesterday, 4
        // Last Week. Today holds only entry 0.
        assertEquals(rows(RS, "100.00 0.00 100.00", 0), shown());
        sortBy(3);
        assertEquals(rows(RS, "0.00 30.50 -30.50", 1), shown());
        sortBy(4);
        // The last week holds entries 0, 1 and 2: income 100.00, expenses 30.50 + 20.00 = 50.50,
        // balance 49.50.
        assertEquals(rows(RS, "100.00 50.50 49.50", 0, 1, 2), shown());
        sortBy(0);
        assertEquals(rows(RS, "150.00 63.50 86.50", 0, 1, 2, 3, 4, 5, 6), shown());

        sortBy(1);
        // Choosing Custom Range opens the range dialog. Done with no dates only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals("Please select from date", ShadowToast.getTextOfLatestToast());
        // No new choice is tapped, so Custom Range stays selected and its dialog opens again.
        sortBy(-1);
        // From a year ago to 3 days ago: the range spans months and a new year.
        Dialog range = ShadowDialog.getLatestDialog();
        pick(range, R.id.txt_from_date, DAY[4]);
        pick(range, R.id.txt_to_date, DAY[2]);
        range.findViewById(R.id.btn_done).performClick();
        // Both ends count: entries 2, 3 and 4 give income 50.00, expenses 20.00 + 10.00 = 30.00,
        // balance 20.00.
        assertEquals(rows(RS, "50.00 30.00 20.00", 2, 3, 4), shown());
        // A range with no entries shows "no data" but keeps the Sort By bar.
        sortBy(-1);
        range = ShadowDialog.getLatestDialog();
        // No entry falls two days back, so this range is empty.
        pick(range, R.id.txt_from_date, ago(2));
        pick(range, R.id.txt_to_date, ago(2));
        range.findViewById(R.id.btn_done).performClick();
        assertEquals(Arrays.asList("No Transaction Found"), shown());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void editAfterSortKeepsTheSortedList() throws Exception {
        start(true);
        sortBy(2);
        RecyclerView list = main.get().findViewById(R.id.allTransactionRecyclerView);
        // Position 0 is the month header, so position 1 is today's single entry.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_view).performClick();
        IncomeExpense edit = Host.next(main.get(), IncomeExpense.class);
        // Main is paused while the edit screen is on top and resumed once it saves, as on a
        // device.
        main.pause();
        ((TextView) edit.findViewById(R.id.edt_price)).setText("120");
        edit.findViewById(R.id.btn_save).performClick();
        main.resume();
        idle();
        List<String> expected = rows(RS, "120.00 0.00 120.00", 0);
        // Row 1 is the entry row, whose price changes from 100.00 to 120.00 like the totals.
        expected.set(1, expected.get(1).replace("100.00", "120.00"));
        assertEquals(expected, shown());
    }

    @Test
    public void filterByTypeAndCategoryIsRememberedAndHomeClearsIt() throws Exception {
        start(true);
        Filters filters = openFilters();
        tick(filters, "Expense", "Food");
        apply(filters);
        // Expense and Food together leave entries 1 and 4: expenses 30.50 + 10.00 = 40.50.
        assertEquals(rows(RS, "0.00 40.50 -40.50", 1, 4), shown());

        filters = openFilters();
        assertTrue(box(filters.getWindow().getDecorView(), "Expense").isChecked());
        assertTrue(box(filters.getWindow().getDecorView(), "Food").isChecked());
        // Save keeps the choices without applying them.
        tick(filters, "Food");
        // Save stores the unticked Food without applying it. The reopened screen below shows the
        // stored choice.
        menu(filters, R.id.save);
        filters.finish();
        filters = openFilters();
        assertTrue(box(filters.getWindow().getDecorView(), "Expense").isChecked());
        assertFalse(box(filters.getWindow().getDecorView(), "Food").isChecked());
        filters.finish();
        // Going Home and opening the list again resets the filters, so both boxes come back
        // unticked.
        main.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        main.get().findViewById(R.id.listbtn).performClick();
        idle();
        filters = openFilters();
        assertFalse(box(filters.getWindow().getDecorView(), "Expense").isChecked());
        assertFalse(box(filters.getWindow().getDecorView(), "Food").isChecked());
        apply(filters);
        // Applying with nothing ticked shows every entry again.
        assertEquals(rows(RS, "150.00 63.50 86.50", 0, 1, 2, 3, 4, 5, 6), shown());
    }

    /** Taps an item of the Filters toolbar menu. */
    static void menu(Filters filters, int id) {
        ((Toolbar) filters.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Clears the Filters screen by its menu, ticks the choices and applies them. */
    void filter(String... names) {
        Filters filters = openFilters();
        // Choices are remembered between visits, so clearing first keeps each filter call
        // independent of the one before.
        menu(filters, R.id.clear);
        tick(filters, names);
        apply(filters);
    }

    @Test
    public void filterChoicesJoinIntoOneCondition() throws Exception {
        start(true);
        // "All" adds no condition; the category and payment mode lists join with AND.
        filter("All", "Food", "Salary", "Cash");
        // Salary or Food, paid in Cash, leaves entries 0 and 4; entry 1 is Food but paid by Debit
        // Card.
        assertEquals(rows(RS, "100.00 10.00 90.00", 0, 4), shown());
        // The type is one equality; the date choice is a whole condition of its own.
        filter("Expense", "Last 7 Days");
        // Expenses within the last 7 days are entries 1 and 2: 30.50 + 20.00 = 50.50.
        assertEquals(rows(RS, "0.00 50.50 -50.50", 1, 2), shown());
        // Month and two years; the two entries of one month still come newest first.
        filter(new SimpleDateFormat("MMMM").format(DAY[4].getTime()), "" + DAY[4].get(Calendar.YEAR), "" + DAY[5].get(Calendar.YEAR));
        assertEquals(rows(RS, "0.00 13.00 -13.00", 4, 5, 6), shown());
    }
}
