// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * groupBars lays the sets side by side within groups, one group for each entry index.
 */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super(new ArrayList<BarDataSet>());
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getDataSetCount() * (barWidth + barSpace) + groupSpace;
        for (int k = 0; k < getDataSetCount(); k++) {
            List<BarEntry> values = getDataSetByIndex(k).getValues();
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2 + k * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
    }
}
