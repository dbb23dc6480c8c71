/*
 * Shows settings entries as rows that each hold a name and a description, taken from the list the
 * caller passes in. Binding only sets the two texts and registers no listeners, so any tap
 * handling for these rows has to be attached outside this adapter.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.Settings;

import java.util.ArrayList;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<SettingsRecyclerAdapter.HomeMenuDataHolder> {
    /**
     * The caller's list is held by reference, so changes to it show only after the caller notifies
     * the adapter.
     */
    ArrayList<Settings> settingsMenus;
    Context context;
    public SettingsRecyclerAdapter(Context context, ArrayList<Settings> settingsMenus){
        this.context=context;
        this.settingsMenus=settingsMenus;

    }
    @Override
    public int getItemCount() {
        return settingsMenus.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, int i) {
        // Each bind fills both text views from the Settings entry at that position.
        Settings settings=settingsMenus.get(i);
        homeMenuDataHolder.txt_name.setText(settings.getName());
        homeMenuDataHolder.txt_description.setText(settings.getDescription());
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_settings, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        TextView txt_name,txt_description;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_description = itemView.findViewById(R.id.txt_description);

        }
    }
}
