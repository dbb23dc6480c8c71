/*
 * Shows filter groups with selectable sub menus, restores each sub menu's selection from
 * SharedUtil, and on Apply turns the selections into SQL condition text saved through SharedUtil.
 * onCreate loads the groups from ResponseUtil, marks each sub menu selected or not from a saved
 * boolean under a composed key, binds the list to a FilterAdapter and wires the apply button.
 * Apply writes every sub menu's state back under the same key, builds a WHERE clause and a
 * parallel clause that starts with AND, stores both, sets a shared flag and closes the screen. The
 * save and clear menu actions write the same keys, and clear also empties both stored clauses, so
 * the key must be composed identically in every place.
 */
package com.example.expensemanager.tracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.FilterAdapter;
import com.example.expensemanager.tracker.common.CommonVars;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Filter;
import com.example.expensemanager.tracker.model.FilterSubMenu;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ResponseUtil;
import com.example.expensemanager.tracker.util.ShowToast;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.ArrayList;

public class Filters extends AppCompatActivity {
    private static final String TAG = "FiltersActivity";
    RecyclerView recyclerView;
    Button btn_apply;
    SharedUtil sharedUtil;
    DBUtil dbUtil;
    FilterAdapter filterAdapter;
    /**
     * The same list instance is handed to FilterAdapter, and the apply handler reads isSelected
     * from it when building the queries.
     */
    ArrayList<Filter> filters;
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        /*Ad Interstitial Context Start*/
        Intertial_44.newContext = this;
        /*Ad Interstitial Context End*/

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Filters");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtil.getInstance(this);

        filters = new ArrayList<>();

        cd = new ConnectionDetector(this);
/*Ad Banner Method Call Start*/
        Addbind();
/*Ad Banner Method Call End*/

        filters.addAll(ResponseUtil.getFilter(this));

