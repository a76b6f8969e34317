/*
 * A dialog that shows an optional title and body text and closes from its close icon. initView has
 * to run before initData, because initData writes into the views that initView looks up. The close
 * icon is the only view given a click listener here.
 */
package com.prilavik.partner.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prilavik.library_common.f.StringUtils
import com.prilavik.partner.BaseDialog
import com.prilavik.partner.R

/**
 * With JvmOverloads, Java callers can pass only a context, or a context and content, and the
 * empty-string defaults fill in the rest.
 */
class CommonDialogStyleTwo @JvmOverloads constructor(
    context: Context,
    val content: String = "",
    val title: String = ""
) : BaseDialog(context, R.style.DialogCommon), View.OnClickListener {
    
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var ivClose: ImageView? = null

    override fun getContentViewID(): Int {
        return R.layout.dialog_common_styletwo
    }

    override fun initView() {
        tvTitle = findViewById(R.id.dialog_commmon_styletwo_title)
        tvContent = findViewById(R.id.dialog_commmon_styletwo_content)
        ivClose = findViewById(R.id.dialog_commmon_styletwo_close)
        ivClose!!.setOnClickListener(this)
    }

    override fun initData() {
        // An empty title or content leaves the layout's own text in place, so the defaults show
        // whatever the XML defines.
        if (StringUtils.isNotEmpty(title)) {
            tvTitle!!.text = title
        }
        if (StringUtils.isNotEmpty(content)) {
            tvContent!!.text = content
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_commmon_styletwo_close -> {
                dismiss()
            }
        }
    }
}
