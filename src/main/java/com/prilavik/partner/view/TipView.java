package com.prilavik.partner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line tip; hidden while it has nothing to say.
 */
public class TipView extends TextView {

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String tip) {
        setText(tip);
        // A null or empty tip uses GONE, so the view takes no layout space.
        setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
