/*
 * Chart marker that shows a time label and today's count for the highlighted point, plus
 * yesterday's count when that list is non-empty, and floats above the point. The truncated x value
 * indexes both the four time labels and the entry lists. The chart's x values must therefore be 0
 * to 3, and the lists must hold an entry at each of them; the four-argument constructor supplies
 * those lists.
 */
package com.prilavik.partner.income;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.prilavik.partner.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

  private ArrayList<Entry> todayEntries;
  private ArrayList<Entry> yesterdayEntries;
  /**
   * Each label ends with a newline so the count text starts on the next line.
   */
  private String[] timeLabels = {
      "6:00" + "\n",
      "12:00" + "\n",
      "18:00" + "\n",
      "24:00" + "\n"
  };

  private TextView contentView;

  public MyMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    contentView = findViewById(R.id.tvContent);
  }

  public MyMarkerView(Context context, int layoutResource, ArrayList<Entry> todayEntries, ArrayList<Entry> yesterdayEntries) {
    super(context, layoutResource);
    contentView = findViewById(R.id.tvContent);
    this.todayEntries = todayEntries;
    this.yesterdayEntries = yesterdayEntries;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    float x;
    if (e instanceof CandleEntry) {
      CandleEntry ce = (CandleEntry) e;
      x = ce.getX();
    }
    else {
      x = e.getX();
    }
    updateContent(x);
    super.refreshContent(e, highlight);
  }

  @SuppressLint("SetTextI18n")
  private void updateContent(float x) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(timeLabels[(int) x])
        .append("今日付款笔数").append((int) todayEntries.get((int) x).getY());
    if (yesterdayEntries != null && yesterdayEntries.size() > 0) {
      buffer.append("\n昨日付款笔数").append((int) yesterdayEntries.get((int) x).getY());
    }
    contentView.setText(buffer);
  }

  @Override
  public MPPointF getOffset() {
    // Shifts the marker left by half its width and up by its full height, centring it horizontally
    // above the touched point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
