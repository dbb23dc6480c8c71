/*
 * Collects a name, an email and a four-character password, checks them in a fixed order, and shows
 * the first problem in txt_error_message. The save button handler, attached by events after
 * initView has found the views, stops at the first failed check and clears the message when every
 * check passes. callWebServices packs the three values, the endpoint and the device serial number
 * into a parameter map for a MyVolleyPostMethod request.
 */
package com.example.expensemanager.tracker;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.util.ValidationUtil;
import com.example.expensemanager.tracker.volley_support.MyVolleyPostMethod;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.HashMap;

public class SetPassword extends AppCompatActivity {

    private static final String TAG = "SetPasswordActivity";
    EditText edt_name, edt_email_id, edt_password, edt_confirm_password;
    Button btn_save;

    TextView txt_error_message;
    SharedUtil sharedUtil;


    /**
     * Requires initView to have run first, because it uses btn_save and the text fields.
     */
    private void events() {

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                String name = edt_name.getText().toString();
                String email_id = edt_email_id.getText().toString();
                String password = edt_password.getText().toString();
                String confirm_password = edt_confirm_password.getText().toString();

                // Network availability is checked before any field, so with no connection that
                // message wins even when fields are empty.
                if (!MyVolleyPostMethod.isNetworkAvailable(SetPassword.this)) {
                    txt_error_message.setText("No Internet Connection");
                    return;
                }
                // Each check writes its message and returns. Example: name "A", a valid email and
                // password "12345" stop at the length check with "Password length should be 4
                // digits", before the confirmation is looked at.
                if (name.isEmpty()) {
                    txt_error_message.setText("Please enter name");
                    return;
                } else if (email_id.isEmpty()) {
                    txt_error_message.setText("Please enter email id");
                    return;
                } else if (!ValidationUtil.emailCheck(email_id)) {
                    txt_error_message.setText("Please enter a valid email address");
                    return;
                } else if (password.isEmpty()) {
                    txt_error_message.setText("Please enter password");
                    return;
                } else if (password.length() != 4) {
                    txt_error_message.setText("Password length should be 4 digits");
                    return;
                } else if (confirm_password.isEmpty()) {
                    txt_error_message.setText("Please enter confirm password");
                    return;
                } else if (confirm_password.length() != 4) {
                    txt_error_message.setText("Confirm Password length should be 4 digits");
                    return;
                } else if (!password.equals(confirm_password)) {
                    txt_error_message.setText("Password & Confirm Password does not match");
                    return;
                }

                // Reached only when every check passes; the message is cleared and the handler
                // ends there.
                txt_error_message.setText("");
            }
        });
    }

    private void initView() {

        sharedUtil = new SharedUtil(SetPassword.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edt_name = findViewById(R.id.edt_name);
        edt_email_id = findViewById(R.id.edt_email_id);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        txt_error_message = findViewById(R.id.txt_error_message);
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * Clears the error text and disables btn_save, then builds the POST parameters, with the
     * endpoint carried under the "url" key in the same map as the form fields. It hands them to
     * MyVolleyPostMethod with this activity and a request code. Any exception raised while
     * building is only printed.
     */
    public void callWebServices(String str_name, String str_email_id, String str_password) {
        try {
            txt_error_message.setText("");
            btn_save.setEnabled(false);

            String mUrl = "https://expenses-api.example/api/ws-add-password";

            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("url", mUrl);
            postParam.put("name", str_name);
            postParam.put("email_id", str_email_id);
            postParam.put("password", str_password);
            postParam.put("device_serial_no", Build.SERIAL);
            new MyVolleyPostMethod(SetPassword.this, postParam, 106, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intertial_44.newContext = SetPassword.this;

        //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must come before events, because events attaches its listener to the btn_save
        // that initView looks up.
        initView();
        events();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and the item is still passed on to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
