/*
 * Sets up an MPAndroidChart BarChart to show two series side by side at each x position: gold bars
 * for the ordered counts and white bars for the unordered counts. The constructor caches the
 * chart's left, right and x axes. bindData styles the chart through configureChart, builds and
 * groups both data sets, then sets the data and a marker view. setXAxisRange can later change the
 * visible x range and redraw. Scaling, double-tap zoom, the legend, the description and the right
 * axis are switched off.
 */
package com.prilavik.partner.income;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.prilavik.partner.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartManager {
    private BarChart chart;
    private YAxis leftAxis;    //左侧Y轴
    private YAxis rightAxis;   //右侧Y轴
    private XAxis xAxis;       //X轴
    /**
     * Each loop in bindData reassigns these, so afterwards they hold the last entry of each
     * series; nothing else in this class reads them.
     */
    private BarEntry orderedEntry,unorderedEntry;

    public BarChartManager(BarChart chart) {
        this.chart = chart;
        // The axis objects are fetched once here, so configureChart, bindData and setXAxisRange
        // all change the same axes the chart draws.
        leftAxis = this.chart.getAxisLeft();
        rightAxis = this.chart.getAxisRight();
        xAxis = this.chart.getXAxis();
    }

    /**
     * 图表初始化设置
     */
    private void configureChart() {
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(true);
        chart.animateY(1000, Easing.EasingOption.Linear);
        chart.animateX(1000, Easing.EasingOption.Linear);
        //图例
        Legend legend = chart.getLegend();
        // 设置图例样式
        legend.setForm(Legend.LegendForm.LINE);
         //字体
       legend.setTextSize(11f);
       //显示位置
       legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
       legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
       legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
       legend.setDrawInside(false);
       legend.setEnabled(false);

        chart.animateY(800);
        // 没有描述
        chart.getDescription().setEnabled(false);

        //设置X轴居底显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels at least one unit apart, which is the width of one bar
        // group after groupBars in bindData.
        xAxis.setGranularity(1f);
       // 设置X轴标签是否居中
        xAxis.setCenterAxisLabels(true);
        // Both y axes start at zero, so each bar's height runs from the baseline up to its full
        // count.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);
    }

    /**
     * 初始化Bar
     * @param tagList  x轴标签
     * @param orderedPersons 下单人数
     * @param unorderedPersons  未下单人数
     * @param xValues x轴坐标
     */
    public void bindData(Context context, List<String> tagList, List<Float> xValues, List<Float> orderedPersons, List<Float> unorderedPersons,Resources resources) {
        ListAxisFormatter xAxisFormatter = new ListAxisFormatter(tagList);
        chart.setBackgroundColor(resources.getColor(R.color.background_chart));
        configureChart();
        xAxis.setTextColor(resources.getColor(R.color.background_text_barchart));//X轴的刻度字体的颜色
        xAxis.setValueFormatter(xAxisFormatter);
        leftAxis.setTextColor(resources.getColor(R.color.background_text_barchart));//y轴
        rightAxis.setTextColor(resources.getColor(R.color.background_text_barchart));

        BarData barData = new BarData();

        List<BarEntry> barEntries1 = new ArrayList<>();
        // 准备数据集1
        for (int i = 0; i < xValues.size(); i++) {
            // orderedPersons must have at least as many elements as xValues, or get(i) throws
            // IndexOutOfBoundsException; any extra elements are ignored.
            orderedEntry = new BarEntry(xValues.get(i),orderedPersons.get(i));
            barEntries1.add(orderedEntry);
        }
        BarDataSet orderedBarDataSet = new BarDataSet(barEntries1,"下单人数");  //制定数据集
        orderedBarDataSet.setDrawValues(false);//是否显示数值文字
        orderedBarDataSet.setColor(resources.getColor(R.color.common_golden));//bar的颜色
        orderedBarDataSet.setValueTextColor(resources.getColor(R.color.common_golden));//bar的文字的颜色
        orderedBarDataSet.setValueTextSize(10f);//bar的文字的大小
        orderedBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//在那个轴上显示数据
        List<BarEntry> barEntries2 = new ArrayList<>();
        // 准备数据集2
        for (int i = 0; i < xValues.size(); i++) {
            // unorderedPersons has the same precondition: at least xValues.size() elements, or
            // get(i) throws.
            unorderedEntry = new BarEntry(xValues.get(i),unorderedPersons.get(i));
            barEntries2.add(unorderedEntry);
        }
       BarDataSet unorderedBarDataSet = new BarDataSet(barEntries2,"未下单人数");
       unorderedBarDataSet.setColor(Color.WHITE);
        unorderedBarDataSet.setDrawValues(false);
        unorderedBarDataSet.setValueTextColor(Color.WHITE);//这个数值文字的颜色
        unorderedBarDataSet.setValueTextSize(10f);
        unorderedBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The order of the addDataSet calls fixes the order within each group: the ordered bar
        // comes first, then the unordered one.
        barData.addDataSet(orderedBarDataSet);
        barData.addDataSet(unorderedBarDataSet);

        // 设置X轴的刻度数
        xAxis.setLabelCount(xValues.size()-1, false);

        // 设置bar宽度
         barData.setBarWidth(0.25f);
        // 设置图表属性
        barData.groupBars(0f, 0.46f, 0.02f);
        // Before this, groupBars(0, 0.46, 0.02) rewrote every entry's x. Each group is 0.46 + 2 ×
        // (0.25 + 0.02) = 1.0 wide, so group i spans x from i to i + 1, and the xValues passed in
        // only decide entry order. The label count set above is one less than the number of x
        // values, e.g. four for five.
        chart.setData(barData);


        /**
         * 设置markerView
         */
        BarChartMarkerView mv = new BarChartMarkerView(context, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarkerView(mv);
    }

    /**
     * 改变X轴的范围
     */
    public void setXAxisRange(float max,float min,int labels) {
        // max comes first and min second; the label count is not forced, and invalidate redraws at
        // once with the new bounds.
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labels,false);
        chart.invalidate();
    }
}
