/*
 * Drives the income and expense entry screens through Robolectric as a user would. Each test
 * starts the app through Host, clicks views, answers dialogs, and then checks both the text on
 * screen and the rows that DBUtil returns. The private helpers at the end wrap the common steps.
 * click and press idle the main looper after each action, so posted work such as snackbars, toasts
 * and activity starts has run before an assertion reads it. addEntry writes rows straight through
 * DBUtil, and openFromList reaches them through the list screen, so the view, delete and balance
 * tests start from known data.
 */
package com.example.expensemanager.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * The first save, with no price, must be refused by a snackbar and must leave the table empty.
     * The filled form is then expected to round the price 12.345 to 12.35, to store an unpadded
     * date and a 24-hour time, and to mark the row with expense type 1.
     */
    @Test
    public void homeIncomeFormSavesRoundedEntryAndClears() throws Exception {
        Main main = Host.start();
        DBUtil db = DBUtil.getInstance(main);
        // icomeid opens the form in income mode, which is why the saved row's expense type is
        // expected to be "1".
        main.findViewById(R.id.icomeid).performClick();
        idle();
        click(main, R.id.btn_save);
        assertEquals("Please enter price", snackbar(main));
        assertEquals(0, db.getIncomeExpensesCount());

        text(main, R.id.edt_price, "12.345");
        ((Spinner) main.findViewById(R.id.sp_category)).setSelection(1);
        ((Spinner) main.findViewById(R.id.sp_payment_mode)).setSelection(2);
        click(main, R.id.txt_date);
        // The picker is read back as the most recent dialog, so it must be the one that the click
        // just before opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: 2 is March, so the field shows 05-03-2023 while
        // the stored date is 5-3-2023.
        date.updateDate(2023, 2, 5);
        press(date, DialogInterface.BUTTON_POSITIVE);
        click(main, R.id.txt_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("05-03-2023", text(main, R.id.txt_date, null));
        text(main, R.id.edt_description, "salary");
        click(main, R.id.btn_save);

        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        IncomeExpenses saved = db.getIncomeExpenses().get(0);
        assertEquals("12.35", saved.getPrice());
        assertEquals(db.getIncomeCategory().get(1).getId(), saved.getCategory().getId());
        assertEquals(db.getPaymentMode().get(2).getId(), saved.getPaymentMode().getId());
        assertEquals("5-3-2023", saved.getDate());
        assertEquals("09:05", saved.getTime());
        assertEquals("salary", saved.getDescription());
        // No bill was picked, so the path is expected to be the empty string, not null.
        assertEquals("", saved.getFile_path());
        assertEquals("1", saved.getExpense_type());
        assertEquals("", text(main, R.id.edt_price, null));
        assertEquals("", text(main, R.id.edt_description, null));
        // After a save the date field resets to today, in the same dd-MM-yyyy form the field
        // shows.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(today, text(main, R.id.txt_date, null));
    }

    /**
     * Every expense category is deleted first, so the expense has nothing to be filed under. The
     * save is refused with a toast, and the Category screen only opens after a delay.
     */
    @Test
    public void expenseFormWithoutCategoriesOpensCategoryScreen() throws Exception {
        Main main = Host.start();
        DBUtil db = DBUtil.getInstance(main);
        for (com.example.expensemanager.tracker.model.Category c : db.getExpenseCategory()) {
            db.deleteCategory(c.getId());
        }
        main.findViewById(R.id.expencebtn).performClick();
        idle();
        text(main, R.id.edt_price, "5");
        click(main, R.id.btn_save);
        assertEquals("Please add category", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Nothing has started right after the click. Advancing the looper clock by 1.5 s runs the
        // delayed start, after which Host.next expects Category.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Host.next(main, Category.class);
        assertEquals(0, db.getIncomeExpensesCount());

        // leaving the form before the 1.5 s are up opens nothing
        click(main, R.id.btn_save);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickedBillIsShownAndSavedAndCancelChangesNothing() throws Exception {
        Main main = Host.start();
        main.findViewById(R.id.expencebtn).performClick();
        idle();
        // A real temporary file is used so that its absolute path can be compared. The picker
        // result carries it as a file URI.
        File bill = File.createTempFile("bill", ".pdf");
        bill.deleteOnExit();
        click(main, R.id.img_select_bill_path);
        // receiveResult later routes a result back through the activity's result callback with
        // this request, and the form's picker is expected to use code 5 with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A cancelled result must leave the bill path empty, even though it carries data.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(bill)));
        assertEquals("", text(main, R.id.txt_bill_path, null));

        click(main, R.id.img_select_bill_path);
        picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        assertEquals(bill.getAbsolutePath(), text(main, R.id.txt_bill_path, null));
        text(main, R.id.edt_price, "3");
        click(main, R.id.btn_save);
        // Saving clears the shown path along with the rest of the form.
        assertEquals("", text(main, R.id.txt_bill_path, null));
        // the next entry, saved without picking a bill, keeps none
        text(main, R.id.edt_price, "4");
        click(main, R.id.btn_save);
        // Rows are told apart by their price: "3" is stored as 3.00 and should carry the bill's
        // path, while the 4.00 row should have the empty string.
        for (IncomeExpenses entry : DBUtil.getInstance(main).getIncomeExpenses()) {
            assertEquals(entry.getPrice().equals("3.00") ? bill.getAbsolutePath() : "", entry.getFile_path());
        }
    }

    @Test
    public void viewFromListFillsFormAndUpdateKeepsBill() throws Exception {
        Main main = Host.start();
        DBUtil db = DBUtil.getInstance(main);
        // addEntry's fixed values (09:05, "lunch", /sdcard/bill.pdf, second category, third
        // payment mode) are what the form is expected to show back.
        int id = addEntry(db, "12.50", "1", "5-3-2023");
        // Row 0 of the list is the month header, so row 1 is this entry.
        IncomeExpense view = openFromList(main, 1);

        assertEquals("12.50", text(view, R.id.edt_price, null));
        assertEquals("05-03-2023", text(view, R.id.txt_date, null));
        // The stored 24-hour 09:05 is expected to be shown with an AM/PM suffix.
        assertEquals("09:05 AM", text(view, R.id.txt_time, null));
        assertEquals("lunch", text(view, R.id.edt_description, null));
        assertEquals("/sdcard/bill.pdf", text(view, R.id.txt_bill_path, null));
        assertEquals(1, ((Spinner) view.findViewById(R.id.sp_category)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) view.findViewById(R.id.sp_payment_mode)).getSelectedItemPosition());

        text(view, R.id.edt_price, "");
        click(view, R.id.btn_save);
        assertEquals("Please enter price", snackbar(view));
        // A lone dot passes the empty check but is refused as an invalid price. Neither refusal
        // may change the stored 12.50.
        text(view, R.id.edt_price, ".");
        click(view, R.id.btn_save);
        assertEquals("Please enter valid price", snackbar(view));
        assertEquals("12.50", db.getIncomeExpensesById(id).getPrice());

        text(view, R.id.edt_price, "7");
        text(view, R.id.edt_description, "dinner");
        click(view, R.id.btn_save);
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        // A successful update finishes the screen and returns to the list.
        assertTrue(view.isFinishing());
        IncomeExpenses updated = db.getIncomeExpensesById(id);
        assertEquals("7.00", updated.getPrice());
        assertEquals("dinner", updated.getDescription());
        // Fields that were not edited keep their stored values, including the bill path, which was
        // never re-picked.
        assertEquals("5-3-2023", updated.getDate());
        assertEquals("09:05", updated.getTime());
        assertEquals("/sdcard/bill.pdf", updated.getFile_path());
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesEntryFromList() throws Exception {
        // startMain keeps the controller so that Main can later be paused and resumed, which makes
        // its list reload.
        ActivityController<Main> controller = Host.startMain();
        Main main = controller.get();
        DBUtil db = DBUtil.getInstance(main);
        addEntry(db, "10", "1", "5-3-2023");
        int id = addEntry(db, "4", "2", "6-3-2023");
        IncomeExpense view = openFromList(main, 1); // newest first: the expense follows the month header

        click(view, R.id.btn_delete);
        // Answering No must leave the row in place and keep the screen open.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(db.getIncomeExpensesById(id));
        assertFalse(view.isFinishing());

        click(view, R.id.btn_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete ?", shadowOf(confirm).getMessage().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getIncomeExpensesById(id));
        assertTrue(view.isFinishing());

        controller.pause().resume(); // back on the list, which reloads
        idle();
        RecyclerView list = layout(main);
        assertEquals(4, list.getAdapter().getItemCount()); // month header, income, total header, totals
        // Only the income of 10 remains, so the totals row is expected to read Rs 10.00. layout()
        // has already bound position 3, so its view holder exists.
        View totals = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Rs 10.00", ((TextView) totals.findViewById(R.id.txt_balance)).getText().toString());
    }

    @Test
    public void balanceIsIncomeMinusExpenseRoundedWithMissingTotalsAsZero() throws Exception {
        DBUtil db = DBUtil.getInstance(Host.start());
        addEntry(db, "0.10", "1", "5-3-2023");
        addEntry(db, "0.20", "1", "5-3-2023");
        IncomeExpenses totals = balance(db);
        assertEquals("0.30", totals.getIncome());
        assertEquals("0.00", totals.getExpense());
        assertEquals("0.30", totals.getBalance());

        addEntry(db, "1.005", "2", "5-3-2023");
        totals = balance(db);
        assertEquals("1.01", totals.getExpense());
        assertEquals("-0.71", totals.getBalance());
    }

    /**
     * Each type is summed through getTotalAmount ("1" for income, "2" for expense), and
     * getTotalBalance combines the two. The combined figures come back in the first IncomeExpenses
     * of the Transaction.
     */
    private static IncomeExpenses balance(DBUtil db) {
        Transaction t = db.getTotalBalance(db.getTotalAmount("1"), db.getTotalAmount("2"));
        return t.getIncomeExpenses().get(0);
    }

    /** An entry at 09:05 with the second category and third payment mode; gives its id. */
    private static int addEntry(DBUtil db, String price, String type, String date) {
        // The second category is taken from the list that matches the type, so income and expense
        // rows each use a category of their own kind.
        int category = (type.equals("1") ? db.getIncomeCategory() : db.getExpenseCategory()).get(1).getId();
        db.addIncomeExpenses(new IncomeExpenses(0, price, "" + category, date, "09:05", "/sdcard/bill.pdf",
                "lunch", "" + db.getPaymentMode().get(2).getId(), type));
        // The row count is returned as the new id. It equals that id only while ids run from 1
        // without gaps, as in each test's freshly reset database.
        return db.getIncomeExpenses().size();
    }

    /** Home list button, then the "View" button of the given list row. */
    private static IncomeExpense openFromList(Main main, int row) {
        main.findViewById(R.id.listbtn).performClick();
        idle();
        // layout() has to run first: an unmeasured RecyclerView has no view holders, and the
        // lookup would give null.
        layout(main).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_view).performClick();
        return Host.next(main, IncomeExpense.class);
    }

    /**
     * The list is measured and laid out at a fixed 1080×1920 so that it binds the rows that fit.
     * Positions past that height would still have no holder.
     */
    private static RecyclerView layout(Main main) {
        RecyclerView list = main.findViewById(R.id.allTransactionRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The looper is idled first so that a snackbar posted by the click exists. The method gives
     * null when the window holds no snackbar text view.
     */
    private static String snackbar(Activity activity) {
        idle();
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return message == null ? null : message.getText().toString();
    }

    /** Sets the text when given one; gives the view's text. */
    private static String text(Activity activity, int id, String value) {
        TextView view = activity.findViewById(id);
        // null means read only, so a test clears a field by passing "".
        if (value != null) {
            view.setText(value);
        }
        return view.getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * This runs only the main-looper work that is already due, without moving the clock. Delayed
     * steps need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
