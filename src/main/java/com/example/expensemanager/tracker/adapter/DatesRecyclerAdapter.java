/*
 * Offers date formats as a single-choice list with radio buttons. Each row shows a format pattern
 * and the current time written in that pattern. Each DateType's selected flag holds the choice. A
 * tap on a radio button or a row marks only that entry as selected and rebinds every row.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.DateType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatesRecyclerAdapter extends RecyclerView.Adapter<DatesRecyclerAdapter.HomeMenuDataHolder> {

    /**
     * The caller's list; each item's name is the pattern it represents, and its selected flag
     * holds the choice.
     */
    ArrayList<DateType> dateTypes;
    Context context;

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_main;
        TextView txt_name,txt_description;
        RadioButton radioButton;

        public HomeMenuDataHolder(View v) {
            super(v);

            layout_main = (LinearLayout)v.findViewById(R.id.layout_main);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_description = (TextView) v.findViewById(R.id.txt_description);
            radioButton=(RadioButton)v.findViewById(R.id.radio);
        }
    }

    public DatesRecyclerAdapter(Context context, ArrayList<DateType> dateTypes) {
        this.context = context;
        this.dateTypes = dateTypes;
    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_date_type, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return dateTypes.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, final int position) {
        final DateType dateType = dateTypes.get(position);

        homeMenuDataHolder.txt_name.setText(dateType.getName());

        // The name is used as a SimpleDateFormat pattern in the default locale; a name that is not
        // a valid pattern throws IllegalArgumentException during bind.
        DateFormat sdf = new SimpleDateFormat(dateType.getName());
        // A new Date on each bind, so the sample shows the time at which the row was last bound.
        // Example: the pattern "yyyy" shows the four-digit current year.
        Date d = new Date();
        String dateForText = sdf.format(d);
        homeMenuDataHolder.txt_description.setText(dateForText);

        // Set from the model each time, so a reused holder does not keep another row's check
        // state.
        homeMenuDataHolder.radioButton.setChecked(dateType.isSelected());

        homeMenuDataHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selects this position and clears all others, so at most one format ends up
                // selected.
                for(int i=0;i<dateTypes.size();i++){
                    if(i == position){
                        dateTypes.get(i).setSelected(true);
                    }
                    else {
                        dateTypes.get(i).setSelected(false);
                    }
                }
                // Rebinds every row so the previously selected radio button turns off.
                notifyDataSetChanged();
            }
        });

        // A tap on the row selects the same way as a tap on its radio button.
        homeMenuDataHolder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<dateTypes.size();i++){
                    if(i == position){
                        dateTypes.get(i).setSelected(true);
                    }
                    else {
                        dateTypes.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
