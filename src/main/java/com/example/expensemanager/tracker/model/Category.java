package com.example.expensemanager.tracker.model;

import java.io.Serializable;

/**
 * One category row. category_type is "1" for income and "2" for expense. price is only filled by
 * the queries that sum the entries of each category.
 */
public class Category implements Serializable {
    int id;
    String category_type;
    String name;
    String price;

    public Category(){

    }
    public Category(int id, String category_type, String name){
        this.id=id;
        this.category_type=category_type;
        this.name=name;
    }

    public String getCategory_type() {
        return category_type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
