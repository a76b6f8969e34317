/*
 * Pairs a checkable image view with a bitmap; both public fields stay null until assigned.
 */
package com.prilavik.partner.bean;

import android.graphics.Bitmap;

import com.prilavik.partner.view.CheckImageView;

/**
 * 哪个checkImage选中
 */
public class CheckBitmap {
    public CheckImageView checkBoxImg;
    public Bitmap bitmap;
}
