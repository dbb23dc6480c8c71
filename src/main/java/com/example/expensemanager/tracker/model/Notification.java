package com.example.expensemanager.tracker.model;

import java.io.Serializable;

/**
 * Sent to Main as the "notification" extra. intent_type "1" to "9" picks the screen Main opens.
 */
public class Notification implements Serializable {
    String intent_type;

    public Notification(String intent_type){
        this.intent_type=intent_type;
    }

    public String getIntent_type() {
        return intent_type;
    }
}
