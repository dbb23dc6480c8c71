package com.example.expensemanager.tracker.model;

/**
 * One home menu entry. The screen dispatches on the exact name.
 */
public class HomeMenu {
    int icon;
    String name;

    public HomeMenu(int icon, String name){
        this.icon=icon;
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
