package com.prilavik.android.framework.image.listener;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A Glide target for ImageUtil.loadImageGifListener, which delivers the GIF's bytes.
 */
public abstract class ImageGifListener extends SimpleTarget<byte[]> {
}
