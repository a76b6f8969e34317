/*
 * Returns the label at a chart axis value's list index, with the fraction dropped; values outside
 * 0 up to the label count give an empty string instead of an index error.
 */
package com.prilavik.partner.income;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ListAxisFormatter implements IAxisValueFormatter {

    private List<String> labels;

    public ListAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value < 0 || value >= labels.size()) {
            return "";
        }
        // With labels a, b and c, a value of 2.5 gives index 2 and so c, while 3.0 is caught by
        // the range check above and gives an empty string.
        return labels.get((int) (value % labels.size()));
    }
}
