/*
 * A picture string with integer width and height; Meta holds one of these in its pic field.
 */
package com.prilavik.partner.network.model;

/**
 * 客户的举荐头图
 */
public class ImageMeta {
    public String pic_url;
    public int width;
    public int height;
}
