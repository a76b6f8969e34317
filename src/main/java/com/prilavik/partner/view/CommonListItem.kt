/*
 * Builds one list row with a label, a text, an optional arrow, a divider line and a red point. The
 * constructor fills everything once. A non-empty url shows the arrow and makes the row container
 * route to that url when tapped. A null or empty url hides the arrow and sets no listener.
 * Afterwards only the label's weight and the red point's visibility can change.
 */
package com.prilavik.partner.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilavik.partner.R
import com.prilavik.partner.scheme.UrlRouter

/**
 * This view lacks the constructor that XML inflation needs, so it can only be created in code.
 */
@SuppressLint("ViewConstructor")
class CommonListItem(context: Context, label: String?, text: String?, url: String?, isShowLine: Boolean) : RelativeLayout(context){

    init {
        // Passing this as the root attaches the inflated children to this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_commonlist, this)
        findViewById<TextView>(R.id.item_common_label).text = label
        findViewById<TextView>(R.id.item_common_text).text = text
        if (TextUtils.isEmpty(url)){
            findViewById<ImageView>(R.id.item_common_arrow).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.item_common_arrow).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.item_common_container).setOnClickListener {
                UrlRouter.route(context, url)
            }
        }
        findViewById<View>(R.id.item_common_line).visibility = if (isShowLine) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }



    fun setLabelBold(){
        findViewById<TextView>(R.id.item_common_label).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    fun setLabelNormal(){
        findViewById<TextView>(R.id.item_common_label).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun showRedPoint(visible: Int){
        findViewById<TextView>(R.id.item_common_red_point).visibility = visible
    }

    /**
     * Returns the same kind of constant, so callers can check the current state before toggling
     * it.
     */
    fun getPointVisible():Int{
        return findViewById<TextView>(R.id.item_common_red_point).visibility
    }

}
