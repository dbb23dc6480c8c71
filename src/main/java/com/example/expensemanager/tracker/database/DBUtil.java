/*
 * Wraps one writable SQLite database, opened once and shared through getInstance, and offers
 * insert, update, delete and read methods for the Category, PaymentMode and IncomeExpenses tables.
 * Each IncomeExpenses row stores its date split into dd, mm and yyyy columns and points to a
 * category and a payment mode by id, which readers resolve with getCategoryById and
 * getPaymentModeById, one extra query per row. The grouped readers run an outer query that yields
 * one row per month and year, then an inner query per month, and wrap each month's entries in a
 * Transaction. Totals come back as strings, from SQL sum or from Java addition, and
 * getTotalBalance turns an income and an expense total into a rounded balance. Filter and date
 * conditions arrive as SQL fragments from SharedUtil, CalenderUtil or callers and are spliced into
 * the query text as they are.
 */
package com.example.expensemanager.tracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;
import com.example.expensemanager.tracker.model.Transaction;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.Logs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Every method works on the one db handle opened in the constructor, and each reader closes its
 * cursors after its loop before returning.
 */
public class DBUtil {

    //!< Data Base Object Declaration
    private SQLiteDatabase db;
    //!< Log tag
    private static final String TAG = "DBUtil";
    //!< Class Instance

    private static DBUtil dbUtil;

    // Constructor to initialize the dataBase.
    public DBUtil(Context context, int version) {

        // The name "db_dem" must match the one dropDataBase passes to getDatabasePath, or that
        // method would delete a different file.
        DBHelper dbHelper = new DBHelper(context, "db_dem", null, version);

        //создали БД (если она не создана), финально получаем БД для чтения и записи
        this.db = dbHelper.getWritableDatabase();
    }

    /**
     * Creates the shared instance on the first call, with version 1, and hands back the same
     * object afterwards, so only the context from that first call is used to open the database.
     */
    public static DBUtil getInstance(Context context)
    {
        if(dbUtil==null)
        {
            dbUtil=new DBUtil(context,1);
        }
        return dbUtil;
    }

    public boolean addCategory(Category category) {

        ContentValues values = new ContentValues();

        // The id is taken from the Category object instead of being left to the table;
        // getCategoryMaxId gives one past the current largest.
        values.put  ("id", category.getId());
        values.put  ("name", category.getName ());
        values.put  ("category_type", category.getCategory_type ());

        // SQLiteDatabase.insert returns the new row id or -1 on error, so the comparison turns
        // that into true or false.
        return db.insert("Category", null, values) >= 0;

    }

    /**
     * No id is put here, so the new row's id is whatever the table assigns.
     */
    public boolean addIncomeExpenses(IncomeExpenses incomeExpenses) {

        ContentValues values = new ContentValues();

        values.put  ("price", incomeExpenses.getPrice ());
        // Ids and the expense type are stored in their string form through + "", so category id 5
        // is written as "5".
        values.put  ("category_id", incomeExpenses.getCategory_id () + "");
        // The date string is split into three columns by CalenderUtil; the month grouping, the day
        // ordering and the date filters of every reader work on these columns.
        values.put  ("dd", CalenderUtil.getDate(incomeExpenses.getDate()));
        values.put  ("mm", CalenderUtil.getMonth(incomeExpenses.getDate()));
        values.put  ("yyyy", CalenderUtil.getYear(incomeExpenses.getDate()));
        values.put  ("time", incomeExpenses.getTime ());
        values.put  ("file_path", incomeExpenses.getFile_path());
        values.put  ("description", incomeExpenses.getDescription ());
        values.put  ("payment_mode_id", incomeExpenses.getPayment_mode_id () + "");
        values.put  ("expense_type", incomeExpenses.getExpense_type ()+ "");

        return db.insert("IncomeExpenses", null, values) >= 0;

    }

    /**
     * Same pattern as addCategory: the id comes from the object (getPaymentModeMaxId gives max
     * plus one) and insert's -1 on error becomes false.
     */
    public boolean addPaymentMode(PaymentMode paymentMode) {

        ContentValues values = new ContentValues();

        values.put  ("id", paymentMode.getId ());
        values.put  ("name", paymentMode.getName ());

        return db.insert("PaymentMode", null, values) >= 0;

    }

    /**
     * Removes every row of the named table but keeps the table itself; tablename is placed into
     * the statement as given.
     */
    public int deleteAll(String tablename) {

        return db.delete(tablename, null, null);
    }

    /**
     * True only when at least one row with that id was removed; an unknown id gives false.
     */
    public boolean deleteCategory(int id) {

        return db.delete("Category", "id = ?", new String[]{id + ""}) > 0;
    }

    /**
     * Removes a single entry; the category and payment mode it points to are left untouched.
     */
    public boolean deleteIncomeExpenses(int id) {

        return db.delete("IncomeExpenses", "id = ?", new String[]{id + ""}) > 0;
    }

    /**
     * Removes the payment mode row only; IncomeExpenses rows that still store its id then get null
     * from getPaymentModeById.
     */
    public boolean deletePaymentMode(int id) {

        return db.delete("PaymentMode", "id = ?", new String[]{id + ""}) > 0;
    }

