/*
 * Lists categories by name, showing the first match of a fixed search text in bold with the
 * primary dark colour. Edit and delete taps are handed to the hosting Context, which must
 * implement iCategoryRecyclerAdapterClick. The adapter never changes categories itself.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.Category;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.HomeMenuDataHolder> {

    /**
     * Public, so the host can change the list; a change needs a notify call before the rows
     * update.
     */
    public ArrayList<Category> categories;
    Context context;
    public iCategoryRecyclerAdapterClick iCategoryRecyclerAdapterClickObj;

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        ImageView img_delete,img_edit;
        TextView textView;

        public HomeMenuDataHolder(View v) {
            super(v);

            img_delete = (ImageView) v.findViewById(R.id.img_delete);
            img_edit = (ImageView) v.findViewById(R.id.img_edit);
            textView = (TextView) v.findViewById(R.id.textView);
        }
    }

    /**
     * Set once by the constructor; showing another search text requires a new adapter.
     */
    String mSearchText;

    /**
     * The cast throws ClassCastException if the Context does not implement
     * iCategoryRecyclerAdapterClick.
     */
    public CategoryRecyclerAdapter(Context context, String mSearchText, ArrayList<Category> categories) {
        this.context = context;
        this.mSearchText = mSearchText;
        this.categories = categories;
        iCategoryRecyclerAdapterClickObj = (iCategoryRecyclerAdapterClick) context;
    }

    /**
     * Callbacks to the host; both take the row position as it was when the row was bound.
     */
    public interface iCategoryRecyclerAdapterClick {
        void deleteCategory(int position);
        void showUpdateCategoryDialog(Context context,String title,int position,Category category);
    }

    @Override
    public HomeMenuDataHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final HomeMenuDataHolder holder, final int position) {
        // The name is set first so that it is in place whichever branch runs below.
        final Category category = categories.get(position);
        holder.textView.setText(category.getName());

        if (mSearchText != null && !mSearchText.isEmpty()) {
            // The match is found in the lowercased name. Example: name "Groceries", search "cer"
            // gives startPos 3 and endPos 6, so "cer" is drawn bold.
            int startPos = category.getName().toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
            int endPos = startPos + mSearchText.length();

            // Cause a split in the name for the search text to appear as highlighted
            if (startPos != -1) {
                Spannable spannable = new SpannableString(category.getName());
                // A one-state ColorStateList whose empty state array matches any view state, so
                // the span always uses this colour.
                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimaryDark)});
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.textView.setText(spannable);
            } else {
                holder.textView.setText(category.getName());
            }
        } else {
            holder.textView.setText(category.getName());
        }

        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the category at this position, read from the list at click time, together
                // with the title for the dialog.
                iCategoryRecyclerAdapterClickObj.showUpdateCategoryDialog(context,"Update Category",position,categories.get(position));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is sent; removing the item and refreshing the list are left to
                // the implementer.
                iCategoryRecyclerAdapterClickObj.deleteCategory(position);
            }
        });
    }
}
