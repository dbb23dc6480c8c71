package com.example.expensemanager.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.DBUtilOld;
import com.myads.app_advertise.AddUtils_1.Datas;
import com.myads.app_advertise.AddUtils_1.advertise_constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import suggestions.SuggestionsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Gives the Robolectric host what a phone has before the app starts: the app's data under
 * /data/data/<package>, fresh shared state, the permissions a user grants, and the suggestions
 * stand-in answering for suggestions.example.
 */
public class Host {

    static SuggestionsServer suggestions;

    public static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path link = Paths.get("/data/data/" + app.getPackageName());
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, app.getDataDir().toPath());
        new File(app.getDataDir(), "databases").mkdirs();
        // Robolectric keeps one class loader for all tests, so the app's singletons and flags
        // would otherwise carry over from the previous test.
        setStatic(DBUtil.class, "dbUtil", null);
        setStatic(DBUtilOld.class, "dbUtil", null);
        CommonVars.status = "home";
        CommonVars.query_type = 0;
        CommonVars.sort_query = null;
        CommonVars.isCategoryAdd = CommonVars.isPaymentModeAdd = false;
        CommonVars.isIncomeExpenseUpdate = CommonVars.isAppliedFilters = false;
        CommonVars.ExternalPath = Environment.getExternalStorageDirectory() + "/DEM";
        new File(CommonVars.ExternalPath).mkdirs();
        Datas.is_from_dialog_back = Datas.is_from_back = false;
        advertise_constants.is_activity_changed = false;
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.GET_TASKS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Background tasks run at once on the calling thread, so a test sees their result. */
    public static void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static SuggestionsServer startSuggestions() throws Exception {
        if (suggestions == null) {
            suggestions = SuggestionsServer.start(443, new File(System.getProperty("suggestions.keystore")), "changeit".toCharArray());
        }
        return suggestions;
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Builds the activity that the given one last started, as Android would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the app from the launcher and presses Start, as a user does; gives the Main screen. */
    public static Main start() throws Exception {
        return startMain().get();
    }

    /** The same, keeping Main's controller so that a test can bring Main back to the front. */
    public static ActivityController<Main> startMain() throws Exception {
        prepare();
        runTasksAtOnce();
        Splash_sc_ad splash = Robolectric.buildActivity(Splash_sc_ad.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.start).performClick();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A finger tap on a row, a second after the last one (not a double tap), through the list's touch handling. */
    public static void tap(RecyclerView list, int position) {
        tap(list, position, View.NO_ID);
    }

    /** The same on the middle of the row's view with the given id. */
    public static void tap(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View target = id == View.NO_ID ? row : row.findViewById(id);
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
