package com.prilavik.partner.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prilavik.partner.R;

/**
 * The text shown in place of a list that has nothing in it.
 */
public class EmptyGuideCommonView extends TextView {

    /**
     * The only type there is; setGuideType shows the same text whatever value it gets.
     */
    public static final int TYPE_NO_DATA = 0;

    public EmptyGuideCommonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.empty_data);
    }

    public void setGuideType(int type) {
        setText(R.string.empty_data);
    }

    public void update(boolean show) {
        // GONE, so a hidden empty view takes no layout space.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
