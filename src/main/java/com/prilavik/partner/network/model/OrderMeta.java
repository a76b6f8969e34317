/*
 * Extends Meta with a single TitleInfo pair of label and URL.
 */
package com.prilavik.partner.network.model;

public class OrderMeta extends Meta {
    public TitleInfo title_info;
}
