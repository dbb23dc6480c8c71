/*
 * Shows every transaction grouped into sticky month sections and lets the user narrow the list
 * with a text search. Each Transaction is one section: its month-year is the header text, and its
 * IncomeExpenses are the rows, where an id of 0 marks a totals row instead of a single entry. The
 * constructor keeps a copy of the starting sections in arraylist. filter rebuilds the live
 * transactions list from that copy, then tells the sectioning base class to redraw, and every bind
 * method reads from transactions by section and item index.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.expensemanager.tracker.IncomeExpense;
import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.common.DeleteClickListener;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.IncomeExpenses;
import com.example.expensemanager.tracker.model.Transaction;
import com.example.expensemanager.tracker.util.CalenderUtil;
import com.example.expensemanager.tracker.util.Logs;

import java.util.ArrayList;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Beyond binding, it takes delete callbacks that remove a row by its section and item index.
 */
public class AllTransactionAdapter extends SectioningAdapter implements DeleteClickListener {

    static final boolean USE_DEBUG_APPEARANCE = false;

    /**
     * One inflated layout carries both a transaction row and a totals row; onBindItemViewHolder
     * makes exactly one of the two visible.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        TextView txt_date,txt_price,txt_category,txt_income,txt_expense,txt_balance;
        Button btn_view;
        LinearLayout layout_transaction,layout_total;

        public ItemViewHolder(View itemView) {
            super(itemView);

            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_category = (TextView) itemView.findViewById(R.id.txt_category);
            btn_view = (Button) itemView.findViewById(R.id.btn_view);
            layout_transaction = (LinearLayout) itemView.findViewById(R.id.layout_transaction);
            layout_total = (LinearLayout) itemView.findViewById(R.id.layout_total);
            txt_income = (TextView) itemView.findViewById(R.id.txt_income);
            txt_expense = (TextView) itemView.findViewById(R.id.txt_expense);
            txt_balance = (TextView) itemView.findViewById(R.id.txt_balance);
        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView titleTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    public Context context;
    /**
     * The sections on screen. This is the same list object the caller passed in, so filter clears
     * and refills the caller's list as well.
     */
    ArrayList<Transaction> transactions;
    /**
     * The sections as they were at construction, used as the source for every filter pass; filter
     * only reads it.
     */
    ArrayList<Transaction> arraylist;

    public AllTransactionAdapter(Context context, ArrayList<Transaction> transactions){
        this.context = context;
        this.transactions = transactions;

        // The copy holds the same Transaction objects, not clones, so clearing transactions in
        // filter leaves this list intact.
        arraylist = new ArrayList<>();
        arraylist.addAll(transactions);
    }

    /**
     * Builds a string of count spaces; a count of 0 or less gives an empty string.
     */
    private String pad(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }

    /**
     * Rebuilds transactions from arraylist: an empty query restores every section, and any other
     * query keeps, per section, just the entries where some field contains it, ignoring case.
     * charText must not be null.
     */
    public Adapter filter(String charText) {
        // Lowercased once here so each field only needs lowercasing before the contains check.
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared first so that every pass starts from arraylist and results never pile up across
        // calls.
        transactions.clear();
        // Example: typing "foo" and then deleting it back to "" shows all the original sections
        // again.
        if (charText.length() == 0) {
            transactions.addAll(arraylist);
        } else {
            Transaction transaction;
            for (int i = 0; i < arraylist.size(); i++) {
                transaction = arraylist.get(i);

                // Collects this section's matches; the section itself is never modified.
                ArrayList<IncomeExpenses> income_expenses = new ArrayList<>();
                for (int j = 0; j < arraylist.get(i).getIncomeExpenses().size(); j++) {
                    IncomeExpenses incomeExpenses = arraylist.get(i).getIncomeExpenses().get(j);

                    if (incomeExpenses.getExpense_type() != null) {
                        if (incomeExpenses.getExpense_type().equals("1")) {
                        }

                        if (incomeExpenses.getExpense_type().equals("2")) {
                        }
                    }

                    // The date is also converted with a short and a long month pattern, and those
                    // texts are tested against the query along with the stored date.
                    String shortMonthDate = CalenderUtil.convertDate2(context,incomeExpenses.getDate(), "dd-MMM-yyyy");
                    String longMonthDate = CalenderUtil.convertDate2(context,incomeExpenses.getDate(), "dd-MMMM-yyyy");

                    // The list queries leave time, description and payment mode unset, and the
                    // totals row has no price, date or category, so each is matched only when set.
                    if ((incomeExpenses.getPrice() != null && incomeExpenses.getPrice().toLowerCase(Locale.getDefault()).contains(charText))
                            || (incomeExpenses.getCategory() != null && incomeExpenses.getCategory().getName().toLowerCase(Locale.getDefault()).contains(charText))
                            || (incomeExpenses.getDate() != null && incomeExpenses.getDate().toLowerCase(Locale.getDefault()).contains(charText))
                            || shortMonthDate.toLowerCase(Locale.getDefault()).contains(charText)
                            || longMonthDate.toLowerCase(Locale.getDefault()).contains(charText)
                            || (incomeExpenses.getTime() != null && incomeExpenses.getTime().toLowerCase(Locale.getDefault()).contains(charText))
                            || (incomeExpenses.getDescription() != null && incomeExpenses.getDescription().toLowerCase(Locale.getDefault()).contains(charText))
                            || (incomeExpenses.getPaymentMode() != null && incomeExpenses.getPaymentMode().getName().toLowerCase(Locale.getDefault()).contains(charText))
                    ) {
                        // An entry is added once even if several fields match. Example: the query
                        // "50" keeps an entry priced "150", because the test is a substring test.
                        income_expenses.add(incomeExpenses);
                    }
                }

                // Debug log of how many entries of this section matched.
                Logs.showLogE("adapter","income_expenses size "+income_expenses.size());

                // Sections with no matching entries are left out, so no header is shown without
                // rows. A new section holds the matches, so arraylist keeps every entry.
                if(income_expenses.size() != 0){
                    // The new section keeps the original month-year, so its header reads the same
                    // as before the filter.
                    transactions.add(new Transaction(transaction.getMonth_year(), income_expenses));
                }
            }
        }

        Logs.showLogE("adapter",transactions.size()+" transactions size");
        // Every section may have changed size or vanished, so the whole sectioned list is
        // refreshed.
        notifyAllSectionsDataSetChanged();
        return null;
    }

