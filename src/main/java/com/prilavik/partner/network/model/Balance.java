/*
 * Four display strings for a balance header: a label, price text, and a button's title and target
 * URL.
 */
package com.prilavik.partner.network.model;

public class Balance {
    public String label;
    public String price_text;
    public String button_title;
    public String button_url;
}
