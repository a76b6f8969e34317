/*
 * An image entry with picture and thumbnail strings, a link URL, and integer width and height.
 */
package com.prilavik.partner.network.model;

public class Image {
    public String pic_url;
    public String thumbnail;
    public String url;
    public int width;
    public int height;
}
