// Stand-in for the PIN library's keypad: digit buttons 1-9 and 0 and a delete button, built in code.
// Each change short of the full length goes to onPinChange, deleting the last digit to onEmpty,
// and the digit that reaches getPinLength() to onComplete; further digits wait for resetPinLockView.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

public class PinLockView extends LinearLayout {
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "del"}};

    /**
     * Fixed at 4 in this stub; the library takes the length from the pinLength XML attribute or
     * setPinLength.
     */
    private final int pinLength = 4;
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] keys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            for (final String key : keys) {
                View button;
                if (key.equals("del")) {
                    // Only a click is handled here; in the library a long press on delete also
                    // clears the whole PIN and reports onEmpty.
                    ImageButton delete = new ImageButton(context);
                    delete.setImageResource(android.R.drawable.ic_input_delete);
                    delete.setContentDescription("Delete");
                    delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDigit();
                        }
                    });
                    button = delete;
                } else if (key.isEmpty()) {
                    button = new Space(context);
                } else {
                    Button digit = new Button(context);
                    digit.setText(key);
                    digit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addDigit(key);
                        }
                    });
                    button = digit;
                }
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.updateDots(pin.length());
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDots(0);
        }
    }

    private void addDigit(String digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin = pin + digit;
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener == null) {
            return;
        }
        if (pin.length() == pinLength) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void deleteDigit() {
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }
}
