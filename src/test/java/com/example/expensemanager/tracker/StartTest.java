/*
 * Robolectric tests of the app's entry points: first launch and its seeded data, this month's
 * totals on Home, the share, rate and contact intents, Up navigation, the double back press with
 * its exit prompt, push messages, links from notifications, and the reply to the device
 * registration call. Most tests start Main through Host and assert on the fragment in
 * content_frame, on intents the activity started, or on SharedUtil flags. The save helper fills
 * and submits the income or expense form and then returns Home with Up. Its optional date is set
 * through the form's DatePickerDialog.
 */
package com.example.expensemanager.tracker;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.example.expensemanager.FCM.MyFirebaseMessagingService;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.fragments.AllTransactionFragment;
import com.example.expensemanager.tracker.fragments.HomeScreenFragment;
import com.example.expensemanager.tracker.fragments.IncomeExpensesFragment;
import com.example.expensemanager.tracker.fragments.ReportsFragment;
import com.example.expensemanager.tracker.fragments.SettingsFragment;
import com.example.expensemanager.tracker.model.Notification;
import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.messaging.RemoteMessage;
import com.myads.app_advertise.AddUtils_1.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchSeedsDefaultsAndStartOpensHome() throws Exception {
        Main main = Host.start();
        DBUtil dbUtil = DBUtil.getInstance(main);
        // Counts after first launch: 3 income and 18 expense categories and 4 payment modes, the
        // same 21 categories that the Settings tests expect.
        assertEquals(3, dbUtil.getIncomeCategory().size());
        assertEquals(18, dbUtil.getExpenseCategory().size());
        assertEquals(4, dbUtil.getPaymentMode().size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeScreenFragment);
    }

    @Test
    public void homeShowsThisMonthsTotals() throws Exception {
        Main main = Host.start();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        save(main, R.id.icomeid, "100.50", null);
        // The expense falls in the current month of last year, so a check on the month number
        // alone would wrongly count it.
        save(main, R.id.expencebtn, "30.25", lastYear); // this month's number, another year
        assertEquals("Income 100.50", ((TextView) main.findViewById(R.id.txt_income)).getText().toString());
        assertEquals("Expenses 0.00", ((TextView) main.findViewById(R.id.txt_expenses)).getText().toString());
        assertEquals("Balance 100.50", ((TextView) main.findViewById(R.id.txt_balance)).getText().toString());
        PieChart chart = main.findViewById(R.id.pie_chart);
        // The first chart entry is this month's income and the second is its expenses, which is 0
        // because the dated expense is excluded.
        assertEquals(100.5f, chart.getData().getDataSet().getEntries().get(0).getVal(), 0f);
        assertEquals(0f, chart.getData().getDataSet().getEntries().get(1).getVal(), 0f);
    }

    @Test
    public void shareRateAndContactUsStartTheirIntents() throws Exception {
        Main main = Host.start();
        main.findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        main.findViewById(R.id.settings).performClick();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The rate item exists only in the toolbar menu once Settings is open, which is why the
        // test opens Settings first.
        assertNotNull(toolbar.getMenu().findItem(R.id.rate_us));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        // Rating opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        Host.tap(main.findViewById(R.id.settingsRecyclerView), 7); // the "Contact Us" row
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void upFromASubScreenReturnsHome() throws Exception {
        Main main = Host.start();
        main.findViewById(R.id.reportbtn).performClick();
        idle();
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertTrue(screen(main) instanceof HomeScreenFragment);
    }

    @Test
    public void backTwiceOnHomeAsksAndOnlyYesExits() throws Exception {
        ActivityController<Main> home = Host.startMain();
        Main main = home.get();
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only warns; no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the second press counts only within 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());

        // This press falls within 2 s of the one before it, so the exit prompt opens as a separate
        // activity.
        main.onBackPressed();
        DialogActivity prompt = Host.next(main, DialogActivity.class);
        button(prompt.getWindow().getDecorView(), "No").performClick();
        assertTrue(prompt.isFinishing());
        // Pausing and resuming Main replays what happens when the prompt on top of it closes.
        home.pause().resume(); // Main comes back when the prompt closes
        assertFalse(main.isFinishing());

        // Pressed shortly after the previous press, this one counts as the second and opens the
        // prompt again.
        main.onBackPressed(); // still within 2 s of the last press
        prompt = Host.next(main, DialogActivity.class);
        button(prompt.getWindow().getDecorView(), "Yes").performClick();
        home.pause().resume();
        // Only "Yes", followed by Main's return to the foreground, finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMessagePostsOneNotificationThatOpensSplash() throws Exception {
        Application app = Host.prepare();
        Bundle bundle = new Bundle();
        // Under the gcm.n. keys, RemoteMessage reads these values as the message's notification
        // part: its title and body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Budget");
        bundle.putString("gcm.n.body", "Check this month");
        // The service is created and called directly, with no Firebase connection.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Budget", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Check this month", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.notification_channel_id), posted.getChannelId());
        // The notification's channel must exist in the manager, so posting it also creates the
        // channel.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertNull(posted.extras.get(android.app.Notification.EXTRA_PICTURE));
        // Tapping the notification opens the splash activity through the saved pending intent.
        assertEquals(Splash_sc_ad.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        Bundle dataOnly = new Bundle(); // a data-only message has no notification part
        dataOnly.putString("offer", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dataOnly));
        assertNull(shadowOf(manager).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    @Test
    public void notificationLinkOpensItsScreen() throws Exception {
        Application app = Host.start().getApplication();
        // The notification types run in parallel with the expected screens: "1" opens the income
        // form and "0" leaves content_frame empty.
        String[] types = {"1", "3", "4", "5", "8", "0"};
        Class<?>[] screens = {IncomeExpensesFragment.class, AllTransactionFragment.class, ReportsFragment.class,
                SettingsFragment.class, HomeScreenFragment.class, null};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(app, Main.class).putExtra("notification", new Notification(types[i]));
            // Each type gets a fresh Main built with the notification extra, so no screen carries
            // over from the previous iteration.
            Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
            idle();
            Fragment screen = screen(main);
            assertEquals(types[i], screens[i], screen == null ? null : screen.getClass());
            if (i == 0) {
                assertEquals("Add Income", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
            }
            if (i == 4) {
                // Type "8" shows Home and also starts a share intent.
                assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
            }
        }
    }

    @Test
    public void onlyRegistrationReplyWithCode1StoresTheFlag() throws Exception {
        Main main = Host.start();
        SharedUtil shared = new SharedUtil(main);
        // Only a reply to request code 101 with error_code 1 sets the flag. An error_code of 0, a
        // null one, or a 1 sent on code 103 each leave it unset.
        main.onTaskCompleted("{\"error_code\":0,\"msg\":\"refused\"}", 101);
        main.onTaskCompleted("{\"error_code\":null}", 101);
        main.onTaskCompleted("{\"error_code\":1}", 103);
        assertFalse(shared.isDeviceRegister());
        main.onTaskCompleted("{\"error_code\":1,\"msg\":\"ok\"}", 101);
        assertTrue(shared.isDeviceRegister());
    }

    /** From Home, saves the amount on the income or expense form, dated the given day or today; back Home. */
    private static void save(Main main, int button, String price, Calendar day) {
        main.findViewById(button).performClick();
        idle();
        ((TextView) main.findViewById(R.id.edt_price)).setText(price);
        // With no day given, the form keeps the date it already shows, which is today when the
        // form opens.
        if (day != null) {
            main.findViewById(R.id.txt_date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar months are zero-based, the same as DatePicker's, so they are passed through
            // unchanged.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        main.findViewById(R.id.btn_save).performClick();
        // Up returns to Home, where the totals are refreshed.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment screen(Main main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static View button(View view, String text) {
        // Depth-first search through the view tree for the first Button whose text matches
        // exactly. It returns null if none matches.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
