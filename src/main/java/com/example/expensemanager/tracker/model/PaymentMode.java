/*
 * Plain holder for a payment mode's id and name, filled either by the two-argument constructor or,
 * after the empty one, by the setters.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;

/**
 * One payment mode row, such as "Cash".
 */
public class PaymentMode implements Serializable {
    int id;
    String name;

    /**
     * Leaves id at 0 and name null until the setters run.
     */
    public PaymentMode(){

    }
    public PaymentMode(int id, String name){
        this.id=id;
        this.name=name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
