package com.example.expensemanager.tracker.util;

import android.content.Context;

import com.example.expensemanager.tracker.database.SharedUtil;

import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions. Entries keep their date in the dd, mm and yyyy columns without zero
 * padding ("5", "3", "2024"), read back as "d-M-yyyy", and their time as 24-hour "HH:mm". Screens
 * show them in the patterns chosen in Settings (SharedUtil). The SQL conditions are built from
 * integers only.
 */
public class CalenderUtil {

    private static final String TAG = "CalenderUtil";

    private static final String STORED_DATE = "d-M-yyyy";
    private static final String STORED_TIME = "HH:mm";

    // The nine date patterns offered in Settings. convertDate5 falls back on them in this order.
    private static final String[] DATE_TYPES = {"dd-MM-yyyy", "dd-MMM-yyyy", "dd-MMMM-yyyy",
            "MM-dd-yyyy", "MMM-dd-yyyy", "MMMM-dd-yyyy", "yyyy-MM-dd", "yyyy-MMM-dd", "yyyy-MMMM-dd"};

    /**
     * Reads value with the first pattern that takes all of it; null when none does.
     */
    private static Date parse(String value, String... patterns) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = sdf.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Calendar toCalendar(String date) {
        Date parsed = parse(date, STORED_DATE);
        if (parsed == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }

    // "d-M-yyyy" (a picker's day-(month+1)-year) to the date pattern chosen in Settings.
    public static String convertDate1(Context context, String date) {
        return convertDate2(context, date, new SharedUtil(context).getSelectDateType());
    }

    // A stored "d-M-yyyy" date to the date pattern chosen in Settings.
    public static String convertDate2(Context context, String date) {
        return convertDate2(context, date, new SharedUtil(context).getSelectDateType());
    }

    /**
     * A stored "d-M-yyyy" date in the given pattern. Gives the input back when it is not such a
     * date, and "" for null.
     */
    public static String convertDate2(Context context, String date, String pattern) {
        Date parsed = parse(date, STORED_DATE);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        return format(parsed, pattern);
    }

    /**
     * A date shown in the chosen pattern back to the stored "d-M-yyyy" form. The other eight
     * patterns are tried when the chosen one does not read it, then the stored form itself.
     */
    public static String convertDate5(Context context, String date) {
        Date parsed = parse(date, new SharedUtil(context).getSelectDateType());
        if (parsed == null) {
            parsed = parse(date, DATE_TYPES);
        }
        if (parsed == null) {
            parsed = parse(date, STORED_DATE);
        }
        if (parsed == null) {
            Logs.showLogE(TAG, "Unknown date " + date);
            return date;
        }
        return format(parsed, STORED_DATE);
    }

    // Day of a "d-M-yyyy" or "dd-MM-yyyy" date for the dd column, unpadded: "05-03-2024" gives "5".
    public static String getDate(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? null : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    // Month for the mm column, 1 to 12, unpadded.
    public static String getMonth(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? null : String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    public static String getYear(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? null : String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * A picker's "H:m" time, or a stored "HH:mm" one, in the time pattern chosen in Settings.
     * Gives the input back when it reads as neither.
     */
    public static String convertTimeFormat(Context context, String time) {
        Date parsed = parse(time, "H:m", "hh:mm a");
        if (parsed == null) {
            return time;
        }
        return format(parsed, new SharedUtil(context).getSelectTimeFormat());
    }

    // A time shown in the chosen pattern to the stored 24-hour "HH:mm".
    public static String convertTimeFormat1(Context context, String time) {
        Date parsed = parse(time, new SharedUtil(context).getSelectTimeFormat(), "hh:mm a", "H:m");
        if (parsed == null) {
            Logs.showLogE(TAG, "Unknown time " + time);
            return time;
        }
        return format(parsed, STORED_TIME);
    }

    // Modified date of a file in the file list.
    public static String convertDate3(Date date) {
        if (date == null) {
            return "";
        }
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    // Day of month, "05", for the circle beside an entry.
    public static String convertDate8(String date) {
        Date parsed = parse(date, STORED_DATE);
        return parsed == null ? date : format(parsed, "dd");
    }

    // Section label "March 2024"; Transaction reads it back as "MMMM yyyy".
    public static String convertDate9(String date) {
        Date parsed = parse(date, STORED_DATE);
        return parsed == null ? date : format(parsed, "MMMM yyyy");
    }

    // Month name of an mm value: 3 gives "March".
    public static String convertDate10(int month) {
        if (month < 1 || month > 12) {
            return String.valueOf(month);
        }
        return new DateFormatSymbols(Locale.getDefault()).getMonths()[month - 1];
    }

    public static String getCurrentMonthYear() {
        return format(new Date(), "MMMM yyyy");
    }

    public static String getCurrentDate() {
        return format(new Date(), "dd-MM-yyyy");
    }

    /**
     * Today and the six days before, newest first. Calendar.add rolls month and year over.
     */
    private static ArrayList<Calendar> getLastSevenCalendars() {
        ArrayList<Calendar> calendars = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            calendars.add(calendar);
        }
        return calendars;
    }

    // Bare condition for one day: "dd = 5 AND mm = 3 AND yyyy = 2024".
    private static String getDayCondition(Calendar calendar) {
        return "dd = " + calendar.get(Calendar.DAY_OF_MONTH)
                + " AND mm = " + (calendar.get(Calendar.MONTH) + 1)
                + " AND yyyy = " + calendar.get(Calendar.YEAR);
    }

    public static String getTodaysDate() {
        return getDayCondition(Calendar.getInstance());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDayCondition(calendar);
    }

    // Seven bare conditions, one per day, each put after WHERE on its own.
    public static ArrayList<String> getLastSevenDates1() {
        ArrayList<String> dates = new ArrayList<>();
        for (Calendar calendar : getLastSevenCalendars()) {
            dates.add(getDayCondition(calendar));
        }
        return dates;
    }

    // The same seven days, each starting with " AND " to follow an existing condition.
    public static ArrayList<String> getLastSevenDates() {
        ArrayList<String> dates = new ArrayList<>();
        for (Calendar calendar : getLastSevenCalendars()) {
            dates.add(" AND " + getDayCondition(calendar));
        }
        return dates;
    }

    // One bare condition for all seven days: "((dd = 5 AND mm = 3 AND yyyy = 2024) OR (...))".
    public static String getLastSevenDays() {
        StringBuilder condition = new StringBuilder("(");
        for (Calendar calendar : getLastSevenCalendars()) {
            if (condition.length() > 1) {
                condition.append(" OR ");
            }
            condition.append("(").append(getDayCondition(calendar)).append(")");
        }
        return condition.append(")").toString();
    }

    /**
     * The days of the last seven that fall in this month, "dd IN (5, 4, 3)", to follow
     * "mm = M AND yyyy = Y AND ". A month with none of them gives "dd IN (0)", which matches
     * nothing.
     */
    public static String getParticularMonthDays(int month) {
        StringBuilder days = new StringBuilder();
        for (Calendar calendar : getLastSevenCalendars()) {
            if (calendar.get(Calendar.MONTH) + 1 == month) {
                if (days.length() > 0) {
                    days.append(", ");
                }
                days.append(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        if (days.length() == 0) {
            days.append(0);
        }
        return "dd IN (" + days + ")";
    }

    /**
     * Bare condition for the entries from one shown date to another, both included, e.g.
     * "(CAST(yyyy AS INTEGER) * 10000 + CAST(mm AS INTEGER) * 100 + CAST(dd AS INTEGER))
     * BETWEEN 20240301 AND 20240310". The dates are in the chosen pattern, as the date pickers
     * show them. Null when either date cannot be read.
     */
    public static String getDateRange(Context context, String fromDate, String toDate) {
        Calendar from = toCalendar(convertDate5(context, fromDate));
        Calendar to = toCalendar(convertDate5(context, toDate));
        if (from == null || to == null) {
            return null;
        }
        int start = from.get(Calendar.YEAR) * 10000 + (from.get(Calendar.MONTH) + 1) * 100 + from.get(Calendar.DAY_OF_MONTH);
        int end = to.get(Calendar.YEAR) * 10000 + (to.get(Calendar.MONTH) + 1) * 100 + to.get(Calendar.DAY_OF_MONTH);
        return "(CAST(yyyy AS INTEGER) * 10000 + CAST(mm AS INTEGER) * 100 + CAST(dd AS INTEGER)) BETWEEN "
                + start + " AND " + end;
    }
}
