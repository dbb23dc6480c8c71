// Stand-in for the PIN library's indicator: a row of dots showing how many digits are typed.
// With FILL_WITH_ANIMATION, the type the app sets, each new dot grows in.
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
        int FILL_WITH_ANIMATION = 2;
    }

    private int indicatorType;
    private int count = 0;
    private final int color;

    /**
     * Dot size, spacing and colours are fixed here; the library reads dot diameter, spacing and
     * the filled and empty dot backgrounds from the view's XML attributes.
     */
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
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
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
