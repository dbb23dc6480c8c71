/*
 * Wraps one Volley form POST. The constructor copies the params, takes the target url out of the
 * copy, optionally shows a loader, and queues a StringRequest on a new RequestQueue; the request's
 * getParams returns the remaining entries. Both the success and the error listener first call
 * finishRequest, then pass the body or the error text to the context if it implements
 * VolleyCompleteListener; otherwise the answer is dropped. isNetworkAvailable is a separate static
 * check.
 */
package com.example.expensemanager.tracker.volley_support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends params as a form POST to params.get("url"); the "url" entry itself is not posted. The
 * answer goes to the context when it implements VolleyCompleteListener, with serviceCode.
 */
public class MyVolleyPostMethod {

    ShowLoader showLoader;
    RequestQueue requestQueue;

    public MyVolleyPostMethod(final Context context, HashMap<String, String> params, final int serviceCode, boolean showLoader) {
        // Copied, so removing "url" leaves the caller's map untouched.
        final HashMap<String, String> postParams = new HashMap<>(params);
        String url = postParams.remove("url");
        // Without a loader the field stays null, which finishRequest checks.
        if (showLoader) {
            this.showLoader = new ShowLoader(context);
            this.showLoader.showDialog();
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the dialog can be dismissed
                // here before the listener runs.
                finishRequest();
                if (context instanceof VolleyCompleteListener) {
                    try {
                        ((VolleyCompleteListener) context).onTaskCompleted(response, serviceCode);
                    } catch (JSONException e) {
                        // A JSONException from the listener is only printed; the request has
                        // already been finished.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                if (context instanceof VolleyCompleteListener) {
                    ((VolleyCompleteListener) context).onTaskFailed(error.toString(), serviceCode);
                }
            }
        }) {
            // Volley calls this when it builds the POST body, form-encoding each entry.
            @Override
            protected Map<String, String> getParams() {
                return postParams;
            }
        };
        // A fresh queue for each request; finishRequest stops it once that request answers.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Closes the loader and stops this request's queue, whose threads would otherwise stay.
     */
    private void finishRequest() {
        requestQueue.stop();
        if (showLoader != null) {
            showLoader.dismissDialog();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
