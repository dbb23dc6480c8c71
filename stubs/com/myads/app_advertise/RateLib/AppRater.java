// Stand-in for the ad library's rating prompt: does nothing.
package com.myads.app_advertise.RateLib;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppRater {

    public static void app_launched(Context context, Drawable icon, String appName) {
    }

    public static void dismiss() {
    }

    public static void goes() {
    }
}
