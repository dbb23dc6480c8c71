// Stand-in for the ad library's shared flags: the splash reads is_activity_changed.
package com.myads.app_advertise.AddUtils_1;

public class advertise_constants {
    public static boolean is_activity_changed = false;
}
