/*
 * Runs a feedback form. Tapping Save checks the fields in a fixed order and shows the first
 * failure in txt_error_message. When all checks pass, it posts the form with device and app
 * version data through MyVolleyPostMethod under service code 105, and this activity receives the
 * reply as its listener. InitView must run before Event, because the click listener uses btn_save
 * and the fields that InitView looks up.
 */
package com.example.expensemanager.tracker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ValidationUtil;
import com.example.expensemanager.tracker.volley_support.MyVolleyPostMethod;
import com.example.expensemanager.tracker.volley_support.VolleyCompleteListener;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion extends AppCompatActivity implements VolleyCompleteListener {
    private static final String TAG = "SuggestionActivity";
    EditText edt_name, edt_email_id, edt_mobile_no, edt_description;
    TextView txt_error_message;
    Button btn_save;

    private void Event() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_name.getText().toString();
                String email_id = edt_email_id.getText().toString();
                String mobile_no = edt_mobile_no.getText().toString();
                String description = edt_description.getText().toString();
                // Network is checked first, so an offline user sees "No Internet Connection" even
                // when fields are empty. Example: online, with an empty name and a bad email, only
                // "Please enter name" is shown.
                if (!MyVolleyPostMethod.isNetworkAvailable(Suggestion.this)) {
                    txt_error_message.setText("No Internet Connection");
                } else if (name.isEmpty()) {
                    txt_error_message.setText("Please enter name");
                } else if (email_id.isEmpty()) {
                    txt_error_message.setText("Please enter email id");
                } else if (!ValidationUtil.emailCheck(email_id)) {
                    txt_error_message.setText("Please enter a valid email address");
                } else if (mobile_no.isEmpty()) {
                    txt_error_message.setText("Please enter mobile no");
                } else if (description.isEmpty()) {
                    txt_error_message.setText("Please enter description");
                } else {
                    callWebServices(name, email_id, mobile_no, description);
                }

            }
        });
    }

    private void InitView() {
        // Keeps the keyboard closed when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_mobile_no = (EditText) findViewById(R.id.edt_mobile_no);
        edt_description = (EditText) findViewById(R.id.edt_description);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    public void callWebServices(String name, String email_id, String mobile_no, String description) {

        try {
            // Clears any earlier validation message before the request goes out.
            txt_error_message.setText("");
            // Save stays disabled while the request is pending, so a second tap cannot send it
            // again. onTaskFailed, or a reply with no error_code, turns it back on.
            btn_save.setEnabled(false);
            PackageInfo info;
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String package_name = info.packageName;
            String version_name = info.versionName;

            // The endpoint travels in the same map as the form fields under the "url" key,
            // alongside the user's input.
            HashMap<String, String> postMap = new HashMap<>();
            postMap.put("url", "https://suggestions.example/api/ws-add-suggestion");
            postMap.put("name", name);
            postMap.put("email_id", email_id);
            postMap.put("mobile_no", mobile_no);
            postMap.put("description", description);
            postMap.put("device_serial_no", Build.SERIAL);
            postMap.put("version_name", version_name);
            // 105 is the service code passed back to onTaskCompleted and onTaskFailed. This
            // activity is passed in as the context and the listener.
            new MyVolleyPostMethod(Suggestion.this, postMap, 105, true);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InitView();
        Event();
        Intertial_44.newContext = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the form, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {
        try {
            Logs.showLogE(TAG, response);
            JSONObject jsonObject = new JSONObject(response);
            // A missing or null error_code is sent to the catch below, which turns Save back on.
            if (jsonObject.isNull("error_code")) {
                throw new NullPointerException();
            }
            // When error_code is present, nothing more is done with the reply and Save stays
            // disabled.
            int error_code = jsonObject.getInt("error_code");

        } catch (Exception e) {
            e.printStackTrace();
            btn_save.setEnabled(true);
        }

    }

    @Override
    public void onTaskFailed(String message, int serviceCode) {
        Logs.showLogE(TAG, message);
        btn_save.setEnabled(true);
    }
}
