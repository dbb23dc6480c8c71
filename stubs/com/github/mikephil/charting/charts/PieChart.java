// Stand-in for the chart library's PieChart (2.x calls): keeps the data it is given and draws one
// slice per positive entry value, in the data set's colours, with the hole and the centre text.
// Non-positive values get no slice. The app turns the legend, values, slice labels and description
// off, so they are not drawn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {
    private PieData data;
    private final Legend legend = new Legend();
    private String centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private String noDataText = "No chart data available.";
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(String text) {
        centerText = text != null ? text : "";
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    /**
     * Ignored here; the library draws this text in a corner of the chart.
     */
    public void setDescription(String text) {
    }

    public void setNoDataText(String text) {
        noDataText = text != null ? text : "";
        invalidate();
    }

    /**
     * Ignored here; the library draws each slice's x label on the slice unless this is turned off.
     */
    public void setDrawSliceText(boolean enabled) {
    }

    /** Touch would only highlight a slice, which this stand-in does not do. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** In percent of the chart's radius; 0 draws a full pie. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** The slices grow from nothing to their full sweep over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        List<Entry> entries = set != null ? set.getEntries() : null;
        float total = 0f;
        if (entries != null) {
            for (Entry e : entries) {
                if (e.getVal() > 0f) {
                    total += e.getVal();
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (total <= 0f) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12f));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - dp(4f));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float hole = radius * holeRadius / 100f;

        // Slices start at the top and run clockwise.
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getVal();
            if (value <= 0f) {
                continue;
            }
            float sweep = value / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            angle += sweep;
        }
        // Only the hole is drawn here; by default the library also draws a translucent ring just
        // outside the hole.
        if (hole > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        if (centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            String[] lines = centerText.split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }
}
