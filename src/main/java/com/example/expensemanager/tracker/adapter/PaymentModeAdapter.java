/*
 * Feeds a Spinner with PaymentMode rows. ArrayAdapter inflates and recycles the stock spinner
 * layouts, and the two overrides put each mode's name into the TextView in place of the default
 * text.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.expensemanager.tracker.model.PaymentMode;

import java.util.ArrayList;

/**
 * Spinner of payment modes showing each name. Position i is paymentModes.get(i).
 */
public class PaymentModeAdapter extends ArrayAdapter<PaymentMode> {

    public PaymentModeAdapter(Context context, ArrayList<PaymentMode> paymentModes) {
        // The stock simple_spinner_item layout is a bare TextView, so the casts below hold for it.
        super(context, android.R.layout.simple_spinner_item, paymentModes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView has already set the item's toString() text, which setText replaces.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getName());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open list uses the dropdown layout chosen in the constructor but the same name text.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(getItem(position).getName());
        return textView;
    }
}
