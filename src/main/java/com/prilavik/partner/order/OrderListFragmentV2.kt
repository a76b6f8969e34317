/*
 * Shows a paged list of orders served by the ORDER_LIST endpoint, filtered by the order type, date
 * and settle state taken from the fragment arguments. onCreate must read those arguments before
 * initView passes them as HTTP params to the UniversalSlidingView and starts it. The sliding view
 * then hands each raw response to onSuccess, which parses it and appends the results. It calls
 * getView to bind each row from its mData. Tapping a row opens the order URL behind a notice
 * dialog, and a counter kept in shared preferences decides whether the dialog appears and which
 * buttons it offers.
 */
package com.prilavik.partner.order

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilavik.library_common.constant.ApiConst
import com.prilavik.library_common.constant.PreferenceKeys
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.library_framework.prefs.SharePrefManager
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.partner.dialog.ConfirmDialog
import com.prilavik.android.framework.http.util.GsonUtil
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.partner.network.model.Order
import com.prilavik.partner.network.model.OrderDoc
import com.prilavik.partner.scheme.UrlRouter
import com.prilavik.partner.util.AppUtils2
import com.prilavik.partner.view.UniversalSlidingView

class OrderListFragmentV2 : BaseFragment(), UniversalSlidingView.DataCallback {

    /**
     * Sent as the "state" query parameter; stays 0 when the argument is missing.
     */
    private var orderType: Int = 0
    private var orderDate: String = ""
    private var settleState: String = ""
    /**
     * Holds the loaded rows (mData) and drives paging; it is set in initView, so every `!!` use
     * assumes initView has already run.
     */
    private var slidingView: UniversalSlidingView<Order>? = null

