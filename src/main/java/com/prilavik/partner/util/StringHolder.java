/*
 * Mutable box around one String; setText replaces it, and every holder of this object sees the
 * change.
 */
package com.prilavik.partner.util;

/**
 * 能够传递的字符串
 *
 */
public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
