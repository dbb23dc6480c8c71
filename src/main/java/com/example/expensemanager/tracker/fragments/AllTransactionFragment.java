/*
 * Lists saved transactions in a RecyclerView and lets the user choose which ones are shown and how
 * they are sorted. The static CommonVars.query_type and CommonVars.sort_query decide which DBUtil
 * query showTransactions runs; after that query it appends a total-balance row built from the
 * matching total query. The sort popup sets query_type from the checked option, then either
 * reloads straight away or first asks for a date range. onResume reloads when CommonVars flags
 * show that income or expense data changed or that filters were applied on the Filters screen. The
 * Excel and PDF buttons call the host activity through iAllTransactionFragmentClick, which
 * onAttach takes from the activity.
 */
package com.example.expensemanager.tracker.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.Filters;
import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.adapter.AllTransactionAdapter;
import com.example.expensemanager.tracker.adapter.FilterSubMenuRecyclerAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Filter;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.model.Transaction;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.ResponseUtil;
import com.example.expensemanager.tracker.util.ShowToast;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AllTransactionFragment extends Fragment {

    private final static String TAG = "AllTransactionFragment";
    CardView card_view, card_view1;
    RecyclerView allTransactionRecyclerView;
    AllTransactionAdapter adapter;
    LinearLayout layout_filter, layout_sort_by, layout_save_pdf, layout_save_excel;
    DBUtil dbUtil;
    SharedUtil sharedUtil;
    View view;
    /**
     * Sort options, built once in initView and reused by every sort popup; the popup's Done button
     * reads isSelected on these same objects.
     */
    ArrayList<FilterSubMenu> filterSubMenus;
    TextView txt_no_data_found, txt_to_date, txt_from_date;
    /**
     * showTransactions replaces this with the list returned by each query, so every load hands the
     * adapter a new list object.
     */
    ArrayList<Transaction> transactions;
    private ArrayList<Transaction> arraylist;
    /**
     * The custom date dialog; it is a field so that the date text listeners can check that it is
     * still showing before they open a picker.
     */
    Dialog dialog;
    ConnectionDetector cd;
    RelativeLayout rl_b_ad;

    /**
     * Must run before Addbind and before any showTransactions call, because it creates dbUtil and
     * the lists and finds every view that showTransactions touches.
     */
    private void initView(View view) {
        cd=new ConnectionDetector(getActivity());
        rl_b_ad=(RelativeLayout)view.findViewById(R.id.rl_b_ad);
        transactions = new ArrayList<>();
        arraylist = new ArrayList<>();
        dbUtil = DBUtil.getInstance(getActivity());
        sharedUtil = new SharedUtil(getActivity());
        filterSubMenus = new ArrayList<>();
        filterSubMenus.addAll(ResponseUtil.getSort());

        card_view = (CardView) view.findViewById(R.id.card_view);
        layout_sort_by = (LinearLayout) view.findViewById(R.id.layout_sort_by);
        layout_filter = (LinearLayout) view.findViewById(R.id.layout_filter);
        card_view1 = (CardView) view.findViewById(R.id.card_view1);
        layout_save_excel = (LinearLayout) view.findViewById(R.id.layout_save_excel);
        layout_save_pdf = (LinearLayout) view.findViewById(R.id.layout_save_pdf);
        txt_no_data_found = (TextView) view.findViewById(R.id.txt_no_data_found);

        allTransactionRecyclerView = (RecyclerView) view.findViewById(R.id.allTransactionRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        allTransactionRecyclerView.setLayoutManager(linearLayoutManager);
        allTransactionRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        allTransactionRecyclerView.setHasFixedSize(true);

        layout_sort_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(getActivity(), "Sort By");
            }
        });

        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Filters.class));
            }
        });
        layout_save_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity. If the activity does not implement the
                // interface, onAttach catches the failed cast and the field stays null.
                iAllTransactionFragmentClickObj.setExcelButtonClick();
            }
        });

        layout_save_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAllTransactionFragmentClickObj.setPDFButtonClick();
            }
        });
        // Runs last because showTransactions touches card_view, card_view1, txt_no_data_found and
        // the RecyclerView found above. A sort chosen earlier keeps its column.
        showTransactions(CommonVars.sort_query);
    }

    /**
     * Raises the shared banner counter before each banner is built, so Banner_11 gets the new
     * count; this runs each time onCreateView runs.
     */
    private void Addbind() {

        All_Banner_Data.ads_count_BANNER++;
        new Banner_11(0, getActivity(),rl_b_ad, All_Banner_Data.ads_count_BANNER);
    }




    /**
     * Builds and shows a dialog for picking a from date and a to date; Done loads the transactions
     * in that range. The dialog is dismissed on Done even when a date is missing, after the toast,
     * so the user has to open the sort popup again to retry.
     */
    public void showCustomDateDialog(final Context context, String name) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_custom_date);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);

        TextView txt_name = dialog.findViewById(R.id.txt_name);
        Button btn_done = dialog.findViewById(R.id.btn_done);
        // Kept in fields because the date picker listeners write into these views after this
        // method has returned.
        txt_from_date = dialog.findViewById(R.id.txt_from_date);
        txt_to_date = dialog.findViewById(R.id.txt_to_date);
        txt_name.setText(name);


        txt_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    showFromDatePicker();
                }
            }
        });

        txt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    showToDatePicker();
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text means no date has been picked for that end of the range yet.
                String from_date = txt_from_date.getText().toString();
                String to_date = txt_to_date.getText().toString();
                if (from_date.isEmpty()) {
                    ShowToast.showToast("Please select from date", getActivity());
                } else if (to_date.isEmpty()) {
                    ShowToast.showToast("Please select to date", getActivity());
                } else {
                    // The string from getDateRange is passed in as sort_query. Because the sort
                    // popup has already set query_type to 2, showTransactions passes it to
                    // getSortTransactions and saves it in CommonVars.sort_query, so later reloads
                    // reuse the same range.
                    showTransactions(CalenderUtil.getDateRange(getActivity(), from_date, to_date));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showFromDatePicker() {
        // The picker opens on today's date.
        Calendar currentDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new CalenderSelectFromDateListener(), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void showToDatePicker() {
        Calendar currentDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new CalenderSelectToDateListener(), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    class CalenderSelectFromDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at zero, so 1 is added: picking day 5 of month index 2 gives
            // "5-3-" followed by the year, without zero padding, before convertDate1 reformats it.
            String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            txt_from_date.setText(CalenderUtil.convertDate1(getActivity(), date));

        }
    }

    class CalenderSelectToDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds the date string the same way as the from listener, but writes the result into
            // txt_to_date.
            String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            txt_to_date.setText(CalenderUtil.convertDate1(getActivity(), date));

        }
    }

    /**
     * Shows the sort options in a dialog. Done applies every checked option and then closes the
     * dialog.
     */
    public void showSortPopup(final Context context, String name) {
        final Filter filter = new Filter(2, "Sort", "dd,mm,yyyy", 1, false, filterSubMenus);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sort_by);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccenta);

        TextView txt_name = dialog.findViewById(R.id.txt_name);
        Button btn_done = dialog.findViewById(R.id.btn_done);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same filterSubMenus list, so the selection state that the Done
        // loop reads is on these objects.
        FilterSubMenuRecyclerAdapter adapter = new FilterSubMenuRecyclerAdapter(context, filter, filterSubMenus);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        txt_name.setText(name);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on each selected option in list order; if several are selected, each one
                // reloads in turn, and the last one decides both query_type and what stays on
                // screen.
                for (int i = 0; i < filterSubMenus.size(); i++) {
                    if (filterSubMenus.get(i).isSelected()) {
                        // Set before any reload, because showTransactions reads query_type to pick
                        // its query.
                        CommonVars.query_type = filterSubMenus.get(i).getId();
                        if (filterSubMenus.get(i).getId() == 1) {
                            // Ids 1 and 5 load with a null sort_query: in showTransactions, type 1
                            // loads everything and type 5 loads the last seven days, and neither
                            // query uses the sort argument.
                            showTransactions(null);
                        } else if (filterSubMenus.get(i).getId() == 2) {
                            // Id 2 loads nothing yet; the list reloads only when Done is pressed
                            // in the custom date dialog.
                            showCustomDateDialog(getActivity(),filterSubMenus.get(i).getName());
                        } else if (filterSubMenus.get(i).getId() == 5) {
                            showTransactions(null);
                        } else {
                            // Every other id passes its own column name as sort_query, which
                            // showTransactions uses for types 3, 4, 6 and 7.
                            showTransactions(filterSubMenus.get(i).getColumn_name());
                        }
                    }
                }
                // Closes the popup even when nothing is selected, which leaves the list as it was.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the query from CommonVars.query_type: 0 or 1 means all, 2, 3, 4, 6 and 7 mean sorted by
     * sort_query, 5 means the last seven days, and 8 means the saved filter. Any other value
     * matches no branch, so the list stays empty and "no data" is shown.
     */
    public void showTransactions(String sort_query) {
        // Cleared first, so if query_type matches no branch the emptied list stays in place and
        // "no data" is shown.
        transactions.clear();
        arraylist.clear();

        if (CommonVars.query_type == 0 || CommonVars.query_type == 1) {
            transactions = dbUtil.getTransactions(true);
        }

        if (CommonVars.query_type == 2 || CommonVars.query_type == 3 || CommonVars.query_type == 4 ||
                CommonVars.query_type == 6 || CommonVars.query_type == 7 && sort_query != null) {
            // Saved so that onResume and initView can run the same sort again later.
            CommonVars.sort_query = sort_query;
            transactions = dbUtil.getSortTransactions(true, sort_query);
        }

        if (CommonVars.query_type == 5) {
            transactions = dbUtil.getLastSevenDays(true);
        }

        if (CommonVars.query_type == 8) {
            transactions = dbUtil.getFilterTransactions(getActivity(), true);
        }

        // The queries group by month but order by mm before yyyy, so the months are put newest
        // first here, before the total-balance row joins them.
        Collections.sort(transactions, new Transaction.CompDate(true));

        // Only a non-empty result gets a balance row, and each mode uses its own total query, so
        // the balance covers the same rows as the list.
        if (transactions.size() != 0) {
            card_view.setVisibility(View.VISIBLE);
            card_view1.setVisibility(View.VISIBLE);

            // Added after sorting, so the balance row is always the last row.
            if (CommonVars.query_type == 0 || CommonVars.query_type == 1)
                transactions.add(dbUtil.getTotalBalance(dbUtil.getTotalAmount("1"), dbUtil.getTotalAmount("2")));

            if (CommonVars.query_type == 2 || CommonVars.query_type == 3 || CommonVars.query_type == 4 ||
                    CommonVars.query_type == 6 || CommonVars.query_type == 7 && sort_query != null) {
                CommonVars.sort_query = sort_query;
                transactions.add(dbUtil.getTotalBalance(dbUtil.getSortTotalAmount("1", sort_query), dbUtil.getSortTotalAmount("2", sort_query)));
            }
            if (CommonVars.query_type == 5) {
                transactions.add(dbUtil.getTotalBalance(dbUtil.getSevenDaysTotalAmount("1"), dbUtil.getSevenDaysTotalAmount("2")));
            }
            if (CommonVars.query_type == 8) {
                transactions.add(dbUtil.getTotalBalance(dbUtil.getFilterTotalAmount(getActivity(), "1"), dbUtil.getFilterTotalAmount(getActivity(), "2")));
            }
        } else {
            // With no rows, card_view stays visible unless query_type is 0 or
            // getIncomeExpensesCount returns 0, so an empty result for one mode still shows it;
            // card_view1 is hidden in every empty case.
            if (CommonVars.query_type == 0 || dbUtil.getIncomeExpensesCount() == 0)
                card_view.setVisibility(View.GONE);
            card_view1.setVisibility(View.GONE);
        }

        // Holds a copy of exactly the rows shown, including the balance row.
        arraylist.addAll(transactions);

        if (transactions.size() != 0) {
            txt_no_data_found.setVisibility(View.GONE);
            allTransactionRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, over the list that now ends with the balance
            // row.
            adapter = new AllTransactionAdapter(getActivity(), transactions);
            allTransactionRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            txt_no_data_found.setVisibility(View.VISIBLE);
            allTransactionRecyclerView.setVisibility(View.GONE);
        }
    }



    /**
     * Set in onAttach from the host activity and used by the Excel and PDF click handlers.
     */
    public iAllTransactionFragmentClick iAllTransactionFragmentClickObj;

    public interface iAllTransactionFragmentClick {
        void setExcelButtonClick();

        void setPDFButtonClick();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the cast throws; the exception is
            // only printed and the field keeps its old value.
            iAllTransactionFragmentClickObj = (iAllTransactionFragmentClick) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_transaction, container, false);
        // initView loads the first list with the saved CommonVars.sort_query before the banner is
        // added.
        initView(view);
        Addbind();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonVars.isIncomeExpenseUpdate) {
            // Each flag is cleared before the reload, so a later resume does not reload again
            // unless there is a new change.
            CommonVars.isIncomeExpenseUpdate = false;
            showTransactions(CommonVars.sort_query);
        }

        if(CommonVars.isAppliedFilters){
            CommonVars.isAppliedFilters = false;
            // Applied filters switch to type 8, the saved-filter query, and replace any sort. This
            // check runs after the update check, so when both flags are set the list loads twice
            // and the filter result is what stays on screen.
            CommonVars.query_type=8;
            showTransactions(null);
        }
    }
}
