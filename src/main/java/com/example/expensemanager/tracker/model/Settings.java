package com.example.expensemanager.tracker.model;

/**
 * One settings row. The screens dispatch on the exact name; the icon is kept but not shown.
 */
public class Settings {
    int icon;
    String name;
    String description;

    public Settings(int icon, String name, String description){
        this.icon=icon;
        this.name=name;
        this.description=description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
