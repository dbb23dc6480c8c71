/*
 * Lists database entries with a name, a description and a check box for picking several at once.
 * Each Database carries its own selected flag, and the check box is always set from that flag.
 * Tapping the box or the row flips one entry's flag without touching the others, then all rows are
 * rebound.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.Database;

import java.util.ArrayList;

public class DatabaseDeleteRecyclerAdapter extends RecyclerView.Adapter<DatabaseDeleteRecyclerAdapter.HomeMenuDataHolder> {

    /**
     * The caller's list; the selection is read back from the selected flag on each Database.
     */
    ArrayList<Database> databases;
    Context context;

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_main;
        CheckBox checkbox;
        TextView txt_name,txt_description;

        public HomeMenuDataHolder(View v) {
            super(v);

            layout_main = (LinearLayout)v.findViewById(R.id.layout_main);
            checkbox = (CheckBox)v.findViewById(R.id.checkbox);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_description = (TextView) v.findViewById(R.id.txt_description);
        }
    }

    public DatabaseDeleteRecyclerAdapter(Context context, ArrayList<Database> databases) {
        this.context = context;
        this.databases = databases;
    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_database_delete, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return databases.size();
    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder homeMenuDataHolder,final int position) {
        final Database database = databases.get(position);
        homeMenuDataHolder.txt_name.setText(database.getName());
        homeMenuDataHolder.txt_description.setText(database.getDescription());
        // A reused holder shows this row's state, not the last row it held.
        homeMenuDataHolder.checkbox.setChecked(database.isSelected());

        homeMenuDataHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the checkbox has already toggled itself before this listener runs
                database.setSelected(homeMenuDataHolder.checkbox.isChecked());

                // The box is set from the flag again so that view and model agree.
                homeMenuDataHolder.checkbox.setChecked(database.isSelected());

                // Rebinds every row, not just this one.
                notifyDataSetChanged();
            }
        });

        homeMenuDataHolder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row tap flips the flag from the box's current state, which turns a checked
                // entry off and an unchecked one on.
                if(homeMenuDataHolder.checkbox.isChecked()){
                    database.setSelected(false);
                }else {
                    database.setSelected(true);
                }

                // The box does not toggle on a row tap, so it is set here from the new flag.
                homeMenuDataHolder.checkbox.setChecked(database.isSelected());

                notifyDataSetChanged();
            }
        });
    }
}
