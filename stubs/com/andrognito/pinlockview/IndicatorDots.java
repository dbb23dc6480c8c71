// Stand-in for the PIN library's indicator: a row of dots showing how many digits are typed.
// FIXED shows one dot per PIN digit, filled as they are typed; FILL shows one dot per typed
// digit, and FILL_WITH_ANIMATION grows each new dot in.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    public @interface IndicatorType {
        int FIXED = 0;
        int FILL = 1;
        int FILL_WITH_ANIMATION = 2;
    }

    private int indicatorType = IndicatorType.FIXED;
    private int pinLength = 4;
    private int count = 0;
    private final int color;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        } else {
            color = Color.DKGRAY;
        }
        showDots(false);
    }

    public void setIndicatorType(@IndicatorType int type) {
        indicatorType = type;
        showDots(false);
    }

    void setPinLength(int length) {
        pinLength = length;
        showDots(false);
    }

    void updateDots(int typed) {
        boolean added = typed > count;
        count = typed;
        showDots(added);
    }

    private void showDots(boolean added) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (12 * density);
        int margin = (int) (6 * density);
        int shown = indicatorType == IndicatorType.FIXED ? pinLength : count;
        for (int i = 0; i < shown; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke((int) (density + 0.5f), color);
            dot.setColor(i < count ? color : Color.TRANSPARENT);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
            if (added && i == count - 1 && indicatorType == IndicatorType.FILL_WITH_ANIMATION) {
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        }
    }
}
