/*
 * Shows a list of files as rows with the file name, its size and a formatted last-modified date,
 * each with a checkbox that acts as one choice across the whole list. The selection lives in each
 * MyFile's selected flag, not in the views. A click rewrites every flag in the list and then
 * redraws all rows so that the checkboxes follow the model. The constructor stores the caller's
 * list reference, so the caller can find the chosen file by scanning that same list.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.MyFile;
import com.example.expensemanager.tracker.util.CalenderUtil;

import java.util.ArrayList;

public class FileManagerRecyclerAdapter extends RecyclerView.Adapter<FileManagerRecyclerAdapter.HomeMenuDataHolder> {
    /**
     * Same list object the caller passed in; the item count and the selection flags are read from
     * it directly.
     */
    ArrayList<MyFile> myFiles;
    Context context;
    public FileManagerRecyclerAdapter(Context context,ArrayList<MyFile> myFiles){
        this.context=context;
        this.myFiles=myFiles;

    }
    @Override
    public int getItemCount() {
        return myFiles.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, final int i) {
        // i is the position at bind time, and the click listener below captures it.
        MyFile myFile=myFiles.get(i);
        homeMenuDataHolder.txt_name.setText(myFile.getFile_name());
        homeMenuDataHolder.txt_description.setText(myFile.getFile_size()+" | "+ CalenderUtil.convertDate3(myFile.getLast_modified_date()));
        // Rows are recycled, so the checkbox state must be set again from the model on every bind.
        homeMenuDataHolder.checkBox.setChecked(myFile.isSelected());
        homeMenuDataHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with three files and a click on row 1, the flags become false,
                // true, false. Clicking a row that is already checked leaves it checked, so the
                // user cannot clear the choice this way.
                for(int j=0;j<myFiles.size();j++){
                    if(j==i){

                        myFiles.get(j).setSelected(true);
                    }else {
                        myFiles.get(j).setSelected(false);
                    }
                }
                // A full refresh is needed because the click also changed other rows' flags, and
                // their checkboxes must be redrawn.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_file_manager, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView txt_name,txt_description;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_description = itemView.findViewById(R.id.txt_description);

        }
    }
}
