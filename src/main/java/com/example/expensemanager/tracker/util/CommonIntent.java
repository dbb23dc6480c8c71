package com.example.expensemanager.tracker.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.expensemanager.tracker.R;

import java.io.File;

/**
 * Intents that leave the app: a web page, the store page, sharing and email. When no app can
 * take one, the user is told instead.
 */
public class CommonIntent {

    private static final String SUPPORT_EMAIL = "support@expensemanager.example";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ShowToast.showToast("No application found to open this", context);
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Store page of the given package: the store app if there is one, else its web page.
    public static void playStoreIntent1(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, STORE_URL + packageName);
        }
    }

    // Store page of this app, to rate it.
    public static void playStoreIntent(Context context) {
        playStoreIntent1(context, context.getPackageName());
    }

    public static void shareApp(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, "Keep track of your income and expenses with " + appName + ": "
                + STORE_URL + context.getPackageName());
        start(context, intent);
    }

    // Contact Us: a mail to the support address.
    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - Contact Us");
        start(context, intent);
    }

    /**
     * A mail with the exported database attached. The file:// Uri works because Splash relaxes
     * the VM policy.
     */
    public static void sendEmail(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - Database");
        intent.putExtra(Intent.EXTRA_TEXT, "Database backup attached: " + new File(filePath).getName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }
}
