/*
 * Shows one statistics tab as a bar chart over a paged list, both filled from the same server
 * response. onCreate reads tab_id from the arguments, and initView sends it as the request
 * parameter, so it must be read first. initView also points the sliding view at ORDER_DAY_CHART
 * and registers this fragment as its data callback. Each onSuccess parses the JSON, appends the
 * results rows for getView to render, and rebuilds the chart from that response's meta.count_info.
 */
package com.prilavik.partner.income

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.prilavik.library_common.constant.ApiConst
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.partner.bean.BarChartBean
import com.prilavik.android.framework.http.util.GsonUtil
import com.prilavik.partner.view.UniversalSlidingView

/**
 * 统计页：柱状图加分页列表。
 */
class StatisticsFragment : BaseFragment(), UniversalSlidingView.DataCallback {

    private var barChart: BarChart? = null
    private var barChartManager:
            BarChartManager? = null

    private var tabId: String? = null

    private var recycler: UniversalSlidingView<BarChartBean.ResultsBean>? = null


    /**
     * 设置图表数据
     */
    private fun populateChart(bean: BarChartBean?) {
        // Builds four parallel lists with one entry per count_info item; the x value is the item's
        // index, so three items give x values 0, 1 and 2.
        val xValues = ArrayList<Float>()
        val dates = ArrayList<String>()
        val orderedPersons = ArrayList<Float>()
        val unorderedPersons = ArrayList<Float>()
        // The bean!! throws if parsing produced null.
        for (i in 0 until bean!!.meta.count_info.size) {
            val value = i.toFloat()
            xValues.add(value)

            dates.add(bean.meta.count_info[i].date)

            // Both series pass through toInt before becoming floats, so the bars carry whole
            // numbers.
            orderedPersons.add(bean.meta.count_info[i].oder_y.toInt().toFloat())

            unorderedPersons.add(bean.meta.count_info[i].shequn_y.toInt().toFloat())
        }

        barChartManager!!.bindData(context, dates, xValues, orderedPersons, unorderedPersons,resources)
        barChartManager!!.setXAxisRange(6f, 0f, 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments!! throws when the fragment has no arguments bundle; a missing key leaves
        // tabId null.
        tabId = arguments!!.getString("tab_id")
    }

    override fun initView() {
        barChart = mRootView.findViewById(R.id.bar_chart)
        recycler = mRootView.findViewById(R.id.statistics_recycler)

        // The manager has to exist before the first onSuccess, because populateChart dereferences
        // it with !!.
        barChartManager = BarChartManager(barChart)

        recycler!!.setNumColumns(1)

        recycler!!.setUrl(ApiConst.ORDER_DAY_CHART)
        recycler!!.addHttpParam("tab_id", tabId)
        recycler!!.setDataCallback(this)
        recycler!!.start()
        // This placeholder shows until populateChart binds data.
        barChart!!.setNoDataText("加载中...")
    }

    override fun getMainLayoutId() = R.layout.fragment_statistics

    override fun getView(position: Int, _convertView: View?, parent: ViewGroup?): View {
        val holder: StatisticsViewHolder
        var convertView = _convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_statistics_itme, null)
            holder = StatisticsViewHolder(convertView)
            convertView.tag = holder
        } else {
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
            // inflated row.
            holder = convertView.tag as StatisticsViewHolder
        }
        // The position indexes mData, which grows with each appendData call in onSuccess.
        val bean = recycler!!.mData[position] as BarChartBean.ResultsBean
        holder.dateText.text = bean.date_info
        holder.orderText.text = bean.order_info.toString()
        holder.subordinateText.text = bean.subordinate_info.toString()
        holder.communityText.text = bean.shequn_info.toString()
        return convertView
    }

    override fun onSuccess(response: String?) {
        val bean = GsonUtil.jsonToBean(response, BarChartBean::class.java)
        recycler!!.setHasNext(bean.meta.isHas_next)
        recycler!!.appendData(bean.results)
        // The chart is rebuilt from this response alone, so after more pages load it shows the
        // latest page's meta.
        populateChart(bean)
    }

    private class StatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var dateText: TextView = itemView.findViewById(R.id.tv_data)
        var orderText: TextView = itemView.findViewById(R.id.tv_number)
        var subordinateText: TextView = itemView.findViewById(R.id.tv_under)
        var communityText: TextView = itemView.findViewById(R.id.tv_totla)

    }

}
