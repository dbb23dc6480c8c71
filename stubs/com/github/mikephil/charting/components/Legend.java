// Stand-in for the chart library's Legend (2.x calls): whether it shows and the size of its colour boxes.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private float formSize = 8f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** In dp. */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
