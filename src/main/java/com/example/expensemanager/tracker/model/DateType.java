package com.example.expensemanager.tracker.model;

/**
 * One date or time format choice. name is a SimpleDateFormat pattern.
 */
public class DateType {
    boolean isSelected;
    String name;

    public DateType(boolean isSelected, String name){
        this.isSelected=isSelected;
        this.name=name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
