/*
 * A pull-to-refresh grid that loads its rows page by page over HTTP and shows them through a
 * caller-supplied DataCallback. The caller sets the URL, params, columns, header or footer and
 * callbacks, then calls start(): the first call runs create() to build the grid, then loadData();
 * later calls refresh(). loadData() sends one GET at a time and passes the raw reply to
 * dispatchResponse(), which hands the body to DataCallback.onSuccess and sets the footer mode. The
 * grid has only the rows in mData, filled through appendData(), and stopping the scroll at the
 * bottom asks for the next page.
 */
package com.prilavik.partner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.prilavik.android.framework.http.HttpProxy
import com.prilavik.android.framework.http.response.RawResponseHandler
import com.prilavik.partner.search.SearchListActivity
import com.prilavik.partner.view.common.CommonLoadMoreView
import com.prilavik.partner.view.common.EmptyGuideCommonView
import `in`.srain.cube.views.GridViewWithHeaderAndFooter
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.io.Serializable
import java.net.HttpURLConnection

/**
 * 网格状的滚动View
 */
class UniversalSlidingView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : RelativeLayout(context, attrs, defStyle), AbsListView.OnScrollListener {

    /**
     * Created in initView() during construction, so it is non-null from then on, which the !! uses
     * below rely on.
     */
    var gridView: GridViewWithHeaderAndFooter? = null
    var headerView: View? = null
    /**
     * Backs the adapter: the grid's row count is mData.size. Filled only by appendData() and
     * emptied by refresh() and refreshWithLoading().
     */
    var mData: MutableList<T> = mutableListOf()

    private var ptrView: PtrLayout? = null
    private var emptyView: EmptyGuideCommonView? = null
    private var scrollCallback: ScrollCallback? = null
    private var footerView: View? = null
    private var loadingView: CommonLoadMoreView? = null
    private var url: String? = null
    private var httpParamsList: MutableList<HttpParamsBean> = mutableListOf()
    /**
     * Sent as page_no and starts at 1. Each 200 reply moves it up one, and a refresh sets it back
     * to 1.
     */
    private var pageNo = 1
    /**
     * Read only in create(), so a value set after create() does not reach the grid.
     */
    private var numColumns = 1
    /**
     * These and lastVisiblePositionY are reset to 0 whenever the list stops away from the bottom.
     * At the bottom, a load starts only if the last position and its screen y both differ from
     * them.
     */
    private var lastVisiblePosition = 0
    private var lastVisiblePositionY = 0
    private var isCreated = false
    /**
     * False while a request is pending, so at most one page is in flight. Set back to true on
     * failure, on a handled reply and on refresh.
     */
    private var isCanLoad = true
    private var hasNext = true
    // Counts the requests sent; a reply to one sent before a later request (a refresh) is dropped.
    private var loads = 0
    private var adapter: SlidingAdapter? = null
    private var dataCallback: DataCallback? = null
    private var viewHolder: View? = null
    private var reloadCallback: ReloadCallback? = null

    /**
     * Runs before any setter, so gridView and ptrView already exist when the caller configures the
     * view.
     */
    init {
        this.initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        this.setBackgroundColor(Color.parseColor("#f0f0f0"))
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ptrView = PtrLayout(context)
        ptrView?.let {
            it.setDurationToClose(200)
            it.setDurationToCloseHeader(600)
            it.setKeepHeaderWhenRefresh(true)
            // With pull-to-refresh off, a refresh starts when the user lets go after pulling at
            // least the header height (ratio 1.0). A resistance of 1.7 makes the content move less
            // than the finger.
            it.setPullToRefresh(false)
            it.setRatioOfHeaderHeightToRefresh(1.0f)
            it.setResistance(1.7f)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

            gridView = GridViewWithHeaderAndFooter(context)
            gridView!!.setOnScrollListener(this)
            it.setContentView(gridView)
        }
    }

    fun setNumColumns(numColumns: Int) {
        this.numColumns = numColumns
    }

    fun setUrl(url: String) {
        this.url = url
    }

