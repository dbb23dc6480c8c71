/*
 * Shows totals and a pie chart of income against expenses. initView reads the totals for types "1"
 * and "2" from DBUtil, treating a missing total as 0, and rounds income, expenses and balance to
 * two places for the labels. The pie slices are the positive part of the balance, the expenses,
 * and any amount by which expenses exceed income. The PDF and Excel buttons only forward to the
 * host activity through the interface set in onAttach. All figures are computed once when the view
 * is created; onResume does not recompute them.
 */
package com.example.expensemanager.tracker.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.util.Logs;
import com.github.clans.fab.FloatingActionButton;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ReportsFragment extends Fragment
{
    private static final String TAG = "ReportsFragment";
    FloatingActionButton fab_excel, fab_pdf;
    public PieChart pieChart = null;
    /**
     * Set in onAttach; it stays null when the activity does not implement the interface, because
     * the failed cast is caught.
     */
    public iReportsFragmenttlick iReportsFragmenttlickObj;
    DBUtil dbUtil;
    TextView txt_income, txt_expenses, txt_balance;
    RelativeLayout rl_b_ad;
    ConnectionDetector cd;
    /**
     * Implemented by the host activity, which produces the PDF and Excel outputs.
     */
    public interface iReportsFragmenttlick
    {
        void setPDFButtonClick();
        void setExcelButtonClick();
    }


    private void events()
    {

        /*On PDF Click*/
        fab_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iReportsFragmenttlickObj.setPDFButtonClick();
            }
        });

        /*On Excel Click*/
        fab_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iReportsFragmenttlickObj.setExcelButtonClick();
            }
        });

    }

    /**
     * Reads the totals, fills the three labels and configures the chart in one pass; it has to run
     * before Addbind and events, which use views it looks up.
     */
    private void initView(View view)
    {

        cd = new ConnectionDetector(getActivity());

        rl_b_ad = view.findViewById(R.id.rl_b_ad);

        dbUtil= DBUtil.getInstance(getActivity());

        fab_excel = view.findViewById(R.id.fab_excel);
        fab_pdf = view.findViewById(R.id.fab_pdf);
        pieChart = view.findViewById(R.id.chart);

        txt_income = view.findViewById(R.id.txt_income);
        txt_expenses = view.findViewById(R.id.txt_expenses);
        txt_balance = view.findViewById(R.id.txt_balance);

        // Both stay 0.00 when DBUtil returns null for a type, so the labels show 0.00 rather than
        // failing.
        double income = 0.00, expense = 0.00;

        if (dbUtil.getTotalAmount("1")!=null)
        {
            income = Double.parseDouble(dbUtil.getTotalAmount("1"));
        }

        if (dbUtil.getTotalAmount("2")!=null)
        {
            expense = Double.parseDouble(dbUtil.getTotalAmount("2"));
        }

        Logs.showLogE(TAG, "income " + income);
        Logs.showLogE(TAG, "expense " + expense);

        // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as
        // 0.1000000000000000055…; the balance is subtracted before rounding, and only the three
        // displayed values are cut to two places half up.
        BigDecimal income_bd = new BigDecimal(income);
        BigDecimal expense_bd = new BigDecimal(expense);
        BigDecimal balance_bd = income_bd.subtract(expense_bd);

        BigDecimal incomefinal = income_bd.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        BigDecimal expensefinal = expense_bd.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        BigDecimal balancefinal = balance_bd.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);


        txt_income.setText("Income " + incomefinal);
        txt_expenses.setText("Expenses " + expensefinal);
        txt_balance.setText("Balance " + balancefinal);

        // Uses the unrounded balance, so the slice and sign checks below see the full difference.
        double balance = Double.parseDouble(String.valueOf(balance_bd));
        double positiveBalance;

        //positive balance only
        if (balance > 0.00)
        {
            positiveBalance = balance;
        }
        else
        {
            positiveBalance = 0;
        }

        Logs.showLogE(TAG, "income -- " + positiveBalance);
        Logs.showLogE(TAG, "expense -- " + " " + expense);

        // The labels are listed in slice order: income, expenses, balance. Each Entry's second
        // argument is its index into this list.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<>();


        xVals.add("Income " + incomefinal);
        xVals.add("Expenses " + expensefinal);

        xVals.add("Balance " + " " + balancefinal);




        // Runs only when neither type has a total, starting the entry list with one 360 slice and
        // two empty ones.
        if (dbUtil.getTotalAmount("1") == null && dbUtil.getTotalAmount("2") == null)
        {
            yVals.add(new Entry(360, 0));
            yVals.add(new Entry(0, 1));
            yVals.add(new Entry(0, 1));


            final PieDataSet pieDataSet = new PieDataSet(yVals, "");
            pieDataSet.setSelectionShift(1f);

            PieData pieData = new PieData(xVals, pieDataSet);


            if (dbUtil.getTotalAmount("1") == null && dbUtil.getTotalAmount("2")!=null)
            {
                pieDataSet.setColors(new int[]{Color.GRAY, Color.GRAY, Color.GRAY});
                pieChart.setCenterText("No Transaction\nFound");
                pieChart.setDescription("");
                pieChart.setData(pieData);
                pieChart.setCenterTextColor(getResources().getColor(R.color.colorPrimary));
                pieChart.setCenterTextSize(15);
                pieChart.getLegend().setEnabled(false);
                pieChart.getLegend().setFormSize(20f);
                pieChart.setDrawSliceText(false);
                pieChart.setTouchEnabled(false);
                pieChart.getData().setDrawValues(false);
                pieChart.getData().setValueTextColor(Color.WHITE);
                pieChart.getData().setValueTextSize(12f);
                pieChart.setHoleRadius(70);
                pieChart.setNoDataText("No Transaction Found");
                pieChart.setHoleColor(getResources().getColor(R.color.white));
                pieChart.animateY(2000);
            }

            // Colours map by slice position: the primary colour for the first slice and the accent
            // colour for the other two.
            pieDataSet.setColors(new int[]{getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent)});
            pieChart = view.findViewById(R.id.chart);



            BigDecimal income_bd1 = new BigDecimal(income);
            income_bd1 = income_bd1.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
            String final_income = String.valueOf(income_bd1);


            // The centre shows the rounded income, for example "Income\n0.00" when no totals
            // exist.
            pieChart.setCenterText("Income\n" + final_income);
            pieChart.setDescription("");
            pieChart.setData(pieData);
            pieChart.setCenterTextColor(getResources().getColor(R.color.colorPrimary));
            pieChart.setCenterTextSize(20);
            pieChart.getLegend().setEnabled(false);
            pieChart.getLegend().setFormSize(20f);
            pieChart.setDrawSliceText(false);
            pieChart.setTouchEnabled(false);
            pieChart.getData().setDrawValues(false);
            pieChart.getData().setValueTextColor(Color.WHITE);
            pieChart.getData().setValueTextSize(12f);
            pieChart.setHoleRadius(70);
            pieChart.setNoDataText("No Transaction Found");
            pieChart.setHoleColor(getResources().getColor(R.color.white));
            pieChart.animateY(2000);
        }


        // The first slice is the positive balance and the second is expenses: income 1000 with
        // expenses 400 gives 600 and 400.
        yVals.add(new Entry((float) positiveBalance, 0));
        yVals.add(new Entry((float) expense, 1));



        // The third value is 0 for a positive balance and otherwise the amount by which expenses
        // pass income.
        if (balance > 0.00)
        {
            yVals.add(new Entry(0f, 0));
        }
        else
        {
            // Here the balance is negative or zero, so negating it gives the overspend: income 300
            // with expenses 500 gives a balance of -200 and a third slice of 200.
            yVals.add(new Entry((float) -balance, 2));
        }


             // Built from the entry list as it stands after the balance, expense and overspend
             // entries were added.
             final PieDataSet pieDataSet = new PieDataSet(yVals, "");
             pieDataSet.setSelectionShift(1f);

            PieData pieData = new PieData(xVals, pieDataSet);


            if (dbUtil.getTotalAmount("1") == null && dbUtil.getTotalAmount("2")!=null)
            {
                pieDataSet.setColors(new int[]{Color.GRAY, Color.GRAY, Color.GRAY});
                pieChart.setCenterText("No Transaction\nFound");
                pieChart.setDescription("");
                pieChart.setData(pieData);
                pieChart.setCenterTextColor(getResources().getColor(R.color.colorPrimary));
                pieChart.setCenterTextSize(15);
                pieChart.getLegend().setEnabled(false);
                pieChart.getLegend().setFormSize(20f);
                pieChart.setDrawSliceText(false);
                pieChart.setTouchEnabled(false);
                pieChart.getData().setDrawValues(false);
                pieChart.getData().setValueTextColor(Color.WHITE);
                pieChart.getData().setValueTextSize(12f);
                pieChart.setHoleRadius(70);
                pieChart.setNoDataText("No Transaction Found");
                pieChart.setHoleColor(getResources().getColor(R.color.white));
                pieChart.animateY(2000);
            }

            pieDataSet.setColors(new int[]{getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent)});
            pieChart = view.findViewById(R.id.chart);



            BigDecimal income_bd2 = new BigDecimal(income);
            income_bd2 = income_bd2.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
            String final_income1 = String.valueOf(income_bd2);


            // The centre text shows income rounded to two places, built the same way as the label.
            pieChart.setCenterText("Income\n" + final_income1);
            pieChart.setDescription("");
            pieChart.setData(pieData);
            pieChart.setCenterTextColor(getResources().getColor(R.color.colorPrimary));
            pieChart.setCenterTextSize(15);
            pieChart.getLegend().setEnabled(false);
            pieChart.getLegend().setFormSize(20f);
            pieChart.setDrawSliceText(false);
            pieChart.setTouchEnabled(false);
            pieChart.getData().setDrawValues(false);
            pieChart.getData().setValueTextColor(Color.WHITE);
            pieChart.getData().setValueTextSize(12f);
            pieChart.setHoleRadius(70);
            pieChart.setNoDataText("No Transaction Found");
            pieChart.setHoleColor(getResources().getColor(R.color.white));
            pieChart.animateY(2000);


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A ClassCastException from an activity without the interface is caught and printed,
            // leaving the buttons' callback null.
            iReportsFragmenttlickObj = (iReportsFragmenttlick) activity;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initView must run before Addbind, which uses the banner container it looked up, and
        // before events, which uses the buttons.
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        initView(view);
        Addbind();
        events();

        return view;
    }
    private void Addbind() {

        // The shared banner counter is incremented first, and the new count is passed to the
        // banner.
        All_Banner_Data.ads_count_BANNER++;
        new Banner_11(0,getActivity(),rl_b_ad, All_Banner_Data.ads_count_BANNER);

    }


    /**
     * Nothing is recomputed here; the totals and chart change only when the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
