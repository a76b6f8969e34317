/*
 * A label with text and background color strings; Record holds one of these as its state.
 */
package com.prilavik.partner.network.model;

public class Status {
    public String text_color;
    public String label;
    public String background_color;
}
