package com.prilavik.partner.network.model;

/**
 * Tab entry; tab_id is text.
 */
public class Tab {
    public String tab_id;
    public String title;//专属素材 标签标题
}
