// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { LINE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    /**
     * Ignored; this stub never draws a legend.
     */
    public void setForm(LegendForm form) {
    }

    public void setTextSize(float size) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean inside) {
    }
}
