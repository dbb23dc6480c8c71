// Stand-in for the ad library's banner: shows nothing.
package com.myads.app_advertise.AddUtils_1;

import android.content.Context;
import android.view.ViewGroup;

public class Banner_11 {

    public Banner_11(int type, Context context, ViewGroup container, int count) {
    }
}
