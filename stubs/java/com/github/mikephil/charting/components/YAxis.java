// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }

    /**
     * Ignored; no zero line is drawn.
     */
    public void setDrawZeroLine(boolean enabled) {
    }
}
