/*
 * Lists payment modes with edit and delete icons, and highlights the first case-insensitive match
 * of a search string in each name. The host Context must implement
 * iPaymentModeRecyclerAdapterClick because the constructor casts it; any other context throws
 * ClassCastException when the adapter is built. Clicks only report to that host, giving the
 * position for delete and the position plus the item for edit. The host does the actual update or
 * removal and refreshes the list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.model.PaymentMode;

import java.util.ArrayList;
import java.util.Locale;

public class PaymentModeRecyclerAdapter extends RecyclerView.Adapter<PaymentModeRecyclerAdapter.HomeMenuDataHolder> {
    /**
     * Callbacks the hosting screen provides for row actions.
     */
    public interface iPaymentModeRecyclerAdapterClick{
        void deletePaymentMode(int position);
        void showUpdatePaymentModeDialog(Context context, String title, int position, PaymentMode paymentMode);
    }
    public iPaymentModeRecyclerAdapterClick iPaymentModeRecyclerAdapterClickObj;

    /**
     * Public, so the host can read and change the same list it receives positions for.
     */
    public ArrayList<PaymentMode> paymentModes;
    Context context;
    /**
     * Set once in the constructor, so a new search term needs a new adapter.
     */
    String mSearchText;
    public PaymentModeRecyclerAdapter(Context context,String searchText,ArrayList<PaymentMode> paymentModes){
        this.context=context;
        this.mSearchText=searchText;
        this.paymentModes=paymentModes;
        iPaymentModeRecyclerAdapterClickObj= (iPaymentModeRecyclerAdapterClick) context;
    }
    @Override
    public int getItemCount() {
        return paymentModes.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder homeMenuDataHolder, final int i) {
        PaymentMode paymentMode=paymentModes.get(i);
        homeMenuDataHolder.textView.setText(paymentMode.getName());

        // A null or empty search shows the plain name.
        if(mSearchText!=null && !mSearchText.isEmpty()){
            // Both strings are lowercased with Locale.US so that matching does not change with the
            // device language. Example: name "Credit Card" and search "card" give startPos 7 and
            // endPos 11, so only "Card" is styled. Only the first match is highlighted.
            final int startPos = paymentMode.getName().toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
            final int endPos = startPos + mSearchText.length();
            if (startPos != -1) {
                Spannable spannable = new SpannableString(paymentMode.getName());
                // The span has a null family, bold style and -1 size to keep the current text
                // size. Its color list holds one empty state set, which matches every state, so
                // the text is always colorPrimaryDark.
                TextAppearanceSpan textAppearanceSpan=new TextAppearanceSpan(null, Typeface.BOLD,-1, new ColorStateList(new int[][]{new int[0]},new int[]{context.getResources().getColor(R.color.colorPrimaryDark)}),null);
                // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the match does not
                // take on the style.
                spannable.setSpan(textAppearanceSpan,startPos,endPos,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                homeMenuDataHolder.textView.setText(spannable);
            }else{
                homeMenuDataHolder.textView.setText(paymentMode.getName());
            }
        }else{
            homeMenuDataHolder.textView.setText(paymentMode.getName());
        }

        homeMenuDataHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured at bind time, and the item is read from the list
                // again when the click happens.
                iPaymentModeRecyclerAdapterClickObj.showUpdatePaymentModeDialog(context,"Update Payment Mode",i,paymentModes.get(i));
            }
        });
        homeMenuDataHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the host removes the item and refreshes the
                // adapter.
                iPaymentModeRecyclerAdapterClickObj.deletePaymentMode(i);
            }
        });
    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeMenuDataHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category, viewGroup, false));
    }
    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {
        ImageView img_delete;
        ImageView img_edit;
        TextView textView;
        public HomeMenuDataHolder(@NonNull View itemView) {
            super(itemView);
            img_delete=itemView.findViewById(R.id.img_delete);
            img_edit=itemView.findViewById(R.id.img_edit);
            textView=itemView.findViewById(R.id.textView);
        }
    }
}
