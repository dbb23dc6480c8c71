/*
 * Full-screen PIN screen that either creates the app PIN or checks it, depending on whether
 * SharedUtil already holds a password. Each completed entry from PinLockView reaches
 * mPinLockListener.onComplete. In setup mode the count field moves the screen from the first entry
 * to the confirmation, and a match stores the PIN and opens Main. In unlock mode the entry is
 * compared with the saved value, and the code either opens Main or shows an error and clears the
 * dots after a short delay.
 */
package com.example.expensemanager.tracker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.util.Logs;
import com.example.expensemanager.tracker.util.ResponseUtil;
import com.myads.app_advertise.AddUtils_1.Intertial_44;

public class PinLock extends AppCompatActivity {
    private static final String TAG = "PinLockActivity";

    SharedUtil sharedUtil;

    private IndicatorDots mIndicatorDots;
    public PinLockView mPinLockView;

    public TextView txt_message;
    private TextView txt_forgot_password;

    /**
     * Hold the first setup entry and the confirmation entry between two onComplete calls.
     */
    String new_password, confirm_password;

    /**
     * 0 while the first setup entry is expected, and 1 once it is stored and the confirmation is
     * awaited. In unlock mode it stays 0. onPinChange uses it to choose the prompt.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Intertial_44.newContext = PinLock.this;
        setContentView(R.layout.activity_pin_lock);
        sharedUtil = new SharedUtil(PinLock.this);

        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);

        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        // Linking the dots lets the indicator follow the digits typed on the pad.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedUtil.getPasswordResponse() != null) {
                    ResponseUtil.getAppPassword(sharedUtil.getPasswordResponse()).getPassword();
                }
            }
        });
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
    }

    /**
     * Callbacks from PinLockView; only onComplete changes state or leaves the screen.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");

            Logs.showLogD(TAG, mPinLockView.getPinLength() + " length");

            // A null stored password means no PIN has been set yet, so this entry is part of
            // creating one.
            if (sharedUtil.getPassword() == null) {
                // This is checked before the count == 0 branch. count changes only inside the
                // delayed task below, so a single call never runs both branches.
                if (count == 1) {

                    confirm_password = pin;
                    // On a match the PIN is saved and Main opens after 500 ms. On a mismatch count
                    // stays 1 and new_password is kept, so the next entry is again checked as the
                    // confirmation.
                    if (new_password.equals(confirm_password)) {
                        sharedUtil.addPassword(new_password);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(PinLock.this, Main.class));
                                PinLock.this.finish();
                            }
                        }, 500);
                    } else {
                        txt_message.setText("Wrong Password");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPinLockView.resetPinLockView();
                            }
                        }, 1000);
                    }
                }

                // The first PIN is stored and count is set only when the one-second task runs,
                // which also clears the pad for the second entry.
                if (count == 0) {
                    // first entry: remember the pin and ask for it again
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_message.setText("Re-enter Password");
                            mPinLockView.resetPinLockView();
                            new_password = pin;
                            count = 1;
                        }
                    }, 1000);
                }
            } else {

                String savedPassword = sharedUtil.getPassword();

                // Exact string comparison with the stored value. A mismatch leaves count at 0, so
                // the prompt returns to "Enter Password" on the next digit.
                if (pin.equals(savedPassword)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(PinLock.this, Main.class));
                            PinLock.this.finish();
                        }
                    }, 500);
                } else {
                    txt_message.setText("Wrong Password");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPinLockView.resetPinLockView();
                        }
                    }, 800);
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

            // Rewritten on every digit, which also replaces a "Wrong Password" message once the
            // user starts typing again.
            if (count == 1) {
                txt_message.setText("Re-enter Password");
            } else {
                txt_message.setText("Enter Password");
            }


            Log.d(TAG, "Pin changed, new length " + pinLength);
        }

    };

    private void showMessage(Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Message")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
