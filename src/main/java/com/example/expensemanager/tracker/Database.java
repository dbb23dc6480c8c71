/*
 * Shows a list of four database actions and routes a tapped entry, by its name, to import, export,
 * email or delete handling. On API 23 and above, import, export and email first call
 * requestAppPermissions with a request code, and onPermissionsGranted resumes the same action;
 * older builds act straight away. Export and email both run ExportDatabaseThread, which copies the
 * app's db_dem database file to a timestamped file under CommonVars.ExternalPath off the main
 * thread, then shows a confirmation that can start an email. Delete opens a checklist of three
 * tables and, after a second confirmation, clears each ticked table through DBUtil.
 */
package com.example.expensemanager.tracker;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.DatabaseDeleteRecyclerAdapter;
import com.example.expensemanager.tracker.adapter.SettingsRecyclerAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.common.RecyclerItemClickListener;
import com.example.expensemanager.tracker.common.RuntimePermissionsActivity;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Settings;
import com.example.expensemanager.tracker.util.CommonIntent;
import com.example.expensemanager.tracker.util.ShowToast;
import com.example.expensemanager.tracker.volley_support.ShowLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Database extends RuntimePermissionsActivity {

    private static final String TAG = "DatabaseActivity";
    FloatingActionButton fab;
    RecyclerView recyclerView;

    String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();

    SharedUtil sharedUtil;
    SettingsRecyclerAdapter settingsRecyclerAdapter;
    ArrayList<Settings> settingsMenus;
    /**
     * Request codes passed to requestAppPermissions and matched again in onPermissionsGranted to
     * resume the action the user picked, so the three values must stay distinct.
     */
    private static final int DATABASE_IMPORT = 10;
    private static final int DATABASE_EXPORT = 20;
    private static final int EMAIL_DATABASE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Database");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        // Points the static Intertial_44.newContext at this activity each time it is created.
        Intertial_44.newContext = Database.this;
    }

    /**
     * Builds a fixed menu of four Settings entries in a vertical list with dividers; the second
     * constructor argument of each entry is the name displayActivity switches on, so these strings
     * and the switch cases must match exactly.
     */
    private void initView() {
        sharedUtil = new SharedUtil(this);
        settingsMenus = new ArrayList<>();
        settingsMenus.add(new Settings(R.menu.menu_filters, "Import", "Import Database"));
        settingsMenus.add(new Settings(R.menu.menu_filters, "Export", "Export Database"));
        settingsMenus.add(new Settings(R.menu.menu_filters, "Email Database", "Email Database"));
        settingsMenus.add(new Settings(R.menu.menu_filters, "Delete", "Delete Database"));

        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        settingsRecyclerAdapter = new SettingsRecyclerAdapter(this, settingsMenus);
        recyclerView.setAdapter(settingsRecyclerAdapter);
        settingsRecyclerAdapter.notifyDataSetChanged();

        //recyclerView item click listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Looks the entry up by adapter position in settingsMenus, so the order the list
                // is built in is the order taps resolve to.
                displayActivity(settingsMenus.get(position).getName());

            }
        }));
    }

    /**
     * Dispatches on the exact entry name, and a name with no case does nothing. On M and above the
     * three storage actions only request permissions here, and the real work starts later in
     * onPermissionsGranted.
     */
    public void displayActivity(String name) {
        switch (name) {
            case "Import":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermisson(DATABASE_IMPORT);
                } else {
                    // Increments the shared counter before each import navigation; with a
                    // connection, the count and FileManager.class are handed to
                    // Intertial_44.AdShowQue, otherwise FileManager is started directly.
                    All_Banner_Data.ads_count_Inter ++;
                    ConnectionDetector connectionDetector = new ConnectionDetector(this);
                    if(connectionDetector.isConnectingToInternet())
                    {
                        Intertial_44.AdShowQue(0, this,this, FileManager.class,"", All_Banner_Data.ads_count_Inter);
                    }
                    else
                    {
                        Intent mIntent = new Intent(this, FileManager.class);
                        // A null from resolveActivity means no activity can take the intent, and
                        // then nothing is started.
                        if (mIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mIntent);
                        }
                    }
                }
                break;
            case "Export":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermisson(DATABASE_EXPORT);
                } else {
                    new ExportDatabaseThread(this, false).execute();
                    isDeviceBuildVersionMarshmallow();
                }
                break;

            case "Delete":
                // Delete skips the permission step on every API level and goes straight to the
                // table picker.
                showDeleteDialog(this, "Select Tables");
                break;

            case "Email Database":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermisson(EMAIL_DATABASE);
                } else {
                    new ExportDatabaseThread(this, true).execute();
                }
                break;
        }
    }

    /**
     * Runs export_database on a background thread while a ShowLoader dialog is up; isEmail decides
     * whether the success dialog offers to email the exported file.
     */
    public class ExportDatabaseThread extends AsyncTask<Object, Object, String> {

        private Context context;
        private Boolean isEmail;
        private ShowLoader showLoader;

        public ExportDatabaseThread(Context context, Boolean isEmail) {
            this.context = context;
            this.isEmail = isEmail;
        }

        @Override
        public String doInBackground(Object... objects) {
            try {
                // On success the result is the full path of the copied file.
                return export_database();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoader = new ShowLoader(context);
            showLoader.showDialog();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            showLoader.dismissDialog();
            // A null result means export_database failed, so only a toast is shown; any non-null
            // string is treated as the file path and embedded in the HTML message.
            if (s != null) {
                if (isEmail) {
                    showConfirmation(context, isEmail, s, "Press ok to email this file <br/> <font size='10' color='#337744'>" + s + "</font>");
                } else {
                    showConfirmation(context, isEmail, s, "Database Stored Location -<br/> <font size='10' color='#337744'>" + s + "</font>");
                }
            } else {
                ShowToast.showToast("Database export failed", context);
            }
        }
    }

    /**
     * Copies the app's database file byte for byte into a new file whose name comes from the
     * current time in yyyy-MM-dd-HH-mm-ss form, prefixed DEM_ and ending .db. Two exports within
     * the same second get the same name, and the later one overwrites the earlier because
     * FileOutputStream truncates an existing file. Any exception is printed and turned into a null
     * return.
     */
    public String export_database() throws IOException {
        try {
            //set file names
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date currentTime = new Date();
            System.out.println(formatter.format(currentTime));
            String filename = "DEM_" + formatter.format(currentTime) + ".db";

            //set the path
            String path = getDatabasePath("db_dem").getPath();

            //input and output streams
            FileInputStream inputStream = new FileInputStream(new File(path));

            // If the directory in CommonVars.ExternalPath does not exist, opening the output
            // stream throws and the method returns null.
            String outPath = CommonVars.ExternalPath + File.separator + filename;
            FileOutputStream outputStream = new FileOutputStream(outPath);

            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // This path is what the success dialog displays and what is passed to
            // CommonIntent.sendEmail.
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests read and write external storage together; requestCode comes back through
     * onPermissionsGranted, so the callback knows which action to run.
     */
    private void getPermisson(int requestCode) {
        String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestAppPermissions(PERMISSIONS, R.string.runtime_permissions_txt, requestCode);
    }

    /**
     * True on API 23 and later, where storage permissions must be granted at runtime.
     */
    private boolean isDeviceBuildVersionMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the export message as HTML through Html.fromHtml. Ok calls CommonIntent.sendEmail
     * with the file path only when isEmail is true; in every other case both buttons just dismiss.
     */
    public void showConfirmation(final Context context, final Boolean isEmail, final String filePath, String message) {
        new AlertDialog.Builder(context)
                .setTitle("Database Export Successfully")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isEmail) {
                            CommonIntent.sendEmail(context, filePath);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Resumes the action that matches requestCode. The three checks are separate ifs, but the
     * codes are distinct constants, so at most one branch runs. Import repeats the same counter,
     * connection check and navigation used on builds below M.
     */
    @Override public void onPermissionsGranted(int requestCode) {
        if (requestCode == DATABASE_IMPORT) {
            All_Banner_Data.ads_count_Inter ++ ;
            ConnectionDetector connectionDetector = new ConnectionDetector(this);
            if(connectionDetector.isConnectingToInternet())
            {
                Intertial_44.AdShowQue(0, this,this, FileManager.class,"", All_Banner_Data.ads_count_Inter);
            }
            else
            {
                Intent mIntent = new Intent(this, FileManager.class);
                if (mIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mIntent);
                }
            }

        }  if (requestCode == DATABASE_EXPORT) {
            new ExportDatabaseThread(this, false).execute();
        }  if (requestCode == EMAIL_DATABASE) {
            new ExportDatabaseThread(this, true).execute();
        }
    }

    /**
     * Second step of table deletion. It walks the picker list, calls DBUtil.deleteAll with the
     * table name of each ticked entry, and shows the toast only if at least one was ticked, so
     * pressing Delete with nothing ticked closes silently.
     */
    public void showConfirmation(final Context context, final ArrayList<com.example.expensemanager.tracker.model.Database> databaseList) {
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Are you sure you want to delete all records?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int selectedCount = 0;
                        for (int i = 0; i < databaseList.size(); i++) {

                            if (databaseList.get(i).isSelected()) {
                                selectedCount++;
                                DBUtil.getInstance(Database.this).deleteAll(databaseList.get(i).getTable_name());
                            }
                        }
                        if (selectedCount != 0) {
                            ShowToast.showToast("All Records Deleted Successfully", Database.this);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Builds a picker over three entries whose third constructor argument is the table name later
     * passed to deleteAll: IncomeExpenses, Category and PaymentMode. The same list objects go to
     * DatabaseDeleteRecyclerAdapter, so whatever selected state is set on them while the dialog is
     * open is what showConfirmation reads.
     */
    private void showDeleteDialog(Context mContext, String title) {
        ArrayList<com.example.expensemanager.tracker.model.Database> databaseList = new ArrayList<>();
        databaseList.add(new com.example.expensemanager.tracker.model.Database(R.menu.menu_filters, "All Transaction", "IncomeExpenses", "Delete all transaction"));
        databaseList.add(new com.example.expensemanager.tracker.model.Database(R.menu.menu_filters, "Category", "Category", "Delete all categories"));
        databaseList.add(new com.example.expensemanager.tracker.model.Database(R.menu.menu_filters, "Payment Mode", "PaymentMode", "Delete all payment modes"));

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup1);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        Button btn_done = dialog.findViewById(R.id.btn_done);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DatabaseDeleteRecyclerAdapter databaseDeleteAdapter = new DatabaseDeleteRecyclerAdapter(this, databaseList);
        recyclerView.setAdapter(databaseDeleteAdapter);
        databaseDeleteAdapter.notifyDataSetChanged();

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Hands the same list, by reference, to the confirmation, which therefore sees the
                // ticks made here; this picker is dismissed right after.
                showConfirmation(Database.this, databaseList);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
