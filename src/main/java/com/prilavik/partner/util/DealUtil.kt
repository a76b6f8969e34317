/*
 * Fills one deal row in a product list, inflating it on first use and reusing a recycled row
 * through the holder kept in its tag. dealItemView accepts three result bean types, copies their
 * shared fields into locals, then writes the title, price, sales, coupon and earning views. It
 * also sets a click that logs an analytics event and routes to the item URL, and finally loads the
 * image. The title's platform icon comes from setLabelText, which lays DealCenterImageSpan over
 * placeholder text so the icon sits vertically centred beside the title.
 */
package com.prilavik.partner.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilavik.library_common.bean.Couponbrand
import com.prilavik.library_common.bean.OptemplateBean
import com.prilavik.library_common.bean.SearchResultBean
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.partner.R
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.partner.scheme.UrlRouter
import com.umeng.analytics.MobclickAgent

object DealUtil {

    @SuppressLint("InflateParams")
    fun dealItemView(context: Context, view: View?, item: Any): View {

        var convertView = view

        val holder: DealItemViewHolder

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homecategoryfragment_deal, null)

            holder = DealItemViewHolder()
            holder.mTitle = convertView!!.findViewById(R.id.item_homecategoryfragment_deal_title) as TextView
            holder.mPrice = convertView.findViewById(R.id.item_homecategoryfragment_deal_price) as TextView
            holder.mVolume = convertView.findViewById(R.id.item_homecategoryfragment_deal_volume) as TextView
            holder.mRate = convertView.findViewById(R.id.item_homecategoryfragment_deal_rate) as TextView
            holder.mRateLeft = convertView.findViewById(R.id.item_homecategoryfragment_deal_rate_left) as TextView
            holder.mContainer = convertView.findViewById(R.id.item_homecategoryfragment_deal_container)
            holder.mTicketTextView = convertView.findViewById(R.id.item_homecategoryfragment_deal_ticket) as TextView
            holder.mTicketTextViewLayer = convertView.findViewById(R.id.item_homecategoryfragment_deal_ticket_layer) as RelativeLayout
            holder.mImg = convertView.findViewById(R.id.item_homecategoryfragment_deal_img) as ImageView

            // Image height is half the screen width minus 7.5dp in pixels; on a 1080-pixel-wide
            // screen where 7.5dp is 22 pixels this gives 540 - 22 = 518.
            holder.mImg!!.layoutParams.height = DensityUtil.screenWidth / 2 - DensityUtil.dip2px(context, 7.5f)

