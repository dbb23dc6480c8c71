// Stand-in for the ad library's native ad: shows nothing.
package com.myads.app_advertise.AddUtils_1;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Native_11 {

    public Native_11(int type, Context context, ImageView image, ViewGroup container, int count, boolean big) {
    }
}
