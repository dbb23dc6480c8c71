/*
 * Lists the stored payment modes, lets the user add, rename and delete them through dialogs, and
 * filters the list as the user types in the search view. Two lists are kept: arraylist holds the
 * full set loaded from the database, and paymentModes holds the rows currently shown, which filter
 * rebuilds from arraylist. Each change goes through DBUtil first, then reloads or patches these
 * lists and calls populate, which builds a fresh adapter over paymentModes or shows the
 * empty-state text. deletePaymentMode and showUpdatePaymentModeDialog implement the adapter's
 * click interface, and both index paymentModes with the position they receive.
 */
package com.example.expensemanager.tracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.PaymentModeRecyclerAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ShowToast;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.ArrayList;
import java.util.Locale;

public class PaymentMode extends AppCompatActivity implements PaymentModeRecyclerAdapter.iPaymentModeRecyclerAdapterClick{

    /**
     * Replaced with a new instance on every populate call that finds rows to show.
     */
    PaymentModeRecyclerAdapter adapter;
    private static final String TAG = "PaymentModeActivity";

    TextView txt_no_data_found;
    /**
     * Rows currently shown. filter clears and refills this list in place from arraylist, and
     * populate hands it to each new adapter.
     */
    ArrayList<com.example.expensemanager.tracker.model.PaymentMode> paymentModes;
    /**
     * Unfiltered copy that filter reads from. It is reloaded from the database after each add,
     * update or delete, so later searches see the change.
     */
    ArrayList<com.example.expensemanager.tracker.model.PaymentMode> arraylist;
    MaterialSearchView searchView;
    DBUtil dbUtil;

    RecyclerView recyclerView;
    FloatingActionButton fab;


