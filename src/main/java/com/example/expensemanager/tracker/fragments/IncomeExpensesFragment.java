/*
 * Collects one income or expense entry from a form and stores it through DBUtil. onAttach takes
 * the host activity as the bill-picking callback. onCreateView then runs initView, which loads
 * categories for the "expense_type" argument ("1" or "2") and the payment modes, then events,
 * which wires the clicks, then showDateTime, which fills in the current date and time. The save
 * click validates the inputs, builds an IncomeExpenses from them and from the shared
 * Main.filePath, stores it and resets the form. onResume reloads either spinner when another
 * screen has set the matching CommonVars flag.
 */
package com.example.expensemanager.tracker.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.example.expensemanager.tracker.Main;
import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.adapter.CategoryAdapter;
import com.example.expensemanager.tracker.adapter.PaymentModeAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.PaymentMode;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.ShowToast;
import com.google.android.material.snackbar.Snackbar;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Native_banner_1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IncomeExpensesFragment extends Fragment
{
    private static final String TAG = "IncomeExpensesFragment";
    /**
     * Static, so it points at the label in whichever view was created last; initView reassigns it
     * and setClearText empties it together with Main.filePath.
     */
    public static TextView txt_bill_path;
    //View
    EditText edt_price, edt_description;
    TextView txt_date, txt_time;
    ImageView img_select_bill_path;
    Spinner sp_category, sp_payment_mode;
    Button btn_save;
    DBUtil dbUtil;
    SharedUtil sharedUtil;
    //Data
    ArrayList<Category> categories;
    ArrayList<PaymentMode> paymentModes;
    /**
     * Holds "1" for income or "2" for expense, read from the arguments in initView; it stays null
     * without arguments, and then the category list stays empty and the save click only prompts
     * for a category.
     */
    String expense_type;
    /**
     * Set in onAttach by casting the activity; it stays null when the activity does not implement
     * the interface, because the failed cast is caught.
     */
    public iIncomeExpensesFragmentClick iIncomeExpensesFragmentClickObj;
    FrameLayout native_add;
    RelativeLayout rl_ad;
    ConnectionDetector cd;


    /**
     * Dereferences every view field, so it must run after initView has looked them up.
     */
    private void events()
    {
        /*On date click*/
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        /*On time click*/
        txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        /*On bill click*/
        img_select_bill_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the bill file is passed to the host activity through the callback
                // interface.
                iIncomeExpensesFragmentClickObj.setFilePathClick();
            }
        });

        /*On save click: expense_type Income:1, Expense:2*/
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception on the save path is printed and swallowed, so the form keeps its
                // current contents.
                try
                {
                    String price = edt_price.getText().toString();

                    // With no categories there is nothing to select, so after the toast the user
                    // is sent to the category screen; the 1500 ms delay leaves the toast time to
                    // show.
                    if (categories.size()==0)
                    {
                        ShowToast.showToast("Please add category",getActivity());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only while the form is still shown.
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), com.example.expensemanager.tracker.Category.class));
                                }
                            }
                        }, 1500);

                    }
                    else
                    {
                        //category
                        int category_spinner_pos = sp_category.getSelectedItemPosition();
                        // The spinner position indexes straight into categories, which holds
                        // because the spinner adapter is always built from this same list, both
                        // here and in onResume.
                        Category category = categories.get(category_spinner_pos);
                        int category_id = category.getId();

                        String date = txt_date.getText().toString();
                        String time = txt_time.getText().toString();
                        String description = edt_description.getText().toString();


                        // Payment modes are checked only once a category exists; an empty list
                        // redirects to the payment mode screen in the same delayed way.
                        if (paymentModes.size()!=0)
                        {

                            int payment_spinner_pos = sp_payment_mode.getSelectedItemPosition();
                            PaymentMode paymentMode = paymentModes.get(payment_spinner_pos);

                            int payment_mode_id = paymentMode.getId();

                            // An empty price stops the save at once.
                            if (price.isEmpty())
                            {
                                Snackbar.make(v, "Please enter price", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                                return;
                            }

                            if (category_id==0)
                            {
                                Snackbar.make(v, "Please select category", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }

                            // An empty date or time shows a message and nothing is stored; the
                            // later steps run only when both are filled.
                            if (date.isEmpty())
                            {
                                Snackbar.make(v, "Please select date", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                            else if (time.isEmpty())
                            {
                                Snackbar.make(v, "Please select time", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                            else
                            {
                                if (payment_mode_id==0)
                                {
                                    Snackbar.make(v, "Please select payment mode", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }

                                // When the type is null nothing is stored and no message is shown.
                                if (expense_type!=null)
                                {
                                    // Text that is not a plain decimal number, such as ".", is
                                    // refused with a message and nothing is saved.
                                    BigDecimal price_amount;
                                    try {
                                        // BigDecimal accepts only plain decimal text such as
                                        // "12.5" or "1e3", so an input such as "." reaches the
                                        // catch below.
                                        price_amount = new BigDecimal(price);
                                    } catch (NumberFormatException e) {
                                        Snackbar.make(v, "Please enter valid price", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        return;
                                    }
                                    // Dividing by ONE with scale 2 only fixes the scale, rounding
                                    // half up: "12.345" becomes 12.35 and "7" becomes 7.00.
                                    price_amount = price_amount.divide(BigDecimal.ONE,2,RoundingMode.HALF_UP);

                                    // CalenderUtil converts the date and time from their display
                                    // text before storing. The bill path comes from the shared
                                    // Main.filePath. The category id, payment mode id and type are
                                    // stored as strings.
                                    IncomeExpenses incomeExpense = new IncomeExpenses(0, String.valueOf(price_amount),String.valueOf(category_id), CalenderUtil.convertDate5(getActivity(), date),
                                            CalenderUtil.convertTimeFormat1(getActivity(), time),  Main.filePath, description, String.valueOf(payment_mode_id), expense_type);

                                    // The form is reset only when the store reports success, so a
                                    // failed insert leaves the inputs in place for another try.
                                    boolean isAdded = dbUtil.addIncomeExpenses(incomeExpense);

                                    if (isAdded)
                                    {
                                        setClearText();
                                        ShowToast.showToast("Save Successfully",getActivity());
                                    }
                                }
                            }

                        }

                        else
                        {
                            ShowToast.showToast("Please add payment mode",getActivity());

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        startActivity(new Intent(getActivity(), com.example.expensemanager.tracker.PaymentMode.class));
                                    }
                                }
                            }, 1500);
                        }
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();

                }
            }
        });



    }

    /**
     * Implemented by the host activity, which handles the click on the bill image.
     */
    public interface iIncomeExpensesFragmentClick
    {
        void setFilePathClick();
    }

    /**
     * Must run before events and showDateTime, because both use the views and the SharedUtil set
     * up here.
     */
    private void initView(View view)
    {
        native_add = view.findViewById(R.id.native_add);

        sharedUtil = new SharedUtil(getActivity());
        dbUtil = DBUtil.getInstance(getActivity());

        edt_price = view.findViewById(R.id.edt_price);
        sp_category = view.findViewById(R.id.sp_category);
        txt_date = view.findViewById(R.id.txt_date);
        txt_time = view.findViewById(R.id.txt_time);
        txt_bill_path = view.findViewById(R.id.txt_bill_path);
        txt_bill_path.setSelected(true);
        // Clears the shared path, so a bill chosen for an earlier form is not attached to this
        // entry.
        Main.filePath = "";

        img_select_bill_path = view.findViewById(R.id.img_select_bill_path);
        edt_description = view.findViewById(R.id.edt_description);
        sp_payment_mode = view.findViewById(R.id.sp_payment_mode);
        btn_save = view.findViewById(R.id.btn_save);
        categories = new ArrayList<>();

        //data show based on type
        Bundle bundle = getArguments();

        // Any type other than "1" or "2" leaves categories empty, which makes the save click
        // prompt for a category.
        if (bundle!=null)
        {
            expense_type = bundle.getString("expense_type");

            if (expense_type!=null) {

                if (expense_type.equals("1"))//income
                {
                    edt_price.setHint("Amount");
                    categories = dbUtil.getIncomeCategory();
                }

                if (expense_type.equals("2"))//Expense
                {
                    categories = dbUtil.getExpenseCategory();
                }
            }

        }


        // The adapter gets the same list that the save click indexes by spinner position.
        sp_category.setAdapter(new CategoryAdapter(getActivity(), categories));

        paymentModes = new ArrayList<>();
        paymentModes = dbUtil.getPaymentMode();
        sp_payment_mode.setAdapter(new PaymentModeAdapter(getActivity(), paymentModes));
    }

    /**
     * Resets the inputs to the first spinner entries and the current date and time, and clears the
     * bill path.
     */
    public void setClearText()
    {
        Main.filePath = "";
        txt_bill_path.setText(null);
        edt_price.setText(null);
        sp_category.setSelection(0);
        // Refills the date and time with the current values instead of clearing them, so the next
        // entry passes the empty date and time checks.
        showDateTime();
        edt_description.setText(null);
        sp_payment_mode.setSelection(0);
    }

    public void showDatePicker()
    {
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged;
        // the dialog opens on today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new CalenderSelectDateListener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
        {
            // The picker's month is zero-based, so 1 is added: a picked March arrives as 2 and is
            // written as 3 in the unpadded day-month-year text that convertDate1 formats.
            txt_date.setText(CalenderUtil.convertDate1(getActivity(), dayOfMonth + "-" + (month + 1) + "-" + year));
        }
    }

    /**
     * Builds the date text the same way the date picker does, and formats the time with the
     * pattern stored in SharedUtil.
     */
    private void showDateTime()
    {
        final Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        //month is zero-based
        int month = calendar.get(Calendar.MONTH);

        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR);

        txt_date.setText(CalenderUtil.convertDate1(getActivity(), date + "-" + (month+1) + "-" + year));


        //set current time show
        String time = new SimpleDateFormat(sharedUtil.getSelectTimeFormat()).format(new Date());
        txt_time.setText(time);
    }


    public void showTimePicker()
    {
        Calendar c = Calendar.getInstance();
        int second = c.get(Calendar.SECOND);
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // HOUR_OF_DAY gives 0–23, which the dialog expects; the false argument shows the dialog in
        // 12-hour mode.
        TimePickerDialog simpleTimePickerDialog = new TimePickerDialog(getActivity(), new TimeListener(), hour, minute, false);
        simpleTimePickerDialog.show();
    }

    class TimeListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker timePicker, int hrs, int min) {
            // hrs arrives as 0–23 and neither part is padded, so 9:05 becomes "9:5" before
            // convertTimeFormat formats it.
            txt_time.setText(CalenderUtil.convertTimeFormat(getActivity(), hrs + ":" + min));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A ClassCastException from an activity without the interface is caught and printed,
            // leaving the callback null.
            iIncomeExpensesFragmentClickObj = (iIncomeExpensesFragmentClick) activity;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_income_expenses, container, false);

        // Must come before initView, because initView uses the callback, DBUtil and SharedUtil,
        // and events uses the views it looks up.
        cd = new ConnectionDetector(getActivity());

        initView(view);

        RelativeLayout bottombannerAds = view.findViewById(R.id.native_banner_ad);
        ImageView bannerImage = view.findViewById(R.id.img_banner1);
        // The shared native banner counter is incremented first, and the new count is passed to
        // the banner.
        All_Banner_Data.ads_count_native_banner++;
        new Native_banner_1(0,getActivity(),bannerImage,bottombannerAds, All_Banner_Data.ads_count_native_banner);

        rl_ad = view.findViewById(R.id.rl_ad);

        events();
        showDateTime();

        return view;
    }

    /**
     * The CommonVars flags are set elsewhere. Each flag is reset before its reload, so one setting
     * causes exactly one reload. Each list is replaced together with a new spinner adapter, which
     * keeps position indexing in step.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (CommonVars.isCategoryAdd)
        {
            CommonVars.isCategoryAdd = false;

            if (expense_type!=null)
            {

                if (expense_type.equals("1"))//income
                {
                    categories = dbUtil.getIncomeCategory();
                }

                if (expense_type.equals("2"))//Expense
                {
                    categories = dbUtil.getExpenseCategory();
                }

            }


            sp_category.setAdapter(new CategoryAdapter(getActivity(), categories));
        }

        if (CommonVars.isPaymentModeAdd)
        {
            CommonVars.isPaymentModeAdd = false;
            paymentModes = dbUtil.getPaymentMode();
            sp_payment_mode.setAdapter(new PaymentModeAdapter(getActivity(), paymentModes));
        }

    }

}
