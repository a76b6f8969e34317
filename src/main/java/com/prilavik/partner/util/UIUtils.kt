/*
 * Resizes one child of a laid-out ViewGroup so that the visible siblings plus this child exactly
 * fill the parent's height inside its padding. It sums the current heights of every other VISIBLE
 * child and subtracts that sum from the inner height. The difference is written into the child's
 * layout params.
 */
package com.prilavik.partner.util

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

object UIUtils {

    // Sizes the child so that it fills the parent's height left over by the other visible children
    fun <T : ViewGroup> fitChildItemSizeSameAsParent(parent: T?,
                                                     childItem: View?) {
        if (parent == null || childItem == null)
            return

        if (childItem.parent == null)
            // A child that is not attached to any parent is left unchanged.
            return

        var consumedHeight = 0
        run {
            var i = 0
            val childCount = parent.childCount
            while (i < childCount) {
                val childView = parent.getChildAt(i)
                if (childView !== childItem) {
                    if (childView.visibility == View.VISIBLE)
                        consumedHeight += childView.height
                }
                i++
            }
        }

        val parentHeightRes = parent.height - parent.paddingTop - parent.paddingBottom
        val childHeightRes = childItem.height
        // Example: inner height 800, siblings 300 and child 400 give 700, which is not 800, so the
        // child is set to 500; if it is already 500, its params are not touched.
        if (consumedHeight + childHeightRes != parentHeightRes) {
            val unConsumedHeight = parentHeightRes - consumedHeight
            var layoutParams = childItem.layoutParams
            if (layoutParams == null) {
                // A child without params gets AbsListView params with MATCH_PARENT width and the
                // computed height.
                layoutParams = AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, unConsumedHeight)
            } else {
                layoutParams.height = unConsumedHeight
            }
            childItem.layoutParams = layoutParams
        }
    }
}
