/*
 * A label and text pair with a link URL and a push key string.
 */
package com.prilavik.partner.network.model;

public class RevenueItem {
    public String label;
    public String text;
    public String url;//点击跳转
    public String push_key;//跳转详情
}
