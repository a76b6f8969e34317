/*
 * An icon entry with a title, a scheme URL, a picture string and a push key, all held as strings.
 */
package com.prilavik.partner.network.model;

public class IconItem {
    public String title;
    public String scheme_url;
    public String pic;
    public String push_key;
}
