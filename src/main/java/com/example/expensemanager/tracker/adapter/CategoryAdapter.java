/*
 * Supplies a Spinner with Category rows. The base ArrayAdapter inflates the stock spinner layouts
 * and recycles views, and both overrides replace the text it would set with the category's name.
 */
package com.example.expensemanager.tracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.expensemanager.tracker.model.Category;

import java.util.ArrayList;

/**
 * Spinner of categories showing each name. Position i is categories.get(i).
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        // simple_spinner_item is a single TextView at its root, which is what lets both overrides
        // cast the view they get back.
        super(context, android.R.layout.simple_spinner_item, categories);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills the view from the item's toString(), and the next line overwrites
        // that text with the name.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getName());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows take the same path, using the dropdown layout set in the constructor.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(getItem(position).getName());
        return textView;
    }
}
