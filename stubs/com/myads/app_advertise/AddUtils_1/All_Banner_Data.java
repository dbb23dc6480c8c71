// Stand-in for the ad library's shared ad counters: plain static ints the app counts up.
package com.myads.app_advertise.AddUtils_1;

public class All_Banner_Data {
    public static int ads_count_BANNER = 0;
    public static int ads_count_Inter = 0;
    public static int ads_count_native = 0;
    public static int ads_count_native_banner = 0;
}
