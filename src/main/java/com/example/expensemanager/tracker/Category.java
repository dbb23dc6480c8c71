/*
 * Activity that lists income and expense categories from the local database and supports search,
 * add, edit and delete. initView loads the categories once into two lists. categories is what
 * populate hands to the RecyclerView adapter, and arraylist is the unfiltered copy that filter()
 * narrows categories from. The add, update and delete handlers write through DBUtil, reload from
 * the database and call populate, which builds a new adapter each time. The adapter calls back
 * into deleteCategory and showUpdateCategoryDialog through iCategoryRecyclerAdapterClick, passing
 * a position in the list currently shown.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.adapter.CategoryRecyclerAdapter;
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

public class Category extends AppCompatActivity implements CategoryRecyclerAdapter.iCategoryRecyclerAdapterClick {
    private static final String TAG = "CategoryActivity";
    RecyclerView recyclerView;
    TextView txt_no_data_found;
    CategoryRecyclerAdapter adapter;
    MaterialSearchView searchView;
    FloatingActionButton fab;
    DBUtil dbUtil;
    /**
     * Full list loaded in initView, reloaded after each change and used as the source for filter().
     */
    ArrayList<com.example.expensemanager.tracker.model.Category> arraylist;
    /**
     * List bound to the adapter. filter() empties and refills this same instance, so positions
     * reported by the adapter index into it.
     */
    ArrayList<com.example.expensemanager.tracker.model.Category> categories;

    /**
     * Called from onCreate after setContentView, because every findViewById here needs the
     * activity_category layout to be inflated.
     */
    private void initView() {
        this.searchView = findViewById(R.id.search_view);
        this.searchView.setVoiceSearch(false); /*voice search*/
        this.searchView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        this.searchView.setCursorDrawable(R.drawable.gradient);
        this.searchView.setEllipsize(true);
        this.categories = new ArrayList<>();
        this.arraylist = new ArrayList<>();
        this.dbUtil = DBUtil.getInstance(this);
        // categories is replaced by the list DBUtil returns. arraylist then gets a copy of its
        // element references, so clearing categories during filtering does not empty arraylist.
        this.categories = this.dbUtil.getCategories();
        this.arraylist.addAll(this.categories);
        this.fab = findViewById(R.id.fab);
        Intertial_44.newContext = this;
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCategoryDialog(Category.this,"Add Category");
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
                // Every change to the search text filters again. Returning false leaves the search
                // view's own handling in place.
                filter(newText);
                return false;
            }
        });
        this.txt_no_data_found = findViewById(R.id.txt_no_data_found);
        this.recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // First display: the full list, or the no-data message when the database holds no
        // categories.
        populate();
    }

    /**
     * Shows the popup_category dialog for a new category. The context parameter is used for the
     * dialog and the database, while toasts and the list refresh go to this activity.
     */
    public void showAddCategoryDialog(final Context context,String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_category);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        final DBUtil dbUtil = DBUtil.getInstance(context);
        final ArrayList<String> categoryType = new ArrayList<>();
        categoryType.add("Income");
        categoryType.add("Expense");
        TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        final Button btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            // The dialog's views are looked up once, when the listener object is created, which
            // happens after setContentView above.
            final EditText edtCategoryName = dialog.findViewById(R.id.edt_category_name);
            final RadioButton rbExpense = dialog.findViewById(R.id.rb_expense);
            final RadioButton rbIncome = dialog.findViewById(R.id.rb_income);
            final TextView txtErrorMessage = dialog.findViewById(R.id.txt_error_message);

            @Override
            public void onClick(View v) {
                final String categoryName = this.edtCategoryName.getText().toString();
                // Type codes are "1" for the income button and "2" for expense. If neither button
                // is checked, the category is saved with a null type. Expense is tested last, so
                // it wins if both report checked.
                String categoryType = null;
                if (this.rbIncome.isChecked()) {
                    categoryType = "1";
                }
                if (this.rbExpense.isChecked()) {
                    categoryType = "2";
                }
                // Only an empty string is rejected, and the dialog stays open showing the message.
                // The text is not trimmed first.
                if (categoryName.isEmpty()) {
                    this.txtErrorMessage.setText("Please enter category name");
                    return;
                }
                // The new category's id comes from getCategoryMaxId at submit time.
                // CommonVars.isCategoryAdd is set only when the insert succeeds.
                if (dbUtil.addCategory(new com.example.expensemanager.tracker.model.Category(dbUtil.getCategoryMaxId(), categoryType, categoryName))) {
                    CommonVars.isCategoryAdd = true;
                    ShowToast.showToast("Category save successfully", Category.this);
                } else {
                    ShowToast.showToast("Category save failed", Category.this);
                }
                // The displayed list and the search copy are reloaded from the database whatever
                // the result.
                Category.this.categories.clear();
                // The two fields receive separate lists from two calls, so later filtering of
                // categories leaves arraylist intact. Any search text still in the search box is
                // not applied to the reloaded list.
                Category.this.categories = dbUtil.getCategories();
                Category.this.arraylist = dbUtil.getCategories();
                Category.this.populate();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation before deleting the category at the given position in the shown list.
     * On Yes, that row's id is deleted through DBUtil. On success the entry is removed from
     * categories, arraylist is reloaded from the database, and the list is redrawn. If the delete
     * fails, nothing changes and no message is shown.
     */
    @Override
    public void deleteCategory(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want to delete ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DBUtil dbUtil = DBUtil.getInstance(Category.this);
                        if (dbUtil.deleteCategory(categories.get(position).getId())) {
                            ShowToast.showToast("Delete Successfully", Category.this);
                            categories.remove(position);
                            arraylist = dbUtil.getCategories();
                            Category.this.populate();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the toolbar with the up arrow before initView runs, and initView needs the layout
     * inflated here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Intertial_44.newContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Category List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Relies on searchView having already been assigned in initView, so that the search menu
        // item can be attached to it.
        this.searchView.setMenuItem(menu.findItem(R.id.search));
        return true;
    }

    /**
     * The home (up) button finishes the activity and still falls through to super. The search item
     * is reported as handled by returning true.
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

    /**
     * Creates a new adapter over categories on every call instead of updating the old one. With an
     * empty list, the RecyclerView is hidden and the no-data text is shown.
     */
    public void populate() {
        if (this.categories.size() != 0) {
            this.txt_no_data_found.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter = new CategoryRecyclerAdapter(this, null, this.categories);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        } else {
            this.txt_no_data_found.setVisibility(View.VISIBLE);
            this.txt_no_data_found.setText("No Category Found");
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on the name, using the default locale. An empty query
     * restores the full list. Always returns null.
     */
    public Adapter filter(String charText) {
        // Example: with names Food and Salary, the query "SAL" becomes "sal" and keeps only
        // Salary.
        String lowerQuery = charText.toLowerCase(Locale.getDefault());
        // categories is cleared in place before it is refilled. It must therefore never be the
        // same list object as arraylist, or the source would be emptied too.
        this.categories.clear();
        if (lowerQuery.length() == 0) {
            this.categories.addAll(this.arraylist);
        } else {

            for (int i = 0; i < this.arraylist.size(); i++) {
                if (this.arraylist.get(i).getName().toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                    this.categories.add(this.arraylist.get(i));
                }


            }
        }
        populate();
        return null;
    }

    /**
     * Opens the same popup_category layout, filled in from the given category. On submit it writes
     * a new Category with the same id and the edited name and type. On success it replaces the
     * entry at position in the shown list.
     */
    @Override
    public void showUpdateCategoryDialog(final Context context, String title, final int position, final com.example.expensemanager.tracker.model.Category category) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_category);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        final DBUtil dbUtil = DBUtil.getInstance(context);
        final ArrayList<String> categoryType = new ArrayList<>();
        categoryType.add("Income");
        categoryType.add("Expense");
        TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        final RadioButton rbIncome = dialog.findViewById(R.id.rb_income);
        final RadioButton rbExpense = dialog.findViewById(R.id.rb_expense);
        final EditText edtCategoryName = dialog.findViewById(R.id.edt_category_name);
        final TextView txtErrorMessage = dialog.findViewById(R.id.txt_error_message);

        final Button btn_submit = dialog.findViewById(R.id.btn_submit);
        edtCategoryName.setText(category.getName());
        // A stored type other than "1" or "2" leaves both buttons unchecked, and submitting
        // without choosing one then saves a null type.
        if(category.getCategory_type() != null)
        {
          if(category.getCategory_type().equals("1"))
          {
              rbIncome.setChecked(true);
          }
            if(category.getCategory_type().equals("2"))
            {
                rbExpense.setChecked(true);
            }
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String categoryName = edtCategoryName.getText().toString();
                String categoryType = null;
                if (rbIncome.isChecked()) {
                    categoryType = "1";
                }
                if (rbExpense.isChecked()) {
                    categoryType = "2";
                }
                if (categoryName.isEmpty()) {
                    txtErrorMessage.setText("Please enter category name");
                    return;
                }
                com.example.expensemanager.tracker.model.Category updatedCategory = new com.example.expensemanager.tracker.model.Category(category.getId(), categoryType,categoryName);
                // The displayed entry is replaced only when the database update succeeded.
                if (dbUtil.updateCategory(updatedCategory)) {
                    ShowToast.showToast("Category update successfully", context);
                    Category.this.categories.set(position,updatedCategory);
                } else {
                    ShowToast.showToast("Category update failed", context);
                }
                // arraylist is reloaded whatever the result. categories keeps its current
                // contents, so the shown list stays narrowed by any active search.
                Category.this.arraylist = dbUtil.getCategories();
                Category.this.populate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
