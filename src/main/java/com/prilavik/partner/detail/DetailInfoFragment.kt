/*
 * Shows the detail page for one item. initView binds the views and builds the image pager.
 * initDetail then fills price, title, coupon, reserve price, pager images, description, upgrade
 * tip and a vertical list of detail pictures from a Detail bean. The pager reads its URLs from
 * mListPager, which initDetail refills before notifying the adapter, and a page listener keeps the
 * counter text in step. Images load asynchronously through ImageUtil callbacks that set bitmaps on
 * their target views. setPlaceHolderPic must come before initView, and initView before initDetail
 * or updatePrice, because those methods unwrap the bound views with !!.
 */
package com.prilavik.partner.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.animation.GlideAnimation
import com.prilavik.library_common.constant.AnalyticsConst
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.library_common.f.StringUtils
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.partner.analytics.EventTracker
import com.prilavik.partner.bean.Detail
import com.prilavik.partner.dialog.ConfirmDialog
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.android.framework.image.listener.ImageBitmapListener
import com.prilavik.partner.view.ObservableScrollView
import com.prilavik.partner.view.TipView
import com.prilavik.partner.view.ViewPagerFixed
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * All view fields stay null until initView binds them from mRootView, and every later use unwraps
 * them with !!.
 */
@SuppressLint("SetTextI18n")
@NBSInstrumented
class DetailInfoFragment : BaseFragment(), View.OnClickListener {

    private var mCommentLayer: LinearLayout? = null
    private var mPicsContainer: LinearLayout? = null
    private var mDescriptionLayer: LinearLayout? = null
    private var mUserInfoTipContainer: LinearLayout? = null
    private var mScroll: ObservableScrollView? = null
    private var mViewPager: ViewPagerFixed? = null
    private var mTipView: TipView? = null
    /**
     * Decoded picture URL loaded as the pager background in initView; set only through
     * setPlaceHolderPic.
     */
    private var placeholderPic: String? = null

    /**
     * Stores the bean last passed to initDetail, including a null one, which is stored just before
     * the exception is thrown.
     */
    var mDetailBean: Detail? = null
    private var mPrice: TextView? = null
    private var mTitle: TextView? = null
    private var mCount: TextView? = null
    private var mLabel: TextView? = null
    private var mPagerNum: TextView? = null
    private var mCouponInfo: TextView? = null
    private var mCouponDesc: TextView? = null
    private var mReservePrice: TextView? = null
    private var mItemDescription: TextView? = null
    private var mUserInfoTip: TextView? = null

    private var mTop: ImageView? = null
    private var mLayer: LinearLayout? = null
    private var mInfoLayer: LinearLayout? = null
    private var mDetailLayer: LinearLayout? = null
    private var mCouponLayer: LinearLayout? = null

    /**
     * URLs backing DetailPagerAdapter and the counter text; only initDetail refills it.
     */
    private val mListPager = ArrayList<String>()

    companion object {
        // Each read builds a new fragment with an empty arguments bundle, so two reads never
        // return the same instance.
        val instance: DetailInfoFragment
            get() {
                val fragment = DetailInfoFragment()
                val args = Bundle()
                fragment.arguments = args
                return fragment
            }
    }


    override fun getMainLayoutId(): Int {
        return R.layout.detail_info
    }

