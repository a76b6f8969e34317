// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    /**
     * Empty; the chart finds its bounds again on each draw.
     */
    public void notifyDataChanged() {
    }
}
