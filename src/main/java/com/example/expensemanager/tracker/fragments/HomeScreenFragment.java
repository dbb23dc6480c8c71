/*
 * Builds the home screen: a current-month income, expense and balance summary as text and a pie
 * chart, six image buttons, and a banner ad. onAttach keeps the host activity as the navigation
 * callback. onCreateView then builds the menu list, looks up the views, mounts the ad, draws the
 * summary from DBUtil totals, and resets every stored filter selection and both filter queries. A
 * click maps the button id to an index in homeMenus, then maps that entry's name to a host
 * callback or to the share intent.
 */
package com.example.expensemanager.tracker.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.adapter.HomeMenuRecyclerAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Filter;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.model.HomeMenu;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.CommonIntent;
import com.example.expensemanager.tracker.util.ResponseUtil;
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

public class HomeScreenFragment extends Fragment implements View.OnClickListener {

    /**
     * Seven entries in fixed order, built by initView. Index 0 is the chart header and indices 1
     * to 6 match the six buttons in onClick, so reordering this list or renaming an entry changes
     * where a button leads.
     */
    ArrayList<HomeMenu> homeMenus;
    HomeMenuRecyclerAdapter adapter;
    /**
     * Set in onAttach only when the host activity implements the interface. If the cast fails, the
     * exception is just printed and the field stays null.
     */
    public iHomeScreenFragmentlick iHomeScreenFragmentlickObj;
    private static final String TAG = "HomeScreenFragment";
    ImageView incomebtn, expencesbtn, listbtn, reportbtn, settings, share;
    TextView txt_month_name, txt_income, txt_expenses, txt_balance, txt_name;
    PieChart pie_chart;

    // ads
    ConnectionDetector cd;
    /**
     * Container that Addbind hands to the banner, looked up in initView.
     */
    RelativeLayout rl_b_ad;

    SharedUtil sharedUtil;

    /**
     * Callbacks the host activity implements. loadIncomeExpensesFragment receives "1" for income
     * or "2" for expenses, the same type codes showMonthSummary passes to DBUtil.
     */
    public interface iHomeScreenFragmentlick {
        void loadIncomeExpensesFragment(String name);
        void loadAllTransactionFragment();
        void loadReportsFragment();
        void loadSettingsFragment();
    }

    RecyclerView homeMenuRecyclerView;

    /**
     * Position 0 is the "Pie Chart" entry of homeMenus, which has no button of its own.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            iHomeScreenFragmentlickObj = (iHomeScreenFragmentlick) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_screen, container, false);

        // initView must run first because it creates sharedUtil, homeMenus and rl_b_ad, which
        // clearFilters, onClick and Addbind use. buttons must run before showMonthSummary, which writes into
        // the text views and chart it looks up.
        initView(root);
        buttons(root);

        // ads
        Addbind();

        showMonthSummary();

        clearFilters();

        incomebtn.setOnClickListener(this);
        expencesbtn.setOnClickListener(this);
        listbtn.setOnClickListener(this);
        reportbtn.setOnClickListener(this);
        settings.setOnClickListener(this);
        share.setOnClickListener(this);

        return root;
    }

    /**
     * The summary is drawn only in onCreateView, so it shows the database totals from when the
     * view was created, not from each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Walks every filter and each of its submenus, storing false for every submenu key, so no
     * filter option stays selected once the home screen is built.
     */
    private void clearFilters() {
        ArrayList<Filter> filterArrayList = ResponseUtil.getFilter(getActivity());
        for (int i = 0; i < filterArrayList.size(); i++) {
            for (int j = 0; j < filterArrayList.get(i).getFilterSubMenu().size(); j++) {
                // The key joins the submenu id and the filter id, then the lowercased filter name,
                // an underscore and the lowercased submenu name. Any other code reading these
                // flags must build the key the same way.
                String key = filterArrayList.get(i).getFilterSubMenu().get(j).getId() + filterArrayList.get(i).getId() + filterArrayList.get(i).getName().toLowerCase() + "_" + filterArrayList.get(i).getFilterSubMenu().get(j).getName().toLowerCase();
                sharedUtil.addFilterSubMenu(key, false);
                // Reads the flag back from sharedUtil, so the in-memory submenu matches what was
                // just stored.
                filterArrayList.get(i).getFilterSubMenu().get(j).setSelected(sharedUtil.isFilterSubMenu(key));
            }
        }

        // Both stored filter queries are emptied along with the submenu flags.
        sharedUtil.addFilterQuery1("");
        sharedUtil.addFilterQuery2("");

    }

