/*
 * Reports the soft keyboard opening and closing by comparing each new height with the tallest
 * height the layout has had.
 */
package com.prilavik.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells its listener when the soft keyboard opens or closes, judged by the layout losing or
 * regaining height.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    /**
     * Tallest height seen so far; it only grows, so it stands for the height with no keyboard
     * shown.
     */
    private int fullHeight;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        // oldh is 0 on the first layout, so that pass only records the height and sends no event.
        if (listener != null && oldh != 0) {
            // With a full height of 1800 and a new height of 1100, this gives 700 and an active
            // keyboard; back at 1800 it gives 0 and inactive.
            int keyboardHeight = fullHeight - h;
            listener.onKeyboardStateChanged(keyboardHeight > 0, keyboardHeight);
        }
    }
}
