/*
 * Exercises the PIN lock, the set-password form and the suggestion form through Robolectric. The
 * PIN tests tap keypad buttons found by their label, then advance the looper clock so the lock
 * screen's delayed steps run. The form tests fill every field, press save, and read the error text
 * after each attempt. The suggestion tests use the shared local SuggestionsServer held by Host.
 * Because replies arrive from other threads, they poll with await until the server holds the
 * record and the app has logged its reply.
 */
package com.example.expensemanager.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.expensemanager.tracker.database.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import suggestions.SuggestionsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * The first entry only asks for the PIN again. The matching repeat is expected to store the
     * PIN in SharedUtil, start Main, and finish the lock screen.
     */
    @Test
    public void newPinIsEnteredTwiceStoredAndOpensMain() throws Exception {
        PinLock pin = Robolectric.buildActivity(PinLock.class).setup().get();
        enter(pin, "1234");
        assertEquals("Re-enter Password", message(pin));
        enter(pin, "1234");
        assertEquals("1234", new SharedUtil(pin).getPassword());
        assertEquals(Main.class.getName(), opened(pin));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void pinMismatchOrWrongPinIsRefused() throws Exception {
        PinLock pin = Robolectric.buildActivity(PinLock.class).setup().get();
        enter(pin, "1234");
        // A repeat that differs is refused, and nothing is stored.
        enter(pin, "4321");
        assertEquals("Wrong Password", message(pin));
        assertNull(new SharedUtil(pin).getPassword());

        // Once a PIN is stored, a new lock screen checks each entry against it instead of asking
        // twice. A wrong entry starts nothing.
        new SharedUtil(pin).addPassword("2580");
        pin = Robolectric.buildActivity(PinLock.class).setup().get();
        enter(pin, "1111");
        assertEquals("Wrong Password", message(pin));
        assertNull(shadowOf(pin).getNextStartedActivity());
        enter(pin, "2580");
        assertEquals(Main.class.getName(), opened(pin));
    }

    @Test
    public void passwordFormShowsEachFieldsMessageAndClearsItWhenValid() throws Exception {
        // A phone's screen is in touch mode, where a field has focus only when the layout gives it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        SetPassword form = Robolectric.buildActivity(SetPassword.class).setup().get();
        // Robolectric's getCurrentFocus answers only what it is told: tell it the window's focus.
        shadowOf(form).setCurrentFocus(form.getWindow().getDecorView().findFocus());
        // Each row gives the name, email, password, confirm password and the expected message.
        // Each row corrects one more field, so the checks are expected to run in this order. The
        // password must be exactly four characters, so both 12345 and 123 are refused, and the
        // last row, fully valid, leaves the message empty.
        String[][] steps = {
                {"", "", "", "", "Please enter name"},
                {"Ann", "", "", "", "Please enter email id"},
                {"Ann", "ann@mail", "", "", "Please enter a valid email address"},
                {"Ann", "ann@mail.com", "", "", "Please enter password"},
                {"Ann", "ann@mail.com", "12345", "", "Password length should be 4 digits"},
                {"Ann", "ann@mail.com", "1234", "", "Please enter confirm password"},
                {"Ann", "ann@mail.com", "1234", "123", "Confirm Password length should be 4 digits"},
                {"Ann", "ann@mail.com", "1234", "1243", "Password & Confirm Password does not match"},
                {"Ann", "ann@mail.com", "1234", "1234", ""}};
        for (String[] step : steps) {
            fill(form, new int[]{R.id.edt_name, R.id.edt_email_id, R.id.edt_password, R.id.edt_confirm_password}, step);
            assertEquals(step[4], ((TextView) form.findViewById(R.id.txt_error_message)).getText().toString());
        }
    }

    @Test
    public void suggestionIsPostedAndAnswered() throws Exception {
        SuggestionsServer server = Host.startSuggestions();
        // The count is taken first because the server is shared across tests and may already hold
        // earlier suggestions.
        int before = server.suggestions().size();
        Main main = Host.start();
        main.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 6 of the settings list opens Suggestion. Host.tap sends real touch events, so the
        // list's own touch handling decides what opens.
        Host.tap(main.findViewById(R.id.settingsRecyclerView), 6);
        Suggestion suggestion = Host.next(main, Suggestion.class);

        fill(suggestion, FIELDS, new String[]{"Ann", "ann@mail.com", "0300123", "Add budgets"});
        View save = suggestion.findViewById(R.id.btn_save);
        // Save is disabled while the request is in flight, and it is expected to stay disabled
        // after a successful reply.
        assertFalse(save.isEnabled());
        await(() -> server.suggestions().size() > before && answered());
        // Index "before" is the first record added after the ones already there, which is this
        // test's suggestion.
        Map<String, String> kept = server.suggestions().get(before);
        assertEquals("Ann", kept.get("name"));
        assertEquals("Add budgets", kept.get("description"));
        assertFalse(save.isEnabled());
    }

    @Test
    public void suggestionChecksItsFieldsAndReenablesSaveOnFailure() throws Exception {
        SuggestionsServer server = Host.startSuggestions();
        // prepare resets the shared state, and Suggestion is then built directly without going
        // through Main.
        Host.prepare();
        Suggestion suggestion = Robolectric.buildActivity(Suggestion.class).setup().get();
        TextView error = suggestion.findViewById(R.id.txt_error_message);
        String[][] steps = {
                {"", "ann@mail.com", "1", "x", "Please enter name"},
                {"Ann", "ann.mail.com", "1", "x", "Please enter a valid email address"},
                {"Ann", "ann@mail.com", "", "x", "Please enter mobile no"},
                {"Ann", "ann@mail.com", "1", "", "Please enter description"}};
        for (String[] step : steps) {
            fill(suggestion, FIELDS, step);
            assertEquals(step[4], error.getText().toString());
        }
        // With the service down the request fails, which reaches onTaskFailed.
        server.stop();
        // Clearing the shared handle makes the next startSuggestions start a new server rather
        // than return the stopped one.
        Host.suggestions = null;
        View save = suggestion.findViewById(R.id.btn_save);
        fill(suggestion, FIELDS, new String[]{"Ann", "ann@mail.com", "1", "x"});
        // Save is expected to become enabled again once the failed request comes back.
        await(save::isEnabled);

        ConnectivityManager network = (ConnectivityManager) suggestion.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the form is expected to refuse before sending anything, so the
        // message is there right after the click and no await is needed.
        shadowOf(network).setActiveNetworkInfo(null);
        fill(suggestion, FIELDS, new String[]{"Ann", "ann@mail.com", "1", "x"});
        assertEquals("No Internet Connection", error.getText().toString());
    }

    static final int[] FIELDS = {R.id.edt_name, R.id.edt_email_id, R.id.edt_mobile_no, R.id.edt_description};

    /**
     * Values are set by position, so values needs at least as many entries as fields. The fifth
     * element of a step row, the expected message, is ignored. After setting them, the method
     * presses save and idles.
     */
    static void fill(android.app.Activity form, int[] fields, String[] values) {
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean answered() {
        // Looks for a message under the SuggestionActivity tag that contains "error_code":1, which
        // the tests take as the app's logged reply.
        return ShadowLog.getLogsForTag("SuggestionActivity").stream().anyMatch(log -> log.msg.contains("\"error_code\":1"));
    }

    /** Volley answers on the main looper from its own threads: wait up to 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 tries of 50 ms give the 10 s limit. Each try idles the looper so that replies posted
        // to it are handled, and the final assert fails the test when time runs out.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the keypad's digit buttons, then lets the screen's delayed steps run. */
    static void enter(PinLock pin, String digits) {
        for (char digit : digits.toCharArray()) {
            click(pin.mPinLockView, String.valueOf(digit));
        }
        // Advancing the clock is needed here, because a plain idle would not run steps posted with
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * A depth-first search presses the first Button whose label equals the text. It gives true
     * once one is clicked and false when none matches.
     */
    static boolean click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String opened(PinLock pin) {
        // This fails with a NullPointerException when the lock screen started no activity.
        return shadowOf(pin).getNextStartedActivity().getComponent().getClassName();
    }

    static String message(PinLock pin) {
        return pin.txt_message.getText().toString();
    }
}
