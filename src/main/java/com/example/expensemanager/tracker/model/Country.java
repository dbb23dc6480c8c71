/*
 * Holds one country entry: an id, an int icon, a display name, a currency string, a currency
 * symbol string and a selection flag. It implements Serializable so instances can be passed
 * through Java serialization, and its fields are package-private, so classes in this package can
 * read them without the getters.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;

public class Country implements Serializable {
    int id;
    int icon;
    String country_name;
    String currency;
    String currency_symbol;
    boolean isSelected;
    /**
     * Leaves every field at its default (0, null or false) until the setters fill it.
     */
    public Country (){

    }
    public Country (int id, int icon, String country_name, String currency, String currency_symbol, boolean isSelected){
        this.id=id;
        this.icon=icon;
        this.country_name=country_name;
        this.currency=currency;
        this.currency_symbol=currency_symbol;
        this.isSelected=isSelected;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter and setter both drop the leading "is", so bean-style tools see a property named
     * selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
