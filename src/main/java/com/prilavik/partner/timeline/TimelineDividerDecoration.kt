/*
 * Draws a one-pixel horizontal line below each RecyclerView child, spanning the list's width
 * inside its left and right padding, in the paint passed in.
 */
package com.prilavik.partner.timeline

import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.RecyclerView

class TimelineDividerDecoration(private val paint: Paint) : RecyclerView.ItemDecoration() {


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // childCount covers only the views currently attached, not every adapter item.
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The line starts below the child's bottom margin: a bottom of 120 with an 8 margin
            // draws from y 128 to 129.
            val top = child.bottom + params.bottomMargin
            val bottom = top + 1
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }

    }

}
