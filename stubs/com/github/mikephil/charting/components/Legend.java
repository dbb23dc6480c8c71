// Stand-in for the chart library's Legend (2.x calls). The app turns it off, so none is drawn.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }

    public void setFormSize(float size) {
    }
}
