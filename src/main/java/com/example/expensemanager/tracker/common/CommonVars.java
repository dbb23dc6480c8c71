package com.example.expensemanager.tracker.common;

import android.os.Environment;

import java.io.File;

/**
 * State shared between the screens. status names the screen Main shows, query_type picks the list
 * query of All Transaction, and the is* flags tell a screen to reload when it resumes.
 */
public class CommonVars {
    public static String status = "home";
    public static int query_type = 0;
    public static String sort_query;
    public static boolean isCategoryAdd = false;
    public static boolean isPaymentModeAdd = false;
    public static boolean isIncomeExpenseUpdate = false;
    public static boolean isAppliedFilters = false;
    /**
     * Folder of the exports and database copies, created here for all the writers.
     */
    public static String ExternalPath = Environment.getExternalStorageDirectory() + "/DEM";

    static {
        new File(ExternalPath).mkdirs();
    }
}