    /**
     * Every section gets a header showing its month-year; no section has a footer.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfSections() {
        return transactions.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Counts every entry in the section, including a totals row if the section has one.
        return transactions.get(sectionIndex).getIncomeExpenses().size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_addressbook_header, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_transaction, parent, false));
    }

    /**
     * The sectioning base class asks for this empty, full-width view to stand in the list where a
     * section header goes.
     */
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    /**
     * The header text is the section's month-year string.
     */
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        ((HeaderViewHolder)viewHolder).titleTextView.setText(transactions.get(sectionIndex).getMonth_year());
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemType) {
        final  ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        // Read from the filtered list, so the indices refer to what is shown on screen, not to
        // arraylist.
        final IncomeExpenses incomeExpenses = transactions.get(sectionIndex).getIncomeExpenses().get(itemIndex);

        // An id of 0 marks the section's totals row; it shows income, expense and balance rather
        // than a price, date and category.
        if(incomeExpenses.getId() == 0){

            itemViewHolder.layout_transaction.setVisibility(View.GONE);
            itemViewHolder.layout_total.setVisibility(View.VISIBLE);

            // Each amount is prefixed with the currency symbol from a new SharedUtil and a space.
            itemViewHolder.txt_income.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() +" "+ incomeExpenses.getIncome());
            itemViewHolder.txt_expense.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() +" "+ incomeExpenses.getExpense());
            itemViewHolder.txt_balance.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() +" "+  incomeExpenses.getBalance());
        }else {

            itemViewHolder.layout_transaction.setVisibility(View.VISIBLE);
            itemViewHolder.layout_total.setVisibility(View.GONE);

            // An expense type of "1" tints the row green and "2" tints it red; a null type skips
            // the tinting.
            if(incomeExpenses.getExpense_type() != null){
                if (incomeExpenses.getExpense_type().equals("1")) {
                    itemViewHolder.txt_date.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_circle_shape));
                    itemViewHolder.txt_price.setTextColor(context.getResources().getColor(R.color.green));
                    itemViewHolder.txt_category.setTextColor(context.getResources().getColor(R.color.green));
                }
                if (incomeExpenses.getExpense_type().equals("2")) {
                    itemViewHolder.txt_date.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_circle_shape));
                    itemViewHolder.txt_price.setTextColor(context.getResources().getColor(R.color.red));
                    itemViewHolder.txt_category.setTextColor(context.getResources().getColor(R.color.red));
                }
            }

            itemViewHolder.txt_price.setText(new SharedUtil(context).getCountryCurrency().getCurrency_symbol() +" "+ incomeExpenses.getPrice());

            itemViewHolder.txt_date.setText(CalenderUtil.convertDate8(incomeExpenses.getDate()));

            // A row with no category shows "NA".
            if(incomeExpenses.getCategory() != null){
                itemViewHolder.txt_category.setText(incomeExpenses.getCategory().getName());
            }else {
                itemViewHolder.txt_category.setText("NA");
            }
        }

        // set click listener on item
        itemViewHolder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens IncomeExpense with the bound entry in the "income_expenses" extra; totals
                // rows get this listener too.
                Intent intent = new Intent(context, IncomeExpense.class);
                intent.putExtra("income_expenses",incomeExpenses);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the entry from the shown section only. Before any non-empty filter, those sections
     * are the same objects that arraylist holds, so the entry is gone from there as well; after
     * one, they are new sections, and arraylist still holds the entry.
     */
    @Override
    public void onDeleteClickListener(int sectionIndex, int itemIndex) {
        transactions.get(sectionIndex).getIncomeExpenses().remove(itemIndex);
    }
}
