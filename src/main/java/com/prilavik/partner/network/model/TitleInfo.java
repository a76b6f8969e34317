/*
 * A label string paired with its URL.
 */
package com.prilavik.partner.network.model;

public class TitleInfo {
    public String label;
    public String url;
}