    /**
     * Kept in insertion order and sent with every request. Duplicate keys are not merged, and the
     * value may be null.
     */
    fun addHttpParam(key: String, value: String?) {
        val bean = HttpParamsBean().apply {
            this.key = key
            this.value = value
        }
        httpParamsList.add(bean)
    }

    fun clearHttpParams() {
        httpParamsList.clear()
        httpParamsList = mutableListOf()
    }

    /**
     * Null or empty input leaves the grid untouched. The adapter only exists after create(), so
     * this must not be called before it.
     */
    fun appendData(data: List<T>?) {
        if (data != null && data.isNotEmpty()) {
            mData.addAll(data)
            adapter!!.notifyDataSetChanged()
        }
    }

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Loading is checked only when scrolling stops, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //到达底部
            if (view.lastVisiblePosition == view.count - 1) {
                // The last child's on-screen y is compared with the stored one to tell a real
                // arrival at the bottom from a repeat.
                val lastChild = view.getChildAt(view.childCount - 1)
                val location = intArrayOf(0, 0)
                lastChild.getLocationOnScreen(location)
                val y = location[1]
                if (view.lastVisiblePosition != lastVisiblePosition && lastVisiblePositionY != y) {
                    // loadData() checks isCanLoad and hasNext itself, so repeated stops at the
                    // bottom while a page is pending or after the last page send nothing.
                    loadData()
                    return
                }
            }
            lastVisiblePosition = 0
            lastVisiblePositionY = 0
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        scrollCallback?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    fun setUniversalSlidingViewScroll(callback: ScrollCallback) {
        this.scrollCallback = callback
    }

    fun addHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    fun addFooterView(footerView: View) {
        this.footerView = footerView
    }

    fun setDataCallback(dataCallback: DataCallback) {
        this.dataCallback = dataCallback
    }

