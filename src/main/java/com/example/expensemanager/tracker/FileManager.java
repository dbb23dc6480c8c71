/*
 * Lists database files found under external storage and imports the one the user picks into the
 * app database. On creation, FileThread scans root_path through FileUtils.getDatabaseList in the
 * background, then fills the list or shows an empty-state message. The Import Database button
 * confirms with mode 1, under which ImportDatabaseThread checks the file with DBValidate, clears
 * the three app tables and loads the file through DBImport. showDatabase offers a choice between
 * modes 0 and 1 that leads to the same confirmation. A toast reports the outcome, and the screen
 * closes unless validation failed.
 */
package com.example.expensemanager.tracker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.FileManagerRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.common.RecyclerItemClickListener;
import com.example.expensemanager.tracker.database.DBImport;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.DBValidate;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.MyFile;
import com.example.expensemanager.tracker.util.FileUtils;
import com.example.expensemanager.tracker.util.ShowToast;
import com.example.expensemanager.tracker.volley_support.ShowLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.ArrayList;

public class FileManager extends AppCompatActivity {

    private static final String TAG = "FileManagerActivity";
    /**
     * Choice made in showDatabase: -1 until the user picks, then 0 or 1, the same values
     * showConfirmation takes as position.
     */
    int database_position = -1;
    String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();
    SharedUtil sharedUtil;
    FileManagerRecyclerAdapter fileManagerRecyclerAdapter;
    ArrayList<MyFile> myFiles;
    FloatingActionButton fab;
    Button btn_apply;
    LinearLayout layout_apply;
    TextView txt_no_data_found;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Intertial_44.newContext = FileManager.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Database List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    private void initView() {
        sharedUtil = new SharedUtil(this);
        myFiles = new ArrayList<>();
        fab = findViewById(R.id.fab);
        // The floating button stays visible on this screen but is disabled, unclickable and dimmed
        // to 30% opacity.
        fab.setEnabled(false);
        fab.setClickable(false);
        fab.setAlpha(0.3f);
        layout_apply = findViewById(R.id.layout_apply);
        btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setText("Import Database");
        txt_no_data_found = findViewById(R.id.txt_no_data_found);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts the scan once the RecyclerView is configured; an adapter is attached only when
        // results arrive in onPostExecute.
        new FileThread().execute();

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Imports only the first selected file, always with mode 1 (clear, then import);
                // if nothing is selected, the click does nothing.
                for (int i = 0; i < myFiles.size(); i++) {
                    if (myFiles.get(i).isSelected()) {
                        showConfirmation(FileManager.this, 1, myFiles.get(i).getFile_path());
                        break;
                    }
                }
            }
        });

        //recyclerView item click listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Background scan for database files, with a loader dialog shown from onPreExecute until
     * onPostExecute.
     */
    public class FileThread extends AsyncTask<Object, Object, ArrayList<MyFile>> {

        private ShowLoader showLoader;

        @Override
        public ArrayList<MyFile> doInBackground(Object... objects) {
            return FileUtils.getDatabaseList(root_path);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoader = new ShowLoader(FileManager.this);
            showLoader.showDialog();
        }

        @Override
        public void onPostExecute(ArrayList<MyFile> myFileArrayList) {
            super.onPostExecute(myFiles);
            showLoader.dismissDialog();
            // Appends to myFiles, the same list handed to the adapter and scanned by the Import
            // button, so selected state set on these objects is what the button sees.
            myFiles.addAll(myFileArrayList);

            if (myFiles.size() != 0) {
                txt_no_data_found.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                fileManagerRecyclerAdapter = new FileManagerRecyclerAdapter(FileManager.this, myFiles);
                recyclerView.setAdapter(fileManagerRecyclerAdapter);
                fileManagerRecyclerAdapter.notifyDataSetChanged();
            } else {
                // With no files found, the apply bar is hidden, so the import button cannot be
                // pressed.
                layout_apply.setVisibility(View.GONE);
                txt_no_data_found.setVisibility(View.VISIBLE);
                txt_no_data_found.setText("No Database List Found");
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position picks the warning text: 1 warns that existing records are deleted, 0 that records
     * are added, and any other value leaves the message empty. The same position is forwarded to
     * ImportDatabaseThread, where only 1 clears the tables.
     */
    public void showConfirmation(final Context context, final int position, final String filePath) {
        String message = "";
        if (position == 1) {
            message = "This action will delete all previous records from the database. Are you sure to continue?";
        } else if (position == 0) {
            message = "This action will import all records in existing database. Are you sure to continue?";
        }

        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage(message)
                .setPositiveButton("Import", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ImportDatabaseThread(context, filePath, position).execute();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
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
     * Validates and imports one database file off the main thread, returning a message string that
     * onPostExecute shows as a toast.
     */
    public class ImportDatabaseThread extends AsyncTask<Object, Object, String> {

        private Context context;
        private ShowLoader showLoader;
        private int position;
        private String file_path;

        public ImportDatabaseThread(Context context, String file_path, int position) {
            this.context = context;
            this.file_path = file_path;
            this.position = position;
        }

        @Override
        public String doInBackground(Object... objects) {
            DBValidate dbValidate = new DBValidate(FileManager.this, file_path);
            // The table count must be exactly 3; any other count returns Database Error before the
            // app data is touched.
            int table_size = dbValidate.getTableList();
            if (table_size == 3) {
                // Clearing happens before DBImport reads the file, so in mode 1 the app tables
                // stay empty even if the import then finds no data.
                if (position == 1) {
                    DBUtil util = DBUtil.getInstance(FileManager.this);
                    util.deleteAll("IncomeExpenses");
                    util.deleteAll("Category");
                    util.deleteAll("PaymentMode");
                }
                DBImport dbImport = DBImport.getInstance(FileManager.this, file_path);
                // Success needs all three lists to be non-empty; if any is empty, the result is
                // the no-data message even though DBImport.getInstance has already run.
                if (dbImport.getCategories().size() != 0 && dbImport.getPaymentMode().size() != 0 && dbImport.getIncomeExpenses().size() != 0) {
                    return "Database imported successfully";
                } else {
                    return "No data found in database";
                }
            } else {
                return "Database Error";
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoader = new ShowLoader(FileManager.this);
            showLoader.showDialog();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            showLoader.dismissDialog();
            ShowToast.showToast(s, FileManager.this);
            // Compares against the exact text returned for a failed validation, so the two strings
            // must match. Only that outcome keeps the screen open for another pick; both other
            // outcomes finish the activity.
            if (!s.equals("Database Error")) {
                finish();
            }
        }
    }

    /**
     * Two-step chooser. The radio choice is stored in database_position, and Import posts
     * showConfirmation 200 ms later through a Handler, after this dialog's dismiss below has run;
     * with no choice made, a toast asks for one instead.
     */
    private void showDatabase(Context context, String file_path) {
        CharSequence[] items = {"Import in old Database", "Import new Database"};

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle("Import Database")
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        database_position = which;
                    }
                })
                .setPositiveButton("Import", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (database_position >= 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showConfirmation(FileManager.this, database_position, file_path);
                                }
                            }, 200);
                        } else {
                            ShowToast.showToast("Please select option", context);
                        }

                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
}
