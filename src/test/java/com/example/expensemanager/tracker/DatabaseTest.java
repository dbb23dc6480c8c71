/*
 * Drives the Database screen through the running app under Robolectric. All but the last test
 * start Main, open settings, tap the Database entry and then one of its rows: import, export,
 * email or delete. Helpers press AlertDialog buttons and drain the main looper, so posted work and
 * toasts finish before the assertions run. backup writes SQLite files into external storage for
 * the import tests, and rows counts a table in an exported copy. The last test seeds the old
 * database and launches Splash_sc_ad to check the startup move into DBUtil.
 */
package com.example.expensemanager.tracker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBHelper;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.DBUtilOld;
import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void exportWritesACopyOfDbDemAndShowsItsPath() throws Exception {
        Database database = openDatabase();
        // Row 1 is export. The copy lands in CommonVars.ExternalPath, and onlyCopy requires that
        // folder to hold exactly one file.
        Host.tap(database.findViewById(R.id.recyclerView), 1);
        File copy = onlyCopy();
        assertTrue(copy.getName().matches("DEM_[0-9-]+\\.db")); // no ':' for FAT cards
        // 21 is the number of categories a fresh DBUtil holds, which the refused-import and
        // no-op-delete checks also rely on.
        assertEquals(21, rows(copy, "Category"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(copy.getAbsolutePath()));
    }

    @Test
    public void emailDatabaseSendsTheCopy() throws Exception {
        Database database = openDatabase();
        // Email writes a copy just as export does, then asks for confirmation before sending.
        Host.tap(database.findViewById(R.id.recyclerView), 2);
        File copy = onlyCopy();
        press(DialogInterface.BUTTON_POSITIVE); // "Press ok to email this file"
        Intent email = shadowOf(database).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Uri.fromFile(copy), email.getParcelableExtra(Intent.EXTRA_STREAM));
        // Every dialog shown during the test must be closed by this point.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing()); // no "Select Tables" left behind
        }
    }

    @Test
    public void importReplacesDbDemWithTheFilesRows() throws Exception {
        // Placed in a subfolder, yet the list is still expected to show it at position 0.
        backup("backup/old.db", true);
        FileManager files = openFileManager(openDatabase());
        RecyclerView list = files.findViewById(R.id.recyclerView);
        Host.tap(list, 0, R.id.checkBox);
        files.findViewById(R.id.btn_apply).performClick();
        // Confirms the replace; press also idles the looper, so the import finishes before the
        // toast is read.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Database imported successfully", ShadowToast.getTextOfLatestToast());
        DBUtil db = DBUtil.getInstance(files);
        // One category and one payment mode show that the backup's rows replaced the defaults
        // rather than being added to them.
        assertEquals(1, db.getCategories().size());
        assertEquals(1, db.getPaymentMode().size());
        IncomeExpenses entry = db.getIncomeExpenses().get(0);
        assertEquals("45", entry.getPrice());
        // The backup's entry stores category 5 and payment mode 3; resolving them to Gifts and
        // Cheque shows the ids still match the imported tables.
        assertEquals("Gifts", entry.getCategory().getName());
        assertEquals("Cheque", entry.getPaymentMode().getName());
        // After a successful import the file list screen finishes itself.
        assertTrue(files.isFinishing());
    }

    @Test
    public void importListsOnlyDbFilesAndRefusesOneWithoutTheTables() throws Exception {
        Database database = openDatabase();
        FileManager files = openFileManager(database);
        // With no .db files present, the list shows the empty message and hides the apply bar.
        assertEquals("No Database List Found", ((TextView) files.findViewById(R.id.txt_no_data_found)).getText().toString());
        assertEquals(View.GONE, files.findViewById(R.id.layout_apply).getVisibility());

        // A .txt file beside bad.db must not be listed, so the count stays at one.
        new FileWriter(new File(Environment.getExternalStorageDirectory(), "notes.txt")).close();
        backup("bad.db", false);
        files = openFileManager(database);
        RecyclerView list = files.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        Host.tap(list, 0, R.id.checkBox);
        files.findViewById(R.id.btn_apply).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // bad.db has only a Category table, so the import is refused, the screen stays open and
        // the 21 default categories remain.
        assertEquals("Database Error", ShadowToast.getTextOfLatestToast());
        assertFalse(files.isFinishing());
        assertEquals(21, DBUtil.getInstance(files).getCategories().size());
    }

    @Test
    public void deleteEmptiesOnlyTheTickedTables() throws Exception {
        Database database = openDatabase();
        RecyclerView rows = database.findViewById(R.id.recyclerView);
        DBUtil db = DBUtil.getInstance(database);

        // First pass ticks no table, so confirming deletes nothing and shows no toast.
        Host.tap(rows, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(21, db.getCategories().size());

        Host.tap(rows, 3);
        Dialog tables = ShadowDialog.getLatestDialog();
        RecyclerView list = tables.findViewById(R.id.recyclerView);
        // Position 1 of the Select Tables list is ticked; afterwards categories are empty while
        // the 4 default payment modes remain.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        tables.findViewById(R.id.btn_done).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("All Records Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getCategories().size());
        assertEquals(4, db.getPaymentMode().size());
    }

    @Test
    public void launchMovesOldRowsWithIdsRemappedByName() throws Exception {
        Main main = Host.start();
        DBUtilOld old = DBUtilOld.getInstance(main);
        old.addCategory(new Category(0, "1", "Salary"));
        old.addCategory(new Category(0, "1", "Gifts"));
        old.addPaymentMode(new PaymentMode(0, "Cash"));
        old.addPaymentMode(new PaymentMode(0, "Cheque"));
        // The ids are derived on the assumption that the two rows got consecutive ids in insert
        // order.
        int salary = old.getCategories().get(0).getId(), gifts = salary + 1;
        int cash = old.getPaymentMode().get(0).getId(), cheque = cash + 1;
        // Salary is paired with Cheque and Gifts with Cash, so each entry's category and payment
        // mode must both be remapped correctly for the name checks below to pass.
        old.addIncomeExpenses(new IncomeExpenses(0, "10", "" + salary, "2-3-2021", "10:00", "", "a", "" + cheque, "1"));
        old.addIncomeExpenses(new IncomeExpenses(0, "20", "" + gifts, "3-3-2021", "11:00", "", "b", "" + cash, "1"));

        Robolectric.buildActivity(Splash_sc_ad.class).setup();
        // Drains the main looper so the move task started by the splash screen completes.
        idle();
        DBUtil db = DBUtil.getInstance(main);
        // 22 and 5 are each one more than the 21 and 4 defaults, so names already present are
        // matched rather than added again.
        assertEquals(22, db.getCategories().size());
        assertEquals(5, db.getPaymentMode().size());
        for (IncomeExpenses entry : db.getIncomeExpenses()) {
            boolean first = entry.getPrice().equals("10");
            assertEquals(first ? "Salary" : "Gifts", entry.getCategory().getName());
            assertEquals(first ? "Cheque" : "Cash", entry.getPaymentMode().getName());
        }
        assertEquals(2, db.getIncomeExpenses().size());
        // The old tables must all be empty after the move.
        assertEquals(0, old.getCategories().size() + old.getPaymentMode().size() + old.getIncomeExpenses().size());
    }

    static Database openDatabase() throws Exception {
        Main main = Host.start();
        main.findViewById(R.id.settings).performClick();
        idle();
        // Settings entry 5 opens the Database screen; the idle before it lets the settings list
        // settle.
        Host.tap(main.findViewById(R.id.settingsRecyclerView), 5);
        return Host.next(main, Database.class);
    }

    static FileManager openFileManager(Database database) {
        Host.tap(database.findViewById(R.id.recyclerView), 0);
        return Host.next(database, FileManager.class);
    }

    /**
     * Clicks a button of the newest AlertDialog, then drains the looper so the work it posts runs.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File onlyCopy() {
        // Fails unless the export folder holds exactly one file, so each test must start with that
        // folder empty.
        File[] copies = new File(CommonVars.ExternalPath).listFiles();
        assertEquals(1, copies.length);
        return copies[0];
    }

    static long rows(File file, String table) {
        // Opened read-only, so counting does not alter the exported copy.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    /** A database under external storage: DBHelper's schema with one entry, or only a Category table. */
    static File backup(String name, boolean valid) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates missing folders such as backup/.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (!valid) {
            db.execSQL("create table Category(id integer, category_type text, name text)");
        } else {
            // DBHelper.onCreate gives the file the same tables as the app's database.
            new DBHelper(null, null, null, 1).onCreate(db);
            db.execSQL("insert into Category values (5, '2', 'Gifts')");
            db.execSQL("insert into PaymentMode values (3, 'Cheque')");
            // Category 5 and payment mode 3 refer to the rows inserted just above.
            db.execSQL("insert into IncomeExpenses (price, category_id, dd, mm, yyyy, time, description, payment_mode_id,"
                    + " expense_type) values ('45', '5', '2', '3', '2021', '10:00', 'gift', '3', '2')");
        }
        db.close();
        return file;
    }
}