    /**
     * Loads data before wiring views, but populate at the end needs txt_no_data_found and
     * recyclerView, so their findViewById calls must stay above it.
     */
    private void initView() {
        paymentModes = new ArrayList<>();
        arraylist = new ArrayList<>();
        dbUtil = DBUtil.getInstance(this);
        // The database list becomes the shown list, and arraylist receives its own copy of the
        // same rows, so clearing paymentModes during a search does not empty arraylist.
        paymentModes = dbUtil.getPaymentMode();
        arraylist.addAll(paymentModes);

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        searchView.setCursorDrawable(R.drawable.gradient);
        searchView.setEllipsize(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPaymentModeDialog(PaymentMode.this, "Add Payment Mode");
            }
        });

        // Filtering runs on every keystroke, while submitting a query only logs it.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logs.showLogE(TAG, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });


        txt_no_data_found = (TextView) findViewById(R.id.txt_no_data_found);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);

        populate();
    }

    /**
     * Shows the shared category popup with its radio group hidden and saves a new payment mode. An
     * empty name keeps the dialog open with an error. Any other name is passed to addPaymentMode,
     * because no duplicate check is made here.
     */
    public void showAddPaymentModeDialog(final Context context, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_category);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        final DBUtil dbUtil = DBUtil.getInstance(context);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        radio_group.setVisibility(View.GONE);
        final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
        edt_category_name.setHint("Payment Mode");

        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            // Looked up once, when the listener is created, not on each click.
            final TextView txtErrorMessage = (TextView) dialog.findViewById(R.id.txt_error_message);

            @Override
            public void onClick(View view) {

                String name = edt_category_name.getText().toString();

                // Only the empty string is rejected, so a name made only of spaces passes this
                // check.
                if (name.isEmpty()) {
                    txtErrorMessage.setText("Please enter payment mode");
                    return;
                }

                // The id comes straight from getPaymentModeMaxId, so that method decides whether
                // the new row gets the current maximum id or the next one.
                com.example.expensemanager.tracker.model.PaymentMode paymentMode = new com.example.expensemanager.tracker.model.PaymentMode(dbUtil.getPaymentModeMaxId(), name);

                if (dbUtil.addPaymentMode(paymentMode)) {
                    // Set only on a successful insert, and nothing in this class reads it back.
                    CommonVars.isPaymentModeAdd = true;
                    ShowToast.showToast("Payment Mode save successfully", PaymentMode.this);
                } else {
                    ShowToast.showToast("Payment Mode save failed", PaymentMode.this);
                }


                // paymentModes and the search copy arraylist are reloaded from the database
                // whether or not the insert succeeded.
                paymentModes.clear();
                paymentModes = dbUtil.getPaymentMode();
                arraylist = dbUtil.getPaymentMode();
                // The search text is not reapplied here, so the full reloaded list is shown after
                // an add.
                populate();

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation and, on Yes, deletes the row at position in paymentModes. During a
     * search that is the filtered list, so position must index the rows as they are currently
     * shown.
     */
    @Override
    public void deletePaymentMode(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentMode.this);
        final AlertDialog alertDialog = builder.setMessage("Are you sure you want to delete ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        // The id is read from the shown list when Yes is pressed. If the delete
                        // fails, nothing changes and no toast appears.
                        if (DBUtil.getInstance(PaymentMode.this).deletePaymentMode(paymentModes.get(position).getId())) {
                            ShowToast.showToast("Delete Successfully", PaymentMode.this);
                            // The shown list is patched in place rather than reloaded, so an
                            // active filter stays applied. arraylist is reloaded, so later
                            // searches leave the deleted row out.
                            paymentModes.remove(position);
                            arraylist = dbUtil.getPaymentMode();
                            populate();
                        }
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Case-insensitive substring match against arraylist, using the default locale. Example: with
     * modes Cash, Credit Card and UPI, typing "ca" leaves Cash and Credit Card in paymentModes,
     * and clearing the text copies all three back. populate then rebuilds the adapter over the
     * result.
     */
    public Adapter filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing in place is why arraylist must be a separate list: if both fields pointed to
        // the same list, the source would be emptied here before it is read.
        paymentModes.clear();
        if (charText.length() == 0) {
            paymentModes.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {
                if (arraylist.get(i).getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    paymentModes.add(arraylist.get(i));
                }
            }
        }
        populate();
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * initView must run after setContentView, because it looks up views in activity_category.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Payment Mode List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button

        initView();
        Intertial_44.newContext = PaymentMode.this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // searchView is assigned in initView during onCreate, which runs before the options menu
        // is created, so it is already set here.
        searchView.setMenuItem(menu.findItem(R.id.search));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity and then still reaches the super call. The search item
        // returns true without any further handling here.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new adapter over paymentModes each time instead of updating the old one. When the
     * list is empty, the recycler view is hidden and the empty message is shown instead.
     */
    public void populate() {
        if (paymentModes.size() != 0) {
            txt_no_data_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new PaymentModeRecyclerAdapter(PaymentMode.this, null, paymentModes);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            txt_no_data_found.setVisibility(View.VISIBLE);
            txt_no_data_found.setText("No Payment Mode Found");
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the same popup, prefilled with the current name, and saves the new name under the
     * unchanged id. As with adding, an empty name only shows an error and keeps the dialog open.
     */
    @Override
    public void showUpdatePaymentModeDialog(final Context context, final String title, final int position, final com.example.expensemanager.tracker.model.PaymentMode paymentMode) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_category);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        final DBUtil dbUtil = DBUtil.getInstance(context);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        radio_group.setVisibility(View.GONE);
        final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
        edt_category_name.setHint("Payment Mode");

        final TextView txt_error_message = (TextView) dialog.findViewById(R.id.txt_error_message);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

        edt_category_name.setText(paymentMode.getName());

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_category_name.getText().toString();

                if (name.isEmpty()) {
                    txt_error_message.setText("Please enter payment mode");
                    return;
                }

                // Keeps the original id, so updatePaymentMode targets the same stored row.
                com.example.expensemanager.tracker.model.PaymentMode updatedPaymentMode = new com.example.expensemanager.tracker.model.PaymentMode(paymentMode.getId(), name);

                // The row at position is replaced in the shown list only when the database update
                // succeeded.
                if (dbUtil.updatePaymentMode(updatedPaymentMode)) {
                    ShowToast.showToast("Payment Mode update successfully", context);
                    paymentModes.set(position, updatedPaymentMode);
                } else {
                    ShowToast.showToast("Payment Mode update failed", context);
                }

                // Reloaded whether or not the update succeeded, so searches use what the database
                // now holds.
                arraylist = dbUtil.getPaymentMode();
                populate();

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
