// Stand-in for the ad library's interstitial: shows no ad, only opens the screen it is given,
// as the real one does once its ad is closed.
package com.myads.app_advertise.AddUtils_1;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class Intertial_44 {
    public static Context newContext;

    public static void AdShowQue(int type, Context context, AppCompatActivity activity, Class<?> next, String extra, int count) {
        Context from = activity != null ? activity : context;
        from.startActivity(new Intent(from, next));
    }
}