    private val drawableCache = SparseArray<GradientDrawable>()
    /**
     * One listener is shared by all rows, and the QR URL comes from the clicked view's tag, which
     * getView sets to the row's qr_code_pic. A view without a String tag would make the cast
     * throw.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener {
        val qrUrl = it.tag as String
        QrCodeDialog(context!!, qrUrl).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment requires arguments; order_type defaults to 0 and the strings to "" when absent.
        val args = arguments!!
        orderType = args.getInt("order_type", 0)
        orderDate = args.getString("order_date", "")
        settleState = args.getString("settle_state", "")
    }

    override fun getMainLayoutId() = R.layout.fragment_order_list_v2

    /**
     * The params must be added before start(), since start() begins loading with the URL and
     * params set so far.
     */
    override fun initView() {
        slidingView = rootView.findViewById(R.id.universal_sliding_view)
        slidingView!!.setNumColumns(1)
        slidingView!!.setUrl(ApiConst.ORDER_LIST)
        slidingView!!.addHttpParam("state", orderType.toString())
        // Only the date is URI-encoded, because it is free text; state and settle_state are passed
        // as given.
        slidingView!!.addHttpParam("date", Uri.encode(orderDate))
        slidingView!!.addHttpParam("settle_state", settleState)
        slidingView!!.setDataCallback(this)
        slidingView!!.start()
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: OrderViewHolder
        val itemView = if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.item_order_list, null)
            holder = OrderViewHolder(view)
            view.tag = holder
            view
        } else {
            holder = convertView.tag as OrderViewHolder
            convertView
        }
        // Position indexes the list built up by appendData calls in onSuccess.
        val itemData = slidingView!!.mData[position]
        val orderState = itemData.order_state
        if (orderState != null) {
            holder.statusText.text = orderState.title
            holder.statusText.setTextColor(AppUtils2.parseColor(orderState.text_color))
            holder.statusText.visibility = View.VISIBLE
            // The drawable is cached by list position; its colour is set on every bind, so after a
            // refresh the row shows its own order's bg_color.
            var gradientDrawable = drawableCache[position]
            if (gradientDrawable == null) {
                gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = DensityUtil.dpToPx(
                    context!!, 3f
                ).toFloat()
                drawableCache.put(position, gradientDrawable)
            }
            gradientDrawable.setColor(AppUtils2.parseColor(orderState.bg_color))
            holder.statusText.background = gradientDrawable
            holder.statusText.visibility = View.VISIBLE
        } else {
            holder.statusText.visibility = View.GONE
        }
        holder.dateText.text = itemData.order_date

        ImageUtil.getInstance().loadHolder(
            holder.imageView,
            itemData.order_pic,
            R.drawable.bg_placeholder_square,
            R.drawable.bg_placeholder_square
        )

        holder.titleText.text = itemData.title
        // The id and the payment amount are put into string resources with format arguments, so
        // their layout comes from those resources.
        holder.orderIdText.text = getString(R.string.order_id, itemData.order_id)
        holder.amountText.text = getString(R.string.rmb, itemData.payments)
        // The same red "title:income" markup whether or not there is an income_tip.
        var htmlString = itemData.commission_title + ":" + itemData.completion_income
        htmlString = "<font color='#F85B58'>$htmlString</font>"

        holder.commissionText.text = Html.fromHtml(htmlString)
        holder.sourceText.text = itemData.income_source
        if (TextUtils.isEmpty(itemData.income_tip)) {
            holder.incomeTipLayout.visibility = View.GONE
        } else {
            holder.incomeTipLayout.visibility = View.VISIBLE
            holder.incomeTipText.text = itemData.income_tip
        }
        // The listener is set even when the tip layout is hidden, and it routes only when
        // income_tip_url is non-null.
        holder.incomeTipLayout.setOnClickListener {
            if (itemData.income_tip_url != null) UrlRouter
                .route(context, itemData.income_tip_url)
        }
        if (!TextUtils.isEmpty(itemData.order_info)) {
            holder.orderInfoText.text = itemData.order_info
            holder.orderInfoLine.visibility = View.VISIBLE
            holder.orderInfoText.visibility = View.VISIBLE
        } else {
            holder.orderInfoLine.visibility = View.GONE
            holder.orderInfoText.visibility = View.GONE
        }

        // An empty or null URL hides the QR icon; otherwise the URL goes into the tag that
        // itemClickListener reads.
        val qrUrl = itemData.qr_code_pic
        if (!TextUtils.isEmpty(qrUrl)) {
            holder.qrcodeView.setOnClickListener(itemClickListener)
            holder.qrcodeView.tag = qrUrl
            holder.qrcodeView.visibility = View.VISIBLE
        } else {
            holder.qrcodeView.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(itemData.url)) {
            // The stored value is -1 once the tip is switched off, otherwise it counts how often the tip was shown
            holder.container.setOnClickListener {
                // There are three cases: a stored -1 opens the URL straight away, a count above 2
                // shows the dialog with an opt-out button, and anything else shows the dialog and
                // adds one to the count.
                if (SharePrefManager.getDefaultInstance(context).getInt(
                        PreferenceKeys.orderTipKey(), 0
                    ) == -1
                ) {
                    UrlRouter.route(context, itemData.url)
                } else if (SharePrefManager.getDefaultInstance(
                        context
                    ).getInt(
                        PreferenceKeys.orderTipKey(), 0
                    ) > 2
                ) {
                    // When dontShowAgain is true, this dialog stores -1 and dismisses without
                    // routing, so later taps route directly. The count is not changed here.
                    val confirmDialog = ConfirmDialog(
                        context,
                        "1.您即将查看的商品详情页为实时数据，不保证与您下单时的价格、佣金一致。" + "请您知悉。\n" + "2.商品佣金与您实际支付的金额相关，您使用了红包、其他优惠，可能造成佣金变动。",
                        "温馨提示"
                    )
                    confirmDialog.setCancelText("不再提示")
                    confirmDialog.setConfirmText("好的")
                    confirmDialog.setListener(object : ConfirmDialog.ConfirmClickListener {
                        override fun onButtonClick(dialog: Dialog, dontShowAgain: Boolean) {
                            if (!dontShowAgain) {
                                dialog.dismiss()
                                UrlRouter.route(context, itemData.url)
                            } else {
                                SharePrefManager.getDefaultInstance(context)
                                    .putInt(PreferenceKeys.orderTipKey(), -1)
                                dialog.dismiss()
                            }
                        }
                    })
                    confirmDialog.show()
                } else {
                    val confirmDialog = ConfirmDialog(
                        context,
                        "1.您即将查看的商品详情页为实时数据，不保证与您下单时的价格、佣金一致。" + "请您知悉。\n" + "2.商品佣金与您实际支付的金额相关，您使用了红包、其他优惠，可能造成佣金变动。",
                        "温馨提示"
                    )
                    confirmDialog.setCancelText("取消")
                    confirmDialog.setConfirmText("好的")
                    confirmDialog.setListener(object : ConfirmDialog.ConfirmClickListener {
                        override fun onButtonClick(dialog: Dialog, dontShowAgain: Boolean) {
                            // The count goes up on either button. For example, starting from 0,
                            // three dialog clicks give 1, 2 and then 3. The fourth tap sees 3 > 2
                            // and gets the opt-out dialog.
                            val shownCount = SharePrefManager.getDefaultInstance(
                                context
                            ).getInt(PreferenceKeys.orderTipKey(), 0)
                            SharePrefManager.getDefaultInstance(context)
                                .putInt(PreferenceKeys.orderTipKey(), shownCount + 1)
                            // Only the non-dontShowAgain button opens the order URL; the other
                            // button only dismisses.
                            if (!dontShowAgain) {
                                dialog.dismiss()
                                UrlRouter.route(context, itemData.url)
                            } else {
                                dialog.dismiss()
                            }
                        }
                    })
                    confirmDialog.show()
                }
            }
        } else {
            // A recycled row may still have the previous order's click listener, so it is cleared
            // when this order has no URL.
            holder.container.setOnClickListener(null)
        }

        return itemView
    }

    /**
     * The `!!` throws if the response can't be parsed into an OrderDoc. has_next tells the sliding
     * view whether to request another page, and results are appended after the rows already
     * loaded.
     */
    override fun onSuccess(response: String?) {
        val doc = GsonUtil.jsonToBean(response, OrderDoc::class.java)

        slidingView!!.setHasNext(doc!!.meta.has_next)
        slidingView!!.appendData(doc.results)
    }

    /**
     * Looks up each child view once per inflated row so that rebinding a recycled row skips
     * findViewById.
     */
    class OrderViewHolder internal constructor(itemView: View) {

        var statusText: TextView = itemView.findViewById(R.id.order_state_title)
        var dateText: TextView = itemView.findViewById(R.id.order_date)
        var imageView: ImageView = itemView.findViewById(R.id.order_pic)
        var titleText: TextView = itemView.findViewById(R.id.order_title)
        var orderIdText: TextView = itemView.findViewById(R.id.order_id)
        var amountText: TextView = itemView.findViewById(R.id.order_payments)
        var commissionText: TextView = itemView.findViewById(R.id.completion_income)
        var sourceText: TextView = itemView.findViewById(R.id.income_source)

        var qrcodeView: ImageView = itemView.findViewById(R.id.qr_code)
        /**
         * The divider and the text are shown or hidden together in getView, depending on whether
         * order_info is empty.
         */
        var orderInfoLine: View = itemView.findViewById(R.id.line_register_date)
        var orderInfoText: TextView = itemView.findViewById(R.id.tv_register_date)
        /**
         * Gets the row click that opens the order URL, so a tap is handled only when the order has
         * a url.
         */
        var container: RelativeLayout = itemView.findViewById(R.id.order_state_container)
        var incomeTipText: TextView = itemView.findViewById(R.id.completion_double)
        var incomeTipLayout: LinearLayout = itemView.findViewById(R.id.first_double)
    }
}
