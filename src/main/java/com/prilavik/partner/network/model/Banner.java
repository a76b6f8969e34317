package com.prilavik.partner.network.model;

import java.util.List;

/**
 * Banner block: the pictures' size (for the pager's aspect ratio) and its items.
 */
public class Banner {
    /**
     * width and height give the pager's aspect ratio. For example, 750 by 300 is 2.5 to 1.
     */
    public int width;
    public int height;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String pic_url;
        public String url;
        public String banner_id;
    }
}
