package com.prilavik.android.framework.bean;

/**
 * The home list; its items are search items that also carry a coupon link.
 */
public class Index {

    public static class ItemsBean extends SearchResultBean.TbkItemGetResponseBean.ResultsBean.NTbkItemBean {
        /**
         * There is no setter, so only reflection-based parsing can fill this field.
         */
        private String coupon_click_url;

        public String getCoupon_click_url() {
            return coupon_click_url;
        }
    }
}
