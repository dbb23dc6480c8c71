// Stand-in for the ad library's exit flags: DialogActivity sets is_from_dialog_back, Main reads both.
package com.myads.app_advertise.AddUtils_1;

public class Datas {
    public static boolean is_from_dialog_back = false;
    public static boolean is_from_back = false;
}