    public Boolean dropDataBase(Context context) {

        // SQLiteDatabase.deleteDatabase exists only from Jelly Bean (API 16), so on older systems
        // nothing is deleted and false comes back.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            return false;
        } else {

            // Deletes the database file together with its journal and side files; the db field and
            // the singleton keep the handle opened earlier.
            return SQLiteDatabase.deleteDatabase(context.getDatabasePath("db_dem"));
        }
    }

    /**
     * All categories ordered by name; columns are read by position, so the constructor gets column
     * 0 as id and columns 1 and 2 in table order.
     */
    public ArrayList<Category> getCategories() {

        Cursor cursor = db.query("Category", null, null, null, null, null, "name asc");
        ArrayList<Category> categoryList = new ArrayList<Category>();

        while (cursor.moveToNext()) {
            categoryList.add(new Category(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2)));
        }
        cursor.close();
        return categoryList;
    }

    /**
     * category_id is not one id but a parenthesised list such as "( 1, 2, 5 )", placed straight
     * after IN; getLastSevenDaysCategoriesList builds it in that form.
     */
    public ArrayList<Category> getCategoriesList(String category_id) {

        // The inner join keeps only categories that have at least one IncomeExpenses row, and
        // sum(price) totals each category, so entries of 10 and 15.5 give that category a price of
        // 25.5.
        String query = "SELECT Category.id, Category.category_type, Category.name, sum(IncomeExpenses.price)" +
                " FROM Category INNER JOIN IncomeExpenses ON IncomeExpenses.category_id = Category.id WHERE Category.id IN " + category_id + " GROUP BY Category.id ORDER BY Category.category_type ASC";

        Cursor cursor = db.rawQuery(query, null);
        ArrayList<Category> categoryList = new ArrayList<Category>();

        while (cursor.moveToNext()) {

            Category category = new Category();
            // Positions follow this SELECT, which lists category_type before name, not the table's
            // own column order.
            category.setId(cursor.getInt(0));
            category.setCategory_type(cursor.getString(1));
            category.setName(cursor.getString(2));
            category.setPrice(cursor.getString(3));
            categoryList.add(category);

            Logs.showLogE(TAG, "Id " + cursor.getInt(0));
            Logs.showLogE(TAG, "Name " + cursor.getString(2));
            Logs.showLogE(TAG, "Price " + cursor.getString(3));
            Logs.showLogE(TAG, "------------------------------------");
        }
        cursor.close();
        return categoryList;
    }

    /**
     * Same per-category totals as getCategoriesList but over every category; a category without
     * entries is absent rather than listed with zero.
     */
    public ArrayList<Category> getCategoriesWisePrice() {

        String query = "SELECT Category.id, Category.category_type, Category.name, sum(IncomeExpenses.price)" +
                " FROM Category INNER JOIN IncomeExpenses ON IncomeExpenses.category_id = Category.id GROUP BY Category.id ORDER BY Category.category_type ASC";

        Cursor cursor = db.rawQuery(query, null);
        ArrayList<Category> categoryList = new ArrayList<Category>();

        while (cursor.moveToNext()) {

            Category category = new Category();
            category.setId(cursor.getInt(0));
            category.setCategory_type(cursor.getString(1));
            category.setName(cursor.getString(2));
            category.setPrice(cursor.getString(3));
            categoryList.add(category);
        }
        cursor.close();
        return categoryList;
    }

    /**
     * Returns null when no row has that id; the id string is spliced into the WHERE text, so it
     * has to be a bare number such as "7".
     */
    public Category getCategoryById(String category_id) {

        Cursor cursor = db.query("Category", null, "id=" + category_id, null, null, null, "id desc");
        Category category = null;

        while (cursor.moveToNext()) {

            category = new Category(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2));
        }
        cursor.close();
        return category;
    }

    /**
     * Never returns null: with a missing name, no match or a query error it returns a Category
     * from the no-argument constructor, so callers tell "not found" apart by its fields.
     */
    public Category getCategoryByName(String name) {

        Category category = new Category();

        if (name != "" && name != null && !name.isEmpty()) {
            try {
                // The name is a bound argument, so quotes inside it need no escaping; if several
                // rows share the name, the last one read fills the object.
                Cursor cursor = db.query("Category", new String[]{}, "name = ?", new String[]{name}, null, null, null);

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {
                        category.setId(cursor.getInt(0));
                        category.setCategory_type(cursor.getString(1));
                        category.setName(cursor.getString(2));
                    }
                }

                cursor.close();
                return category;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Gives one more than the largest id, so ids 1, 2 and 7 give 8; gaps left by deletions are not
     * reused.
     */
    public int getCategoryMaxId() {

        int max = 0;
        String query = "SELECT max(id) FROM Category";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            max = cursor.getInt(0);
        }
        cursor.close();
        max++;
        return max;
    }

    /**
     * type is spliced raw after expense_type =, matching the string form addIncomeExpenses stores;
     * SQL sum over no matching rows is NULL rather than 0, and getTotalBalance accepts a null
     * total as zero.
     */
    public String getCurrentMonthTotalAmount(String type) {

        String query;
        String amount = null;

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1: in March MONTH is 2 and the query looks for
        // mm = 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        query = "select sum(price) from IncomeExpenses WHERE expense_type = " + type + " AND mm = " + month + " AND yyyy = " + year;
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            amount = cursor.getString(0);
        }
        cursor.close();
        return amount;
    }

    /**
     * Asks SQLite for its library version string, not the schema version handed to DBHelper.
     */
    public String getDatabaseVersion() {

        String version = null;
        String query = "select sqlite_version() AS sqlite_version";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            version = cursor.getString(0);
        }
        cursor.close();
        return version;
    }

    /**
     * Only categories whose category_type is 2, ordered by name; getIncomeCategory does the same
     * for type 1.
     */
    public ArrayList<Category> getExpenseCategory() {

        Cursor cursor = db.query("Category", null, "category_type=2", null, null, null, "name asc");
        ArrayList<Category> categoryList = new ArrayList<Category>();

        while (cursor.moveToNext()) {

            categoryList.add(new Category(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2)));
        }
        cursor.close();
        return categoryList;
    }

    /**
     * Filter choices for categories: the inner join limits the list to categories used by at least
     * one entry, and every entry starts unselected.
     */
    public ArrayList<FilterSubMenu> getFilterCategories() {

        String query = "SELECT Category.id, Category.category_type, Category.name, count(IncomeExpenses.category_id)" +
                " FROM Category INNER JOIN IncomeExpenses ON IncomeExpenses.category_id = Category.id GROUP BY Category.id ORDER BY Category.category_type ASC";

        Cursor cursor = db.rawQuery(query, null);
        ArrayList<FilterSubMenu> filterSubMenus = new ArrayList<FilterSubMenu>();

        while (cursor.moveToNext()) {

            boolean selected = false;

            // The name is column 2 because this SELECT lists category_type before name.
            filterSubMenus.add(new FilterSubMenu(cursor.getInt(0),
                    cursor.getString(2), selected));
        }
        cursor.close();
        return filterSubMenus;
    }

    /**
     * Every payment mode, used or not, ordered by name and unselected; unlike getFilterCategories
     * there is no join.
     */
    public ArrayList<FilterSubMenu> getFilterPaymentMode() {

        Cursor cursor = db.query("PaymentMode", null, null, null, null, null, "name asc");
        ArrayList<FilterSubMenu> filterSubMenus = new ArrayList<FilterSubMenu>();

        while (cursor.moveToNext()) {

            boolean selected = false;

            filterSubMenus.add(new FilterSubMenu(cursor.getInt(0),
                    cursor.getString(1), selected));
        }
        cursor.close();
        return filterSubMenus;
    }

    public String getFilterTotalAmount(Context context, String type) {

        String query;
        String amount = "0";

        SharedUtil sharedUtil = new SharedUtil(context);
        // getFilterQuery2 is appended right after the type, so it must be empty or begin with "
        // AND "; getFilterTransactions narrows its entries with the same fragment.
        String condition1 = sharedUtil.getFilterQuery2();

        query = "select sum(price) from IncomeExpenses WHERE expense_type = " + type + condition1;

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            // An aggregate query returns one row, so the initial "0" is replaced by the sum, which
            // is NULL when nothing matches.
            amount = cursor.getString(0);
        }
        cursor.close();
        return amount;
    }

    public ArrayList<Transaction> getFilterTransactions(Context context, boolean isDescending) {

        SharedUtil sharedUtil = new SharedUtil(context);
        String query;
        // condition1 follows the table name directly, so it must be empty or a full " WHERE ..."
        // clause; condition2 follows the month and year test and must be empty or begin with " AND
        // ".
        String condition1 = sharedUtil.getFilterQuery1();
        String condition2 = sharedUtil.getFilterQuery2();

        String query1;

        if (isDescending == true) {

            query1 = " ORDER BY dd DESC, mm DESC, yyyy DESC";
        } else {

            query1 = " ORDER BY dd ASC, mm ASC, yyyy ASC";
        }

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        // GROUP BY mm,yyyy leaves one row per month and year; only its dd, mm and yyyy (columns 3
        // to 5) are read, to build the group's label, and the outer sort puts the month number
        // before the year.
        query = "SELECT * FROM IncomeExpenses " + condition1 + " GROUP BY mm,yyyy ORDER BY mm DESC, yyyy DESC";

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            Transaction transaction = new Transaction();
            transaction.setMonth_year(CalenderUtil.convertDate9(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5)));
            ArrayList<IncomeExpenses> totalIncomeExpenses = new ArrayList<IncomeExpenses>();

            // Columns are named here, so positions 0 to 6 below follow this SELECT and not the
            // table order.
            query = "SELECT id, dd, mm, yyyy, price, category_id, expense_type FROM IncomeExpenses WHERE mm = " + cursor.getInt(4) + " AND yyyy = " + cursor.getInt(5) + condition2 + query1;
            Cursor cursor1 = db.rawQuery(query, null);

            while (cursor1.moveToNext()) {

                int id = cursor1.getInt(0);
                String date = cursor1.getString(1) + "-" + cursor1.getString(2) + "-" + cursor1.getString(3);
                String price = cursor1.getString(4);
                // One extra Category query per entry.
                Category category = getCategoryById(cursor1.getString(5));
                String expenseType = cursor1.getString(6);

                // A reduced entry: time, file path, description and payment mode are not loaded
                // for the grouped lists.
                IncomeExpenses incomeExpenses = new IncomeExpenses(id, date, price, category, expenseType);
                totalIncomeExpenses.add(incomeExpenses);
            }
            // dd is text, so the SQL order puts the 9th after the 10th; CompDate orders by date.
            Collections.sort(totalIncomeExpenses, new IncomeExpenses.CompDate(isDescending));
            cursor1.close();
            transaction.setIncomeExpenses(totalIncomeExpenses);
            transactions.add(transaction);
        }
        cursor.close();
        return transactions;
    }

    /**
     * Only categories whose category_type is 1, ordered by name.
     */
    public ArrayList<Category> getIncomeCategory() {

        Cursor cursor = db.query("Category", null, "category_type=1", null, null, null, "name asc");
        ArrayList<Category> categoryList = new ArrayList<Category>();

        while (cursor.moveToNext()) {

            categoryList.add(new Category(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2)));
        }
        cursor.close();
        return categoryList;
    }

    public ArrayList<IncomeExpenses> getIncomeExpenses() {

        Cursor cursor = db.query("IncomeExpenses", null, null, null, null, null, null);
        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();

        while (cursor.moveToNext()) {

            // Reads every column by table position: 0 id, 1 price, 2 category_id, 3 to 5 dd, mm
            // and yyyy joined as "dd-mm-yyyy", 6 time, 7 file_path, 8 description, 9
            // payment_mode_id, 10 expense_type, the same mapping the setters of
            // getIncomeExpensesByIncomeExpensesId spell out.
            IncomeExpenses incomeExpenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    getCategoryById(cursor.getString(2)),
                    cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    getPaymentModeById(cursor.getString(9)),
                    cursor.getString(10));
            incomeExpensesList.add(incomeExpenses);
        }
        // The query has no ORDER BY; the order comes from CompDate(true), the flag the grouped
        // readers pass for descending.
        Collections.sort(incomeExpensesList, new IncomeExpenses.CompDate(true));
        cursor.close();
        return incomeExpensesList;
    }

    public ArrayList<IncomeExpenses> getIncomeExpenses1() {

        String query = "SELECT * FROM IncomeExpenses WHERE dd BETWEEN 13 AND 16 AND mm = 2" + " AND yyyy = 2018 ORDER BY dd DESC, mm DESC, yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();

        while (cursor.moveToNext()) {

            IncomeExpenses expenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    getCategoryById(cursor.getString(2)),
                    cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    getPaymentModeById(cursor.getString(9)),
                    cursor.getString(10));

            incomeExpensesList.add(expenses);
        }

        cursor.close();
        return incomeExpensesList;
    }

    /**
     * Returns null when the id does not exist; the int is spliced into the WHERE text.
     */
    public IncomeExpenses getIncomeExpensesById(int incomeExpenses_id) {

        Cursor cursor = db.query("IncomeExpenses", null, "id=" + incomeExpenses_id, null, null, null, "id desc");
        IncomeExpenses incomeExpenses = null;

        while (cursor.moveToNext()) {

            incomeExpenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    getCategoryById(cursor.getString(2)),
                    cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    getPaymentModeById(cursor.getString(9)),
                    cursor.getString(10));
        }
        cursor.close();
        return incomeExpenses;
    }

    /**
     * Unlike getIncomeExpensesById, this returns an object from the no-argument constructor, not
     * null, when no row matches, and takes the id as a string spliced into the query.
     */
    public IncomeExpenses getIncomeExpensesByIncomeExpensesId(String incomeExpenses_id) {

        String query = "SELECT *" +
                " FROM IncomeExpenses" +
                " WHERE id = " + incomeExpenses_id;
        Cursor cursor = db.rawQuery(query, null);
        IncomeExpenses expenses = new IncomeExpenses();

        while (cursor.moveToNext()) {

            expenses.setId(cursor.getInt(0));
            expenses.setPrice(cursor.getString(1));
            expenses.setCategory(getCategoryById(cursor.getString(2)));
            expenses.setDate(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5));
            expenses.setTime(cursor.getString(6));
            expenses.setFile_path(cursor.getString(7));
            expenses.setDescription(cursor.getString(8));
            expenses.setPaymentMode(getPaymentModeById(cursor.getString(9)));
            expenses.setExpense_type(cursor.getString(10));

        }
        cursor.close();
        return expenses;
    }

    /**
     * Filters on mm alone, so month 3 returns March entries of every year, highest id first.
     */
    public ArrayList<IncomeExpenses> getIncomeExpensesByMonth(String month) {

        Cursor cursor = db.query("IncomeExpenses", null, "mm=" + month, null, null, null, "id desc");
        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();

        while (cursor.moveToNext()) {

            IncomeExpenses incomeExpenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    getCategoryById(cursor.getString(2)),
                    cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    getPaymentModeById(cursor.getString(9)),
                    cursor.getString(10));
            incomeExpensesList.add(incomeExpenses);
        }
        cursor.close();
        return incomeExpensesList;
    }

    /**
     * condition is a bare SQL expression placed after WHERE, such as the day conditions
     * CalenderUtil supplies for getIncomeExpensesSortQuery.
     */
    public ArrayList<IncomeExpenses> getIncomeExpensesByQuery(String condition) {

        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();
        String query = "SELECT * FROM IncomeExpenses WHERE " + condition + " ORDER BY dd DESC, mm DESC, yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            IncomeExpenses incomeExpenses = new IncomeExpenses(cursor.getInt(0),
                    cursor.getString(1),
                    getCategoryById(cursor.getString(2)),
                    cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    getPaymentModeById(cursor.getString(9)),
                    cursor.getString(10));

            incomeExpensesList.add(incomeExpenses);
        }
        cursor.close();

        return incomeExpensesList;
    }

    /**
     * Fetches every row just to count the cursor; an empty table gives 0.
     */
    public int getIncomeExpensesCount() {

        String query = "select * from IncomeExpenses";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * which selects the range: 3 today, 4 yesterday, 5 the last seven dates; any other value
     * returns an empty list.
     */
    public ArrayList<IncomeExpenses> getIncomeExpensesSortQuery(int which) {

        String condition = "";
        ArrayList<IncomeExpenses> incomeExpensesArrayList = new ArrayList<IncomeExpenses>();

        if (which == 3) {

            condition = CalenderUtil.getTodaysDate();
            incomeExpensesArrayList.addAll(getIncomeExpensesByQuery(condition));
        }
        if (which == 4) {

            condition = CalenderUtil.getYesterdayDate();
            incomeExpensesArrayList.addAll(getIncomeExpensesByQuery(condition));
        }
        if (which == 5) {

            // getLastSevenDates1 is called again for the size and for the element on every pass;
            // each element goes to getIncomeExpensesByQuery as a full WHERE expression and the
            // results are appended one day after another.
            for (int j = 0; j < CalenderUtil.getLastSevenDates1().size(); j++) {

                incomeExpensesArrayList.addAll(getIncomeExpensesByQuery(CalenderUtil.getLastSevenDates1().get(j)));
            }
        }

        if ((!condition.isEmpty() || condition != "" || condition != null)) {

            // Merges the per-day results into one order with CompDate(true).
            Collections.sort(incomeExpensesArrayList, new IncomeExpenses.CompDate(true));
        }

        return incomeExpensesArrayList;
    }

    /**
     * Groups entries by month like getTransactions; the outer query keeps only months that have
     * rows matching CalenderUtil.getLastSevenDays.
     */
    public ArrayList<Transaction> getLastSevenDays(boolean isDescending) {

        String query;
        String query1;
        String condition1 = CalenderUtil.getLastSevenDays();

        if (isDescending == true) {

            query1 = " ORDER BY dd DESC, mm DESC, yyyy DESC";
        } else {

            query1 = " ORDER BY dd ASC, mm ASC, yyyy ASC";
        }

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        query = "SELECT * FROM IncomeExpenses WHERE " + condition1 + " GROUP BY mm,yyyy ORDER BY mm DESC, yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            Transaction transaction = new Transaction();
            transaction.setMonth_year(CalenderUtil.convertDate9(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5)));
            ArrayList<IncomeExpenses> totalIncomeExpenses = new ArrayList<IncomeExpenses>();

            // The inner query uses the day condition CalenderUtil gives for the month number
            // alone, not condition1.
            String monthDaysCondition = CalenderUtil.getParticularMonthDays(cursor.getInt(4));
            query = "SELECT id, dd, mm, yyyy, price, category_id, expense_type FROM IncomeExpenses WHERE mm = " + cursor.getInt(4) + " AND yyyy = " + cursor.getInt(5) + " AND " + monthDaysCondition + query1;
            Cursor cursor1 = db.rawQuery(query, null);

            while (cursor1.moveToNext()) {

                int id = cursor1.getInt(0);
                String date = cursor1.getString(1) + "-" + cursor1.getString(2) + "-" + cursor1.getString(3);
                String price = cursor1.getString(4);
                Category category = getCategoryById(cursor1.getString(5));
                String expenseType = cursor1.getString(6);

                IncomeExpenses incomeExpenses = new IncomeExpenses(id, date, price, category, expenseType);
                totalIncomeExpenses.add(incomeExpenses);
            }
            // Re-sorted with CompDate(true) whatever isDescending is; Collections.sort is stable,
            // so the SQL order chosen by isDescending survives only among entries CompDate treats
            // as equal.
            Collections.sort(totalIncomeExpenses, new IncomeExpenses.CompDate(true));
            cursor1.close();
            transaction.setIncomeExpenses(totalIncomeExpenses);
            transactions.add(transaction);
        }
        cursor.close();

        return transactions;
    }

    public ArrayList<Category> getLastSevenDaysCategoriesList(String condition) {

        // condition is a bare expression after WHERE; GROUP BY category_id yields each used
        // category id once.
        String query = "SELECT category_id FROM IncomeExpenses WHERE " + condition + " GROUP BY category_id";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<Integer> categoryIds = new ArrayList<Integer>();

        while (cursor.moveToNext()) {

            categoryIds.add(cursor.getInt(0));
        }

        String category_ids = "";
        for (int i = 0; i < categoryIds.size(); i++) {

            // Builds "1, 2, 5, " for ids 1, 2 and 5; the trailing separator is cut below.
            category_ids = category_ids + categoryIds.get(i) + ", ";
        }
        // Strips the trailing ", ", so ids 1, 2 and 5 give "( 1, 2, 5 )", the form
        // getCategoriesList expects after IN. With no matching rows there is no category.
        if (categoryIds.isEmpty()) {
            cursor.close();
            return new ArrayList<Category>();
        }
        category_ids = category_ids.substring(0, category_ids.length() - 2);
        String newCondition = "( " + category_ids + " )";
        ArrayList<Category> categories = getCategoriesList(newCondition);

        cursor.close();
        return categories;
    }

    /**
     * Distinct month numbers present in the data, ascending, each carrying the number as id and
     * convertDate10's label, unselected; a month used in several years appears once.
     */
    public ArrayList<FilterSubMenu> getMonths() {

        String query = "SELECT mm FROM IncomeExpenses GROUP BY mm ORDER BY mm ASC";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<FilterSubMenu> monthsList = new ArrayList<FilterSubMenu>();

        while (cursor.moveToNext()) {

            FilterSubMenu filterSubMenu = new FilterSubMenu(cursor.getInt(0), CalenderUtil.convertDate10(cursor.getInt(0)), false);
            monthsList.add(filterSubMenu);
        }
        cursor.close();
        return monthsList;
    }

    public ArrayList<PaymentMode> getPaymentMode() {

        // All payment modes by name; column 0 is the id and column 1 the name.
        Cursor cursor = db.query("PaymentMode", null, null, null, null, null, "name asc");
        ArrayList<PaymentMode> paymentModeList = new ArrayList<PaymentMode>();

        while (cursor.moveToNext()) {

            paymentModeList.add(new PaymentMode(cursor.getInt(0),
                    cursor.getString(1)));
        }
        cursor.close();
        return paymentModeList;
    }

    /**
     * Returns null when no row has that id; readers call it per entry with the stored
     * payment_mode_id string.
     */
    public PaymentMode getPaymentModeById(String paymentMode_id) {

        Cursor cursor = db.query("PaymentMode", null, "id=" + paymentMode_id, null, null, null, "id desc");
        PaymentMode paymentMode = null;

        while (cursor.moveToNext()) {

            paymentMode = new PaymentMode(cursor.getInt(0),
                    cursor.getString(1));
        }
        cursor.close();
        return paymentMode;
    }

    /**
     * Never returns null: a missing row or a query error leaves the PaymentMode from the
     * no-argument constructor, so callers check its fields.
     */
    public PaymentMode getPaymentModeByName(String name) {

        PaymentMode paymentMode = new PaymentMode();

        if (name == "" && name == null && name.isEmpty()) {
            return paymentMode;
        }
        try {
            Cursor cursor = db.query("PaymentMode", new String[]{}, "name = ?", new String[]{name}, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    paymentMode.setId(cursor.getInt(0));
                    paymentMode.setName(cursor.getString(1));
                    Logs.showLogE(TAG, "PaymentMode Id" + cursor.getInt(0));
                    Logs.showLogE(TAG, "PaymentMode Name" + cursor.getString(1));
                }
            }
            cursor.close();
            return paymentMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentMode;
    }

    /**
     * One more than the largest PaymentMode id, so a largest id of 4 gives 5; same rule as
     * getCategoryMaxId.
     */
    public int getPaymentModeMaxId() {

        int max = 0;
        String query = "SELECT max(id) FROM PaymentMode";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            max = cursor.getInt(0);
        }
        cursor.close();
        max++;
        return max;
    }

    /**
     * Each entry from getLastSevenDates is appended directly after the type, so it must begin with
     * " AND "; there is one query per date, and prices are added in Java rather than by SQL sum.
     */
    public String getSevenDaysTotalAmount(String type) {

        String query;
        ArrayList<String> dates = new ArrayList<String>();
        dates.addAll(CalenderUtil.getLastSevenDates());

        double totalAmount = 0.0;

        for (int i = 0; i < dates.size(); i++) {

            query = "select price from IncomeExpenses WHERE expense_type = " + type + dates.get(i);
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {

                String price = cursor.getString(0);

                if (price != "") {
                    // Double.parseDouble throws NumberFormatException on a stored price that is
                    // not a number, and the loop does not catch it.
                    double total = Double.parseDouble(price);
                    totalAmount += total;
                }
            }
            cursor.close();
        }

        // Returns the double's string form: entries of 12.5 and 7.25 give "19.75", and no entries
        // give "0.0".
        return String.valueOf(totalAmount);
    }

    public String getSortTotalAmount(String type, String condition) {

        String query;
        String amount = "0";

        // condition is a bare expression joined with AND after the type test; as with the other
        // sums, the result is NULL when nothing matches.
        query = "select sum(price) from IncomeExpenses WHERE expense_type = " + type + " AND " + condition;

        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            amount = cursor.getString(0);
        }
        cursor.close();
        return amount;
    }

    public ArrayList<Transaction> getSortTransactions(boolean isDescending, String condition1) {

        String query;
        String query1;

        if (isDescending == true) {

            query1 = " ORDER BY dd DESC, mm DESC, yyyy DESC";
        } else {

            query1 = " ORDER BY dd ASC, mm ASC, yyyy ASC";
        }

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        // Same month grouping as getTransactions, with condition1 as a bare expression used both
        // in this WHERE and again in each inner query.
        query = "SELECT * FROM IncomeExpenses WHERE " + condition1 + " GROUP BY mm,yyyy ORDER BY mm DESC, yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            Transaction transaction = new Transaction();
            transaction.setMonth_year(CalenderUtil.convertDate9(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5)));
            ArrayList<IncomeExpenses> totalIncomeExpenses = new ArrayList<IncomeExpenses>();

            query = "SELECT id, dd, mm, yyyy, price, category_id, expense_type FROM IncomeExpenses WHERE mm = " + cursor.getInt(4) + " AND yyyy = " + cursor.getInt(5) + " AND " + condition1 + query1;
            Cursor cursor1 = db.rawQuery(query, null);

            while (cursor1.moveToNext()) {

                int id = cursor1.getInt(0);
                String date = cursor1.getString(1) + "-" + cursor1.getString(2) + "-" + cursor1.getString(3);
                String price = cursor1.getString(4);
                Category category = getCategoryById(cursor1.getString(5));
                String expenseType = cursor1.getString(6);

                IncomeExpenses incomeExpenses = new IncomeExpenses(id, date, price, category, expenseType);
                totalIncomeExpenses.add(incomeExpenses);
            }
            // Sorted with CompDate(true) whatever isDescending is, as in getLastSevenDays.
            Collections.sort(totalIncomeExpenses, new IncomeExpenses.CompDate(true));
            cursor1.close();
            transaction.setIncomeExpenses(totalIncomeExpenses);
            transactions.add(transaction);
        }
        cursor.close();
        return transactions;
    }

    public boolean getTableList() {

        // sqlite_master lists indexes, views and triggers as well as tables, so every such name is
        // logged; with no entries moveToFirst is false and nothing is logged.
        String query = "SELECT name FROM sqlite_master";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {

            while (cursor.isAfterLast() == false) {
                Logs.showLogE(TAG, "table name " + cursor.getString(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return true;
    }

    public String getTotalAmount(String type) {

        String amount = "0";
        // Here type is a bound argument; the aggregate returns one row, so "0" is replaced by the
        // sum, NULL when no row has that type.
        Cursor cursor = db.query("IncomeExpenses", new String[]{"sum(price)"}, "expense_type = ?", new String[]{type}, null, null, null);
        while (cursor.moveToNext()) {
            amount = cursor.getString(0);
        }
        cursor.close();
        return amount;
    }

    public Transaction getTotalBalance(String totalIncome, String totalExpense) {

        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expense = BigDecimal.ZERO;
        BigDecimal balance;

        // A null total counts as zero; a string that is not a number makes the BigDecimal
        // constructor throw NumberFormatException.
        if (totalIncome != null) {

            income = new BigDecimal(totalIncome);
        }
        if (totalExpense != null) {

            expense = new BigDecimal(totalExpense);
        }

        // The balance is taken from the unrounded values and each figure is rounded afterwards:
        // income "100.005" and expense "40" give income 100.01, expense 40.00 and balance 60.01.
        balance = income.subtract(expense);
        // Dividing by ONE at scale 2 with HALF_UP does the rounding and also pads, so 40 prints as
        // 40.00.
        income = income.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        expense = expense.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        balance = balance.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);

        // The result is a Transaction labelled "Total Balance" holding one IncomeExpenses that
        // carries only the income, expense and balance strings.
        Transaction totalBalance = new Transaction();
        totalBalance.setMonth_year("Total Balance");

        ArrayList<IncomeExpenses> incomeExpensesList = new ArrayList<IncomeExpenses>();
        IncomeExpenses incomeExpenses = new IncomeExpenses();
        incomeExpenses.setIncome(income + "");
        incomeExpenses.setExpense(expense + "");
        incomeExpenses.setBalance(balance + "");

        incomeExpensesList.add(incomeExpenses);
        totalBalance.setIncomeExpenses(incomeExpensesList);

        return totalBalance;
    }

    public ArrayList<Transaction> getTransactions(boolean isDescending) {

        String query;
        String query1;

        if (isDescending == true) {

            query1 = " ORDER BY dd DESC, mm DESC, yyyy DESC";
        } else {

            query1 = " ORDER BY dd ASC, mm ASC, yyyy ASC";
        }

        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        // One row per distinct mm and yyyy pair; each becomes a Transaction labelled by
        // convertDate9 from that row's date and holding the month's entries.
        query = "SELECT * FROM IncomeExpenses GROUP BY mm,yyyy ORDER BY mm DESC, yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            Transaction transaction = new Transaction();
            transaction.setMonth_year(CalenderUtil.convertDate9(cursor.getString(3) + "-" + cursor.getString(4) + "-" + cursor.getString(5)));
            ArrayList<IncomeExpenses> totalIncomeExpenses = new ArrayList<IncomeExpenses>();

            query = "SELECT id, dd, mm, yyyy, price, category_id, expense_type FROM IncomeExpenses WHERE mm = " + cursor.getInt(4) + " AND yyyy = " + cursor.getInt(5) + query1;
            Cursor cursor1 = db.rawQuery(query, null);

            while (cursor1.moveToNext()) {

                int id = cursor1.getInt(0);
                String date = cursor1.getString(1) + "-" + cursor1.getString(2) + "-" + cursor1.getString(3);
                String price = cursor1.getString(4);
                Category category = getCategoryById(cursor1.getString(5));
                String expenseType = cursor1.getString(6);

                IncomeExpenses incomeExpenses = new IncomeExpenses(id, date, price, category, expenseType);
                totalIncomeExpenses.add(incomeExpenses);
                Logs.showLogE("date--", incomeExpenses.getDate());
            }
            // Unlike getSortTransactions and getLastSevenDays, this final sort follows
            // isDescending.
            Collections.sort(totalIncomeExpenses, new IncomeExpenses.CompDate(isDescending));
            cursor1.close();
            transaction.setIncomeExpenses(totalIncomeExpenses);
            transactions.add(transaction);
        }
        cursor.close();
        return transactions;
    }

    /**
     * Distinct years, newest first; the year serves as the id and, read as text, as the label.
     */
    public ArrayList<FilterSubMenu> getYears() {

        String query = "SELECT yyyy FROM IncomeExpenses GROUP BY yyyy ORDER BY yyyy DESC";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<FilterSubMenu> yearsList = new ArrayList<FilterSubMenu>();

        while (cursor.moveToNext()) {
            FilterSubMenu filterSubMenu = new FilterSubMenu(cursor.getInt(0), cursor.getString(0), false);
            yearsList.add(filterSubMenu);
        }
        cursor.close();
        return yearsList;
    }

    /**
     * True when at least one category has exactly this name, passed as a bound argument; a query
     * error is printed and gives false.
     */
    public Boolean isCategory(String name) {

        Boolean isCategory = false;

        if (name == "" && name == null && name.isEmpty()) {
            return isCategory;
        }
        try {
            Cursor cursor = db.query("Category", new String[]{}, "name = ?", new String[]{name}, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    isCategory = true;
                }
            }
            cursor.close();
            return isCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check as isCategory, against the PaymentMode table.
     */
    public Boolean isPaymentMode(String name) {

        Boolean isPaymentMode = false;

        if (name == "" && name == null && name.isEmpty()) {
            return isPaymentMode;
        }
        try {
            Cursor cursor = db.query("PaymentMode", new String[]{}, "name = ?", new String[]{name}, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    isPaymentMode = true;
                }
            }
            cursor.close();
            return isPaymentMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a comma-separated run of len bind placeholders: len 3 gives "?,?,?", five characters,
     * the len * 2 - 1 the builder reserves.
     */
    public String makePlaceholders(int len) {

        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {

            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");

            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Changes the name and type of the row whose id matches; the id itself is never changed, and
     * the result is true only when a row was updated.
     */
    public boolean updateCategory(Category category) {

        ContentValues values = new ContentValues();

        values.put("name", category.getName());
        values.put("category_type", category.getCategory_type());
        int id = category.getId();

        return db.update("Category", values, "id = ?", new String[]{id + ""}) > 0;
    }

    /**
     * Rewrites every stored column of the entry with that id, splitting the date just as
     * addIncomeExpenses does, so grouping and ordering stay consistent after an edit.
     */
    public boolean updateIncomeExpenses(IncomeExpenses incomeExpenses) {

        ContentValues values = new ContentValues();

        values.put("price", incomeExpenses.getPrice());
        values.put("category_id", incomeExpenses.getCategory_id() + "");
        values.put("dd", CalenderUtil.getDate(incomeExpenses.getDate()));
        values.put("mm", CalenderUtil.getMonth(incomeExpenses.getDate()));
        values.put("yyyy", CalenderUtil.getYear(incomeExpenses.getDate()));
        values.put("time", incomeExpenses.getTime());
        values.put("file_path", incomeExpenses.getFile_path());
        values.put("description", incomeExpenses.getDescription());
        values.put("payment_mode_id", incomeExpenses.getPayment_mode_id() + "");
        values.put("expense_type", incomeExpenses.getExpense_type() + "");
        int id = incomeExpenses.getId();

        return db.update("IncomeExpenses", values, "id = ?", new String[]{id + ""}) > 0;
    }

    /**
     * Only the name is updated; the id selects the row.
     */
    public boolean updatePaymentMode(PaymentMode paymentMode) {

        ContentValues values = new ContentValues();

        values.put("name", paymentMode.getName());
        int id = paymentMode.getId();

        return db.update("PaymentMode", values, "id = ?", new String[]{id + ""}) > 0;
    }
}
