package com.example.expensemanager.tracker.util;

import android.content.Context;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.model.Country;
import com.example.expensemanager.tracker.model.Filter;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.model.Password;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the lists the screens offer: filters, sort choices and countries, and reads the stored
 * password reply.
 */
public class ResponseUtil {

    private static final String TAG = "ResponseUtil";

    /**
     * Filters screen. Selections are saved under keys made of each sub menu's id and name with the
     * filter's id and name, so these ids and names stay the same on every call; every sub menu
     * starts unselected and the callers restore the saved state.
     * Filter 1 (single choice) compares expense_type with the sub menu id, 0 adding nothing.
     * Filter 2 (single choice) appends the chosen sub menu's own condition. The others (multiple
     * choice) give "column IN ( ids )".
     */
    public static ArrayList<Filter> getFilter(Context context) {
        DBUtil dbUtil = DBUtil.getInstance(context);
        ArrayList<Filter> filters = new ArrayList<>();

        ArrayList<FilterSubMenu> types = new ArrayList<>();
        types.add(new FilterSubMenu(0, "All", false));
        types.add(new FilterSubMenu(1, "Income", false));
        types.add(new FilterSubMenu(2, "Expense", false));
        filters.add(new Filter(1, "Type", "expense_type", 1, false, types));

        ArrayList<FilterSubMenu> dates = new ArrayList<>();
        dates.add(new FilterSubMenu(1, "Today", CalenderUtil.getTodaysDate(), false));
        dates.add(new FilterSubMenu(2, "Yesterday", CalenderUtil.getYesterdayDate(), false));
        dates.add(new FilterSubMenu(3, "Last 7 Days", CalenderUtil.getLastSevenDays(), false));
        filters.add(new Filter(2, "Date", "dd,mm,yyyy", 1, false, dates));

        filters.add(new Filter(3, "Category", "category_id", 1, true, dbUtil.getFilterCategories()));
        filters.add(new Filter(4, "Payment Mode", "payment_mode_id", 1, true, dbUtil.getFilterPaymentMode()));
        filters.add(new Filter(5, "Month", "mm", 1, true, dbUtil.getMonths()));
        filters.add(new Filter(6, "Year", "yyyy", 1, true, dbUtil.getYears()));
        return filters;
    }

    /**
     * Sort By popup: 1 all, 2 a custom date range, 3 today, 4 yesterday, 5 the last seven days.
     * column_name is a bare condition; 1 and 2 hold one that matches every entry.
     */
    public static ArrayList<FilterSubMenu> getSort() {
        ArrayList<FilterSubMenu> filterSubMenus = new ArrayList<>();
        filterSubMenus.add(new FilterSubMenu(1, "All", "1 = 1", false));
        filterSubMenus.add(new FilterSubMenu(2, "Custom Date", "1 = 1", false));
        filterSubMenus.add(new FilterSubMenu(3, "Today", CalenderUtil.getTodaysDate(), false));
        filterSubMenus.add(new FilterSubMenu(4, "Yesterday", CalenderUtil.getYesterdayDate(), false));
        filterSubMenus.add(new FilterSubMenu(5, "Last 7 Days", CalenderUtil.getLastSevenDays(), false));
        return filterSubMenus;
    }

    /**
     * Countries for the currency screen; the symbol prefixes every amount.
     */
    public static ArrayList<Country> getCountryList() {
        ArrayList<Country> countries = new ArrayList<>();
        countries.add(new Country(1, R.drawable.income, "Australia", "Australian Dollar", "A$", false));
        countries.add(new Country(2, R.drawable.income, "Bangladesh", "Bangladeshi Taka", "\u09f3", false));
        countries.add(new Country(3, R.drawable.income, "Brazil", "Brazilian Real", "R$", false));
        countries.add(new Country(4, R.drawable.income, "Canada", "Canadian Dollar", "C$", false));
        countries.add(new Country(5, R.drawable.income, "China", "Chinese Yuan", "\u00a5", false));
        countries.add(new Country(6, R.drawable.income, "Egypt", "Egyptian Pound", "E\u00a3", false));
        countries.add(new Country(7, R.drawable.income, "France", "Euro", "\u20ac", false));
        countries.add(new Country(8, R.drawable.income, "Germany", "Euro", "\u20ac", false));
        countries.add(new Country(9, R.drawable.income, "India", "Indian Rupee", "\u20b9", false));
        countries.add(new Country(10, R.drawable.income, "Indonesia", "Indonesian Rupiah", "Rp", false));
        countries.add(new Country(11, R.drawable.income, "Japan", "Japanese Yen", "\u00a5", false));
        countries.add(new Country(12, R.drawable.income, "Malaysia", "Malaysian Ringgit", "RM", false));
        countries.add(new Country(13, R.drawable.income, "Nepal", "Nepalese Rupee", "Rs", false));
        countries.add(new Country(14, R.drawable.income, "Nigeria", "Nigerian Naira", "\u20a6", false));
        countries.add(new Country(15, R.drawable.income, "Pakistan", "Pakistan Rupee", "Rs", false));
        countries.add(new Country(16, R.drawable.income, "Philippines", "Philippine Peso", "\u20b1", false));
        countries.add(new Country(17, R.drawable.income, "Russia", "Russian Ruble", "\u20bd", false));
        countries.add(new Country(18, R.drawable.income, "Saudi Arabia", "Saudi Riyal", "SR", false));
        countries.add(new Country(19, R.drawable.income, "South Africa", "South African Rand", "R", false));
        countries.add(new Country(20, R.drawable.income, "Sri Lanka", "Sri Lankan Rupee", "Rs", false));
        countries.add(new Country(21, R.drawable.income, "Turkey", "Turkish Lira", "\u20ba", false));
        countries.add(new Country(22, R.drawable.income, "United Arab Emirates", "UAE Dirham", "AED", false));
        countries.add(new Country(23, R.drawable.income, "United Kingdom", "British Pound", "\u00a3", false));
        countries.add(new Country(24, R.drawable.income, "United States", "US Dollar", "$", false));
        return countries;
    }

    /**
     * Reads the stored reply of the password service. It carries error_code and msg beside a
     * "Password" object (see model.DEM). Never null: fields missing from the reply, or an
     * unreadable reply, stay null.
     */
    public static Password getAppPassword(String response) {
        Password password = new Password();
        if (response == null) {
            return password;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Password");
            password.setId(getString(object, "id"));
            password.setName(getString(object, "name"));
            password.setDevice_serial_no(getString(object, "device_serial_no"));
            password.setPassword(getString(object, "password"));
            password.setCount(getString(object, "count"));
            password.setDate_time(getString(object, "date_time"));
            password.setEmail_id(getString(object, "email_id"));
            password.setLast_update(getString(object, "last_update"));
        } catch (JSONException e) {
            Logs.showLogE(TAG, e.getMessage());
        }
        return password;
    }

    private static String getString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }
}
