/*
 * A tile with integer ratio position and size fields, a background color, a link and a picture
 * string.
 */
package com.prilavik.partner.network.model;

public class SubCategory {
    public int ratio_width;
    public int ratio_left;
    public int ratio_top;
    public int ratio_height;
    public String background_color;
    public String url;
    public String pic;
}
