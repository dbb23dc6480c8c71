package com.example.expensemanager.tracker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.volley_support.ShowLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes every entry and the income, expense and balance totals to an Excel sheet,
 * CommonVars.ExternalPath/DEM_<time>.xls, then tells the user where it is. Generate_Pdf_Thread1
 * writes the same rows to a PDF.
 */
public class Generate_Excel_Thread1 extends AsyncTask<Object, Object, String> {

    private static final String TAG = "Generate_Excel_Thread1";
    static final String[] TITLES = {"Date", "Time", "Category", "Payment Mode", "Type", "Amount", "Description"};
    // Column of the amount in TITLES and getRow.
    static final int AMOUNT = 5;
    // Names of the three totals getTotals gives, in its order.
    static final String[] TOTALS = {"Total Income", "Total Expense", "Balance"};

    private Context context;
    private ShowLoader showLoader;

    public Generate_Excel_Thread1(Context context) {
        this.context = context;
    }

    /**
     * One entry as shown on screen: date and time in the chosen patterns, names ("NA" when the
     * category or payment mode is gone), Income or Expense, the amount and the description.
     */
    static String[] getRow(Context context, IncomeExpenses incomeExpenses) {
        String type = incomeExpenses.getExpense_type();
        if ("1".equals(type)) {
            type = "Income";
        } else if ("2".equals(type)) {
            type = "Expense";
        }
        return new String[]{CalenderUtil.convertDate2(context, incomeExpenses.getDate()),
                CalenderUtil.convertTimeFormat(context, incomeExpenses.getTime()),
                incomeExpenses.getCategory() != null ? incomeExpenses.getCategory().getName() : "NA",
                incomeExpenses.getPaymentMode() != null ? incomeExpenses.getPaymentMode().getName() : "NA",
                type,
                incomeExpenses.getPrice(),
                incomeExpenses.getDescription() != null ? incomeExpenses.getDescription() : ""};
    }

    // Total income, total expense and the balance, to two decimals, as the totals row shows them.
    static String[] getTotals(DBUtil dbUtil) {
        IncomeExpenses totals = dbUtil.getTotalBalance(dbUtil.getTotalAmount("1"), dbUtil.getTotalAmount("2"))
                .getIncomeExpenses().get(0);
        return new String[]{totals.getIncome(), totals.getExpense(), totals.getBalance()};
    }

    // A new file name in the export folder, which CommonVars makes.
    static String getFilePath(String extension) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        return CommonVars.ExternalPath + File.separator + "DEM_" + time + extension;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        showLoader = new ShowLoader(context);
        showLoader.showDialog();
    }

    @Override
    public String doInBackground(Object... objects) {
        DBUtil dbUtil = DBUtil.getInstance(context);
        ArrayList<IncomeExpenses> incomeExpensesList = dbUtil.getIncomeExpenses();
        String symbol = new SharedUtil(context).getCountryCurrency().getCurrency_symbol();
        String filePath = getFilePath(".xls");
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(filePath));
            WritableSheet sheet = workbook.createSheet("Transactions", 0);
            for (int i = 0; i < TITLES.length; i++) {
                String title = i == AMOUNT ? TITLES[i] + " (" + symbol + ")" : TITLES[i];
                sheet.addCell(new Label(i, 0, title));
            }
            int row = 1;
            for (IncomeExpenses incomeExpenses : incomeExpensesList) {
                String[] cells = getRow(context, incomeExpenses);
                for (int i = 0; i < cells.length; i++) {
                    sheet.addCell(new Label(i, row, cells[i]));
                }
                row++;
            }

            // The totals go under the amount column, one line below the entries.
            String[] totals = getTotals(dbUtil);
            row++;
            for (int i = 0; i < totals.length; i++, row++) {
                sheet.addCell(new Label(AMOUNT - 1, row, TOTALS[i]));
                sheet.addCell(new Label(AMOUNT, row, totals[i]));
            }

            workbook.write();
            workbook.close();
            return filePath;
        } catch (Exception e) {
            Logs.showLogE(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        showLoader.dismissDialog();
        if (filePath != null) {
            ShowToast.showToast("Excel file saved at " + filePath, context);
        } else {
            ShowToast.showToast("Excel file could not be saved", context);
        }
    }
}
