// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits the axes to the lowest and highest values of all entries, or to the axis limits where set,
 * and clips the subclass's drawing to an inset area. It then adds the x labels and draws the
 * marker at the entry nearest the last tap. The legend, description and y-axis labels are never
 * drawn in this stub.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final RectF content = new RectF();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private MarkerView marker;
    private Entry highlighted;
    private float xMin, xMax, yMin, yMax;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setMarkerView(MarkerView markerView) {
        marker = markerView;
    }

    /**
     * Only redraws at once in this stub, unlike MPAndroidChart, which animates over the given
     * duration.
     */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * This setter and the four below are ignored in this stub, unlike MPAndroidChart.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    protected float xPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return xMax == xMin ? content.centerX() : content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private List<Entry> entries() {
        List<Entry> all = new ArrayList<>();
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            all.addAll(((DataSet<?>) data.getDataSetByIndex(i)).getValues());
        }
        return all;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        List<Entry> all = entries();
        if (all.isEmpty()) {
            paint.setColor(noDataTextColor);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (Entry e : all) {
            dxMin = Math.min(dxMin, e.getX());
            dxMax = Math.max(dxMax, e.getX());
            dyMin = Math.min(dyMin, e.getY());
            dyMax = Math.max(dyMax, e.getY());
        }
        xMin = xAxis.resolveMinimum(dxMin - xPadding());
        xMax = xAxis.resolveMaximum(dxMax + xPadding());
        yMin = axisLeft.resolveMinimum(dyMin);
        yMax = axisLeft.resolveMaximum(dyMax);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        content.set(8 * density, 8 * density, getWidth() - 8 * density, getHeight() - 20 * density);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && formatter != null && xMax >= xMin) {
            paint.setColor(xAxis.getTextColor());
            for (float v : xAxis.labelValues(xMin, xMax)) {
                canvas.drawText(formatter.getFormattedValue(v, xAxis), px(v), getHeight() - 6 * density, paint);
            }
        }
        if (marker != null && highlighted != null) {
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(px(highlighted.getX()) + offset.x, py(highlighted.getY()) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (marker == null || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlighted = null;
            for (Entry e : entries()) {
                if (highlighted == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(highlighted.getX()) - event.getX())) {
                    highlighted = e;
                }
            }
            if (highlighted != null) {
                marker.refreshContent(highlighted, new Highlight());
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                marker.measure(spec, spec);
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            }
            invalidate();
        }
        return true;
    }
}