    @Override
    public void onClick(View v) {
        // Each button id picks a fixed homeMenus index from 1 to 6. For example, R.id.reportbtn
        // takes index 4, whose name "Reports" leads displayActivity to loadReportsFragment.
        switch (v.getId()) {
            case R.id.icomeid:
                displayActivity(homeMenus.get(1).getName());
                break;

            case R.id.expencebtn:
                displayActivity(homeMenus.get(2).getName());
                break;

            case R.id.listbtn:
                displayActivity(homeMenus.get(3).getName());
                break;

            case R.id.reportbtn:
                displayActivity(homeMenus.get(4).getName());
                break;

            case R.id.settings:
                displayActivity(homeMenus.get(5).getName());
                break;

            case R.id.share:
                displayActivity(homeMenus.get(6).getName());
                break;
        }

    }

    /**
     * Matches the exact menu names created in initView. The names are distinct, so at most one
     * branch runs, and an unknown name does nothing.
     */
    private void displayActivity(String name) {
        if (name.equals("Add Income")) {
            iHomeScreenFragmentlickObj.loadIncomeExpensesFragment("1");
        }

        if (name.equals("Add Expenses")) {
            iHomeScreenFragmentlickObj.loadIncomeExpensesFragment("2");
        }

        if (name.equals("All Transaction")) {
            iHomeScreenFragmentlickObj.loadAllTransactionFragment();
        }

        if (name.equals("Reports")) {
            iHomeScreenFragmentlickObj.loadReportsFragment();
        }

        if (name.equals("Settings")) {
            iHomeScreenFragmentlickObj.loadSettingsFragment();
        }

        if (name.equals("Share")) {
            // Share is handled here through CommonIntent and needs no host callback.
            CommonIntent.shareApp(getActivity());
        }
    }

    /**
     * Must run before showMonthSummary, which writes into the text views and chart looked up here.
     */
    public void buttons(View root) {
        incomebtn = root.findViewById(R.id.icomeid);
        expencesbtn = root.findViewById(R.id.expencebtn);
        listbtn = root.findViewById(R.id.listbtn);
        reportbtn = root.findViewById(R.id.reportbtn);
        settings = root.findViewById(R.id.settings);
        share = root.findViewById(R.id.share);
        pie_chart = root.findViewById(R.id.pie_chart);

        txt_month_name = root.findViewById(R.id.txt_month_name);
        txt_income = root.findViewById(R.id.txt_income);
        txt_expenses = root.findViewById(R.id.txt_expenses);
        txt_balance = root.findViewById(R.id.txt_balance);

        txt_name = root.findViewById(R.id.txt_name);

    }

    private void initView(View root) {
        // Resets the shared CommonVars.query_type to 0 each time this view is created.
        CommonVars.query_type = 0;
        sharedUtil = new SharedUtil(getActivity());

        homeMenus = new ArrayList<>();

        // ads
        rl_b_ad = root.findViewById(R.id.rl_b_ad);

        // Order matters: onClick reads these by index.
        homeMenus.add(new HomeMenu(R.drawable.income, "Pie Chart"));
        homeMenus.add(new HomeMenu(R.drawable.income, "Add Income"));
        homeMenus.add(new HomeMenu(R.drawable.expense, "Add Expenses"));
        homeMenus.add(new HomeMenu(R.drawable.list, "All Transaction"));
        homeMenus.add(new HomeMenu(R.drawable.reports, "Reports"));
        homeMenus.add(new HomeMenu(R.drawable.settings, "Settings"));
        homeMenus.add(new HomeMenu(R.drawable.share, "Share"));

        cd = new ConnectionDetector(getActivity());
    }

