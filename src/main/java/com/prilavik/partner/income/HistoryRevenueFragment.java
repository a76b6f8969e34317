/*
 * Shows a paged list of history revenue rows under a header that holds a line chart and an info
 * text, optionally filtered by an order date from the arguments. requestPage asks the server,
 * through ApiClient, for page currentPage with 20 rows per page; the fragment gets the answer in
 * onSuccess or onFailure as its own response callback. The first response with chart data fills
 * chartItems, draws the chart through setupChart and renderChart, and reveals the header; each
 * non-null response then updates hasNextPage and the info text and appends rows. refresh restarts
 * at page 1, onLoadMore moves one page forward while more remain, and a failed later page steps
 * back. The adapter keeps position 0 for the shared header view, so data row i sits at position i
 * + 1.
 */
package com.prilavik.partner.income;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseFragment;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.BaseLoadMoreAdapter;
import com.prilavik.partner.dialog.ListDividerDecoration;
import com.prilavik.partner.dialog.LoadMoreScrollListener;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.home.TitleViewHolder;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.ChartItem;
import com.prilavik.partner.network.model.HistoryRevenueDoc;
import com.prilavik.partner.network.model.HistoryRevenueItem;
import com.prilavik.partner.network.model.Item;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.view.common.CommonLoadMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 历史收益
 */
