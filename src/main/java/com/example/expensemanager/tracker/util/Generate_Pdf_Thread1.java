/*
 * Exports the entries to a PDF on a background task. onPreExecute shows the loader on the UI
 * thread, and doInBackground reads every entry and the totals from DBUtil and lays them out as a
 * heading, a table and three total lines. onPostExecute then closes the loader and reports the
 * saved path, or reports a failure when doInBackground returned null. The column titles, the cells
 * of each row, the totals and the file name all come from Generate_Excel_Thread1's static helpers,
 * so only the layout and the currency label differ between the two exports.
 */
package com.example.expensemanager.tracker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.volley_support.ShowLoader;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes every entry and the income, expense and balance totals to a PDF table,
 * CommonVars.ExternalPath/DEM_<time>.pdf, then tells the user where it is. The rows are the
 * ones Generate_Excel_Thread1 writes. OpenPDF is used because Android's PdfDocument needs a
 * native part the test host lacks.
 */
public class Generate_Pdf_Thread1 extends AsyncTask<Object, Object, String> {

    private static final String TAG = "Generate_Pdf_Thread1";

    private Context context;
    private ShowLoader showLoader;

    public Generate_Pdf_Thread1(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // onPostExecute dismisses this same instance, so it must exist before the work starts;
        // onPreExecute runs first, on the UI thread.
        showLoader = new ShowLoader(context);
        showLoader.showDialog();
    }

    @Override
    public String doInBackground(Object... objects) {
        DBUtil dbUtil = DBUtil.getInstance(context);
        ArrayList<IncomeExpenses> incomeExpensesList = dbUtil.getIncomeExpenses();
        // The currency name, since the built-in PDF fonts lack most currency signs.
        String currency = new SharedUtil(context).getCountryCurrency().getCurrency();
        // Same timestamped name as the Excel export, pattern yyyy-MM-dd-HH-mm-ss, with only the
        // extension changed.
        String filePath = Generate_Excel_Thread1.getFilePath(".pdf");
        Font bold = new Font(Font.HELVETICA, 10, Font.BOLD);
        Font normal = new Font(Font.HELVETICA, 9, Font.NORMAL);
        // Any failure while opening, writing or closing lands in the catch below and yields null,
        // which onPostExecute turns into the could-not-be-saved toast.
        try {
            Document document = new Document();
            // The writer is bound to the document before open, so everything added afterwards is
            // written into the file at filePath.
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.add(new Paragraph("Transactions", new Font(Font.HELVETICA, 14, Font.BOLD)));
            // The blank paragraph leaves a gap between the heading and the table.
            document.add(new Paragraph(" "));

            // One column per title. PdfPTable fills cells left to right and starts a new row after
            // each seven, so the seven values from each getRow call make exactly one row.
            PdfPTable table = new PdfPTable(Generate_Excel_Thread1.TITLES.length);
            table.setWidthPercentage(100);
            for (int i = 0; i < Generate_Excel_Thread1.TITLES.length; i++) {
                String title = Generate_Excel_Thread1.TITLES[i];
                // Only the amount header carries the currency, e.g. "Amount (US Dollar)".
                if (i == Generate_Excel_Thread1.AMOUNT) {
                    title = title + " (" + currency + ")";
                }
                table.addCell(new Phrase(title, bold));
            }
            for (IncomeExpenses incomeExpenses : incomeExpensesList) {
                for (String cell : Generate_Excel_Thread1.getRow(context, incomeExpenses)) {
                    table.addCell(new Phrase(cell, normal));
                }
            }
            // The table is added once all cells are in; with no entries it holds just the header
            // row.
            document.add(table);

            // The totals come from their own database query rather than being summed from the rows
            // above.
            String[] totals = Generate_Excel_Thread1.getTotals(dbUtil);
            document.add(new Paragraph(" "));
            for (int i = 0; i < totals.length; i++) {
                // Each line reads like "Balance: 150.00 US Dollar".
                document.add(new Paragraph(Generate_Excel_Thread1.TOTALS[i] + ": " + totals[i] + " " + currency, bold));
            }
            // Closing the document finishes the PDF; without it the file is left incomplete.
            document.close();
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
            ShowToast.showToast("PDF file saved at " + filePath, context);
        } else {
            ShowToast.showToast("PDF file could not be saved", context);
        }
    }
}