    /**
     * Reads this month's totals for type "1" (income) and type "2" (expenses), treating a null
     * total as 0. It writes rounded text for each, then fills the chart with one of two entry
     * layouts, depending on whether either total exists.
     */
    public void showMonthSummary() {
        double dblIncomeAmount=0,dblExpenseAmount=0;
        DBUtil dbUtil=DBUtil.getInstance(getContext());
        if(dbUtil.getCurrentMonthTotalAmount("1")!=null){
            dblIncomeAmount= Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("1"));
        }
        if(dbUtil.getCurrentMonthTotalAmount("2")!=null){
            dblExpenseAmount= Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("2"));
        }

        // Each total is rounded to two decimals with HALF_UP by dividing by ONE at scale 2. For
        // example, income 1500.5 and expenses 2000 give a balance of -499.5, shown as "Balance
        // -499.50".
        BigDecimal incomeBig = new BigDecimal(dblIncomeAmount);
        BigDecimal expenseBig = new BigDecimal(dblExpenseAmount);

        BigDecimal balance = incomeBig.subtract(expenseBig);

        final BigDecimal bigDecimalIncome = incomeBig.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        final BigDecimal bigDecimalExpenses = expenseBig.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        final BigDecimal bigDecimalBalance = balance.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP);
        txt_month_name.setText("Current Month Chart - "+ CalenderUtil.getCurrentMonthYear());
        txt_income.setText("Income "+bigDecimalIncome);
        // Truncated to whole units for the chart centre, so 1500.5 shows as "Rs. 1500".
        String incomeAmount = String.valueOf((int) dblIncomeAmount);
        txt_expenses.setText("Expenses "+bigDecimalExpenses);
        txt_balance.setText("Balance "+bigDecimalBalance);

        // the chart slice for the balance never goes below zero
        double balanceAmount = Double.parseDouble(String.valueOf(balance));
        double positiveBalance = balanceAmount;
        if (positiveBalance <= 0) {
            positiveBalance = 0;
        }
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Income "+bigDecimalIncome);
        labels.add("Expenses "+bigDecimalExpenses);
        labels.add("Balance  "+bigDecimalBalance);

        ArrayList<Entry> entries = new ArrayList<>();
        // With no totals of either type, the chart gets one slice of 360 plus two zero slices, so
        // the ring is drawn as a single full slice.
        if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") == null) {
            entries.add(new Entry(360, 0));
            entries.add(new Entry(0, 1));
            entries.add(new Entry(0, 1));

            PieDataSet dataset = new PieDataSet(entries, "");
            dataset.setSelectionShift(1f);

            PieData data = new PieData(labels, dataset);
            if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") != null) {
                pie_chart.setCenterText("Rs. " + incomeAmount + "\n Income");
                pie_chart.setDescription("");
                pie_chart.setData(data);
                pie_chart.setCenterTextColor(getActivity().getResources().getColor(R.color.design_snackbar_background_color));
                pie_chart.setCenterTextSize(15f);
                pie_chart.getLegend().setEnabled(false);
                pie_chart.getLegend().setFormSize(20f);
                pie_chart.setDrawSliceText(false);
                pie_chart.setTouchEnabled(false);

                pie_chart.getData().setDrawValues(false);
                pie_chart.getData().setValueTextColor(Color.WHITE);
                pie_chart.getData().setValueTextSize(12f);
                pie_chart.setHoleRadius(0f);

                pie_chart.setNoDataText("No Transaction Found");
                pie_chart.setHoleColor(getActivity().getResources().getColor(R.color.default_grey));
                pie_chart.animateY(2000);
            } else {
                // Colours follow entry order: the first slice takes colorPrimary and the other two
                // colorAccent.
                dataset.setColors(new int[]{getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorAccent), getActivity().getResources().getColor(R.color.colorAccent)});

                pie_chart.setCenterText("Rs. " + incomeAmount + "\n Income");
                pie_chart.setDescription("");
                pie_chart.setData(data);
                pie_chart.setCenterTextColor(getActivity().getResources().getColor(R.color.white));
                pie_chart.setCenterTextSize(15f);
                pie_chart.getLegend().setEnabled(false);
                pie_chart.getLegend().setFormSize(20f);
                pie_chart.setDrawSliceText(false);
                pie_chart.setTouchEnabled(false);

                pie_chart.getData().setDrawValues(false);
                pie_chart.getData().setValueTextColor(Color.WHITE);
                pie_chart.getData().setValueTextSize(12f);
                // A 60 radius hole with a black fill, drawn under white centre text, turns the pie
                // into a ring. Values, slice text, legend and touch are all off, so the chart only
                // displays.
                pie_chart.setHoleRadius(60f);

                pie_chart.setNoDataText("No Transaction Found");
                pie_chart.setHoleColor(getActivity().getResources().getColor(R.color.black));
                pie_chart.animateY(2000);
            }
        } else {
            // The slices are the clamped balance and the expenses. With income 1000 and expenses
            // 400, they are 600 and 400 plus a zero third slice, so the ring sums to income.
            entries.add(new Entry((float) positiveBalance, 0));
            entries.add(new Entry((float) dblExpenseAmount, 1));

            // When the balance is positive the third slice is 0. Otherwise it carries the amount
            // by which expenses pass income.
            if (balanceAmount > 0) {
                entries.add(new Entry(0, 0));
            } else {
                // With income 300 and expenses 500, the balance is -200, so the slices are 0, 500
                // and 200, and the ring sums to expenses.
                entries.add(new Entry((float) -balanceAmount, 2));
            }

            PieDataSet dataset = new PieDataSet(entries, "");
            dataset.setSelectionShift(1f);

            PieData data = new PieData(labels, dataset);
            // When only expenses exist this month, no colours are set on the dataset, so the
            // slices keep the dataset's default colours and the centre reads "Rs. 0".
            if (dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") != null) {
                pie_chart.setCenterText("Rs. " + incomeAmount + "\n Income");
                pie_chart.setDescription("");
                pie_chart.setData(data);
                pie_chart.setCenterTextColor(getActivity().getResources().getColor(R.color.white));
                pie_chart.setCenterTextSize(15f);
                pie_chart.getLegend().setEnabled(false);
                pie_chart.getLegend().setFormSize(20f);
                pie_chart.setDrawSliceText(false);
                pie_chart.setTouchEnabled(false);

                pie_chart.getData().setDrawValues(false);
                pie_chart.getData().setValueTextColor(Color.WHITE);
                pie_chart.getData().setValueTextSize(12f);
                pie_chart.setHoleRadius(60f);

                pie_chart.setNoDataText("No Transaction Found");
                pie_chart.setHoleColor(getActivity().getResources().getColor(R.color.black));
                pie_chart.animateY(2000);
            } else {
                dataset.setColors(new int[]{getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorAccent), getActivity().getResources().getColor(R.color.colorAccent)});

                pie_chart.setCenterText("Rs. " + incomeAmount + "\n Income");
                pie_chart.setDescription("");
                pie_chart.setData(data);
                pie_chart.setCenterTextColor(getActivity().getResources().getColor(R.color.white));
                pie_chart.setCenterTextSize(15f);
                pie_chart.getLegend().setEnabled(false);
                pie_chart.getLegend().setFormSize(20f);
                pie_chart.setDrawSliceText(false);
                pie_chart.setTouchEnabled(false);

                pie_chart.getData().setDrawValues(false);
                pie_chart.getData().setValueTextColor(Color.WHITE);
                pie_chart.getData().setValueTextSize(12f);
                pie_chart.setHoleRadius(60f);

                pie_chart.setNoDataText("No Transaction Found");
                pie_chart.setHoleColor(getActivity().getResources().getColor(R.color.black));
                pie_chart.animateY(2000);
            }
        }
    }

    /**
     * Each call increments the static All_Banner_Data.ads_count_BANNER counter and passes the new
     * value, together with the activity and rl_b_ad, to a new Banner_11.
     */
    private void Addbind() {
        All_Banner_Data.ads_count_BANNER++;
        new Banner_11(0, getActivity(), rl_b_ad, All_Banner_Data.ads_count_BANNER);
    }


}
