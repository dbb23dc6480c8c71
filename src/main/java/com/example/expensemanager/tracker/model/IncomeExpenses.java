/*
 * Holds one income or expense record: its price as text, a category, date and time strings, a file
 * path, a description, a payment mode and an expense_type string. Each constructor that takes a
 * date string also parses it into date1, and CompDate sorts records by that parsed value. One form
 * takes resolved Category and PaymentMode objects and another takes their string ids. A third,
 * shorter form takes date before price. The income, expense and balance strings are filled only by
 * setters.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class IncomeExpenses implements Serializable {
    /**
     * Summary values set only through setIncome, setExpense and setBalance; no constructor fills
     * them.
     */
    String income;
    String expense;

    public int getId() {
        return id;
    }

    int id;
    String price;
    Category category;
    String date;
    String time;
    String file_path;
    String description;
    PaymentMode paymentMode;

    /**
     * With this form category_id and payment_mode_id stay null.
     */
    public IncomeExpenses(int id,String price, Category category, String date, String time, String file_path, String description, PaymentMode paymentMode,String expense_type) {
        this.id=id;
        this.price = price;
        this.category = category;
        this.date = date;
        this.time = time;
        this.file_path = file_path;
        this.description = description;
        this.paymentMode = paymentMode;
        this.expense_type = expense_type;

        // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls forward
        // into the next month or year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date1 = sdf.parse(date);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used by CompDate; setDate changes only the string, so call setDate1 as well whenever the
     * date string changes.
     */
    Date date1;
    String expense_type;

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate1() {
        return date1;
    }

    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    String category_id;
    String payment_mode_id;

    /**
     * With this form the category and paymentMode objects stay null, and only their string ids are
     * kept.
     */
    public IncomeExpenses(int id,String price, String category_id, String date, String time, String file_path, String description, String payment_mode_id,String expense_type) {
        this.id=id;
        this.price = price;
        this.date = date;
        this.time = time;
        this.file_path = file_path;
        this.description = description;
        this.category_id = category_id;
        this.payment_mode_id = payment_mode_id;
        this.expense_type = expense_type;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date1 = sdf.parse(date);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With this shorter form the time, file path, description and payment mode all stay null.
     */
    public IncomeExpenses(int id,String date, String price, Category category, String expense_type) {
        this.id=id;
        this.date = date;
        this.price = price;
        this.category = category;
        this.expense_type = expense_type;
        // The pattern uses single letters for day and month, unlike the two other constructors.
        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
        try {
            date1 = sdf.parse(date);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public IncomeExpenses(){

    }

    public String getCategory_id() {
        return category_id;
    }

    public String getPayment_mode_id() {
        return payment_mode_id;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_path() {
        return file_path;
    }

    public Category getCategory() {
        return category;
    }

    public String getExpense_type() {
        return expense_type;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpense_type(String expense_type) {
        this.expense_type = expense_type;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPayment_mode_id(String payment_mode_id) {
        this.payment_mode_id = payment_mode_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBalance() {
        return balance;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    String balance;

    /**
     * Orders records by date1, ascending unless desc is true, which multiplies every result by -1.
     */
    public static class CompDate implements Comparator<IncomeExpenses>
    {
        private int mod = 1;

        public CompDate(boolean desc)
        {
            if (desc) mod = -1;
        }
        @Override
        public int compare(IncomeExpenses expenses1, IncomeExpenses expenses2) {

            // Both records need a non-null date1. For example, with desc true and the first date
            // earlier, compareTo is negative and mod -1 makes it positive, so the later record
            // sorts first.
            return mod * expenses1.date1.compareTo(expenses2.date1);
        }
    }
}
