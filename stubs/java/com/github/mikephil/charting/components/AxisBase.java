// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Holds the axis settings and turns them into label positions. A forced count splits the range
 * evenly. Otherwise labels are a step of range/labelCount apart, but never less than granularity,
 * and start at the first multiple of the step; they shift by half a step when centered.
 */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private int textColor = Color.BLACK;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean centerAxisLabels;
    private boolean drawLabels = true;
    private float granularity;
    private float minimum = Float.NaN;
    private float maximum = Float.NaN;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(count, 2);
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public float resolveMinimum(float dataMin) {
        return Float.isNaN(minimum) ? dataMin : minimum;
    }

    public float resolveMaximum(float dataMax) {
        return Float.isNaN(maximum) ? dataMax : maximum;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public float[] labelValues(float min, float max) {
        float range = max - min;
        if (range <= 0) {
            return new float[]{min};
        }
        float[] values;
        if (forceLabels) {
            values = new float[labelCount];
            for (int k = 0; k < labelCount; k++) {
                values[k] = min + range * k / (labelCount - 1);
            }
            return values;
        }
        float step = Math.max(range / labelCount, granularity);
        float first = (float) Math.ceil(min / step) * step + (centerAxisLabels ? step / 2 : 0);
        values = new float[Math.max(0, (int) Math.floor((max - first) / step) + 1)];
        for (int k = 0; k < values.length; k++) {
            values[k] = first + k * step;
        }
        return values;
    }

    /**
     * The grid and limit-line setters below do nothing in this stub.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
