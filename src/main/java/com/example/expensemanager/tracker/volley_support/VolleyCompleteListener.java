package com.example.expensemanager.tracker.volley_support;

import org.json.JSONException;

/**
 * Answer of a MyVolleyPostMethod request. serviceCode is the code the request was sent with.
 */
public interface VolleyCompleteListener {
    void onTaskCompleted(String response, int serviceCode) throws JSONException;

    void onTaskFailed(String response, int serviceCode);
}
