/*
 * Holds one ProgressDialog built for the given context. showDialog and dismissDialog both check
 * isShowing first, so calling either twice is harmless.
 */
package com.example.expensemanager.tracker.volley_support;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "Please wait" dialog. dismissDialog may be called when it is not showing.
 */
public class ShowLoader {

    ProgressDialog progressDialog;

    public ShowLoader(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it; only dismissDialog does.
        progressDialog.setCancelable(false);
    }

    public void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
