/*
 * Builds a two-level filter list in which each row shows a Filter's name and holds a nested
 * three-column grid of that filter's options. The nested grid is driven by
 * FilterSubMenuRecyclerAdapter, which changes the selected flags on the FilterSubMenu objects.
 * This adapter only reads the data, so the caller sees the choices in the same Filter objects
 * afterwards.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.Filter;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.HomeMenuDataHolder> {
    ArrayList<Filter> filters;
    Context context;
    public FilterAdapter(Context context,ArrayList<Filter> filters){
        this.context=context;
        this.filters=filters;

    }
    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, int i) {
        Filter filter=filters.get(i);
        homeMenuDataHolder.txt_title.setText(filter.getName());
        // A new inner adapter is built on each bind. The Filter goes with it so that the inner
        // adapter can tell single-selection filters from multiple-selection ones.
        homeMenuDataHolder.recyclerView.setAdapter(new FilterSubMenuRecyclerAdapter(context,filter,filters.get(i).getFilterSubMenu()));
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recycler, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        public RecyclerView recyclerView;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // A span count of 3 lays out three options per grid row.
            final GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 3); // (Context context, int spanCount)
            recyclerView.setLayoutManager(mGridLayoutManager); // set LayoutManager to RecyclerView
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // With a fixed size, RecyclerView can skip measuring itself again when the inner
            // adapter's contents change.
            recyclerView.setHasFixedSize(true);
        }
    }
}
