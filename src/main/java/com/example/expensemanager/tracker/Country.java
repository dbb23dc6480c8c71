/*
 * Activity that lists countries with their currencies and lets the user pick one to save as the
 * app's country and currency. initView takes the list from ResponseUtil, marks as selected the
 * entry whose name equals the one saved in SharedUtil, and binds the list to the adapter.
 * arraylist keeps the entries as loaded, for filter() to search. The save button writes each
 * selected entry through SharedUtil and closes the screen after a successful save. The screen
 * reuses the activity_category layout, so the views it looks up come from that layout.
 */
package com.example.expensemanager.tracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.CountryRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.common.RecyclerItemClickListener;
import com.example.expensemanager.tracker.database.DBUtil;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ResponseUtil;
import com.example.expensemanager.tracker.util.ShowToast;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.ArrayList;
import java.util.Locale;

public class Country extends AppCompatActivity {
    RecyclerView recyclerView;
    CountryRecyclerAdapter adapter;
    MaterialSearchView searchView;
    ArrayList<com.example.expensemanager.tracker.model.Country> countries;
    FloatingActionButton fab;
    SharedUtil sharedUtil;
    DBUtil dbUtil;
    /**
     * Unfiltered source for filter(). It is filled before the saved country is marked, so it holds
     * the objects as loaded, not the selected copies placed in countries.
     */
    ArrayList<com.example.expensemanager.tracker.model.Country> arraylist;
    private static final String TAG = "CountryActivity";

    private void initView() {
        this.searchView = findViewById(R.id.search_view);
        this.searchView.setVoiceSearch(false); /*voice search*/
        this.searchView.setHintTextColor(getResources().getColor(R.color.textColor));
        this.searchView.setCursorDrawable(R.drawable.cursor_drawable);
        this.searchView.setEllipsize(true);
        this.sharedUtil = new SharedUtil(this);
        this.countries = new ArrayList<>();
        this.arraylist=new ArrayList<>();
        // countries now refers to the list returned by ResponseUtil, replacing the empty list
        // created just above.
        this.countries = ResponseUtil.getCountryList();
        this.arraylist.addAll(this.countries);
        // Names are compared with exact, case-sensitive equals against the saved country's name,
        // and getCountryCurrency is called again on each pass.
        for (int i = 0; i < this.countries.size(); i++) {
            // The entry matching the saved country is replaced by a copy with selected set to true.
            if (this.countries.get(i).getCountry_name().equals(this.sharedUtil.getCountryCurrency().getCountry_name())) {
                this.countries.set(i, new com.example.expensemanager.tracker.model.Country(this.countries.get(i).getId(), this.countries.get(i).getIcon(), this.countries.get(i).getCountry_name(), this.countries.get(i).getCurrency(), this.countries.get(i).getCurrency_symbol(), true));
            }
        }
        this.fab = findViewById(R.id.fab);
        this.fab.setImageResource(R.drawable.ic_save);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new CountryRecyclerAdapter(this, null, this.countries);
        this.recyclerView.setAdapter(this.adapter);
        // Saves every entry whose selected flag is set, in list order. finish is called after each
        // successful save, and a failed save only shows a toast. If nothing is selected, pressing
        // the button does nothing.
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < Country.this.countries.size(); i++) {
                    if (Country.this.countries.get(i).isSelected()) {
                        if (Country.this.sharedUtil.addCountryCurrency(Country.this.countries.get(i))) {
                            ShowToast.showToast("Country save successfully", Country.this);
                            Country.this.finish();
                        } else {
                            ShowToast.showToast("Country failed successfully", Country.this);
                        }
                    }
                }
            }
        });
        this.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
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
        // The registered item listener does nothing when a row is tapped.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
            }
        }));
    }

    /**
     * Narrows countries to the names that contain the lowercased query. For example, "IN" becomes
     * "in" and keeps both India and Indonesia. The adapter is rebuilt with the query passed in,
     * and the list is hidden when nothing matches. Always returns null.
     */
    public RecyclerView.Adapter filter(String charText) {
        String lowerQuery = charText.toLowerCase(Locale.getDefault());
        // countries is cleared in place. Because it is a different list object from arraylist, the
        // source entries survive.
        this.countries.clear();
        if (lowerQuery.length() == 0) {
            this.countries.addAll(this.arraylist);
        } else {
            for (int i = 0; i < this.arraylist.size(); i++) {
                // Only during a non-empty search, the saved country's entry in arraylist is
                // replaced with a selected copy keeping its own icon. The replacement stays in
                // arraylist for later searches.
                if (this.arraylist.get(i).getCountry_name().equals(this.sharedUtil.getCountryCurrency().getCountry_name())) {
                    this.arraylist.set(i, new com.example.expensemanager.tracker.model.Country(this.arraylist.get(i).getId(), this.arraylist.get(i).getIcon(), this.arraylist.get(i).getCountry_name(), this.arraylist.get(i).getCurrency(), this.arraylist.get(i).getCurrency_symbol(), true));
                }
                if (this.arraylist.get(i).getCountry_name().toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                    this.countries.add(this.arraylist.get(i));
                }
            }
        }
        // When nothing matches, the list is hidden and no empty-state text is shown.
        if (this.countries.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter = new CountryRecyclerAdapter(this, lowerQuery, this.countries);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uses the same activity_category layout as the category screen, with the toolbar titled as
     * the country list. The toolbar is set up before initView looks up the remaining views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Country List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    Intertial_44.newContext = this;
    }

    /**
     * Relies on searchView having already been assigned in initView, so that the search menu item
     * can be attached to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        this.searchView.setMenuItem(menu.findItem(R.id.search));
        return true;
    }

    /**
     * The up button finishes the screen without saving. The search item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return id == R.id.search || super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
