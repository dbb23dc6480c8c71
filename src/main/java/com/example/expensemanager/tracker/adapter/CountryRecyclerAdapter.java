/*
 * Shows countries with their currency name and symbol as a single-choice list, with a radio button
 * on each row, and bolds a fixed search text inside the country name. The selection lives in each
 * Country's selected flag rather than in the views. A tap on the radio button or on the row marks
 * that country alone as selected, then rebinds every row so all radio buttons show the new flags.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.Country;

import java.util.ArrayList;
import java.util.Locale;

public class CountryRecyclerAdapter extends RecyclerView.Adapter<CountryRecyclerAdapter.HomeMenuDataHolder> {

    /**
     * The caller's list; the selected flags are written straight onto its Country objects.
     */
    ArrayList<Country> countries;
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

    /**
     * Set once by the constructor; it only changes how the name is drawn and does not filter the
     * rows.
     */
    String mSearchText;

    public CountryRecyclerAdapter(Context context, String mSearchText, ArrayList<Country> countries) {
        this.context = context;
        this.mSearchText = mSearchText;
        this.countries = countries;
    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_country, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder,final int position) {
        final Country country = countries.get(position);
        // Sets the row from the model on each bind, so a reused holder does not keep another
        // country's text or check state.
        holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
        holder.txt_description.setText(country.getCurrency());
        holder.radioButton.setChecked(country.isSelected());

        if (mSearchText != null && !mSearchText.isEmpty()) {
            // The search is matched case-insensitively against the name alone, not the currency
            // symbol. Example: "India" with search "di" gives startPos 2 and endPos 4.
            int startPos = country.getCountry_name().toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
            int endPos = startPos + mSearchText.length();

            // Cause a split in the name for the search text to appear as highlighted
            if (startPos != -1) {
                Spannable spannable = new SpannableString(country.getCountry_name());
                // A one-state ColorStateList whose empty state array matches any view state, so
                // the highlight is always this colour.
                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimaryDark)});
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txt_name.setText(spannable);
            } else {
                holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
            }
        } else {
            holder.txt_name.setText(country.getCountry_name()+" "+country.getCurrency_symbol());
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets this position's flag and clears every other one, so at most one country
                // ends up selected.
                for(int i=0;i<countries.size();i++){
                    if(i == position){
                        countries.get(i).setSelected(true);
                    }
                    else {
                        countries.get(i).setSelected(false);
                    }
                }
                // Rebinds every row, because the row that was selected before must show its radio
                // button unchecked.
                notifyDataSetChanged();
            }
        });

        // A tap on the row itself selects the same way as a tap on its radio button.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<countries.size();i++){
                    if(i == position){
                        countries.get(i).setSelected(true);
                    }
                    else {
                        countries.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