        // Restore each sub menu's saved selection state
        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {
                // The key joins sub menu id, filter id, lowercased filter name, an underscore and
                // lowercased sub menu name. Because both ids are numeric and come first, they are
                // added before string concatenation starts, so sub id 3 with filter id 2, "Type"
                // and "Cash" gives "5type_cash".
                filters.get(i).getFilterSubMenu().get(j).setSelected(sharedUtil.isFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId() + filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase()));
            }

        }

        btn_apply = findViewById(R.id.btn_apply);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Tells RecyclerView that its own size does not change with adapter content, which lets it
        // skip relayout on item changes.
        recyclerView.setHasFixedSize(true);

        filterAdapter = new FilterAdapter(this, filters);
        recyclerView.setAdapter(filterAdapter);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // query collects conditions for a full WHERE clause, and count stays null until
                // the first condition is added, so the first gets " WHERE " and later ones " AND
                // ". queryExpenceType prefixes every condition with " AND ", so it only fits after
                // an existing condition.
                String query = "";
                String queryExpenceType = "";
                Integer count = null;
                for (int i = 0; i < filters.size(); i++) {
                    // Multiple-selection groups become a single IN list of the selected sub menu
                    // ids, each followed by ", ".
                    if (filters.get(i).isMultipleSelection()) {
                        String ids = "";
                        for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {
                            sharedUtil.addFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId()+filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase(), filters.get(i).getFilterSubMenu().get(j).isSelected());
                            if (filters.get(i).getFilterSubMenu().get(j).isSelected()) {
                                ids = ids + filters.get(i).getFilterSubMenu().get(j).getId() + ", ";
                            }
                        }

                        // An empty ids string means nothing in this group was selected, so the
                        // group adds no condition.
                        if (ids.length() != 0) {
                            if (count == null) {
                                count = 1;
                                query = query + " WHERE ";
                            } else {
                                query = query + " AND ";
                            }
                            // Drops the trailing ", ", so "4, 7, " becomes "( 4, 7 )" and the
                            // condition reads "column IN ( 4, 7 )".
                            ids=  "( " + ids.substring(0, ids.length() - 2) + " )";
                            query = query + filters.get(i).getColumn_name() + " IN " + ids;
                            queryExpenceType = queryExpenceType+ " AND " +filters.get(i).getColumn_name() + " IN " +ids;
                        }
                    } else {
                        // For single-selection groups, each selected sub menu is handled on its
                        // own, and only filter ids 1 and 2 produce any SQL.
                        for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {
                            sharedUtil.addFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId()+filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase(), filters.get(i).getFilterSubMenu().get(j).isSelected());
                            if (filters.get(i).getFilterSubMenu().get(j).isSelected()) {
                                // Filter id 1 compares its column with the sub menu id, and a sub
                                // menu with id 0 adds no condition.
                                if (filters.get(i).getId()==1 && filters.get(i).getFilterSubMenu().get(j).getId()!=0) {
                                    if (count == null) {
                                        count = 1;
                                        query = query + " WHERE ";
                                    } else {
                                        query = query + " AND ";
                                    }
                                    query = query + filters.get(i).getColumn_name() + " = " + filters.get(i).getFilterSubMenu().get(j).getId();
                                    queryExpenceType = queryExpenceType+ " AND " +filters.get(i).getColumn_name() + " = " + filters.get(i).getFilterSubMenu().get(j).getId();

                                }
                                // Filter id 2 appends the sub menu's own column_name text as the
                                // whole condition, with no operator added here.
                                if (filters.get(i).getId()==2) {
                                    if (count == null) {
                                        count = 1;
                                        query = query + " WHERE ";
                                    } else {
                                        query = query + " AND ";
                                    }
                                    query = query + filters.get(i).getFilterSubMenu().get(j).getColumn_name();
                                    queryExpenceType = queryExpenceType+ " AND " +filters.get(i).getFilterSubMenu().get(j).getColumn_name();

                                }
                            }
                        }

                    }
                }

                // Both clauses are stored even when empty, which replaces any clause stored by an
                // earlier apply.
                sharedUtil.addFilterQuery1(query);
                sharedUtil.addFilterQuery2(queryExpenceType);
                Logs.showLogE(TAG,"query "+ query);
                Logs.showLogE(TAG,"query "+ queryExpenceType);

                // The result goes out through the shared flag and the stored clauses only, because
                // finish() is called without setting a result.
                CommonVars.isAppliedFilters = true;
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home does not return here, so control still reaches the later checks and then the
        // superclass handler.
        if (id == android.R.id.home) {
            finish();
        }

        // Save persists the selections only and builds no query, so the stored clauses keep their
        // last applied values.
        if (id == R.id.save) {
            saveFilters();
            return true;
        }

      else  if (id == R.id.clear) {
            ShowToast.showToast("Clear Filters", this);
            clearFilters();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes each sub menu's current selection under the same composed key used in onCreate and
     * apply.
     */
    private void saveFilters() {
        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {
                sharedUtil.addFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId()+filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase(), filters.get(i).getFilterSubMenu().get(j).isSelected());

            }
        }
    }
    /**
     * Each key is set to false and then read back, so the in-memory selection mirrors what is
     * stored. Both stored clauses are emptied, and a new adapter is attached so the list redraws.
     * CommonVars.isAppliedFilters is left unchanged.
     */
    private void clearFilters() {
        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {
                sharedUtil.addFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId()+filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase(), false);
                filters.get(i).getFilterSubMenu().get(j).setSelected(sharedUtil.isFilterSubMenu(filters.get(i).getFilterSubMenu().get(j).getId()+ filters.get(i).getId() + filters.get(i).getName().toLowerCase() + "_" + filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase()));

            }
        }
        sharedUtil.addFilterQuery1("");
        sharedUtil.addFilterQuery2("");
        filterAdapter = new FilterAdapter(this, filters);
        recyclerView.setAdapter(filterAdapter);

    }
    /*Ad Banner Method Start*/
    private void Addbind() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl_b_ad);
        // The shared banner counter is incremented before its value is passed to Banner_11.
        new Banner_11(0, this, adContainer, ++All_Banner_Data.ads_count_BANNER);
    }
/*Ad Banner Method End*/
}
