// Stand-in for the chart library's Entry (2.x calls): a slice's value; the x label index is not drawn.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
