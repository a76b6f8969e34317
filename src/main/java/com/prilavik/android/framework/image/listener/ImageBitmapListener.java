package com.prilavik.android.framework.image.listener;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A Glide target for ImageUtil.loadListener: subclasses override onResourceReady (and may
 * override onLoadFailed).
 */
public abstract class ImageBitmapListener<T> extends SimpleTarget<T> {
}
