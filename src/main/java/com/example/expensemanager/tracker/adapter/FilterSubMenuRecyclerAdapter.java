/*
 * Shows one filter's options as checkboxes and keeps each FilterSubMenu's selected flag in step
 * with user clicks. The Filter passed in decides the mode: single selection clears every other
 * option, and multiple selection toggles only the clicked one. The options list is held by
 * reference, so the enclosing screen reads the result from the same objects.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Filter;
import com.example.expensemanager.tracker.model.FilterSubMenu;

import java.util.ArrayList;

public class FilterSubMenuRecyclerAdapter extends RecyclerView.Adapter<FilterSubMenuRecyclerAdapter.HomeMenuDataHolder> {
    Context context;
    ArrayList<FilterSubMenu> filterSubMenus;
    Filter filter;
    SharedUtil sharedUtil;
    public FilterSubMenuRecyclerAdapter(Context context, Filter filter, ArrayList<FilterSubMenu> filterSubMenus){
        this.context=context;
        this.filter=filter;
        this.filterSubMenus=filterSubMenus;
        sharedUtil = new SharedUtil(context);
    }
    @Override
    public int getItemCount() {
        return filterSubMenus.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, final int position) {
        FilterSubMenu filterSubMenu=filterSubMenus.get(position);
        homeMenuDataHolder.checkBox.setText(filterSubMenu.getName());
        // Rows are recycled, so the checked state is restored from the model on every bind.
        homeMenuDataHolder.checkBox.setChecked(filterSubMenu.isSelected());
        homeMenuDataHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-selection mode. Example: options A, B and C with B selected; tapping C
                // gives A false, B false, C true. Tapping C again clears it, so this mode allows
                // no option to be selected.
                if(!filter.isMultipleSelection()){
                    for(int i=0;i<filterSubMenus.size();i++){
                        if(i!=position){
                            filterSubMenus.get(i).setSelected(false);
                            homeMenuDataHolder.checkBox.setChecked(false);
                        }else if(filterSubMenus.get(i).isSelected()){
                            filterSubMenus.get(i).setSelected(false);
                            homeMenuDataHolder.checkBox.setChecked(false);
                        }else {
                            filterSubMenus.get(i).setSelected(true);
                            homeMenuDataHolder.checkBox.setChecked(true);
                        }
                    }
                    // The model flags are now final, and rebinding every row makes each visible
                    // checkbox match them.
                    notifyDataSetChanged();
                }else {
                    // The CheckBox has already toggled itself by the time onClick runs, so
                    // isChecked is the new state and is copied into the model. Other options are
                    // not touched.
                    if(homeMenuDataHolder.checkBox.isChecked()){
                        filterSubMenu.setSelected(true);
                        homeMenuDataHolder.checkBox.setChecked(true);
                    }else {
                        homeMenuDataHolder.checkBox.setChecked(false);
                        filterSubMenu.setSelected(false);
                    }

                }

            }
        });
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_filter_sub_menu, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            // The view id is radioButton, but it is cast to CheckBox; the layout must hold a
            // CheckBox under that id.
            checkBox = (CheckBox) itemView.findViewById(R.id.radioButton);
        }
    }
}