public class HistoryRevenueFragment extends BaseFragment
        implements LoadMoreScrollListener.LoadMoreListener, ResponseCallback<HistoryRevenueDoc> {
    private static final int PAGE_SIZE = 20;

    private LoadMoreScrollListener listScrollListener;

    /**
     * 1-based number of the most recent page requested: onLoadMore increments it before asking,
     * onFailure decrements it again for any page after the first, and refresh sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Copied from meta.has_next of each handled response; while it is false, onLoadMore does
     * nothing.
     */
    private boolean hasNextPage = true;
    private HistoryRevenueAdapter adapter;

    /**
     * Inflated once in initViews and handed to the adapter as the header row; it stays hidden
     * until chart data arrives.
     */
    private View headerView;
    private LineChart chart;
    private TextView infoText;

    /**
     * Set when chart data is first taken and never cleared in this class, so later pages and
     * refreshes leave the chart as first drawn.
     */
    private boolean chartLoaded;
    /**
     * Created on first use in onSuccess; setupChart may reverse it in place, so its order is the
     * order shown along the x axis.
     */
    private List<ChartItem> chartItems;

    /**
     * When set, it is sent to the server as date and the chart items keep their received order;
     * when empty, no date is sent and setupChart reverses the items.
     */
    private String orderDate;

    /**
     * Rows carry their scheme_url as the view tag, set in bindItem. A view without a tag is
     * ignored; any other tag is handed to UrlRouter with the current context.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            String schemeUrl = (String) view.getTag();
            UrlRouter.start(getContext(), schemeUrl);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HistoryRevenueAdapter(getContext());
        Bundle bundle = getArguments();
        // With no arguments getArguments returns null and this call throws; the empty catch then
        // leaves orderDate null, which means no date filter.
        try{
            orderDate = bundle.getString("order_date");
        }catch (Exception e){

        }

    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected void refresh() {
        // Rows are dropped before page 1 is requested again, and hasNextPage is reset so paging
        // can run anew.
        adapter.clear();
        hasNextPage = true;
        currentPage = 1;
        requestPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listScrollListener = new LoadMoreScrollListener(layoutManager, this);
        listScrollListener.setPaging(true);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(listScrollListener);
        recyclerView.addItemDecoration(new ListDividerDecoration());

        // Inflated without a parent because the adapter places it as row 0; GONE keeps the header
        // from taking space before chart data arrives.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_history_income, null);
        headerView.setVisibility(View.GONE);

        chart = (LineChart) headerView.findViewById(R.id.line_chart);
        infoText = (TextView) headerView.findViewById(R.id.line_info);

        // Posted 300 ms later on the RecyclerView's queue, so the auto refresh starts only after
        // initViews has returned.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false, 200);
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {
        // Each call that passes the check shows the loading footer and asks for the next page;
        // onSuccess removes that footer, and onFailure turns it into the failed one.
        if (hasNextPage) {
            adapter.showLoading();
            currentPage++;
            requestPage();
        }
    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    private void setupChart() {
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(getResources().getColor(R.color.common_golden));

        // enable touch gestures
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);

        // disable zooming
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();

        //x轴的属性
        xAxis.enableGridDashedLine(10f, 0f, 0f);
        xAxis.setDrawGridLines(true);
        // vertical grid lines
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);

        // Forcing five labels spaces them evenly over the axis range rather than at item indices,
        // and the formatter below truncates each position. With 11 items at x 0 to 10, labels fall
        // at 0, 2.5, 5, 7.5 and 10 and show the dates of items 0, 2, 5, 7 and 10.
        xAxis.setLabelCount(5, true);
        int textColor = Color.parseColor("#FF999999");
        int axisColor = Color.parseColor("#FF514F4F");

        //渲染X轴上的日期
        xAxis.setGridColor(axisColor);//x轴的颜色
        xAxis.setTextColor(textColor);//x轴刻度字体的
        if(TextUtils.isEmpty(orderDate)) {
            // Reverses chartItems in place before the labels are built, so labels and y values
            // share one order.
            Collections.reverse(chartItems);
        }
        // Each label is the date with its first dash-separated part dropped, so a Y-M-D date shows
        // as M-D. A date of one or two parts is kept whole, and a null date gives an empty label.
        final String[] labels = new String[chartItems.size()];
        for (int i = 0; i < chartItems.size(); i++) {
            String date = chartItems.get(i).date;
            if (date != null) {
                StringBuilder sb = new StringBuilder();
                String[] dates = date.split("-");
                if (dates.length > 2) {
                    for (int j = 1; j < dates.length; j++) {
                        if (j == 1) {
                            sb.append(dates[j]);
                        } else {
                            sb.append("-").append(dates[j]);
                        }
                    }
                    labels[i] = sb.toString();
                } else {
                    labels[i] = date;
                }
            } else {
                labels[i] = "";
            }
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are the item indices 0..n-1; the axis may run past them, e.g. -1 and 1
                // around a single point, and those places get no label.
                int i = (int) value;
                return i >= 0 && i < labels.length ? labels[i] : "";
            }
        });


        //left Y axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        //左轴最大值和最小值

        leftAxis.setAxisMaximum(Float.MAX_VALUE);
        leftAxis.setAxisMinimum(-0.01f);

        //y轴上的网格线
        leftAxis.enableGridDashedLine(10f, 0f, 0f);//这个是虚线的宽度  分裂左右两部分的
        leftAxis.setDrawZeroLine(true);
        //是否绘制网格线
        leftAxis.setDrawGridLines(true);
        leftAxis.setEnabled(true);
        //Y轴的几条线的颜色
        leftAxis.setGridColor(axisColor);
        //Y轴上刻度字体的颜色
        leftAxis.setTextColor(textColor);
        leftAxis.setDrawLimitLinesBehindData(false);

        leftAxis.setLabelCount(5, true);
        //与左侧y轴等值的右侧y轴，啥也没画
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);


        // yMax starts at 0 and any y that does not parse counts as 0. For y values "3", "x" and
        // "7.5" it ends at 7.5; for values that are all negative or unparseable the axis top is 0.
        // This replaces the Float.MAX_VALUE maximum set earlier.
        float yMax = 0;

        for (ChartItem chartItem : chartItems) {
            float v = 0f;
            try {
                v = Float.parseFloat(chartItem.y);
            } catch (NumberFormatException e) {
            }
            yMax = (v > yMax) ? v : yMax;
        }
        leftAxis.setAxisMaximum(yMax);
        // The data is set before animateY and invalidate below, which then animate and draw it.
        renderChart();

        chart.animateY(1000);
        // 以Y轴进行过渡动画
        chart.invalidate();
        Legend legend = chart.getLegend();
        // 设置图例样式
        legend.setForm(Legend.LegendForm.LINE);
        //设置不显示Legend
        legend.setEnabled(false);
    }

    private void renderChart() {
        // Entry x is the list index, which the label formatter in setupChart uses to look up
        // labels; each entry also carries its date as entry data.
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < chartItems.size(); i++) {
            // Unlike the maximum scan, a y that does not parse throws here. The exception reaches
            // the catch in onSuccess, and chartLoaded is already true by then.
            float f = Float.parseFloat(chartItems.get(i).y);
            values.add(new Entry(i, f, chartItems.get(i).date));
        }

        // If a data set already exists, only its values are replaced, and both the data and the
        // chart are notified so their ranges are recalculated; otherwise a new set is built and
        // styled.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            set1.setDrawHighlightIndicators(false);
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(true);//绘制数据点
            set1.setDrawValues(false);// 点旁边显示的字
            set1.setDrawIcons(false);
            set1.setCircleColor(getResources().getColor(R.color.common_golden));
            set1.setCircleColorHole(getResources().getColor(R.color.common_golden));
            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // line thickness and point size

            set1.setColor(getResources().getColor(R.color.common_golden));
            set1.setDrawFilled(true);
            set1.setCircleColor(getResources().getColor(R.color.common_golden));
            set1.setLineWidth(1f);
            set1.setValueTextSize(9f);
            set1.setCircleSize(2f);//数据点大小
            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.disableDashedLine();

            set1.disableDashedHighlightLine();
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//  fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_fade_gold);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(getResources().getColor(R.color.common_golden));
            }
            // The line is drawn as a smoothed curve through the points instead of straight
            // segments.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets
            LineData data = new LineData(dataSets);
            // set data
            chart.setData(data);
        }
    }

    private void requestPage() {
        // The listener stays marked as loading until onSuccess or onFailure clears it.
        listScrollListener.setLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_size", String.valueOf(PAGE_SIZE));
        params.put("page_no", String.valueOf(currentPage));
        if(!TextUtils.isEmpty(orderDate)) {
            params.put("date", orderDate);
        }
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getHISTORY_REVENUE(),
                params, HistoryRevenueDoc.class, this);
    }

    @Override
    public void onSuccess(HistoryRevenueDoc doc) {
        // The whole body is in one try, so an exception from the response, such as a null meta or
        // an unparseable chart y, is printed and stops the remaining steps instead of reaching the
        // caller.
        try {

            listScrollListener.setLoading(false);
            finishRefresh();
            // Drops the loading footer that onLoadMore added, before the new rows are appended.
            adapter.removeFooter();
            if (doc == null) {
                showEmptyView();
            } else {
                // The chart is filled only from the first response whose chart_data is non-empty;
                // chartItems is created once, then cleared and refilled from that response.
                if (doc.meta != null && doc.meta.chart_data != null && doc.meta.chart_data.size() > 0 && !chartLoaded) {
                    if (chartItems == null) {
                        chartItems = new ArrayList<>();
                    }
                    chartItems.clear();
                    chartItems.addAll(doc.meta.chart_data);
                    chartLoaded = true;
                    setupChart();
                    headerView.setVisibility(View.VISIBLE);
                }

                // meta is read here for every non-null doc; when it is null, this read throws into
                // the catch below.
                hasNextPage = doc.meta.has_next;
                infoText.setText(doc.meta.info);
                List<HistoryRevenueItem> results = doc.results;
                // Empty results show the empty view on any page, and no rows are added.
                if (results == null || results.size() == 0) {
                    showEmptyView();
                } else {
                    // A first-page response replaces whatever rows the adapter holds.
                    if (currentPage == 1) {
                        adapter.clear();
                    }
                    adapter.addItems(results);
                    // On the last page the no-more footer appears only when getItemCount, which
                    // counts the header, is above 10, i.e. items holds at least 10 entries; with 9
                    // rows the count is 10 and no footer is shown.
                    if(!doc.meta.has_next && adapter.getItemCount() > 10) {
                        adapter.showNoMore();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String msg) {
        listScrollListener.setLoading(false);
        finishRefresh();
        // A failed first page shows the empty view; a failed later page turns its loading footer
        // into the failed one and steps back, so the next load asks for the same page again.
        if (currentPage == 1) {
            showEmptyView();
        } else {
            currentPage--;
            adapter.markFailed();
        }
    }

    private class HistoryRevenueAdapter extends BaseLoadMoreAdapter<HistoryRevenueItem> {

        /**
         * label is shown plain and info in grey; both go into the HTML as given and are rendered
         * by Html.fromHtml, and String.format turns a null part into the text null.
         */
        private static final String ITEM_FORMAT = "%s <font color='#4A4A4A'>%s</font>";

        HistoryRevenueAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
            // position 0 is the chart header
            if (position == 0) {
                return;
            }
            // Data rows are shifted by one for the header, so position p shows items[p - 1].
            HistoryRevenueItem data = items.get(position - 1);
            HistoryRevenueViewHolder historyRevenueViewHolder = (HistoryRevenueViewHolder) holder;
            historyRevenueViewHolder.timeLabel.setText(data.title);

            List<Item> historyRevenueItems = data.items;
            // The three texts are set only when data.items has at least three entries, used as
            // income, order count and sales revenue in that order; otherwise they keep what the
            // recycled holder last showed.
            if (historyRevenueItems != null && historyRevenueItems.size() >= 3) {
                historyRevenueViewHolder.incomeText.setText(Html.fromHtml(formatItem(historyRevenueItems.get(0))));
                historyRevenueViewHolder.orderCountText.setText(Html.fromHtml(formatItem(historyRevenueItems.get(1))));
                historyRevenueViewHolder.salesRevenueText.setText(Html.fromHtml(formatItem(historyRevenueItems.get(2))));
            }

            // The arrow shows only for rows with a scheme_url, the same value stored below as the
            // tag that itemClickListener reads.
            historyRevenueViewHolder.arrowView.setVisibility(
                    TextUtils.isEmpty(data.scheme_url) ? View.GONE : View.VISIBLE);

            historyRevenueViewHolder.itemView.setOnClickListener(itemClickListener);
            historyRevenueViewHolder.itemView.setTag(data.scheme_url);
        }

        private String formatItem(Item item) {
            return String.format(ITEM_FORMAT, item.label, item.info);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Type 0 reuses the single headerView, so only one header row can exist; type 1
            // inflates a revenue row, and any other type gets a load-more footer.
            if (viewType == 0) {
                viewHolder = new TitleViewHolder(headerView);
            } else if (viewType == 1) {
                View view = inflater.inflate(R.layout.item_history_revenue, parent, false);
                viewHolder = new HistoryRevenueViewHolder(view);
            } else {
                viewHolder = new LoadMoreViewHolder(new CommonLoadMoreView(context));
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; a null entry in items stands for the load-more footer, and
            // any other entry is a revenue row.
            return position == 0 ? 0 : (items.get(position - 1) == null ? 2 : 1);
        }

        @Override
        public int getItemCount() {
            // One extra position is counted for the header, so the header row exists even when
            // items is empty.
            return items.size() + 1;
        }
    }

    private static class HistoryRevenueViewHolder extends RecyclerView.ViewHolder {

        public TextView timeLabel;
        public TextView incomeText;
        public TextView orderCountText;
        public TextView salesRevenueText;
        public ImageView arrowView;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        HistoryRevenueViewHolder(View itemView) {
            super(itemView);
            timeLabel = (TextView) itemView.findViewById(R.id.time_label);
            incomeText = (TextView) itemView.findViewById(R.id.income);
            orderCountText = (TextView) itemView.findViewById(R.id.order_count);
            salesRevenueText = (TextView) itemView.findViewById(R.id.sales_revenue);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_right);
        }
    }
}
