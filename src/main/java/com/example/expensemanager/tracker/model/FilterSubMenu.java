/*
 * Holds one option of a filter group: an id, the shown name, an optional SQL condition, and a
 * selection flag that is flipped with setSelected.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;

/**
 * One choice inside a Filter. column_name, when given, is a bare SQL condition used as it is.
 */
public class FilterSubMenu implements Serializable {
    int id;
    String name;
    /**
     * Stays null when the three-argument constructor is used, so callers must check it before
     * putting it into a query.
     */
    String column_name;
    boolean isSelected;

    /**
     * For options that add no condition of their own.
     */
    public FilterSubMenu(int id, String name, boolean isSelected){
        this.id=id;
        this.name=name;
        this.isSelected=isSelected;
    }
    public FilterSubMenu(int id, String name, String column_name, boolean isSelected){
        this.id=id;
        this.name=name;
        this.column_name=column_name;
        this.isSelected=isSelected;
    }

    public String getColumn_name() {
        return column_name;
    }

    public int getId() {
        return id;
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
