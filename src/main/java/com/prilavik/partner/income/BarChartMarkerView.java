/*
 * Chart marker whose text shows the highlighted entry's x value above its y value, which is
 * followed by a unit character. The x value goes through the chart's own x-axis formatter, so it
 * matches the axis labels.
 */
package com.prilavik.partner.income;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.prilavik.partner.R;

@SuppressLint("ViewConstructor")
public class BarChartMarkerView extends MarkerView {
  private TextView contentView;

  public BarChartMarkerView(Context context, int layoutId) {
    super(context, layoutId);
    contentView = findViewById(R.id.tvContent);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    XAxis xAxis = getChartView().getXAxis();
    IAxisValueFormatter formatter = xAxis.getValueFormatter();
    String s = formatter.getFormattedValue(e.getX(), xAxis);
    // The y value is a raw float, so a count of 5 prints as 5.0.
    String tips = s + "\n" + e.getY() + "人";
    contentView.setText(tips);
    // The base measures and lays out the marker for the new text.
    super.refreshContent(e, highlight);
  }
}
