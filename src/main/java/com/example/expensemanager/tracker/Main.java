/*
 * Hosts one content frame and swaps a new fragment into it in response to launch extras, toolbar
 * menu items, back presses and callbacks from the fragments. Each load method sets up the toolbar,
 * records a screen key in CommonVars.status, and replaces the fragment in R.id.content_frame.
 * onOptionsItemSelected and onBackPressed read that key to decide where to go next. On API 23 and
 * up, the PDF, Excel and file-picking actions first request runtime permissions, and
 * onPermissionsGranted uses the request code to pick the action. Network results arrive by service
 * code, and onResume closes the activity when flags in Datas ask for it.
 */
package com.example.expensemanager.tracker;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.example.expensemanager.tracker.common.CommonVars;
import com.example.expensemanager.tracker.common.RuntimePermissionsActivity;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.fragments.AllTransactionFragment;
import com.example.expensemanager.tracker.fragments.HomeScreenFragment;
import com.example.expensemanager.tracker.fragments.IncomeExpensesFragment;
import com.example.expensemanager.tracker.fragments.ReportsFragment;
import com.example.expensemanager.tracker.fragments.SettingsFragment;
import com.example.expensemanager.tracker.model.Notification;
import com.example.expensemanager.tracker.util.CameraGalleryUtil;
import com.example.expensemanager.tracker.util.CommonIntent;
import com.example.expensemanager.tracker.util.Generate_Excel_Thread1;
import com.example.expensemanager.tracker.util.Generate_Pdf_Thread1;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ShowToast;
import com.example.expensemanager.tracker.volley_support.VolleyCompleteListener;
import com.myads.app_advertise.AddUtils_1.Datas;
import com.myads.app_advertise.AddUtils_1.DialogActivity;
import com.myads.app_advertise.AddUtils_1.Intertial_44;
import com.myads.app_advertise.RateLib.AppRater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends RuntimePermissionsActivity implements VolleyCompleteListener, HomeScreenFragment.iHomeScreenFragmentlick, IncomeExpensesFragment.iIncomeExpensesFragmentClick, AllTransactionFragment.iAllTransactionFragmentClick, ReportsFragment.iReportsFragmenttlick {

    private final static String TAG = "MainActivity";
    /**
     * Request codes sent through getPermisson and returned to onPermissionsGranted, which compares
     * them one by one, so the three values must stay distinct.
     */
    private final static int PDF_REQUEST_PERMISSIONS = 10;
    private final static int EXCEL_REQUEST_PERMISSIONS = 20;
    private final static int FILE_PERMISSIONS = 30;
    /**
     * onActivityResult accepts a picked file only when the result carries this request code
     * together with RESULT_OK.
     */
    private static int SELECT_FILES_DIALOG = 5;
    /**
     * Static, so it is shared by every instance. It holds the last picked file path, which
     * onActivityResult sets to empty when the path lookup throws.
     */
    public static String filePath = "";

    /**
     * Set by the first back press on the home screen and cleared by a Runnable 2000 ms later, so
     * the second press must fall inside that window to count.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Payload from the launch intent; its intent_type string chooses the first screen and any
     * external action.
     */
    Notification notification;
    DBUtil dbUtil;

    SharedUtil sharedUtil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initializations
        sharedUtil = new SharedUtil(this);
        // Used only to count stored transactions before a PDF or Excel export.
        dbUtil = DBUtil.getInstance(this);


        // Extras are null on a plain launch, which takes the final else branch and loads the home
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notification = (Notification) bundle.getSerializable("notification");

            if (notification != null && notification.getIntent_type() != null) {

                // Each type is tested with its own if, but equals can match only one value, so at
                // most one branch runs. A non-null type outside "1" to "9" matches none, and no
                // fragment is loaded.
                if (notification.getIntent_type().equals("1")) {
                    loadIncomeExpensesFragment("1");
                }
                if (notification.getIntent_type().equals("2")) {
                    loadIncomeExpensesFragment("2");
                }
                if (notification.getIntent_type().equals("3")) {
                    loadAllTransactionFragment();
                }
                if (notification.getIntent_type().equals("4")) {
                    loadReportsFragment();
                }
                if (notification.getIntent_type().equals("5")) {
                    loadSettingsFragment();
                }
                if (notification.getIntent_type().equals("6")) {
                    // Types 6 to 9 load the home screen before firing their outside intent, so
                    // home is what shows when the user comes back.
                    loadHomeFragment();
                    String privacyUrl = "https://privacy-policy.example/2020/11/privacy-policy-for-daily-spending.html/";
                    CommonIntent.openUrl(Main.this, privacyUrl);
                }
                if (notification.getIntent_type().equals("7")) {
                    loadHomeFragment();
                    CommonIntent.playStoreIntent1(Main.this, getPackageName());
                }

                if (notification.getIntent_type().equals("8")) {
                    loadHomeFragment();
                    CommonIntent.shareApp(Main.this);
                }
                if (notification.getIntent_type().equals("9")) {
                    loadHomeFragment();
                    CommonIntent.playStoreIntent(Main.this);
                }
            } else {

                // Reached when extras exist but hold no notification or a notification with a null
                // intent type.
                loadHomeFragment();
            }
        } else {
            // context for interstitial ads
            Intertial_44.newContext = this;
            loadHomeFragment();
        }
    }

    /*method to export database file*/
    private void exportDB() {
        // getDataDirectory is the device data root, so the joined path points at the app's private
        // databases folder and its db_dem file.
        File sd = Environment.getDataDirectory();
        String packageName = getPackageName();

        String dbPath = "/data/" + packageName + "/databases/db_dem";
        File currentDB = new File(sd, dbPath);
        File backupDB = new File(CommonVars.ExternalPath,
                "/database" + "_copy" + ".db");

        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies src.size() bytes into dst starting at position 0. If an IOException is
            // thrown, the stack trace is printed and no toast appears.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Toast.makeText(this, "Database Exported!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void export_database() throws IOException {
        //export database file
        try {
            String packageName = getPackageName();
            // Names the same db_dem file as exportDB, but as a fixed absolute path instead of one
            // built from getDataDirectory.
            final String inFileName = "/data/data/" + packageName + "/databases/db_dem";

            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);

            String outFileName = CommonVars.ExternalPath + "/" + "database_copy.db";


            // Open the empty db as the output stream
            OutputStream output = new FileOutputStream(outFileName);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop. For example, a 2500-byte file
            // is written in chunks of 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            fis.close();

            Toast.makeText(Main.this, "Database Exported!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadHomeFragment() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clears the left padding and the navigation icon that the other screens' up-arrow setup
        // leaves behind. Home is the only screen marked "home", which onBackPressed needs for the
        // double-press exit.
        toolbar.setPadding(10, 0, 0, 0);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(null);
        CommonVars.status = "home";

        HomeScreenFragment homeScreenFragment = new HomeScreenFragment();
        homeScreenFragment.setHasOptionsMenu(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The animations apply only to operations added after this call, so it must come before
        // replace.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, homeScreenFragment);
        // commit schedules the replacement; the new fragment is not attached yet when this method
        // returns.
        fragmentTransaction.commit();
    }

    @Override
    public void loadIncomeExpensesFragment(String expenseType) {

        Toolbar toolbar = findViewById(R.id.toolbar);

        // A null or unknown type keeps the toolbar's previous title, but the raw value is still
        // passed to the fragment under "expense_type".
        if (expenseType != null) {
            if (expenseType.equals("1")) {
                toolbar.setTitle("Add Income");
            }
            if (expenseType.equals("2")) {
                toolbar.setTitle("Add Expense");
            }
        }
        toolbar.setPadding(-10, 0, 0, 0);
        // setSupportActionBar must run first, so that getSupportActionBar returns a bar backed by
        // this toolbar for the up-button calls.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CommonVars.status = "income_expenses";

        Bundle bundle = new Bundle();
        bundle.putString("expense_type", expenseType);

        IncomeExpensesFragment incomeExpensesFragment = new IncomeExpensesFragment();
        incomeExpensesFragment.setHasOptionsMenu(true);
        incomeExpensesFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);

        fragmentTransaction.replace(R.id.content_frame, incomeExpensesFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void loadAllTransactionFragment() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("All Transaction");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow leads back here instead of home only while the status is "search_keyword".
        CommonVars.status = "all_transaction";

        AllTransactionFragment allTransactionFragment = new AllTransactionFragment();
        allTransactionFragment.setHasOptionsMenu(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, allTransactionFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void loadReportsFragment() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Reports");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CommonVars.status = "reports";

        ReportsFragment reportsFragment = new ReportsFragment();
        reportsFragment.setHasOptionsMenu(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, reportsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void loadSettingsFragment() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CommonVars.status = "settings";

        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setHasOptionsMenu(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, settingsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuItemId = item.getItemId();
        // The up arrow goes to the transaction list from a search and to the home screen from
        // every other status.
        if (menuItemId == android.R.id.home) {
            if (CommonVars.status.equals("search_keyword")) {
                loadAllTransactionFragment();
            } else {
                loadHomeFragment();
            }

            return true;
        } else if (menuItemId == R.id.action_settings) {
            loadHomeFragment();
            return true;
        } else if (menuItemId == R.id.save_pdf) {
            // The export items go through the permission check before any file is written.
            setPDFButtonClick();
            return true;
        } else if (menuItemId == R.id.save_excel) {
            setExcelButtonClick();
            return true;
        } else if (menuItemId == R.id.rate_us) {
            CommonIntent.playStoreIntent(Main.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*method to generate pdf file*/
    private void generatePDF() {

        // With zero transactions nothing is generated; the user gets a toast instead.
        if (dbUtil.getIncomeExpensesCount() == 0) {
            ShowToast.showToast("No transaction found", this);
        } else {
            // A new Generate_Pdf_Thread1 object is built for each export with this activity and
            // started with execute().
            new Generate_Pdf_Thread1(Main.this).execute();
        }
    }

    /*method to generate excel file*/
    private void generateExcel() {

        if (dbUtil.getIncomeExpensesCount() == 0) {
            ShowToast.showToast("No transaction found", this);
        } else {
            // Same count check as the PDF path, but it starts Generate_Excel_Thread1 instead.
            new Generate_Excel_Thread1(Main.this).execute();
        }

    }

    /**
     * The same permission set is requested for all three actions. The request code comes back in
     * onPermissionsGranted to choose the action.
     */
    private void getPermisson(int requestCode) {

        // Every action requests the same five permissions, even though only storage matters for
        // writing or picking files.
        String[] permissionArray = new String[]{Manifest.permission.INTERNET, Manifest.permission
                .ACCESS_NETWORK_STATE, Manifest.permission.GET_TASKS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        requestAppPermissions(permissionArray, R.string.runtime_permissions_txt,
                requestCode);
    }

    /**
     * Runtime permission prompts exist only from API 23. Older devices run the action straight
     * away because permissions are granted at install time.
     */
    private boolean isDeviceBuildVersionMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

        // Called once the requested permissions are granted; the request code passed to
        // getPermisson picks the action.
        if (requestCode == PDF_REQUEST_PERMISSIONS) {
            generatePDF();
        }

        if (requestCode == EXCEL_REQUEST_PERMISSIONS) {
            generateExcel();
        }

        if (requestCode == FILE_PERMISSIONS) {
            CameraGalleryUtil.selectFile(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code falls through to the log line in the else
        // branch.
        if (resultCode == RESULT_OK && requestCode == SELECT_FILES_DIALOG) {

            if (data != null) {
                Uri uri = data.getData();

                if (uri != null) {

                    try {
                        // If getPath throws, no bill is kept rather than the previous one.
                        filePath = CameraGalleryUtil.getPath(this, data.getData());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        filePath = "";
                    }

                    Logs.showLogE(TAG, "File Path : " + filePath);

                    // The static view is null while no IncomeExpensesFragment has set it, so the
                    // check skips the update and the path stays only in filePath.
                    if (IncomeExpensesFragment.txt_bill_path != null) {
                        IncomeExpensesFragment.txt_bill_path.setText(filePath);
                    }
                }
            }

        } else {

            Logs.showLogE(TAG, "Hey pick your image first");
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        // Kept as a nullable Integer so that a missing field can be told apart from a real code of
        // 0.
        Integer error_code = null;
        String msg = null;
        switch (serviceCode) {
            case 101:
                try {
                    // A response that is not a JSON object throws JSONException, which is caught,
                    // so nothing is recorded.
                    JSONObject jsonObject = new JSONObject(response);
                    // isNull is true for both a missing key and an explicit JSON null, and either
                    // one leaves the variable null.
                    if (!jsonObject.isNull("error_code")) {
                        error_code = jsonObject.getInt("error_code");
                    }
                    if (!jsonObject.isNull("msg")) {
                        msg = jsonObject.getString("msg");
                    }

                    // Only error code 1 records the device as registered; any other code or a
                    // missing code changes nothing.
                    if (error_code != null && error_code == 1) {
                        sharedUtil.addDeviceRegisterStatus();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                // Services 103 and 104 only log. Any service code not listed is ignored.
                Logs.showLogE(TAG, null);
                break;
            case 104:
                Logs.showLogE(TAG, "");
                break;
        }
    }


    @Override
    public void onTaskFailed(String response, int serviceCode) {
        // Failures for the three known services are logged with the raw response; other codes are
        // dropped silently.
        switch (serviceCode) {
            case 101:
                Logs.showLogE(TAG, response);
                break;
            case 103:
                Logs.showLogE(TAG, response);
                break;
            case 104:
                Logs.showLogE(TAG, response);
                break;
        }
    }

    @Override
    public void setExcelButtonClick() {

        // On API 23 and up the export waits for onPermissionsGranted; below that it runs at once.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson(EXCEL_REQUEST_PERMISSIONS);
        } else {
            generateExcel();
        }
    }

    @Override
    public void setPDFButtonClick() {

        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson(PDF_REQUEST_PERMISSIONS);
        } else {
            generatePDF();
        }
    }

    @Override
    public void setFilePathClick() {
        // Same permission flow as the exports; once granted, CameraGalleryUtil.selectFile opens
        // the picker.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson(FILE_PERMISSIONS);
        } else {
            CameraGalleryUtil.selectFile(this);
        }
    }


    @Override
    public void onBackPressed() {
        // On any screen but home, back returns to home instead of leaving the activity.
        if (CommonVars.status.equals("home")) {
            if (doubleBackToExitPressedOnce) {
                // A second press inside the window opens DialogActivity instead of finishing here;
                // onResume closes this activity later if a Datas flag is set on return.
                Intent intent = new Intent(this, DialogActivity.class);
                startActivity(intent);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // The no-argument Handler is bound to the calling thread's looper, here the main
            // thread, so the reset runs on the UI thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else
        {
            loadHomeFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before finish() so it cannot close the activity again on a later
        // resume. The rating call below still runs after finish(), because nothing returns early.
        if (Datas.is_from_dialog_back) {
            Datas.is_from_dialog_back = false;
            AppRater.dismiss(); // dismiss before finish
            finish();
        }

        if (Datas.is_from_back) {
            Datas.is_from_back = false;
            AppRater.dismiss(); // dismiss before finish
            finish();
        }

        // rating dialog
        AppRater.app_launched(this, getResources().getDrawable(R.mipmap.ic_launcher),
                getResources().getString(R.string.app_name));

    }
}
