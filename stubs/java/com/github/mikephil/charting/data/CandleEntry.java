// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    /**
     * Takes only x and y, unlike MPAndroidChart's high, low, open and close form.
     */
    public CandleEntry(float x, float y) {
        super(x, y);
    }
}
