/*
 * Activity that shows one stored income or expense record and lets the user edit its price,
 * category, payment mode, date, time, bill file and description, then either overwrite the record
 * or delete it. onCreate sets up the banner views, then initView reloads the record by the id
 * found in the "income_expenses" intent extra, fills the fields and loads income or expense
 * categories by expense_type "1" or "2", and events wires the clicks. Saving and deleting both set
 * CommonVars.isIncomeExpenseUpdate and close the screen. onResume reloads the spinner lists when
 * the CommonVars add flags are on. Picking a bill goes through a permission request on API 23 and
 * up, then CameraGalleryUtil.selectFile, then onActivityResult, which stores the chosen path in
 * filePath.
 */
package com.example.expensemanager.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.example.expensemanager.tracker.adapter.CategoryAdapter;
import com.example.expensemanager.tracker.adapter.PaymentModeAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.common.RuntimePermissionsActivity;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.CameraGalleryUtil;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ShowToast;
import com.google.android.material.snackbar.Snackbar;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Intertial_44;
import com.myads.app_advertise.AddUtils_1.Native_banner_1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IncomeExpense extends RuntimePermissionsActivity {
    private static final String TAG = "IncomeExpenseActivity";
    /**
     * Request code handed to getPermisson and matched in onPermissionsGranted, where it opens the
     * file chooser.
     */
    private static final int FILE_PERMISSIONS = 30;
    /**
     * onActivityResult keeps a picked file only when the request code equals this value and the
     * result is RESULT_OK.
     */
    private static int SELECT_FILES_DIALOG = 5;
    EditText edt_price, edt_description;
    Spinner sp_category, sp_payment_mode;
    TextView txt_date, txt_time;
    public TextView txt_bill_path;
    ImageView img_select_bill_path;
    Button btn_save, btn_delete;
    /**
     * filePath starts empty, so a record with no bill saves an empty path. It is replaced first by
     * the loaded record's path and then by any picked file. expense_type is "1" for income or "2"
     * for expense and comes from the loaded record.
     */
    String filePath = "", expense_type;
    /**
     * The record reloaded from the database; its id is the key that both update and delete use.
     */
    IncomeExpenses incomeExpenses;
    /**
     * Backs sp_category, so spinner position i maps to categories.get(i); the same holds for
     * paymentModes and sp_payment_mode.
     */
    ArrayList<com.example.expensemanager.tracker.model.Category> categories;
    ArrayList<com.example.expensemanager.tracker.model.PaymentMode> paymentModes;
    DBUtil dbUtil;
    SharedUtil sharedUtil;
    ConnectionDetector cd;
    RelativeLayout rl_ad, rl_b_ad;

    /**
     * Wires the click handlers. It must run after initView, because every view used here is found
     * there.
     */
    private void events() {
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteIncomeExpense();
            }
        });
        img_select_bill_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilePathClick();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            // These fields belong to the listener and are overwritten on each click before they
            // are used.
            int category_id = 0, paymentModeId = 0;

            @Override
            public void onClick(final View view) {
                String price = edt_price.getText().toString();

                // With no categories, nothing is saved and the user is sent to the Category
                // screen. This check comes first because an empty spinner reports INVALID_POSITION
                // (-1), and categories.get(-1) below would throw.
                if (categories.size() == 0) {
                    ShowToast.showToast("Please add category", IncomeExpense.this);
                    // The Category activity starts 1500 ms after the toast, through a Handler
                    // bound to the main thread's looper.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(IncomeExpense.this, Category.class));
                        }
                    }, 1500);
                } else {
                    int selectPosCategory = sp_category.getSelectedItemPosition();
                    // The position can index the list directly because the adapter was built from
                    // this same list.
                    category_id = categories.get(selectPosCategory).getId();

                    String date = txt_date.getText().toString();
                    String time = txt_time.getText().toString();
                    String description = edt_description.getText().toString();

                    // Same guard as for categories: an empty payment mode list opens the
                    // PaymentMode screen after 1500 ms, and nothing is saved.
                    if (paymentModes.size() == 0) {
                        ShowToast.showToast("Please add payment mode", IncomeExpense.this);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(IncomeExpense.this, PaymentMode.class));
                            }
                        }, 1500);
                    } else {
                        int selectPosPaymentMode = sp_payment_mode.getSelectedItemPosition();
                        paymentModeId = paymentModes.get(selectPosPaymentMode).getId();
                        // The checks run in the order price, date, time, and only the first empty
                        // field gets a Snackbar.
                        if (price.isEmpty()) {
                            Snackbar.make(view, "Please enter price", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else if (date.isEmpty()) {
                            Snackbar.make(view, "Please select date", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else if (time.isEmpty()) {
                            Snackbar.make(view, "Please select time", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else {
                            // With no expense_type the click stops here, with no message and no
                            // save.
                            if (expense_type != null) {
                                if (expense_type.equals("1")) {
                                    String category = categories.get(sp_category.getSelectedItemPosition()).getName();
                                    String new_price = sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price;
                                }
                                if (expense_type.equals("2")) {
                                    String category = categories.get(sp_category.getSelectedItemPosition()).getName();
                                    String new_price = sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price;
                                }
                                // Store the price rounded to two decimal places. Text that is
                                // no number, such as ".", is refused with a message.
                                String roundedPrice;
                                try {
                                    // BigDecimal also accepts forms such as "1e3", which ends up
                                    // as "1000.00", and "-5", which ends up as "-5.00".
                                    roundedPrice = String.valueOf(new BigDecimal(price)
                                            .divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP));
                                } catch (NumberFormatException e) {
                                    Snackbar.make(view, "Please enter valid price", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    return;
                                }
                                // The new record keeps the loaded id, so this overwrites that row.
                                // The price is stored at scale 2 with HALF_UP, so "12.345" is
                                // saved as "12.35" and "7" as "7.00". An empty price never gets
                                // here.
                                boolean success = dbUtil.updateIncomeExpenses(new IncomeExpenses(incomeExpenses.getId(), roundedPrice, String.valueOf(category_id), CalenderUtil.convertDate5(IncomeExpense.this, date),
                                        CalenderUtil.convertTimeFormat1(IncomeExpense.this, time),
                                        filePath, description, String.valueOf(paymentModeId), expense_type));
                                // If the update reports failure, the screen stays open and no
                                // message is shown.
                                if (success) {
                                    // Sets the same shared flag that delete sets, before the
                                    // screen is closed.
                                    CommonVars.isIncomeExpenseUpdate = true;
                                    ShowToast.showToast("Update Successfully", IncomeExpense.this);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * All five permissions are asked for in one request, with R.string.runtime_permissions_txt as
     * the explanation text.
     */
    private void getPermisson(int requestCode) {
        // The request code comes back in onPermissionsGranted.
        requestAppPermissions(new String[]{Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.GET_TASKS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.runtime_permissions_txt, requestCode);
    }


    /**
     * Finds the views and loads the record and both spinner lists. The intent extras must carry
     * "income_expenses", because both selection loops below read incomeExpenses.
     */
    private void initView() {
        // ADJUST_PAN moves the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        categories = new ArrayList<>();
        paymentModes = new ArrayList<>();
        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtil.getInstance(this);
        edt_price = findViewById(R.id.edt_price);
        sp_category = findViewById(R.id.sp_category);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);

        txt_bill_path = findViewById(R.id.txt_bill_path);
        txt_bill_path.setSelected(true);
        img_select_bill_path = findViewById(R.id.img_select_bill_path);
        edt_description = findViewById(R.id.edt_description);
        sp_payment_mode = findViewById(R.id.sp_payment_mode);
        btn_save = findViewById(R.id.btn_save);
        // The screen edits an existing record, so the save button is relabelled Update and delete
        // is shown.
        btn_save.setText("Update");
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            incomeExpenses = (IncomeExpenses) bundle.getSerializable("income_expenses");
            // Only the id of the serialized record is used. All shown fields come from this fresh
            // database read, so changes stored since the extra was built are picked up.
            incomeExpenses = dbUtil.getIncomeExpensesById(incomeExpenses.getId());
            // The toolbar is shown only when the type is known. "1" gets the title View Income,
            // "2" gets View Expense, and any other non-null value shows the toolbar without
            // setting a title here.
            if (incomeExpenses.getExpense_type() != null) {
                Toolbar toolbar = findViewById(R.id.toolbar);
                toolbar.setVisibility(View.VISIBLE);
                if (incomeExpenses.getExpense_type().equals("1")) {
                    toolbar.setTitle("View Income");
                }
                if (incomeExpenses.getExpense_type().equals("2")) {
                    toolbar.setTitle("View Expense");
                }
                setSupportActionBar(toolbar);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Kept so that save writes the record back with the same type.
            expense_type = incomeExpenses.getExpense_type();
            edt_price.setText(incomeExpenses.getPrice());
            txt_bill_path.setText(incomeExpenses.getFile_path());
            filePath = incomeExpenses.getFile_path();

            // Stored values are turned into display text here. Save turns them back with
            // convertDate5 and convertTimeFormat1, so the text written here is what those methods
            // read.
            txt_date.setText(CalenderUtil.convertDate2(this, incomeExpenses.getDate()));
            txt_time.setText(CalenderUtil.convertTimeFormat(this, incomeExpenses.getTime()));
            edt_description.setText(incomeExpenses.getDescription());
        }

        // If the type is neither "1" nor "2", categories stays the empty list from the start of
        // initView, and save then redirects to the Category screen.
        if (expense_type != null) {
            if (expense_type.equals("1")) {
                categories = dbUtil.getIncomeCategory();
            }
            if (expense_type.equals("2")) {
                categories = dbUtil.getExpenseCategory();
            }
        }


        sp_category.setAdapter(new CategoryAdapter(this, categories));
        // Linear scan that selects the entry whose id matches the record's category. With no match
        // the spinner keeps its default first item; with duplicate ids the last match wins.
        for (int i = 0; i < categories.size(); i++) {
            if (incomeExpenses.getCategory() != null && categories.get(i).getId() == incomeExpenses.getCategory().getId()) {
                sp_category.setSelection(i);
            }
        }

        // Payment modes are not filtered by type, so income and expense share one list.
        paymentModes = dbUtil.getPaymentMode();
        sp_payment_mode.setAdapter(new PaymentModeAdapter(this, paymentModes));

        for (int i = 0; i < paymentModes.size(); i++) {
            if (incomeExpenses.getPaymentMode() != null && paymentModes.get(i).getId() == incomeExpenses.getPaymentMode().getId()) {
                sp_payment_mode.setSelection(i);
            }
        }
    }

    /**
     * API 23 is the level where permissions are requested at runtime, so setFilePathClick branches
     * on this.
     */
    private boolean isDeviceBuildVersionMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Resets the form: clears price and description, selects the first category and payment mode,
     * and puts the current date and time in the text fields.
     */
    private void setClearText() {
        edt_price.setText(null);
        sp_category.setSelection(0);
        showDateTime();
        edt_description.setText(null);
        sp_payment_mode.setSelection(0);
    }

    /**
     * The picker opens on today's date, not on the record's date; the chosen value reaches
     * CalenderSelectDateListener.
     */
    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new CalenderSelectDateListener(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Builds "day-month-year" with a one-based month, so Calendar.MONTH 0 gives "day-1-year". The
     * time text is the current instant formatted with the user's chosen pattern from sharedUtil.
     */
    private void showDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR);
        txt_date.setText(CalenderUtil.convertDate1(this, day + "-" + (month + 1) + "-" + year));
        SimpleDateFormat sdf = new SimpleDateFormat(sharedUtil.getSelectTimeFormat());
        Date resultdate = new Date(System.currentTimeMillis());
        txt_time.setText(sdf.format(resultdate));
    }

    /**
     * Opens a 12-hour picker at the current hour and minute; the result goes to TimeListener.
     */
    public void showTimePicker() {
        final Calendar c = Calendar.getInstance();
        int sec = c.get(Calendar.SECOND);
        new TimePickerDialog(this, new TimeListener(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }

    class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so month 11 on day 31 becomes "31-12-year" before
            // convertDate1 formats it.
            txt_date.setText(CalenderUtil.convertDate1(IncomeExpense.this, dayOfMonth + "-" + (month + 1) + "-" + year));
        }
    }

    class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // hour arrives as 0 to 23 and minute is not zero-padded, so 9:05 is passed as "9:5" to
            // convertTimeFormat.
            txt_time.setText(CalenderUtil.convertTimeFormat(IncomeExpense.this, hour + ":" + minute));
        }
    }

    /**
     * Asks for confirmation first. Yes deletes by the loaded id and, on success, sets the update
     * flag and closes the screen; No only dismisses the dialog.
     */
    public void deleteIncomeExpense() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        boolean isDelete = dbUtil.deleteIncomeExpenses(incomeExpenses.getId());
                        if (isDelete) {
                            CommonVars.isIncomeExpenseUpdate = true;
                            ShowToast.showToast("Delete Successfully", IncomeExpense.this);
                            finish();
                        }
                        // Reached after a successful delete as well, so the dialog is dismissed
                        // even though the activity is finishing.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome, such as a cancelled pick or another request code, only logs and
        // leaves filePath unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILES_DIALOG) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // If the lookup throws, no bill is kept rather than the previous one.
                    filePath = CameraGalleryUtil.getPath(this, uri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    filePath = "";
                }

                Logs.showLogE(TAG, "File Path : " + filePath);
                // Guarded because the result can arrive before initView has found the view.
                if (txt_bill_path != null) {
                    txt_bill_path.setText(filePath);
                }
            }
        } else {
            Logs.showLogE(TAG, "Hey pick your image first");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_income_expenses);
        Intertial_44.newContext = this;  ///// Intertial
        cd = new ConnectionDetector(this);
        rl_ad = findViewById(R.id.rl_ad);
        rl_b_ad = findViewById(R.id.rl_b_ad);
        /*********** Native Banner ads ***********/
        RelativeLayout native_banner_ad=findViewById(R.id.native_banner_ad);
        ImageView img_banner1=findViewById(R.id.img_banner1);
        // The shared counter is incremented before it is passed, so each screen that creates a
        // native banner passes a higher count.
        All_Banner_Data.ads_count_native_banner++;
        new Native_banner_1(0,this,img_banner1,native_banner_ad,All_Banner_Data.ads_count_native_banner);
        // Order matters here: Addbind needs rl_b_ad found above, and events needs the views from
        // initView.
        Addbind();
        initView();
        events();



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every item is still passed on to super for its
        // result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only the file permission request code opens the chooser; other codes are ignored.
        if (requestCode == FILE_PERMISSIONS) {
            CameraGalleryUtil.selectFile(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each flag is cleared before the reload, so it triggers one refresh only. A new adapter
        // resets the spinner, and the record's category is not selected again here.
        if (CommonVars.isCategoryAdd) {
            CommonVars.isCategoryAdd = false;
            if (expense_type != null) {
                if (expense_type.equals("1")) {
                    categories = dbUtil.getIncomeCategory();
                }
                if (expense_type.equals("2")) {
                    categories = dbUtil.getExpenseCategory();
                }
            }


            sp_category.setAdapter(new CategoryAdapter(this, categories));
        }
        if (CommonVars.isPaymentModeAdd) {
            CommonVars.isPaymentModeAdd = false;

            paymentModes = dbUtil.getPaymentMode();
            sp_payment_mode.setAdapter(new PaymentModeAdapter(this, paymentModes));
        }

    }


    /**
     * On API 23 and up the chooser opens only after the permissions are granted; on older versions
     * it opens at once.
     */
    public void setFilePathClick() {

        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson(FILE_PERMISSIONS);
        } else {
            CameraGalleryUtil.selectFile(this);
        }
    }

    /*Banner Ads*/
    private void Addbind() {
        // Increments the shared banner counter and passes it, with the rl_b_ad container, to the
        // banner.
        All_Banner_Data.ads_count_BANNER++;
        new Banner_11(0,this,rl_b_ad,All_Banner_Data.ads_count_BANNER);
    }
}
