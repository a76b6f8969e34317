/*
 * Shows a paged, tab-filtered list of timeline posts and lets the user copy or share a post's text
 * and images. The head view supplies the tabs, and a sticky copy of them appears once the head
 * scrolls away. Picking a tab in either one resets paging and calls request(), whose result comes
 * back through onSuccess or onFailure and fills TimeLineAdapter, and onLoadMore fetches further
 * pages. pageNo, hasNext and canLoadMore are shared paging state and are reset together before
 * page 1 is asked for again. Sharing a post fetches share info and downloads its images one at a
 * time, optionally rendering a QR poster from an offscreen template, then saves the images and
 * copies the text before handing off to ShareUtils. Minute timestamps kept in preferences make the
 * current tab reload after 30 minutes.
 */
package com.prilavik.partner.timeline

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.animation.GlideAnimation
import com.prilavik.library_common.bean.ShareConfigBean
import com.prilavik.library_common.callback.CommonCallback
import com.prilavik.library_common.constant.AnalyticsConst
import com.prilavik.library_common.constant.ApiConst
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.partner.BaseApplication
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.android.framework.event.BusProvider
import com.prilavik.partner.analytics.EventTracker
import com.prilavik.partner.bean.ShareBeanV2
import com.prilavik.partner.bean.ZhuanTipSwitchBean
import com.prilavik.partner.detail.DetailBuyDialog
import com.prilavik.android.framework.event.events.LoginResultEvent
import com.prilavik.partner.home.TitleViewHolder
import com.prilavik.android.framework.http.HttpProxy
import com.prilavik.android.framework.http.builder.PostBuilder
import com.prilavik.android.framework.http.response.GsonResponseHandler
import com.prilavik.android.framework.http.util.GsonUtil
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.android.framework.image.listener.ImageBitmapListener
import com.prilavik.partner.main.PositionCallback
import com.prilavik.partner.network.ApiClient
import com.prilavik.partner.network.ResponseCallback
import com.prilavik.partner.network.model.TimeLine
import com.prilavik.partner.network.model.TimeLineListDoc
import com.prilavik.partner.scheme.SchemeConst
import com.prilavik.partner.scheme.UrlRouter
import com.prilavik.partner.share.ShareDialog
import com.prilavik.partner.executor.ExecutorManager
import com.prilavik.partner.util.AppPrefs
import com.prilavik.partner.util.AppStorage
import com.prilavik.partner.util.AppUtils
import com.prilavik.partner.util.ClipboardUtil
import com.prilavik.partner.util.IconSpanUtils
import com.prilavik.partner.util.PausePrefs
import com.prilavik.partner.util.QrCodeGenerator
import com.prilavik.partner.util.ShareUtils
import com.prilavik.partner.util.ToastUtils
import com.prilavik.partner.util.UserInfo
import com.prilavik.partner.view.common.CommonLoadMoreView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import com.prilavik.partner.dialog.BaseLoadMoreAdapter
import com.prilavik.partner.dialog.ConfirmDialog
import com.prilavik.partner.dialog.LoadMoreViewHolder
import com.prilavik.partner.dialog.LoadMoreScrollListener
import com.squareup.otto.Subscribe
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class TimeLineFragment : BaseFragment(), LoadMoreScrollListener.LoadMoreListener, PositionCallback, ResponseCallback<TimeLineListDoc> {

    companion object {
        // tags telling the shared click listener which button of an item was pressed
        private val TAG_ID_TIMELINE = 233
        private val TAG_ID_MORE = 234
        private val TAG_ID_ANALYTICS = 235
        private val TAG_ID_MATERIAL = 236
    }

    /**
     * Created in onCreate. Row 0 is the header, and the rows after it are items; a null item entry
     * is given view type 2 and shows the footer.
     */
    private var mListAdapter: TimeLineAdapter? = null
    /**
     * Header row of the list and owner of the tab navigator; getTabId turns a tab index into the
     * tab id sent with list requests.
     */
    private var mHeadView: TimeLineHeadView? = null
    /**
     * Pull-to-refresh container; refreshComplete() is called from both onSuccess and onFailure so
     * the spinner stops either way.
     */
    private var mPtrFrame: PtrClassicFrameLayout? = null
    /**
     * Sticky copy of the head view's tabs, laid over the list and shown only while the head
     * navigator has scrolled near the top of the screen.
     */
    private var mNavigatorHold: TimeLineNavigator? = null
    /**
     * Id of the selected tab. It stays null until onPosition first runs, and request() is called
     * with it from onPosition, onLoadMore and onResume.
     */
    private var mTabId: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mListAdapter = TimeLineAdapter(context!!)
        mHeadView = TimeLineHeadView(context)
        // Tab taps in the head view arrive at this fragment's onPosition, the same handler the
        // sticky navigator uses.
        mHeadView!!.setOnTabSelectedListener(this)
        // Paired with the unregister in onDestroy; this registration is what lets
        // answerLoginResultEvent receive login results.
        BusProvider.getInstance().register(this)

    }


    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun getMainLayoutId(): Int {
        return R.layout.fragment_time_line
    }

    override fun initView() {
        mRootView.setBackgroundColor(Color.WHITE)

        val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 创建画笔
        dividerPaint.color = 0xffe1e1e0.toInt()


        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context)
        // The load-more listener calls onLoadMore near the list end and is held off by
        // setLoading(true) while a page request is in flight.
        scrollListener = LoadMoreScrollListener(layoutManager, this@TimeLineFragment)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mListAdapter
        // draws a thin divider line below every item
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Reserves one pixel under every child, so the divider drawn in onDraw has room and
            // does not overlap the next row.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = 1
            }

            // Paints into the reserved gap. For example, a child whose bottom is 500 gets a
            // rectangle from 500 to 501, across the child's full width.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                for (index in 0 until parent.childCount) {
                    val child = parent.getChildAt(index)
                    c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(),
                            (child.bottom + 1).toFloat(), dividerPaint)
                }
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mHeadView != null) {
                    if (mNavigatorHold == null) return
                    // canScrollVertically(-1) is false only when the list is already at its top,
                    // so the head navigator is fully in view and the sticky copy is not needed.
                    if (!recyclerView!!.canScrollVertically(-1)) {
                        mNavigatorHold!!.visibility = View.GONE
                    } else {
                        // Anywhere below the top, refreshSort decides visibility from where the
                        // head navigator sits on screen.
                        refreshSort()
                    }
                }
            }
        })
        mNavigatorHold = mRootView.findViewById(R.id.navigator_hold)
        mNavigatorHold!!.setBackgroundColor(Color.WHITE)
        // Fixed at 40 dp. The scroll handler's test uses its own threshold of 49 dp, measured on
        // the head navigator.
        mNavigatorHold!!.layoutParams.height = dpToPx(40)
        mNavigatorHold!!.setOnTabSelectedListener(object : PositionCallback {
            override fun onPosition(index: Int) {
                this@TimeLineFragment.onPosition(index)
            }
        })

        mPtrFrame = mRootView.findViewById(R.id.ptr_frame)
        mPtrFrame!!.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // This handler does not call request() itself. It clears the list, asks the head
                // view to reload, and resets the paging state so the next page asked for is page
                // 1.
                mListAdapter!!.clear()
                mHeadView!!.loadTimeLine()
                hasNext = true
                canLoadMore = true
                pageNo = 1
                mListAdapter!!.setLoading(false)
            }
        })

        // onSuccess hides the loading state and cancels HTTP requests tagged with this callback object.
        dispatcher(object : CommonCallback() {
            override fun onSuccess(vararg objects: Any) {
                hideLoading()
                HttpProxy.getInstance(context).cancel(this)
            }

            override fun onFailure(vararg objects: Any) {
            }

        })


        // onSuccess carries the tab titles in objects[0] and the selected position in objects[1], which
        // are mirrored into the sticky copy. onFailure hides the sticky copy.
        mHeadView!!.setNavigatorCallback(object : CommonCallback() {
            override fun onSuccess(vararg objects: Any) {
                val strings = objects[0] as Array<String>
                val tabPosition = (objects[1] as Int)
                if (mNavigatorHold != null) {
                    mNavigatorHold!!.bindTabs(strings, -1)
                    mNavigatorHold!!.selectTab(tabPosition)
                }
            }

            override fun onFailure(vararg objects: Any) {
                if (mNavigatorHold != null) {
                    mNavigatorHold!!.visibility = View.GONE
                }
            }

        })

        // The loading state stays up until onSuccess, onFailure or the dispatcher callback above
        // hides it.
        showLoading()

    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
    }

    /**
     * Always asks for 20 rows and reads pageNo at call time, so callers set pageNo before calling.
     */
    private fun request(tabId: String?) {
        // Marks the scroll listener busy so it cannot trigger another onLoadMore until onSuccess
        // or onFailure clears it.
        scrollListener.setLoading(true)
        val params = HashMap<String, String>()
        params.put("tab_id", tabId.toString())
        params.put("page_size", "20")
        params.put("page_no", pageNo.toString())
        // The result comes back to this fragment's onSuccess or onFailure, because the fragment
        // itself is passed as the ResponseCallback.
        ApiClient.getInstance().getObjectWithParams(ApiConst.TIMELINE, params, TimeLineListDoc::class.java, this@TimeLineFragment)
    }


    /**
     * Runs for taps in either navigator. It resets paging, clears the list and loads page 1 of the
     * chosen tab.
     */
    override fun onPosition(index: Int) {
        // A second tap in quick succession is dropped, so two overlapping page-1 requests are not
        // started.
        if (AppUtils.isDoubleClick()) return
        showLoading()
        hasNext = true
        canLoadMore = true
        pageNo = 1

        // Both navigators and the head view's remembered index are updated together, so the two
        // tab bars never show different selections.
        mNavigatorHold!!.selectTab(index)
        mHeadView!!.timeLineNavigator.selectTab(index)
        mHeadView!!.setLastIndex(index)

        mListAdapter!!.clear()
        mListAdapter!!.setLoading(false)
        mTabId = mHeadView!!.getTabId(index)
        request(mTabId)
    }

    override fun needPullFresh(): Boolean {
        return false
    }

    /**
     * Handles every list response, whether it is page 1, a refresh or a later page. The order of
     * steps decides which footer, if any, remains.
     */
    override fun onSuccess(response: TimeLineListDoc) {
        // The first successful load records the current minute; onResume compares against it and
        // then resets it to 0. For example, a load at minute 1000 makes a resume at minute 1030
        // reload the list.
        if (AppPrefs.getCircle(context) == 0) {
            AppPrefs.setCircle(( System.currentTimeMillis() / 60000 ).toInt(), context)
        }

        mPtrFrame!!.refreshComplete()
        canLoadMore = true
        // hasNext comes from the server's meta block and decides whether the next scroll to the
        // end loads a page or shows the no-more footer.
        hasNext = response.meta.has_next
        hideLoading()
        // Drops the loading footer before new rows are appended, so they land after the last real
        // item rather than after the footer.
        if (mListAdapter!!.getLoading()) {
            mListAdapter!!.removeFooter()
        }
        scrollListener.setLoading(false)
        val results = response.results
        // On page 1 the old rows are dropped first, so a tab switch or refresh does not keep rows
        // from the earlier list.
        if (pageNo == 1) {
            mListAdapter!!.clear()
        }
        if (results != null && results.size > 0) {
            mListAdapter!!.addItems(results)
        }
        if (mListAdapter!!.getLoading() && hasNext) {
            mListAdapter!!.removeFooter()
        }
        // Leaves early when this page had rows and more pages exist. For example, a page of 20
        // rows with has_next false falls through and shows the no-more footer once.
        if (!(results == null || results.size == 0 || !hasNext)) return
        if (!mListAdapter!!.isNoMoreShown()) {
            mListAdapter!!.showNoMore()
        }
    }

    /**
     * Only a load-more failure changes paging here; a failed page 1 only stops the spinners and
     * the loading state.
     */
    override fun onFailure(e: String) {
        mPtrFrame!!.refreshComplete()
        hideLoading()
        // A failed next page leaves the failed footer and is asked for again at the next list end.
        if (mListAdapter!!.getLoading()) {
            mListAdapter!!.markFailed()
            pageNo--
            canLoadMore = true
            scrollListener.setLoading(false)
        }
    }


    /**
     * canLoadMore works as a one-shot gate. It is set false here and set back to true in
     * onSuccess, onFailure, onPosition or a refresh, so repeated scroll events do not start
     * duplicate requests.
     */
    override fun onLoadMore() {
        if (hasNext) {
            if (!canLoadMore) return
            canLoadMore = false
            mListAdapter!!.showLoading()
            // The page number is advanced before the request, because request() reads pageNo.
            pageNo++
            request(mTabId)

        } else {
            // With no more pages, the no-more footer is added at most once; isNoMoreShown guards
            // against a second copy.
            if (!canLoadMore) return
            canLoadMore = false
            if (!mListAdapter!!.isNoMoreShown()) {
                mListAdapter!!.showNoMore()
            }
        }
    }

    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

    }

    /**
     * Needs a logged-in user and the app whose package name is checked below. It then fetches
     * share info, fills in the post's tpwd and short URL, and passes everything to getBitmap.
     */
    private fun shareMoments(data: TimeLine) {
        if (!UserInfo.isLoggedIn()) {
            UrlRouter.start(context, SchemeConst.USER_LOGIN)
            return
        }
        // com.tencent.mm is the package that is checked. Without it the user only gets a toast and
        // nothing is requested.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.showShortToast(context, "请安装微信客户端")
            return
        }
        showLoading()

        val images = ArrayList<String>()
        for (i in data.image.indices) {
            images.add(data.image[i].pic_url)
        }

        // Fills the same fields that bindItem sets for its own share-info request, with the type
        // set to momentsType.
        val shareBean = ShareBeanV2.createBean()
        shareBean.results.deal.deal_material_desc = data.recommend_reason
        shareBean.results.deal.deal_title = data.item_title
        shareBean.results.deal.deal_zhuanprice = data.zhuan_price
        shareBean.results.type = ShareDialog.momentsType
        shareBean.results.deal.deal_num_iid = data.num_iid
        shareBean.results.deal.deal_pics = images
        shareBean.results.deal.deal_zk_final_price = data.zk_final_price
        shareBean.results.deal.deal_use_quan_price = data.use_quan_price

        shareBean.results.share_config.page_type = ShareDialog.momentsType
        shareBean.results.share_config.invite_code = UserInfo.getInviteCode()
        shareBean.results.share_config.invite_name = UserInfo.getInviteName()
        shareBean.results.share_config.coupon.coupon_price = data.coupon_price
        shareBean.results.deal.coupon_info = data.coupon_info
        shareBean.results.share_config.coupon.material_desc = data.recommend_reason
        shareBean.results.share_config.coupon.num_iid = data.num_iid.toString()
        // Reads index 0 directly, so this path expects data.image to hold at least one entry;
        // getBitmap's download chain also starts at index 0.
        shareBean.results.share_config.coupon.pict_url = data.image[0].pic_url
        shareBean.results.share_config.coupon.reserve_price = ""
        shareBean.results.share_config.coupon.title = data.comment
        shareBean.results.share_config.coupon.use_quan_price = data.use_quan_price
        shareBean.results.share_config.coupon.zhuan_price = data.zhuan_price
        shareBean.results.share_config.coupon.zk_final_price = data.zk_final_price

        val builder = HttpProxy.getInstance(context).post()
        (builder.url(ApiConst.SHARE_INFO) as PostBuilder).addParam("type", shareBean.results.type)
        builder.jsonParams(GsonUtil.beanToJson(shareBean.results.share_config))
        builder.enqueue(object : GsonResponseHandler<ShareBeanV2>() {
            override fun onSuccess(statusCode: Int, response: ShareBeanV2?) {
                // The returned tpwd and short URL are written back into the TimeLine item itself.
                // For example, a recommend_reason of "Buy now %tpwd%" has the placeholder swapped
                // for the returned tpwd.
                data.deal_tpwd = response!!.results.share_message.tpwd
                if (data.recommend_reason.contains("%tpwd%")) {
                    data.recommend_reason = Regex("%tpwd%").replace(data.recommend_reason, data.deal_tpwd)
                }
                data.invite_url_short = response.results.share_message.share_url
                getBitmap(data, response)
            }

            override fun onFailure(statusCode: Int, error_msg: String?) {
                hideLoading()
                ToastUtils.showShortToast(context, "数据获取失败" + error_msg)
            }
        })
    }

    /**
     * Waits for every image of the post to download, saves each one to storage, and shares only
     * the first, together with the server's share text.
     */
    private fun getBitmap(data: TimeLine, shareBeanV2: ShareBeanV2) {
        val bitmaps = ArrayList<Bitmap>()
        downloadPicBitmap(bitmaps, data, 0, object : CommonCallback() {


            override fun onSuccess(vararg objects: Any) {

                val uris = ArrayList<Uri>()

                for (i in bitmaps.indices) {
                    // Saved under names built from num_iid and the index. For example, num_iid
                    // "123" with three bitmaps gives 123_0.jpg, 123_1.jpg and 123_2.jpg.
                    AppStorage.saveBitmap(context, bitmaps[i], AppStorage.SAVE_DIR,
                            data.num_iid+"_"+i + ".jpg", false)
                }
                // Only bitmaps[0] becomes a share Uri. When the QR poster path ran, that entry is
                // the poster rather than the first raw image.
                uris.add(ShareUtils.insertBitmapUri(activity, bitmaps[0]))
                hideLoading()
                val momentsText = shareBeanV2.results.share_message.content

                // The share text is copied before the dialog appears, so it is already on the
                // clipboard whichever button the user presses.
                ClipboardUtil.copyToClipboard(activity, momentsText)
                val confirmDialog = ConfirmDialog(context,
                        "发圈文案已自动复制，图片已经保存到您的相册，请打开微信发布朋友圈", "去朋友圈分享")
                confirmDialog.setConfirmText("打开微信")
                confirmDialog.setListener(object : ConfirmDialog.ConfirmClickListener {
                    override fun onButtonClick(dialog: Dialog?, isDefaultBtnClick: Boolean) {
                        // The default button only closes the dialog; the other button closes it
                        // and calls ShareUtils.shareToWeChatTimeline with the saved image Uri and
                        // the text.
                        if (isDefaultBtnClick) {
                            dialog!!.dismiss()
                        } else {
                            dialog!!.dismiss()

                            ShareUtils.shareToWeChatTimeline(activity!!, uris, momentsText)
                        }
                    }
                })
                confirmDialog.show()
            }

            override fun onFailure(vararg objects: Any) {
                hideLoading()
                ToastUtils.showShortToast(context, "数据获取失败")
            }
        })
    }

    /**
     * Loads images one at a time by recursing on num, so bitmaps keeps the same order as
     * data.image. The first failure calls callback.onFailure() and ends the chain; callback.onSuccess()
     * fires only after the last image.
     */
    private fun downloadPicBitmap(bitmaps: MutableList<Bitmap>, data: TimeLine, num: Int, callback: CommonCallback) {
        // Each call handles only image num; the next call is started from inside the load
        // callback, so the downloads never overlap.
        ImageUtil.getInstance().loadListener(context, data.image[num].pic_url, object : ImageBitmapListener<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                // The poster path runs only when the global QR switch is "1" and the post has a
                // num_iid; otherwise every raw image is kept as it is.
                if (BaseApplication.shareQrCodeSwitch == "1" && !TextUtils.isEmpty(data.num_iid)) {
                    // On the poster path, image 0 is drawn into the poster and is not added by
                    // itself. For example, three images give [poster, image 1, image 2], whereas
                    // the plain path gives [image 0, image 1, image 2].
                    if (num == 0) {

                        downloadPicBitmapLast(object : CommonCallback() {
                            override fun onSuccess(vararg objects: Any) {
                                // With a single image the poster is the whole result, so the chain
                                // ends here instead of asking for index 1.
                                if (data.image.size == 1) {
                                    callback.onSuccess()
                                } else {
                                    downloadPicBitmap(bitmaps, data, num + 1, callback)
                                }
                            }

                            override fun onFailure(vararg objects: Any) {
                                callback.onFailure()
                                ToastUtils.showShortToast(context, "图片下载失败")

                            }

                        }, data, resource, bitmaps)

                    } else {
                        bitmaps.add(resource)
                        // Last index reached. For example, with 3 images, num runs 0, 1, 2 and
                        // onSuccess() fires at 2.
                        if (num == data.image.size - 1) {
                            callback.onSuccess()
                        } else {
                            downloadPicBitmap(bitmaps, data, num + 1, callback)

                        }
                    }
                }else{

                    // Plain path: each image is appended in order, and the callback fires after
                    // the last index has been added.
                    if (num == data.image.size - 1) {
                        bitmaps.add(resource)
                        callback.onSuccess()
                    } else {
                        bitmaps.add(resource)
                        downloadPicBitmap(bitmaps, data, num + 1, callback)
                    }
                }
            }

            // Any single failed image ends the whole chain, and nothing collected so far is saved
            // or shared.
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                callback.onFailure()
                ToastUtils.showShortToast(context, "图片下载失败:"+e)
            }
        })
    }


    /**
     * Fills an offscreen poster template that lives in this fragment's root layout, then snapshots
     * it with the QR code. The chain is short URL, then share config, then QR file, then snapshot,
     * and any failed step reports onFailure() once.
     */
    @SuppressLint("SetTextI18n")
    private fun downloadPicBitmapLast(callback: CommonCallback, data: TimeLine, bitmap: Bitmap, bitmaps: MutableList<Bitmap>){

        // These views belong to a poster template inside this fragment's own layout; getViewBitmap
        // turns it into a bitmap further down.
        val titleText = mRootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_title)
        val priceText = mRootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_orgprice)
        val posterImage = mRootView.findViewById<ImageView>(R.id.share_dialog_tuwenqr_img)

        val qrImage = mRootView.findViewById<ImageView>(R.id.share_dialog_tuwenqr_qr)
        val posterView = mRootView.findViewById<LinearLayout>(R.id.share_dialog_tuwenqr_all)
        val sellPriceText = mRootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_price)
        val couponLayout = mRootView.findViewById<RelativeLayout>(R.id.volume_rl)
        val couponInfoText = mRootView.findViewById<TextView>(R.id.max_tv)
        val couponPriceText = mRootView.findViewById<TextView>(R.id.element_tv)

        // The title goes through IconSpanUtils with -1 as its second argument, and the downloaded
        // first image fills the poster's picture.
        IconSpanUtils.setIconText(titleText, -1, data.item_title)
        posterImage.setImageBitmap(bitmap)
        sellPriceText.text = "在售价:¥ "+data.zk_final_price
        val paint = sellPriceText.paint
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The coupon block shows only when both coupon fields are non-empty and the price parses
        // above zero. For example, coupon_price "5" shows "¥ 5" with the after-coupon label, while
        // "0" hides the block and uses the discount label.
        if(!TextUtils.isEmpty(data.coupon_price)&&!TextUtils.isEmpty(data.coupon_info)&&java.lang.Float.parseFloat(data.coupon_price) >0F){
            couponLayout.visibility= View.VISIBLE
            priceText.text = "劵后价:¥ "+data.use_quan_price
            couponInfoText.text= data.coupon_info
            couponPriceText.text= "¥ "+data.coupon_price
        }else{
            couponLayout.visibility= View.GONE
            priceText.text = "折扣价:¥ "+data.use_quan_price
        }

        // Share config is requested first. Its share_url, extended with the tpwd and num_iid, is
        // the URL that requestShortUrl then shortens.
        ShareUtils.requestShareConfig(context, ShareDialog.qrCodeType, "weixin_circle", object : CommonCallback() {
            override fun onSuccess(vararg objects: Any) {
                val shareConfig = objects[0] as ShareConfigBean
                val share = shareConfig.share

                val shareUrl = ShareUtils.appendInviteParams(share.share_url, data.deal_tpwd, data.num_iid)

                ShareUtils.requestShortUrl(context, shareUrl, object : CommonCallback() {
                    override fun onSuccess(vararg objects: Any) {
                        val shortUrl = objects[0] as String


                        // QR generation and the file write run on the executor, off the main
                        // thread; only the outcome is handed back.
                        ExecutorManager.getInstance().execute(Runnable {
                            val size = dpToPx(90)
                            // The file name is fixed, so every poster overwrites the previous QR
                            // file in the external cache directory.
                            val fileQr = context!!.externalCacheDir!!.toString() + File.separator + "hema_timeline_qr_code.jpg"
                            val qrSuccess = QrCodeGenerator.getInstance(context).saveQrCode(shortUrl, size, size, null, fileQr)
                            // Posted to the main handler, because the work below sets an ImageView
                            // and takes a snapshot of views.
                            BaseApplication.mainHandler.post {
                                if (qrSuccess) {
                                    // The QR bitmap must be set before getViewBitmap, otherwise the
                                    // snapshot would not contain the code.
                                    qrImage.setImageBitmap(BitmapFactory.decodeFile(fileQr, ShareUtils.createBitmapOptions()))
                                    val poster = ShareUtils.getViewBitmap(posterView)
                                    bitmaps.add(poster)
                                    callback.onSuccess()
                                } else {
                                    callback.onFailure()

                                }
                            }
                        })
                    }

                    override fun onFailure(vararg objects: Any) {
                        callback.onFailure()
                    }

                })




            }

            override fun onFailure(vararg objects: Any) {
                callback.onFailure()
            }

        })



    }

    /**
     * Swaps the %tpwd% placeholder for the fixed preview text shown in the list; shareMoments puts
     * in the real tpwd later.
     */
    private fun replaceKeyTpwd(str: String): String {
        var str = str
        if (str.contains("%tpwd%")) {
            str = Regex("%tpwd%").replace(str, "｛分享渠道后自动生成链接与口令｝")
        }
        return str
    }

    /**
     * Posts material_id and tab_id tagged with this fragment. Both response handlers are empty, so
     * the result is never used.
     */
    private fun updateMaterialInfo(tabId: String, materialId: String) {

        HttpProxy.getInstance(context)
                .post()
                .url(ApiConst.UP_MATERIAL_INFO)
                .tag(this)
                .addParam("material_id", materialId)
                .addParam("tab_id", tabId)
                .enqueue(object : GsonResponseHandler<Any>() {
                    override fun onSuccess(statusCode: Int, response: Any?) {
                    }

                    override fun onFailure(statusCode: Int, error_msg: String?) {
                    }
                })
    }

    /**
     * Delivered through the bus registered in onCreate. After a login the head view reloads its
     * timeline data.
     */
    @Subscribe
    fun answerLoginResultEvent(event: LoginResultEvent) {
        mHeadView!!.loadTimeLine()
    }


    /**
     * 更新Navigator状态
     */
    private fun refreshSort() {
        // Uses a 49 dp threshold. For example, if the head navigator's screen Y is 40 dp, the
        // sticky copy shows; at 60 dp it hides.
        if (mHeadView != null) {
            if (mNavigatorHold == null) return
            if (DensityUtil.getViewScreenY(context, mHeadView!!.timeLineNavigator) <= DensityUtil.dip2px(context!!, 49f)) {
                mNavigatorHold!!.visibility = View.VISIBLE
            } else {
                mNavigatorHold!!.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // These stored times are minutes since epoch, written on resume and in onStop. The current
        // tab reloads 30 minutes after its first load or after a 30-minute pause.
        PausePrefs.setCircleTabOnResume(( System.currentTimeMillis() / 60000 ).toInt(), context)
        // For example, a first load recorded at minute 1000 and a resume at minute 1031 differ by
        // 31, so the tab reloads and the record is cleared until the next onSuccess sets it again.
        if (AppPrefs.getCircle(activity) != 0 && PausePrefs.getCircleTabOnResume(context) - AppPrefs.getCircle(context) >= 30) {
            request(mTabId)
            AppPrefs.setCircle(0, activity)
        }
        // The second check measures how long the fragment was away. For example, a stop at minute
        // 2000 and a resume at minute 2045 trigger a reload.
        if (PausePrefs.getCircleOnPause(activity) != 0 && PausePrefs.getCircleTabOnResume(context) != 0 && PausePrefs.getCircleTabOnResume(context) - PausePrefs.getCircleOnPause(context) >= 30) {
            request(mTabId)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stores the minute at which the fragment stopped, so the next onResume can measure the
        // pause.
        PausePrefs.setCircleOnPause(( System.currentTimeMillis() / 60000 ).toInt(), context)
    }

    /**
     * Adds the head view as row 0 in front of BaseLoadMoreAdapter's items, so every item position
     * is shifted by one.
     */
    private inner class TimeLineAdapter (ctx: Context) : BaseLoadMoreAdapter<TimeLine>(ctx) {
        /**
         * One listener serves every tagged button. The view's plain tag carries the TimeLine, and
         * the tag under R.id.timeline_btn_id carries which button it is.
         */
        private val mOnClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // The event is logged on every click, before the tag check and the double-click
                // check below.
                EventTracker.onEvent(AnalyticsConst.SEND_INFO)

                // Views without a TimeLine tag, and repeated quick taps, are ignored.
                if (view.tag == null || AppUtils.isDoubleClick()) return
                val data = view.tag as TimeLine
                val button = view.getTag(R.id.timeline_btn_id) as Int
                if (button == TAG_ID_TIMELINE) {
                    if (!UserInfo.isLoggedIn()) {
                        UrlRouter.start(context, SchemeConst.USER_LOGIN)
                        return
                    }


                    // When a tip config exists and its URL has not been suppressed, the tip dialog
                    // is shown first and sharing continues only from its onSuccess(). Otherwise sharing
                    // starts at once.
                    if (!TextUtils.isEmpty(BaseApplication.zhuanTipSwitchJson)) {
                        // The tip config JSON is parsed again on each click. A null bean, or a URL
                        // that DetailBuyDialog reports as suppressed, skips the dialog.
                        val switchBean = GsonUtil.jsonToBean(BaseApplication.zhuanTipSwitchJson, ZhuanTipSwitchBean::class.java)
                        if (!(switchBean == null || DetailBuyDialog.isDontShowUrl(switchBean.url))) {
                            val dialog = DetailBuyDialog(context!!, switchBean, object : CommonCallback() {
                                override fun onSuccess(vararg objects: Any) {
                                    try {
                                        EventTracker.onEvent(AnalyticsConst.SEND_IMG)
                                        shareMoments(data)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }

                                override fun onFailure(vararg objects: Any) {
                                }

                            })
                            dialog.show()
                        }else{
                            shareMoments(data)
                        }
                    }else{
                        shareMoments(data)
                    }
                }
                // Opens AnalyticsActivity with the current tab id and the item's material_id.
                if (button == TAG_ID_ANALYTICS) {
                    val intent = Intent(context, AnalyticsActivity::class.java)
                    intent.putExtra("tab_id", mTabId)
                    intent.putExtra("material_id", data.material_id)
                    startActivity(intent)
                }
                if (button == TAG_ID_MATERIAL) {
                    if (!UserInfo.isLoggedIn()) {
                        UrlRouter.start(context, SchemeConst.USER_LOGIN)
                    } else {

                        val images = ArrayList<String>()
                        for (i in data.image.indices) {
                            images.add(data.image[i].pic_url)
                        }

                        val shareBean = ShareBeanV2.createBean()
                        shareBean.results.deal.deal_material_desc = data.recommend_reason
                        shareBean.results.deal.deal_title = data.item_title
                        shareBean.results.deal.deal_zhuanprice = data.zhuan_price
                        shareBean.results.type = ShareDialog.materialType
                        shareBean.results.deal.deal_num_iid = data.num_iid
                        shareBean.results.deal.deal_pics = images
                        shareBean.results.deal.deal_zk_final_price = data.zk_final_price
                        shareBean.results.deal.deal_use_quan_price = data.use_quan_price

                        shareBean.results.share_config.page_type = ShareDialog.materialType
                        // Unlike the moments bean, this one leaves the coupon price blank and
                        // carries no invite code or invite name.
                        shareBean.results.share_config.coupon.coupon_price = ""
                        shareBean.results.share_config.coupon.material_desc = data.recommend_reason
                        shareBean.results.share_config.coupon.num_iid = data.num_iid.toString()
                        // firstOrNull gives a null picture URL for a post with no images, instead
                        // of failing on index 0.
                        shareBean.results.share_config.coupon.pict_url = data.image.firstOrNull()?.pic_url
                        shareBean.results.share_config.coupon.reserve_price = ""
                        shareBean.results.share_config.coupon.title = data.comment
                        shareBean.results.share_config.coupon.use_quan_price = data.use_quan_price
                        shareBean.results.share_config.coupon.zhuan_price = data.zhuan_price
                        shareBean.results.share_config.coupon.zk_final_price = data.zk_final_price

                        ShareDialog.show(context!!, shareBean)

                    }
                }
            }
        }

        /**
         * A single footer view is shared by every LoadMoreViewHolder this adapter creates.
         */
        private val mFootView: CommonLoadMoreView = CommonLoadMoreView(ctx)

        @SuppressLint("SetTextI18n")
        override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
            // Row 0 is the head view, which binds its own content, so item rows read
            // items[position - 1].
            if (position == 0) return
            val data = items[position - 1]
            val timeLineHolder = holder as TimeLineHolder
            val shareBean = ShareBeanV2.createBean()

            timeLineHolder.titleText.text = if (TextUtils.isEmpty(data.title)) "" else data.title
            timeLineHolder.commentText.text = Html.fromHtml("<font color=\"#D3AD88\">发圈评论:</font>" + data.comment)

            val images = ArrayList<String>()
            for (i in data.image.indices) {
                images.add(data.image[i].pic_url)
            }

            shareBean.results.deal.deal_material_desc = data.recommend_reason
            shareBean.results.deal.deal_title = data.item_title
            shareBean.results.deal.deal_zhuanprice = data.zhuan_price
            shareBean.results.type= ShareDialog.momentsType
            shareBean.results.deal.deal_num_iid = data.num_iid
            shareBean.results.deal.deal_pics = images
            shareBean.results.deal.deal_zk_final_price = data.zk_final_price
            shareBean.results.deal.deal_use_quan_price = data.use_quan_price

            shareBean.results.share_config.page_type= ShareDialog.momentsType
            shareBean.results.share_config.invite_code = UserInfo.getInviteCode()
            shareBean.results.share_config.invite_name = UserInfo.getInviteName()
            shareBean.results.share_config.coupon.coupon_price = data.coupon_price
            shareBean.results.deal.coupon_info = data.coupon_info
            shareBean.results.share_config.coupon.material_desc = data.recommend_reason
            shareBean.results.share_config.coupon.num_iid = data.num_iid.toString()
            shareBean.results.share_config.coupon.pict_url = data.image.firstOrNull()?.pic_url
            shareBean.results.share_config.coupon.reserve_price = ""
            shareBean.results.share_config.coupon.title = data.comment
            shareBean.results.share_config.coupon.use_quan_price = data.use_quan_price
            shareBean.results.share_config.coupon.zhuan_price = data.zhuan_price
            shareBean.results.share_config.coupon.zk_final_price = data.zk_final_price

            // The list shows the preview text in place of %tpwd%. Posts with an invite_url also
            // get a line for the sign-up link.
            var description = if (TextUtils.isEmpty(data.recommend_reason)) "" else replaceKeyTpwd(data.recommend_reason)
            if (!TextUtils.isEmpty(data.invite_url)) {
                description = description + "\n马上成为店主：｛注册链接｝"
            }
            timeLineHolder.descText.text = description
            // Returning false leaves the long press unconsumed, after the toast and the clipboard
            // copy.
            timeLineHolder.descText.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    ToastUtils.showShortToast(activity, "复制成功")
                    ClipboardUtil.copyToClipboard(activity, description)
                    return false
                }
            })

            // While logged in, every bind sends its own share-info request. The copy-comment row
            // appears only if the response has non-empty copy_comment text.
            if (UserInfo.isLoggedIn()) {
                val builder = HttpProxy.getInstance(context).post()
                (builder.url(ApiConst.SHARE_INFO) as PostBuilder).addParam("type", shareBean.results.type)
                builder.jsonParams(GsonUtil.beanToJson(shareBean.results.share_config))
                builder.enqueue(object : GsonResponseHandler<ShareBeanV2>() {
                    override fun onSuccess(statusCode: Int, response: ShareBeanV2?) {
                        if (TextUtils.isEmpty(response!!.results.share_message.copy_comment)) {
                            timeLineHolder.copyCommentLayout.visibility = View.GONE
                        } else {
                            timeLineHolder.copyCommentLayout.visibility = View.VISIBLE
                            timeLineHolder.copyCommentText.setOnClickListener {
                                if (UserInfo.isLoggedIn()) {
                                    EventTracker.onEvent(AnalyticsConst.SEND_COPY)

                                    ToastUtils.showShortToast(activity, "复制成功")
                                    ClipboardUtil.copyToClipboard(activity, response.results.share_message.copy_comment)
                                }else{
                                    UrlRouter.start(context, SchemeConst.USER_LOGIN)
                                }
                            }
                        }
                    }

                    override fun onFailure(statusCode: Int, error_msg: String?) {
                        hideLoading()
                        ToastUtils.showShortToast(context, "数据获取失败" + error_msg)
                    }
                })
            }else{
                // A logged-out user tapping the copy-comment text is sent to the login page
                // instead.
                timeLineHolder.copyCommentText.setOnClickListener { UrlRouter.start(context, SchemeConst.USER_LOGIN) }
            }

            // The text built from share_count is never empty, so the count shows whenever the user
            // is logged in and opens the analytics page when tapped.
            if (UserInfo.isLoggedIn() && !TextUtils.isEmpty("" + data.share_count)) {
                timeLineHolder.countText.text = "" + data.share_count
                timeLineHolder.countText.visibility = View.VISIBLE
                timeLineHolder.countText.tag = data
                timeLineHolder.countText.setTag(R.id.timeline_btn_id, TAG_ID_ANALYTICS)
                timeLineHolder.countText.setOnClickListener(mOnClickListener)
            } else {
                timeLineHolder.countText.visibility = View.GONE
            }

            val list = data.image
            // The image grid shows only when the post has at least one image.
            if (list != null && list.size > 0) {
                timeLineHolder.imageLayout.setData(list)
                timeLineHolder.imageLayout.visibility = View.VISIBLE
            } else {
                timeLineHolder.imageLayout.visibility = View.GONE
            }
            // Posts with a url get a buy button that routes to that url. The copy-comment row is
            // shown or hidden together with it.
            if (!TextUtils.isEmpty(data.url)) {
                timeLineHolder.buyText.visibility = View.VISIBLE
                timeLineHolder.copyCommentLayout.visibility = View.VISIBLE
                timeLineHolder.buyText.setOnClickListener {
                    EventTracker.onEvent(AnalyticsConst.SEND_BUY)
                    UrlRouter.start(context, data.url)
                }
            } else {
                timeLineHolder.buyText.visibility = View.GONE
                timeLineHolder.copyCommentLayout.visibility = View.GONE
            }
            // The material button needs a num_iid; if there is none, the button is hidden.
            if (TextUtils.isEmpty(data.num_iid)) {
                timeLineHolder.materialText.visibility = View.GONE
            } else {
                timeLineHolder.materialText.tag = data
                timeLineHolder.materialText.setTag(R.id.timeline_btn_id, TAG_ID_MATERIAL)
                timeLineHolder.materialText.setOnClickListener(mOnClickListener)
            }
            // The share button and the more button are always tagged with the item, so the shared
            // listener knows which post and which action.
            timeLineHolder.shareText.tag = data
            timeLineHolder.shareText.setTag(R.id.timeline_btn_id, TAG_ID_TIMELINE)
            timeLineHolder.shareText.setOnClickListener(mOnClickListener)
            timeLineHolder.moreBtn.tag = data
            timeLineHolder.moreBtn.setTag(R.id.timeline_btn_id, TAG_ID_MORE)
            timeLineHolder.moreBtn.setOnClickListener(mOnClickListener)

        }

        /**
         * View type 0 wraps the single head view, type 1 inflates a post row, and any other type
         * wraps the shared footer.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder
            when (viewType) {
                0 -> {
                    holder = TitleViewHolder(mHeadView)
                }
                1 -> {
                    val view = inflater.inflate(R.layout.item_timeline, parent, false)
                    holder = TimeLineHolder(view)
                }
                else -> {
                    holder = LoadMoreViewHolder(mFootView)
                }
            }
            return holder
        }

        override fun getItemCount(): Int {
            // Counts the header as well. For example, 20 items give 21 rows, while an empty list
            // gives 0 rows, so the header is not shown either.
            return if (items != null && items.size > 0) items.size + 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // For example, position 0 is type 0, and position 5 maps to items[4], which gives type
            // 1 when it is non-null and type 2 (footer) when it is null.
            return if (position == 0) 0 else if (items[position - 1] != null) 1 else 2
        }
    }

    /**
     * Looks up the views of one item_timeline row once, when the holder is created; bindItem fills
     * them on every bind.
     */
    private class TimeLineHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image_view)
        var titleText: TextView = itemView.findViewById(R.id.title)
        var descText: TextView = itemView.findViewById(R.id.description)
        var countText: TextView = itemView.findViewById(R.id.count)
        var shareText: TextView = itemView.findViewById(R.id.share)
        var imageLayout: ImageGridLayout = itemView.findViewById(R.id.image_layout)
        var moreBtn: ImageView = itemView.findViewById(R.id.btn_more)
        var materialText: TextView = itemView.findViewById(R.id.monents_material)
        var buyText: TextView = itemView.findViewById(R.id.buy)
        var copyCommentLayout: LinearLayout = itemView.findViewById(R.id.cope_rl)
        var copyCommentText: TextView = itemView.findViewById(R.id.comment_tv)
        var commentText: TextView = itemView.findViewById(R.id.detail_share_edt)

    }

}
