/*
 * Describes one filter option: an id, a display name, a column_name string, an int view_type,
 * whether several choices may be picked at once, and its list of FilterSubMenu entries. The only
 * constructor takes every field, so a Filter always starts with values for all of them, though
 * nulls may be passed.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Filter implements Serializable {
    int id;
    String name;
    String column_name;
    int view_type;
    boolean isMultipleSelection;
    ArrayList<FilterSubMenu> filterSubMenu;
    public Filter(int id,String name, String column_name, int view_type, boolean isMultipleSelection, ArrayList<FilterSubMenu> filterSubMenu){
        this.id=id;
        this.name=name;
        this.column_name=column_name;
        this.view_type=view_type;
        this.isMultipleSelection=isMultipleSelection;
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through getFilterSubMenu and the reverse.
        this.filterSubMenu = filterSubMenu;
    }

    public String getColumn_name() {
        return column_name;
    }

    public ArrayList<FilterSubMenu> getFilterSubMenu() {
        return filterSubMenu;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getView_type() {
        return view_type;
    }

    public boolean isMultipleSelection() {
        return isMultipleSelection;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setFilterSubMenu(ArrayList<FilterSubMenu> filterSubMenu) {
        this.filterSubMenu = filterSubMenu;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter and setter names drop the "is" prefix, so bean-style tools see this as
     * multipleSelection.
     */
    public void setMultipleSelection(boolean multipleSelection) {
        isMultipleSelection = multipleSelection;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }
}
