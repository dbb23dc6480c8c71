/*
 * Groups the IncomeExpenses records of one month under a label made of a month name and a year,
 * with income, expense and available balance kept as strings. Setting the label, through the
 * two-argument constructor or setMonth_year, also parses it with the pattern "MMMM yyyy" into
 * date, and CompDate orders groups by that date. The totals are stored as given, and nothing here
 * adds them up from the list.
 */
package com.example.expensemanager.tracker.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class Transaction {
    public String getMonth_year() {
        return month_year;
    }

    public ArrayList<IncomeExpenses> getIncomeExpenses() {
        return incomeExpenses;
    }

    public void setMonth_year(String month_year) {
        this.month_year = month_year;
        // A label that is no month, such as "Total Balance", leaves date null.
        try {
            // MMMM reads full month names in the default locale. If parsing throws, the assignment
            // is skipped, so date keeps whatever it held before.
            date = new SimpleDateFormat("MMMM yyyy").parse(month_year);
        }catch(Exception e){
        }
    }

    public void setIncomeExpenses(ArrayList<IncomeExpenses> incomeExpenses) {
        this.incomeExpenses = incomeExpenses;
    }

    /**
     * The no-argument form sets date only through setMonth_year, before which such a Transaction
     * cannot be sorted with CompDate.
     */
    public Transaction(){

    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getExpense() {
        return expense;
    }

    public String getIncome() {
        return income;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    String month_year;
    ArrayList<IncomeExpenses> incomeExpenses;
    String income;
    String expense;
    String available_balance;

    /**
     * Stores the given list reference itself. A label that fails to parse prints a trace and
     * leaves date null.
     */
    public Transaction(String month_year, ArrayList<IncomeExpenses> incomeExpenses) {
        this.month_year = month_year;
        this.incomeExpenses = incomeExpenses;

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");

        try {
            date = sdf.parse(month_year);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    Date date;

    /**
     * Sorts groups by parsed month, ascending unless desc is true.
     */
    public static class CompDate implements Comparator<Transaction>
    {
        private int mod = 1;

        public CompDate(boolean desc)
        {
            if (desc) mod = -1;
        }
        @Override
        public int compare(Transaction transaction1, Transaction transaction2) {

            // Both groups need a non-null date. Two groups in the same month compare as 0 whatever
            // the sign.
            return mod * transaction1.date.compareTo(transaction2.date);
        }
    }

}
