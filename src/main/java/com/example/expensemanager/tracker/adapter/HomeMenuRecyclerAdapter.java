/*
 * Renders the home screen's header: the current month's income, expenses and balance from DBUtil,
 * shown as text lines and as a three-slice MPAndroidChart pie. getCurrentMonthTotalAmount is
 * called with "1" for income and "2" for expenses, and a null result counts as zero. The header is
 * position 0 only. Every position inflates the same adapter_header layout, but binding any other
 * position sets nothing, so those rows show the layout's own content.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.model.HomeMenu;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class HomeMenuRecyclerAdapter extends RecyclerView.Adapter<HomeMenuRecyclerAdapter.HomeMenuDataHolder>  {
    ArrayList<HomeMenu> homeMenus;
    Context context;
    /**
     * Whole-number income written on each header bind and read back for the chart's center text.
     */
    String income;
    /**
     * Used only by getItemViewType; onCreateViewHolder inflates the same layout whatever the type.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    public HomeMenuRecyclerAdapter(Context context, ArrayList<HomeMenu> homeMenus){
        this.context=context;
        this.homeMenus=homeMenus;



    }
    @Override
    public int getItemCount() {
        return homeMenus.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }
    /**
     * Only the first position counts as the header.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }
    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, int i) {
        double  incomeAmount = 0;
        if (isHeader(i)) {
            DBUtil dbUtil = DBUtil.getInstance(context);
            // A non-null total must be a numeric string, or parseDouble throws
            // NumberFormatException.
            if (dbUtil.getCurrentMonthTotalAmount("1") != null) {
                incomeAmount = Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("1"));
            }
            double expensesAmount = 0;
            if (dbUtil.getCurrentMonthTotalAmount("2") != null) {
                expensesAmount = Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("2"));

            }
            // new BigDecimal(double) keeps the exact binary value, so 0.1 carries a long tail of
            // digits. The balance is subtracted from these unrounded values before any rounding
            // happens.
            BigDecimal incomeBig = new BigDecimal(incomeAmount);
            BigDecimal expenseBig = new BigDecimal(expensesAmount);
            BigDecimal balanceBig;

            balanceBig = incomeBig.subtract(expenseBig);
            // Dividing by ONE at scale 2 with HALF_UP rounds for display only, for example
            // 1234.567 to 1234.57 and 10 to 10.00.
            BigDecimal income = incomeBig.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
            BigDecimal expense = expenseBig.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
            BigDecimal balance = balanceBig.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
            homeMenuDataHolder.txt_month_name.setText("Current " + "Month Chart - " + CalenderUtil.getCurrentMonthYear());
            homeMenuDataHolder.txt_income.setText("Income " + income);
            // The int cast truncates toward zero, so 1234.99 gives "1234" in the center text.
            this.income = String.valueOf((int) incomeAmount);
            homeMenuDataHolder.txt_expenses.setText("Expenses " + expense);
            homeMenuDataHolder.txt_balance.setText("Balance " + balance);
            // positiveBalance is the balance clamped at zero, so a deficit gives an empty first slice.
            double positiveBalance = 0;
            // Read from the unrounded balance; it is negative when expenses exceed income.
            double balanceAmount = Double.parseDouble(String.valueOf(balanceBig));
            if (balanceAmount > 0) {
                positiveBalance = balanceAmount;

            }
            // The labels must stay in the same order as the entries' x-indices: 0 income, 1
            // expenses, 2 balance.
            ArrayList<String> labels = new ArrayList<String>();
            labels.add("Income " + income);
            labels.add("Expenses " + expense);
            labels.add("Balance  " + balance);
            ArrayList<Entry> entries = new ArrayList<>();

            // Neither total exists, so one slice of 360 fills the whole ring and the other two are
            // 0. The ring then still draws instead of leaving an empty chart.
            if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") == null) {
                entries.add(new Entry(360f, 0));
                entries.add(new Entry(0f, 1));
                entries.add(new Entry(0f, 1));

                PieDataSet dataset = new PieDataSet(entries, "");
                // The selection shift is how far a highlighted slice moves out, and 1 keeps it
                // nearly flush.
                dataset.setSelectionShift(1f);

                PieData data = new PieData(labels, dataset);

                if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") != null) {
                    homeMenuDataHolder.pie_chart.setCenterText("Rs. " + this.income + "        income");
                    homeMenuDataHolder.pie_chart.setDescription("");

                    homeMenuDataHolder.pie_chart.setData(data);
                    homeMenuDataHolder.pie_chart.setCenterTextColor(context.getResources().getColor(R.color.design_snackbar_background_color));
                    homeMenuDataHolder.pie_chart.setCenterTextSize(15);
                    homeMenuDataHolder.pie_chart.getLegend().setEnabled(false);
                    homeMenuDataHolder.pie_chart.getLegend().setFormSize(20);
                    homeMenuDataHolder.pie_chart.setDrawSliceText(false);
                    homeMenuDataHolder.pie_chart.setTouchEnabled(false);
                    homeMenuDataHolder.pie_chart.getData().setDrawValues(false);
                    homeMenuDataHolder.pie_chart.getData().setValueTextColor(Color.WHITE);
                    homeMenuDataHolder.pie_chart.getData().setValueTextSize(12f);
                    homeMenuDataHolder.pie_chart.setHoleRadius(0f);
                    homeMenuDataHolder.pie_chart.setNoDataText("No Transaction Found");
                    homeMenuDataHolder.pie_chart.setHoleColor(context.getResources().getColor(R.color.default_grey));


                    homeMenuDataHolder.pie_chart.animateY(2000);

                } else {
                    // Colors apply in entry order. In the no-data case only the first slice has a
                    // value, so the ring shows as solid green.
                    dataset.setColors(new int[]{context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.red), context.getResources().getColor(R.color.yellow)});
                    homeMenuDataHolder.pie_chart.setCenterText("Rs. " + this.income + "        income");
                    homeMenuDataHolder.pie_chart.setDescription("");

                    homeMenuDataHolder.pie_chart.setData(data);
                    homeMenuDataHolder.pie_chart.setCenterTextColor(context.getResources().getColor(R.color.design_snackbar_background_color));
                    homeMenuDataHolder.pie_chart.setCenterTextSize(15);
                    homeMenuDataHolder.pie_chart.getLegend().setEnabled(false);
                    homeMenuDataHolder.pie_chart.getLegend().setFormSize(20);
                    homeMenuDataHolder.pie_chart.setDrawSliceText(false);
                    homeMenuDataHolder.pie_chart.setTouchEnabled(false);
                    homeMenuDataHolder.pie_chart.getData().setDrawValues(false);
                    homeMenuDataHolder.pie_chart.getData().setValueTextColor(Color.WHITE);
                    homeMenuDataHolder.pie_chart.getData().setValueTextSize(12f);
                    // A hole radius of 60 percent turns the pie into a ring, which leaves room for
                    // the center text.
                    homeMenuDataHolder.pie_chart.setHoleRadius(60f);
                    homeMenuDataHolder.pie_chart.setNoDataText("No Transaction Found");
                    homeMenuDataHolder.pie_chart.setHoleColor(context.getResources().getColor(R.color.default_grey));


                    // animateY replays the slice animation over 2000 ms each time the header is
                    // bound.
                    homeMenuDataHolder.pie_chart.animateY(2000);
                }

            } else {

                // For example, income 1000 and expenses 400 give slices of 600, 400 and 0, while
                // income 400 and expenses 1000 give 0, 1000 and 600.
                entries.add(new Entry((float) positiveBalance, 0));
                entries.add(new Entry((float) expensesAmount, 1));
                if (balanceAmount > 0) {
                    entries.add(new Entry(0f, 0));
                } else {
                    entries.add(new Entry((float) -balanceAmount, 2));
                }

                PieDataSet dataset = new PieDataSet(entries, "");
                dataset.setSelectionShift(1f);
                PieData data = new PieData(labels, dataset);


                // Income is missing but expenses exist. No colors are set on the dataset here, so
                // its default colors stay in place.
                if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") != null) {
                    homeMenuDataHolder.pie_chart.setCenterText("Rs. " + this.income + "        income");
                    homeMenuDataHolder.pie_chart.setDescription("");

                    homeMenuDataHolder.pie_chart.setData(data);
                    homeMenuDataHolder.pie_chart.setCenterTextColor(context.getResources().getColor(R.color.design_snackbar_background_color));
                    homeMenuDataHolder.pie_chart.setCenterTextSize(15);
                    homeMenuDataHolder.pie_chart.getLegend().setEnabled(false);
                    homeMenuDataHolder.pie_chart.getLegend().setFormSize(20);
                    homeMenuDataHolder.pie_chart.setDrawSliceText(false);
                    homeMenuDataHolder.pie_chart.setTouchEnabled(false);
                    homeMenuDataHolder.pie_chart.getData().setDrawValues(false);
                    homeMenuDataHolder.pie_chart.getData().setValueTextColor(Color.WHITE);
                    homeMenuDataHolder.pie_chart.getData().setValueTextSize(12f);
                    // Value text settings have no visible effect because value drawing is turned
                    // off just above.
                    homeMenuDataHolder.pie_chart.setHoleRadius(60f);
                    homeMenuDataHolder.pie_chart.setNoDataText("No Transaction Found");
                    homeMenuDataHolder.pie_chart.setHoleColor(context.getResources().getColor(R.color.default_grey));


                    homeMenuDataHolder.pie_chart.animateY(2000);
                } else {
                    // Green marks the surplus slice, red marks expenses, and yellow marks the
                    // deficit slice when the balance is negative.
                    dataset.setColors(new int[]{context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.red), context.getResources().getColor(R.color.yellow)});
                    homeMenuDataHolder.pie_chart.setCenterText("Rs. " + this.income + "        income");
                    homeMenuDataHolder.pie_chart.setDescription("");

                    homeMenuDataHolder.pie_chart.setData(data);
                    homeMenuDataHolder.pie_chart.setCenterTextColor(context.getResources().getColor(R.color.design_snackbar_background_color));
                    homeMenuDataHolder.pie_chart.setCenterTextSize(15);
                    homeMenuDataHolder.pie_chart.getLegend().setEnabled(false);
                    homeMenuDataHolder.pie_chart.getLegend().setFormSize(20);
                    homeMenuDataHolder.pie_chart.setDrawSliceText(false);
                    // With touch off, slices cannot be selected, so the chart is display-only.
                    homeMenuDataHolder.pie_chart.setTouchEnabled(false);
                    homeMenuDataHolder.pie_chart.getData().setDrawValues(false);
                    homeMenuDataHolder.pie_chart.getData().setValueTextColor(Color.WHITE);
                    homeMenuDataHolder.pie_chart.getData().setValueTextSize(12f);
                    homeMenuDataHolder.pie_chart.setHoleRadius(60f);
                    homeMenuDataHolder.pie_chart.setNoDataText("No Transaction Found");
                    homeMenuDataHolder.pie_chart.setHoleColor(context.getResources().getColor(R.color.default_grey));


                    homeMenuDataHolder.pie_chart.animateY(2000);
                }
            }
        }

    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the parent's context rather than the stored one, and the adapter_header layout for
        // every view type.
        return new HomeMenuDataHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_header, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
         TextView txt_month_name,txt_income,txt_expenses,txt_balance,txt_name;
         PieChart pie_chart;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            pie_chart=itemView.findViewById(R.id.pie_chart);
            txt_month_name=itemView.findViewById(R.id.txt_month_name);
            txt_income=itemView.findViewById(R.id.txt_income);
            txt_expenses=itemView.findViewById(R.id.txt_expenses);
            txt_balance=itemView.findViewById(R.id.txt_balance);
            txt_name=itemView.findViewById(R.id.txt_name);

        }
    }
}
