/*
 * A RelativeLayout list footer that inflates a layout holding a label, a progress bar, an
 * empty-state image and an order-search empty layout, then switches display states through its
 * mode methods. Every constructor routes through init, which looks up the four children and starts
 * in normal mode. Each mode sets the visibility of all four children, so calling one fully
 * replaces whatever the previous mode showed.
 */
package com.prilavik.partner.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.partner.R

class CommonLoadMoreView : RelativeLayout {

    /**
     * The child views are assigned in init; the mode methods dereference them with !!, so a layout
     * missing one of these ids throws on first use.
     */
    private var textView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var emptyImage: ImageView? = null
    // 模块订单 - 搜索
    private var orderSearchNoDataLayout: RelativeLayout? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_load_more, this)
        textView = findViewById(R.id.common_load_more_tv)
        progressBar = findViewById(R.id.more_pb)
        emptyImage = findViewById(R.id.common_load_more_empty)
        orderSearchNoDataLayout = findViewById(R.id.common_load_more_ordersearch_nodata)
        // The drawable is sized to 20dp converted to pixels with setBounds before being handed to
        // the progress bar.
        progressBar!!.isIndeterminate = false
        val loadingDrawable = context.resources.getDrawable(R.drawable.tableview_loading)
        val size = DensityUtil.dip2px(context, 20f)
        loadingDrawable.setBounds(0, 0, size, size)
        progressBar!!.indeterminateDrawable = loadingDrawable
        // Starting in normal mode means a freshly built footer shows the label with the spinner,
        // image and order-search layout hidden.
        setNormalMode()
    }

    /**
     * Both setText overloads change only the label text, not any visibility, and the next mode
     * call overwrites the text.
     */
    fun setText(strId: Int) {
        textView!!.setText(strId)
    }

    fun setText(str: CharSequence) {
        textView!!.text = str
    }

    /**
     * Loading Mode
     */
    fun setLoadingMode() {
        textView!!.text = "加载中..."
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.VISIBLE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * Normal Mode
     */
    fun setNormalMode() {
        textView!!.text = "更多..."
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * End Mode
     */
    fun setEndMode() {
        textView!!.text = "已经到最后了"
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * EmptyData Mode
     */
    fun setNoDataMode() {
        textView!!.text = "暂无相关数据"
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        // No-data mode differs from end mode only by showing the empty image beside the label.
        emptyImage!!.visibility = View.VISIBLE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * 无商品搜索模式模式
     */
    fun setSearchNoDataMode() {
        textView!!.text = "您搜索的商品，商家暂未开通购物佣金，试试其他商品吧"
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.VISIBLE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * 无订单搜索模式
     */
    fun setOrderSearchNoDataMode() {
        // The label text is set but the label is hidden; the order-search layout is the only
        // visible child in this mode.
        textView!!.text = "您搜索的商品，商家暂未开通购物佣金，试试其他商品吧"
        textView!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.VISIBLE
    }

    /**
     * Blank Mode
     */
    fun setBlankMode() {
        // Blank mode hides all four children and leaves the label text unchanged.
        progressBar!!.visibility = View.GONE
        textView!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * 无网络
     */
    fun setNoNetMode() {
        textView!!.text = "还没联网哦，去设置网络吧"
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }

    /**
     * 网络或其他原因失败
     */
    fun setIoErrorMode() {
        // Error mode shows only the label, the same visibility pattern as normal, end and
        // no-network modes.
        textView!!.text = "网络出错了,请下拉重试"
        textView!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        emptyImage!!.visibility = View.GONE
        orderSearchNoDataLayout!!.visibility = View.GONE
    }
}
