// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Joins each set's entries in list order with straight lines one dp wide and puts a dot at each
 * point, with no fill, dashes or curves.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStrokeWidth(density);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            List<Entry> values = set.getValues();
            for (int j = 0; j < values.size(); j++) {
                float x = px(values.get(j).getX());
                float y = py(values.get(j).getY());
                if (j > 0) {
                    canvas.drawLine(px(values.get(j - 1).getX()), py(values.get(j - 1).getY()), x, y, paint);
                }
                canvas.drawCircle(x, y, 2 * density, paint);
            }
        }
    }
}