            convertView.tag = holder
        } else {
            // A reused row must carry the holder stored at creation; a view without that tag
            // throws here.
            holder = convertView.tag!! as DealItemViewHolder
        }

        // These defaults are only starting values; each supported branch below overwrites every
        // one of them.
        var title = ""
        var price: String? = ""
        var volume = 0
        var couponPrice: String? = ""
        var zhuanPrice: String? = ""
        var itemId = -1L
        var url: String? = ""
        var imgUrl: String? = ""

        var userType = 0

        // The three branches read identically named fields from three separate bean types, so a
        // field change in one type must be repeated in the others.
        if (item is Couponbrand.ResultsBean) {
            userType = item.user_type
            title = item.title
            price = item.use_quan_price
            volume = item.volume
            itemId = item.num_iid
            couponPrice = item.coupon_price
            zhuanPrice = item.zhuan_price
            url = item.url
            imgUrl = item.pic_url
        } else if (item is SearchResultBean.ResultsBean) {
            userType = item.user_type
            title = item.title
            price = item.use_quan_price
            volume = item.volume
            itemId = item.num_iid
            couponPrice = item.coupon_price
            zhuanPrice = item.zhuan_price
            url = item.url
            imgUrl = item.pic_url
        } else if (item is OptemplateBean.ResultsBean) {
            userType = item.user_type
            title = item.title
            price = item.use_quan_price
            volume = item.volume
            itemId = item.num_iid
            couponPrice = item.coupon_price
            zhuanPrice = item.zhuan_price
            url = item.url
            imgUrl = item.pic_url
        } else {
            // Unsupported item types get a fresh blank View with no holder, no content and no
            // click handling.
            return View(context)
        }

        // title
        if (userType == 1) {
            // user_type 1 picks the ic_tmail icon; any other value, including the default 0, picks
            // ic_taobao.
            setLabelText(holder.mTitle!!, R.drawable.ic_tmail, title)
        } else {
            setLabelText(holder.mTitle!!, R.drawable.ic_taobao, title)
        }

        holder.mPrice!!.text = "¥$price"
        if (TextUtils.isEmpty(couponPrice) || couponPrice!!.toDouble() <= 0) {
            holder.mPrice!!.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_dealzhekoujia), null, null, null)
        } else {
            holder.mPrice!!.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.ic_dealquanhoujia), null, null, null)
        }

        holder.mVolume!!.text = "月销$volume"

        // The banner shows for any non-empty coupon text, so "0" shows "0元优惠券" while the price
        // icon above treats that same zero as no coupon.
        if (!TextUtils.isEmpty(couponPrice)) {
            holder.mTicketTextView!!.text = couponPrice + "元优惠券"
            holder.mTicketTextViewLayer!!.visibility = View.VISIBLE
        } else {
            holder.mTicketTextViewLayer!!.visibility = View.GONE
        }

        holder.mRateLeft!!.text = "赚"

        // The earning label and its value are always shown or hidden together.
        if (!TextUtils.isEmpty(zhuanPrice)) {
            holder.mRate!!.text = zhuanPrice
            holder.mRate!!.visibility = View.VISIBLE
            holder.mRateLeft!!.visibility = View.VISIBLE
        } else {
            holder.mRate!!.visibility = View.GONE
            holder.mRateLeft!!.visibility = View.GONE
        }

        // Recycled rows replace the listener on every bind, so a click always acts on the item
        // bound most recently.
        val finalUrl = url
        val finalItemId = itemId
        holder.mContainer!!.setOnClickListener {
            val map = HashMap<String, String>()
            map["item"] = finalItemId.toString()
            // The event is logged even when there is no URL; routing happens only for a non-empty
            // URL.
            MobclickAgent.onEvent(context, "clk_item", map)

            if (!TextUtils.isEmpty(finalUrl)) {
                UrlRouter.route(context, finalUrl!!)
            }
        }

        ImageUtil.getInstance().load(holder.mImg, imgUrl)
        return convertView
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips findViewById.
     */
    private class DealItemViewHolder {
        var mTitle: TextView? = null
        var mPrice: TextView? = null
        var mVolume: TextView? = null
        var mRate: TextView? = null
        var mRateLeft: TextView? = null
        var mContainer: View? = null
        var mTicketTextView: TextView? = null
        var mTicketTextViewLayer: RelativeLayout? = null
        var mImg: ImageView? = null
    }

    /**
     * ImageSpan that reports line metrics centred on its drawable and draws the drawable
     * vertically centred in the line.
     */
    private class DealCenterImageSpan internal constructor(internal var context: Context, resourceId: Int) : ImageSpan(context, resourceId) {
        /**
         * update the text line height
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // The returned width is rect.right, which equals the drawable's width only when its
            // bounds start at 0.
            val d = drawable
            val rect = d.bounds
            // fm is null when only the width is being measured. Otherwise, for font height 40 and
            // drawable height 30, halfLeading is 10, ascent and top become -25 and bottom and
            // descent become 5. The line spans the drawable's height, raised by a quarter of the
            // font height.
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = rect.bottom - rect.top
                val halfLeading = fontHeight / 4

                fm.ascent = -drHeight / 2 - halfLeading
                fm.top = fm.ascent
                fm.bottom = drHeight / 2 - halfLeading
                fm.descent = fm.bottom
            }
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable = drawable
            canvas.save()
            // align the textView vertically center, add height of textView to move
            val height = (bottom - top - drawable.bounds.bottom - DensityUtil.dp2px(context, 2f)) / 2 + top + 2
            // save and restore keep this translation from shifting whatever is drawn after the
            // span.
            canvas.translate(x, height.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun setLabelText(tv: TextView, res: Int, content: String) {
        val context = tv.context
        val span = DealCenterImageSpan(context, res)
        // The four characters of "icon" are fully covered by the span (0 to 4), so only the image
        // is drawn. Exclusive bounds keep the appended title text from joining the span.
        val ss = SpannableString("icon")
        ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = ss
        tv.append(" $content")
    }

}