    override fun initView() {
        mScroll = mRootView.findViewById(R.id.scroll) as ObservableScrollView
        mTop = mRootView.findViewById(R.id.top) as ImageView
        mViewPager = mRootView.findViewById(R.id.detail_viewpager) as ViewPagerFixed
        // Sets the pager height to the screen width, so each page is a square slot.
        mViewPager!!.layoutParams.height = DensityUtil.screenWidth
        mViewPager!!.adapter = DetailPagerAdapter()
        mPrice = mRootView.findViewById(R.id.detail_price) as TextView
        mTitle = mRootView.findViewById(R.id.detail_title) as TextView
        mCount = mRootView.findViewById(R.id.detail_count) as TextView

        mPagerNum = mRootView.findViewById(R.id.detail_viewpager_num) as TextView

        mCouponInfo = mRootView.findViewById(R.id.detail_coupon_info) as TextView
        mCouponDesc = mRootView.findViewById(R.id.detail_coupon_org) as TextView

        mReservePrice = mRootView.findViewById(R.id.detail_reserve_price) as TextView

        mLabel = mRootView.findViewById(R.id.detail_label) as TextView

        mUserInfoTip = mRootView.findViewById(R.id.detail_user_role_tip) as TextView

        mDetailLayer = mRootView.findViewById(R.id.detail_detai) as LinearLayout

        mCouponLayer = mRootView.findViewById(R.id.detail_coupon_layer) as LinearLayout

        mPicsContainer = mRootView.findViewById(R.id.detail_pics_container) as LinearLayout

        mDescriptionLayer = mRootView.findViewById(R.id.detail_item_description_layer) as LinearLayout

        mCommentLayer = mRootView.findViewById(R.id.detail_comment_layer) as LinearLayout

        mLayer = mRootView.findViewById(R.id.detail_layer) as LinearLayout
        mInfoLayer = mRootView.findViewById(R.id.detail_layer_info) as LinearLayout
        mUserInfoTipContainer = mRootView.findViewById(R.id.detail_user_role_tip_container) as LinearLayout
        mItemDescription = mRootView.findViewById(R.id.detail_item_description) as TextView?

        mTipView = mRootView.findViewById(R.id.detail_tipview) as TipView?

        mPagerNum!!.text = getString(R.string.zero_and_zero)

        // Records an analytics event each time the view is bound.
        EventTracker.track(AnalyticsConst.ITME)
        // placeholderPic is read only here, so setPlaceHolderPic must be called before initView
        // for the pager to get a placeholder background.
        if (!TextUtils.isEmpty(placeholderPic)) {
            ImageUtil.getInstance().loadListener(context, placeholderPic, object : ImageBitmapListener<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    try {
                        // Any exception here is swallowed, so a failed background update leaves
                        // the pager unchanged.
                        mViewPager!!.setBackgroundDrawable(BitmapDrawable(resource))
                    } catch (e: Exception) {

                    }

                }
            })
        }
        initListener()
    }


    fun setPlaceHolderPic(pic: String) {
        // Stores the raw value first, so the undecoded string is kept if Uri.decode throws.
        placeholderPic = pic

        try {
            placeholderPic = Uri.decode(pic)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initDetail(detail: Detail?) {
        this.mDetailBean = detail

        if (detail == null) {
            throw NullPointerException()
        }
        val result = detail.results
        // An empty title together with an empty use_quan_price marks the item as unusable. A
        // non-cancelable dialog is shown, its listener finishes the host activity, and no other
        // view is filled.
        if (StringUtils.isEmpty(result.title) && StringUtils.isEmpty(result.use_quan_price)) {
            val dialog = ConfirmDialog(context, "商品已失效", "提示")
            dialog.setCancelable(false)
            dialog.setListener { _, _ ->
                activity!!.finish()
            }
            dialog.show()

        } else {

            // Falls back to zk_final_price by writing into the bean itself, so later readers of
            // result see the fallback too.
            if (TextUtils.isEmpty(result.use_quan_price)) {
                result.use_quan_price = result.zk_final_price
            }
            mPrice!!.text = "¥" + result.use_quan_price

            // Prefixes the title with one of two icons, chosen by whether user_type equals 1.
            setLabelText(mTitle!!, if (result.user_type == 1) R.drawable.ic_tmail else R.drawable.ic_taobao, result.title)

            mCount!!.text = "已售" + result.volume + "件"
            var drawable = 0
            // The coupon section shows only when coupon_info and coupon_price are non-empty and
            // the price parses above 0. toFloat throws NumberFormatException on a non-numeric
            // price.
            if (!TextUtils.isEmpty(result.coupon_info) && !TextUtils.isEmpty(result.coupon_price) && result.coupon_price.toFloat() > 0) {
                mCouponInfo!!.text = result.coupon_price + "元优惠券"
                mCouponDesc!!.text = result.coupon_info

                // Tapping the coupon casts the host context to DetailActivity and asks it to
                // scroll to top.
                mCouponLayer!!.setOnClickListener {
                    EventTracker.track(AnalyticsConst.ITME_COUPON)
                    (context as DetailActivity).scrollToTop()
                }
                mCouponLayer!!.visibility = View.VISIBLE

                drawable = R.drawable.ic_quanhoujia


            } else {
                mCouponLayer!!.visibility = View.GONE
                drawable = R.drawable.ic_zhekoujia

            }

            // The label background comes from whichever coupon branch ran above.
            mLabel!!.setBackgroundResource(drawable)
            mLabel!!.visibility = View.VISIBLE

            // Shows the reserve price struck through only when it parses above 0. For example,
            // "99.00" gets a span over all five characters. In any other case the view keeps its
            // earlier text.
            if (!TextUtils.isEmpty(result.reserve_price) && result.reserve_price.toDouble() > 0) {
                mReservePrice!!.text = ""
                val reserveStr = SpannableString(result.reserve_price)
                reserveStr.setSpan(StrikethroughSpan(), 0, result.reserve_price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mReservePrice!!.append(reserveStr)

            }


            // Pager URLs are replaced only for a non-empty small_images, so a null or empty list
            // keeps the previous images. The counter uses the current page plus one, so the first
            // of three images shows 1/3.
            if (result.small_images != null && !result.small_images!!.isEmpty()) {
                mListPager.clear()
                var i = 0
                val k = result.small_images!!.size
                while (i < k) {
                    mListPager.add(result.small_images!!.get(i))
                    i++
                }
                mPagerNum!!.text = if (mListPager.size == 0) getString(R.string.zero_and_zero) else (mViewPager!!.getCurrentItem() + 1).toString() + "/" + mListPager.size
               // Without this notify the pager would keep its old page count after mListPager
               // changes.
               mViewPager!!.adapter!!.notifyDataSetChanged()

            }

            // The description is only ever shown here, never hidden, so an empty value leaves the
            // layer in its layout state.
            if (!TextUtils.isEmpty(result.item_description)) {
                mDescriptionLayer!!.visibility = View.VISIBLE
                mItemDescription!!.setText(result.item_description)


            }


            // The upgrade tip row shows only when the tip object and its label are present.
            // Tapping it opens a dialog with that tip.
            if (result.user_upgrade_tip!=null && !TextUtils.isEmpty(result.user_upgrade_tip!!.label)) {
                mUserInfoTipContainer!!.visibility = View.VISIBLE
                mUserInfoTip!!.setText(result.user_upgrade_tip!!.label)
                mUserInfoTipContainer!!.setOnClickListener {
                    UpgradeTipDialog(context!!, result.user_upgrade_tip, null).show()
                }

            } else {
                mUserInfoTipContainer!!.visibility = View.GONE
            }

            // Passes double_zhuan_price to the tip view as it is, even when it is null or empty.
            mTipView!!.setData(result.double_zhuan_price)

            // detail_pics must be non-null, since !! throws otherwise.
            initDetailPics(mDetailBean!!.results.detail_pics!!)


        }
    }

    /**
     * Changes only the shown text; the bean's price fields stay as they were.
     */
    fun updatePrice(price: String) {
        mPrice!!.text = "¥" + price
    }

    private fun initDetailPics(list: MutableList<Detail.ResultsBean.DetailPicsBean>) {

        val picUrls = ArrayList<String>()

        // The pictures section is hidden when there are no detail pictures. The container is
        // cleared first, so a repeated call does not add the pictures twice.
        mDetailLayer!!.visibility = if(list.isEmpty()) View.GONE else View.VISIBLE
        mPicsContainer!!.removeAllViews()

        // Collects every URL first, so the viewer opened from any picture can page through all of
        // them.
        for (i in list.indices) {
            picUrls.add(list[i].pic_url)
        }


        for (i in list.indices) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            // A picture missing either dimension keeps the default layout params and a placeholder
            // background until its bitmap arrives. A picture with both is scaled to screen width
            // with integer division: 750x1000 on a 1080 px screen gives 1080*1000/750 = 1440 px
            // high.
            if (list[i].height == 0 || list[i].width == 0) {
                imageView.background = context!!.resources.getDrawable(R.drawable.bg_placeholder_square)
                ImageUtil.getInstance().loadListener(context, list[i].pic_url, DetailImageLoadCallback(imageView))
            } else {
                ImageUtil.getInstance().loadHolder(imageView, list[i].pic_url, R.drawable.bg_placeholder_square, R.drawable.bg_placeholder_square)
                imageView.layoutParams = LinearLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenWidth * list[i].height / list[i].width )
            }


            // Copies the loop index into a val, so each click handler opens the viewer at its own
            // picture.
            val index = i
            imageView.setOnClickListener{
                ImageViewerDialog(context!!, picUrls, index).show()
                    }


            mPicsContainer!!.addView(imageView)
        }


    }

    private fun initListener() {
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Rewrites the counter on every page change, e.g. position 2 of 5 shows 3/5.
            override fun onPageSelected(position: Int) {
                mPagerNum!!.text = if (mListPager.size == 0) getString(R.string.zero_and_zero) else (position + 1).toString() + "/" + mListPager.size
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })



        // The top button and scrollToTop both smooth-scroll the scroll view back to 0,0.
        mTop!!.setOnClickListener {
            mScroll!!.smoothScrollTo(0,0)
        }
    }

    fun scrollToTop() {
        mScroll!!.smoothScrollTo(0,0)
    }

    /**
     * Sets the text to the four characters "icon", covers all of them with the image span, then
     * appends a space and the title. The icon is drawn in place of those characters.
     */
    private fun setLabelText(textView: TextView, resource: Int, title: String) {

        val imageSpan = DetailTitleCenterImageSpan(textView.context, resource)
        val text = "icon"
        val spannableString = SpannableString(text)

        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString


        textView.append(" " + title)
    }


    override fun onClick(v: View?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pager callback for page 0: it sets the bitmap directly, with no placeholder drawable.
     */
    private class DetailPagerImageLoadCallback(private val view: ImageView) : ImageBitmapListener<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
            view.setImageBitmap(resource)
        }
    }


    private class DetailImageLoadCallback(private val view: ImageView) : ImageBitmapListener<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
            // replace the placeholder background with the loaded picture
            view.background = null
            view.setImageBitmap(resource)
        }
    }

    /**
     * Inner class, so it reads the fragment's mListPager and context directly. Each page is a
     * single ImageView used as its own key object.
     */
    private inner class DetailPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return mListPager.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The view returned from instantiateItem is the key, so identity comparison is enough.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = ImageView(context)

            // Page 0 loads with no placeholder or background, so nothing covers the pager
            // background set in initView until its bitmap arrives. Later pages get a white
            // background and the square placeholder.
            if (position == 0) {
                ImageUtil.getInstance().loadListener(context, mListPager[0], DetailPagerImageLoadCallback(v))
            } else {
                v.setBackgroundColor(Color.WHITE)
                ImageUtil.getInstance().loadHolder(v, mListPager[position], R.drawable.bg_placeholder_square, R.drawable.bg_placeholder_square)
            }

            v.setOnClickListener{

               // The viewer receives the shared URL list and opens at the tapped position.
               ImageViewerDialog(context!!, mListPager, position).show()

                }

            // The pager needs the view added to the container before the method returns it as the
            // key.
            container.addView(v)
            return v
        }


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem returned for this position.
            container.removeView(`object` as View)
        }
    }

    /**
     * 图标居中
     */
    private class DetailTitleCenterImageSpan(internal var context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

        /**
         * Recentres the line metrics on the drawable. With a font height of 40 and a drawable
         * height of 30, centerY is 10, so ascent and top become -25 and descent and bottom become
         * 5. The returned width is the drawable's right bound.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val d = drawable
            val rect = d.bounds
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = rect.bottom - rect.top
                val centerY = fontHeight / 4
                val top = drHeight / 2 + centerY
                val bottom = drHeight / 2 - centerY

                fm.ascent = -top
                fm.top = -top
                fm.bottom = bottom
                fm.descent = bottom

            }
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val b = drawable
            // Saving and restoring the canvas keeps the translate from shifting later text
            // drawing.
            canvas.save()

            // Centres the drawable vertically in the line box after subtracting 4 dp, then moves
            // it down 2 px. For top 0, bottom 60, drawable bottom 40 and 4 dp = 8 px, the result
            // is (60-40-8)/2+2 = 8.
            val transY = top + (bottom - top - b.bounds.bottom - DensityUtil.dpToPx(context, 4f)) / 2 + 2
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()

        }
    }


}
