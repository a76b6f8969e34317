/*
 * Draws a full-width view one pixel tall, filled with light grey and set up in code with no XML
 * attributes.
 */
package com.prilavik.library_common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A one-pixel grey line between list rows.
 */
public class CommonListDivider extends View {

    public CommonListDivider(Context context) {
        super(context);
        setBackgroundColor(0xFFE5E5E5);
        // Height 1 is raw pixels, not dp, so the line stays one pixel at any density.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