    /**
     * Replaces all content, grid and pull layout included, with the empty view. Because emptyView
     * is then non-null, later calls do nothing.
     */
    fun showEmptyView() {
        if (emptyView == null) {
            removeAllViews()
            emptyView = EmptyGuideCommonView(context)
            addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * 创建View时,需要在addHeaderView,addFooterView,setDataCallback,setViewHolder之后调用
     */
    fun create() {
        // A caller-supplied footer takes the place of loadingView, which then stays null, so every
        // loadingView?. call below does nothing.
        gridView!!.numColumns = numColumns
        //添加头视图
        if (headerView != null) {
            gridView!!.addHeaderView(headerView)
        }

        //添加footerView
        if (footerView != null) {
            gridView!!.addFooterView(footerView)
        } else {
            loadingView = CommonLoadMoreView(context)
            loadingView!!.setLoadingMode()
            gridView!!.addFooterView(loadingView)
        }
        //设置适配器
        adapter = SlidingAdapter()
        gridView!!.adapter = adapter
        //是否可以刷新数据
        ptrView!!.setPtrHandler(object : PtrDefaultHandler() {

            // When a ReloadCallback is set it runs instead of refresh(), and the pull header
            // closes only when some later reply reaches refreshComplete().
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                if (reloadCallback == null) {
                    refresh()
                } else {
                    reloadCallback!!.reloadData()
                }
            }
        })
    }

    /**
     * 加载数据
     */
    fun start() {
        // isCreated is set after the first load is sent, so create() runs once and later calls
        // reload from page 1.
        if (isCreated) {
            refresh()
        } else {
            create()
            loadData()
            isCreated = true
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        if (isCanLoad && hasNext) {
            isCanLoad = false
            // The captured number lets each reply check that no newer request has been sent since;
            // refresh() raises loads through its own call here.
            val load = ++loads
            HttpProxy.getInstance(context).get().let {
                it.url(url)
                //请求参数
                for (httpParamsBean in httpParamsList) {
                    it.addParam(httpParamsBean.key, httpParamsBean.value)
                }
                // Page size is fixed at 20. For example, after two 200 replies pageNo is 3 and the
                // next request asks for page_no=3.
                it.addParam("page_size", "20")
                it.addParam("page_no", pageNo.toString())
                it.tag(context)
                it.enqueue(object : RawResponseHandler() {

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        // A stale failure leaves isCanLoad alone, because the newer request still
                        // owns it.
                        if (load != loads) return
                        try {
                            isCanLoad = true
                            // Closes the pull-to-refresh header even though the page failed, so it
                            // does not stay open.
                            ptrView!!.refreshComplete()
                            loadingView?.setIoErrorMode()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loadingView?.setIoErrorMode()
                        }
                    }

                    override fun onSuccess(statusCode: Int, response: String) {
                        if (load != loads) return
                        try {
                            dispatchResponse(statusCode, response)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loadingView?.setIoErrorMode()
                        }
                    }
                })
            }
        }
    }

    /**
     * 解析返回的数据
     *
     * @param statusCode
     * @param response
     */
    private fun dispatchResponse(statusCode: Int, response: String) {
        // The page number advances only once the callback has taken a 200 reply, so after a non-200
        // reply or a body it cannot read the next request asks for this page again.
        isCanLoad = true
        ptrView!!.refreshComplete()
        if (HttpURLConnection.HTTP_OK == statusCode) {
            // The callback must be set before the first reply arrives. It gets the raw body and is
            // where rows can be added with appendData() and the last page marked with
            // setHasNext().
            dataCallback!!.onSuccess(response)
            pageNo++
            if (!hasNext) {
                loadingView?.let {
                    if (mData.size > 0) {
                        it.setEndMode()
                    } else {
                        //网络到没有加载出数据
                        if (context is SearchListActivity) {
                            //搜索的产品列表
                            it.setSearchNoDataMode()
                        } else {
                            it.setNoDataMode()
                        }
                    }
                }
            } else {
                loadingView?.setLoadingMode()
            }

        } else {
            loadingView?.setIoErrorMode()
        }
    }

    fun setViewHolder(holder: View) {
        viewHolder = holder
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Differs from refreshWithLoading() only in the footer: blank here, a loading indicator
        // there.
        pageNo = 1
        isCanLoad = true
        hasNext = true
        loadingView?.setBlankMode()
        mData.clear()
        adapter!!.notifyDataSetChanged()
        // This request bumps loads, so any reply still pending from before the refresh is ignored.
        loadData()
    }

    fun setReloadData(callback: ReloadCallback) {
        reloadCallback = callback
    }

    fun refreshWithLoading() {
        pageNo = 1
        isCanLoad = true
        hasNext = true
        loadingView?.setLoadingMode()
        mData.clear()
        adapter!!.notifyDataSetChanged()
        loadData()
    }


    fun notifyAdapterChanged() {
        // Does nothing before create(), since the adapter is null until then.
        if (adapter != null && gridView != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The library's layout takes its content from XML children; this one takes it from code.
     */
    private class PtrLayout(context: Context) : PtrClassicFrameLayout(context) {
        fun setContentView(content: View?) {
            // Adding the child and then calling onFinishInflate() makes the library pick up the
            // content as it would for an inflated child.
            addView(content)
            onFinishInflate()
        }
    }

    private inner class HttpParamsBean {
        var key: String? = null
        var value: String? = null
    }

    private inner class SlidingAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return mData.size
        }

        /**
         * Returns the position, not the element; callers look up mData themselves.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            // Every row view comes from DataCallback, so it must be set before create() attaches
            // the adapter.
            return dataCallback!!.getView(position, convertView, parent)
        }

    }

    private inner class HttpBean : Serializable {

        var meta: HttpMeta? = null
        var results: List<T>? = null
    }

    private inner class HttpMeta {
        var msg: String? = null
        var code: Int = 0
        var count: Int = 0
        var hasNext: Boolean = true
    }

    /**
     * UniversalSlidingViewScroll监听器
     */
    interface ScrollCallback {

        fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
    }


    /**
     * Called on pull-to-refresh in place of refresh() when set.
     */
    interface ReloadCallback {
        fun reloadData()
    }

    /**
     * UniversalSlidingView回调
     */
    interface DataCallback {
        /**
         * getView builds one row per position in mData; onSuccess receives each current 200 reply
         * body.
         */
        fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
        fun onSuccess(response: String?)
    }
}
