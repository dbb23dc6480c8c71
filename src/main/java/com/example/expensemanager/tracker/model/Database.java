/*
 * Holds one entry of the table list: what the row shows, which table it stands for, and a checked
 * flag that the list toggles through setSelected.
 */
package com.example.expensemanager.tracker.model;

/**
 * One table offered for deletion. table_name is the table that DBUtil.deleteAll empties. Starts
 * unselected.
 */
public class Database {
    /**
     * Resource id for the row's image; this class gives it no getter.
     */
    int icon;
    String name;
    String table_name;
    String description;
    /**
     * The constructor takes no value for it, so it begins false.
     */
    boolean isSelected;

    public Database(int icon, String name, String table_name, String description){
        this.icon=icon;
        this.name=name;
        this.table_name=table_name;
        this.description=description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getTable_name() {
        return table_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
