/*
 * A status title with its text color and background color strings.
 */
package com.prilavik.partner.network.model;

public class OrderStatus {
    public String text_color;
    public String title;
    public String bg_color;
}
