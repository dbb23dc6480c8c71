/*
 * Robolectric tests that drive the app's main activity through its Reports, export, Settings,
 * category, payment mode, currency and date/time screens, then check the screen text, the stored
 * data and the written files. Most tests start from startWithEntries, which seeds two incomes and
 * one expense straight into the database. The private helpers then press buttons, tap list rows
 * and type into search fields, running idle after each step so posted work on the main looper
 * finishes before anything is asserted. Export checks read the .xls and .pdf files back from
 * CommonVars.ExternalPath with jxl and the PDF text extractor.
 */
package com.example.expensemanager.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.fragments.ReportsFragment;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.github.mikephil.charting.data.Entry;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsReportsTest {

    @Test
    public void reportsShowAllTimeTotalsAndChart() throws Exception {
        Main main = startWithEntries();
        main.findViewById(R.id.reportbtn).performClick();
        idle();
        ReportsFragment reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Totals cover every seeded entry, including the 2020 one: income 100.50 + 50.00 = 150.50,
        // expenses 30.25, balance 150.50 - 30.25 = 120.25.
        assertEquals("Income 150.50", text(main, R.id.txt_income));
        assertEquals("Expenses 30.25", text(main, R.id.txt_expenses));
        assertEquals("Balance 120.25", text(main, R.id.txt_balance));
        // Chart entries come in order balance, expenses, shortfall, so with income above expenses
        // the last one is 0.
        assertEquals(List.of(120.25f, 30.25f, 0f), slices(reports));

        // once expenses pass income the third slice is the shortfall, never negative
        add(DBUtil.getInstance(main), "200.00", "Food", "7-3-2024", "2");
        // The fragment reads its figures only when the screen opens, so the test goes back and
        // taps Reports again to see the added 200.00.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.reportbtn).performClick();
        idle();
        reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Expenses become 30.25 + 200.00 = 230.25, against income of 150.50: the balance slice is
        // clamped to 0, and the shortfall is 230.25 - 150.50 = 79.75.
        assertEquals(List.of(0f, 230.25f, 79.75f), slices(reports));
    }

    /**
     * Collects each entry's value from the pie chart's single data set, in chart order, so whole
     * slice lists can be compared with List.of.
     */
    private static List<Float> slices(ReportsFragment reports) {
        List<Float> slices = new ArrayList<>();
        for (Entry entry : reports.pieChart.getData().getDataSet().getEntries()) {
            slices.add(entry.getVal());
        }
        return slices;
    }

    @Test
    public void reportsWithNoEntriesOpenAndExportsFindNoTransaction() throws Exception {
        Main main = Host.start();
        main.findViewById(R.id.reportbtn).performClick();
        idle();
        assertEquals("Balance 0.00", text(main, R.id.txt_balance));
        main.findViewById(R.id.fab_excel).performClick();
        assertEquals("No transaction found", ShadowToast.getTextOfLatestToast());
        // Clears the toast from the Excel button so the next assertion can only pass if the PDF
        // button shows its own toast.
        ShadowToast.reset();
        main.findViewById(R.id.fab_pdf).performClick();
        assertEquals("No transaction found", ShadowToast.getTextOfLatestToast());
        // Neither button may leave a file in the export folder when there is nothing to export.
        assertEquals(0, exports(".xls").size() + exports(".pdf").size());
    }

    @Test
    public void excelFromMainMenuHoldsEveryEntryAndTotals() throws Exception {
        Main main = startWithEntries();
        // Uses the Excel item of the main activity's options menu, not the Reports screen's
        // button.
        shadowOf(main).clickMenuItem(R.id.save_excel);
        idle();
        File file = exports(".xls").get(0);
        assertEquals("Excel file saved at " + file.getPath(), ShadowToast.getTextOfLatestToast());
        // The latest dialog must be closed by the time the save finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // Newest first: the expense of 6-3-2024 is row 1.
        assertEquals("Food", sheet.getCell(2, 1).getContents());
        assertEquals("Expense", sheet.getCell(4, 1).getContents());
        // Dates stored as "5-3-2024" are written zero-padded as dd-MM-yyyy. Row 0 is above the
        // entries, and column 2 holds the category.
        assertEquals("05-03-2024", sheet.getCell(0, 2).getContents());
        assertEquals("Salary", sheet.getCell(2, 2).getContents());
        assertEquals("Business", sheet.getCell(2, 3).getContents());
        Cell balance = sheet.findCell("Balance");
        // The total sits in column 5 of the row whose label cell reads "Balance", so the row is
        // located by that text and not by a fixed index.
        assertEquals("120.25", sheet.getCell(5, balance.getRow()).getContents());
    }

    @Test
    public void pdfFromAllTransactionWaitsForStoragePermission() throws Exception {
        Main main = startWithEntries();
        // Starting with the permission denied makes the PDF button ask for it, which gives the
        // test a request it can answer by hand.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.listbtn).performClick();
        idle();
        main.findViewById(R.id.layout_save_pdf).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        // Apart from this last slot, the array stays at 0, which is PERMISSION_GRANTED, so one
        // denied permission is enough for the toast.
        results[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, asked, results);
        assertEquals(main.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(0, exports(".pdf").size());

        // An all-zero result array grants every requested permission, and only after that does the
        // PDF get written.
        main.onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
        idle();
        File file = exports(".pdf").get(0);
        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the
        // PDF header as a string.
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4, "ISO-8859-1"));
        String text = new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("Salary") && text.contains("Total Income: 150.50"));
        assertTrue(text, text.contains("Balance: 120.25"));
    }

    @Test
    public void categoriesAddEditDeleteAndSearch() throws Exception {
        Main main = Host.start();
        Category screen = openSetting(main, 3, Category.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        search(screen, "SAL");
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, "");
        // 21 is the seeded total of 3 income and 18 expense categories. Clearing the search brings
        // every row back, and "SAL" above shows the search ignores case.
        assertEquals(21, list.getAdapter().getItemCount());

        screen.findViewById(R.id.fab).performClick();
        // Returns the dialog, because after an empty name the same dialog stays open with its
        // error text.
        Dialog dialog = submit("", 0);
        assertEquals("Please enter category name", ((TextView) dialog.findViewById(R.id.txt_error_message)).getText().toString());
        submit("Gifts", R.id.rb_income);
        DBUtil db = DBUtil.getInstance(main);
        // Type "1" is income and "2" is expense, matching the radio that was ticked.
        assertEquals("1", db.getCategoryByName("Gifts").getCategory_type());
        search(screen, "gift");
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, "");

        // The category's index in the database list is used as its row on screen, so the two
        // orders must match.
        int shown = indexOf(db, "Gifts"); // the edited row keeps its place on screen
        row(list, shown).findViewById(R.id.img_edit).performClick();
        submit("Presents", R.id.rb_expense);
        assertEquals("2", db.getCategoryByName("Presents").getCategory_type());
        // A lookup by a name that no longer exists still returns an object, only with a null name.
        assertNull(db.getCategoryByName("Gifts").getName());

        row(list, shown).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the added category takes both the database and the adapter back to the seeded
        // 21.
        assertEquals(21, db.getCategories().size());
        assertEquals(21, list.getAdapter().getItemCount());
        search(screen, "pres");
        // When a search matches nothing, the list itself is hidden instead of showing zero rows.
        assertEquals(View.GONE, list.getVisibility()); // no row found
    }

    @Test
    public void paymentModesAddEditDeleteAndSearch() throws Exception {
        Main main = Host.start();
        PaymentMode screen = openSetting(main, 4, PaymentMode.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        search(screen, "card");
        // Two of the four seeded payment modes contain "card", matched regardless of case.
        assertEquals(2, list.getAdapter().getItemCount());
        search(screen, "");

        screen.findViewById(R.id.fab).performClick();
        Dialog dialog = submit("", 0);
        assertEquals("Please enter payment mode", ((TextView) dialog.findViewById(R.id.txt_error_message)).getText().toString());
        submit("Wallet", 0);
        DBUtil db = DBUtil.getInstance(main);
        // The new mode comes fifth, after the four seeded ones, at both database index 4 and
        // screen row 4.
        assertEquals("Wallet", db.getPaymentMode().get(4).getName());
        search(screen, "wal");
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, "");

        row(list, 4).findViewById(R.id.img_edit).performClick();
        submit("E-Wallet", 0);
        // After the edit the database lists the renamed mode at index 3, while the screen keeps it
        // at row 4.
        assertEquals("E-Wallet", db.getPaymentMode().get(3).getName());

        row(list, 4).findViewById(R.id.img_delete).performClick(); // the edited row keeps its place
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The delete removes the edited mode, leaving the four seeded ones in both the database
        // and the list.
        assertEquals(4, db.getPaymentMode().size());
        assertEquals(4, list.getAdapter().getItemCount());
        search(screen, "wal");
        assertEquals(View.GONE, list.getVisibility()); // no row found
    }

    @Test
    public void currencyChosenOnCountryShowsInSettingsAndAmounts() throws Exception {
        Main main = startWithEntries();
        Country country = openSetting(main, 0, Country.class);
        // No row left after a search: the FAB saves nothing and stays.
        search(country, "zzz");
        country.findViewById(R.id.fab).performClick();
        // Nothing is saved, so the country_name preference key must still be absent.
        assertFalse(main.getSharedPreferences(SharedUtil.PREFS_NAME, 0).contains("country_name"));
        assertFalse(country.isFinishing());

        search(country, "");
        RecyclerView list = country.findViewById(R.id.recyclerView);
        Host.tap(list, 22); // United Kingdom
        country.findViewById(R.id.fab).performClick();
        assertTrue(country.isFinishing());
        // Choosing a country saves its currency symbol in SharedUtil.
        assertEquals("\u00a3", new SharedUtil(main).getCountryCurrency().getCurrency_symbol());

        main.onBackPressed();
        idle();
        country = openSetting(main, 0, Country.class);
        list = country.findViewById(R.id.recyclerView);
        // On reopening, the radio of the saved country is ticked and the first row's is not, so
        // the choice is read back from storage.
        assertTrue(((RadioButton) row(list, 22).findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.radio)).isChecked());
        // Index 1 among the Settings list's texts is the currency name under the country entry.
        assertEquals("British Pound", texts(main.findViewById(R.id.settingsRecyclerView)).get(1));

        main.onBackPressed();
        idle();
        main.findViewById(R.id.listbtn).performClick();
        idle();
        // Amounts in the transaction list carry the new symbol, followed by a space.
        assertTrue(texts(main.findViewById(R.id.allTransactionRecyclerView)).contains("\u00a3 100.50"));
    }

    @Test
    public void dateAndTimeFormatsAreStoredAndUsed() throws Exception {
        Main main = Host.start();
        // Rows 1 and 2 open in-activity dialogs, not new activities, so no type is passed and null
        // comes back.
        openSetting(main, 1, null);
        pickInDialog(6);
        openSetting(main, 2, null);
        pickInDialog(1);
        SharedUtil shared = new SharedUtil(main);
        // Row 6 of the date dialog and row 1 of the time dialog store these pattern strings as
        // they are.
        assertEquals("yyyy-MM-dd", shared.getSelectDateType());
        assertEquals("HH:mm", shared.getSelectTimeFormat());
        List<String> rows = texts(main.findViewById(R.id.settingsRecyclerView));
        // Text indexes 3 and 5 of the Settings list are where the two chosen formats are shown.
        assertEquals(List.of("yyyy-MM-dd", "HH:mm"), List.of(rows.get(3), rows.get(5)));

        main.onBackPressed();
        idle();
        main.findViewById(R.id.icomeid).performClick();
        idle();
        Calendar today = Calendar.getInstance();
        // The income form shows today's date in the chosen pattern, for example 2024-03-07.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today.getTime()), text(main, R.id.txt_date));
        String time = text(main, R.id.txt_time);
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        ((EditText) main.findViewById(R.id.edt_price)).setText("12");
        main.findViewById(R.id.btn_save).performClick();
        IncomeExpenses saved = DBUtil.getInstance(main).getIncomeExpenses().get(0);
        // Whatever the display format, the entry is stored as d-M-yyyy without padding, for
        // example 7-3-2024, while the time is stored as shown.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR), saved.getDate());
        assertEquals(time, saved.getTime());
    }

    // Home with two incomes (one years back) and one expense: 150.50, 30.25, balance 120.25.
    private static Main startWithEntries() throws Exception {
        Main main = Host.start();
        DBUtil db = DBUtil.getInstance(main);
        // Dates are stored as d-M-yyyy, and type "1" is income and "2" is expense. The 2020 entry
        // shows which totals cover all time and which cover only this month.
        add(db, "100.50", "Salary", "5-3-2024", "1");
        add(db, "50.00", "Business", "1-1-2020", "1");
        add(db, "30.25", "Food", "6-3-2024", "2");
        return main;
    }

    private static void add(DBUtil db, String price, String category, String date, String type) {
        // The entry refers to its category and payment mode by database id, turned into a string.
        String categoryId = "" + db.getCategoryByName(category).getId();
        // Every seeded entry uses the first payment mode in the database list.
        String modeId = "" + db.getPaymentMode().get(0).getId();
        db.addIncomeExpenses(new IncomeExpenses(0, price, categoryId, date, "14:30", "", "note", modeId, type));
    }

    // Home's settings button, then a tap on the given row of the Settings list.
    private static <T extends Activity> T openSetting(Main main, int position, Class<T> type) {
        // The Settings list exists only once Settings is open, so a second call, as in the date
        // and time test, taps straight into it.
        if (main.findViewById(R.id.settingsRecyclerView) == null) {
            main.findViewById(R.id.settings).performClick();
            idle();
        }
        Host.tap(main.findViewById(R.id.settingsRecyclerView), position);
        // Host.next is handed the class of the screen that the tap should have opened.
        return type == null ? null : Host.next(main, type);
    }

    private static void pickInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog list is another RecyclerView, so row scrolls it and lays it out before the
        // tap. Done then saves the choice.
        row(dialog.findViewById(R.id.recyclerView), position).performClick();
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
    }

    // Opens the search field from the toolbar's search item and types the query.
    private static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Triggers the search menu item so the toolbar shows its search view.
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        View field = activity.findViewById(R.id.search_view);
        // Goes down each first child until it reaches the text field. Each level must be a
        // ViewGroup, or the cast fails.
        while (!(field instanceof EditText)) {
            field = ((ViewGroup) field).getChildAt(0);
        }
        assertTrue(field.isShown());
        ((EditText) field).setText(query);
        // Lets the list filter its rows before the caller counts them.
        idle();
    }

    // Types the name into the latest popup_category dialog, ticks the radio if given, submits.
    private static Dialog submit(String name, int radio) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_category_name)).setText(name);
        // A radio of 0 means none is ticked, as the payment mode dialog uses.
        if (radio != 0) {
            dialog.findViewById(radio).performClick();
        }
        dialog.findViewById(R.id.btn_submit).performClick();
        idle();
        return dialog;
    }

    private static int indexOf(DBUtil db, String name) {
        // Gives the position of the first category with this name in the database list, or -1 if
        // no category has it.
        for (int i = 0; i < db.getCategories().size(); i++) {
            if (db.getCategories().get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // Off-screen rows have no view holder, so the list is scrolled and laid out before the
        // holder is looked up. Otherwise findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView in child order,
     * including subclasses such as buttons and radios.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<File> exports(String extension) {
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder does not exist, which here counts as no exports.
        File[] all = new File(CommonVars.ExternalPath).listFiles();
        for (File file : all == null ? new File[0] : all) {
            if (file.getName().endsWith(extension)) files.add(file);
        }
        return files;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, so clicks and list updates finish
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }
}
