package com.prilavik.partner.network.model;

import java.util.List;

/**
 * Tab entry; tab_id is text.
 */
public class Tab {
    public String tab_id;
    public String title;//专属素材 标签标题

    /**
     * The tabs' titles, in order, for a tab bar.
     */
    public static String[] titles(List<Tab> tabs) {
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.get(i).title;
        }
        return titles;
    }
}
