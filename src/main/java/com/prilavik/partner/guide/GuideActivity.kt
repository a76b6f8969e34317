/*
 * Builds three onboarding pages from one shared layout, each with a different background image,
 * and returns them to BaseGuideActivity from initPageViews. goNextPage opens MainActivity in a
 * fresh, cleared task and finishes this activity, so Back cannot return to the guide.
 */
package com.prilavik.partner.guide

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.prilavik.partner.BaseGuideActivity
import com.prilavik.partner.R
import com.prilavik.partner.main.MainActivity

class GuideActivity : BaseGuideActivity() {

    @SuppressLint("InflateParams")
    override fun initPageViews(): List<View> {
        val views = ArrayList<View>()
        val inflater = LayoutInflater.from(this)
        // Each block inflates a new view, because one View instance can have only one parent. The
        // pages differ only in their background drawable.
        run {
            val view = inflater.inflate(R.layout.layout_guide_page, null)
            view.findViewById<ImageView>(R.id.page).setBackgroundResource(R.drawable.bg_guide_0)
            views.add(view)
        }
        run {
            val view = inflater.inflate(R.layout.layout_guide_page, null)
            view.findViewById<ImageView>(R.id.page).setBackgroundResource(R.drawable.bg_guide_1)
            views.add(view)
        }
        run {
            val view = inflater.inflate(R.layout.layout_guide_page, null)
            view.findViewById<ImageView>(R.id.page).setBackgroundResource(R.drawable.bg_guide_2)
            views.add(view)
        }
        return views
    }

    override fun goNextPage() {
        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
