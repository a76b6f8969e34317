package com.prilavik.android.framework.bean;

/**
 * The brand-coupon list; its items have the home items' fields.
 */
public class Couponbrand {

    public static class ResultsBean {

        /**
         * Declares no fields; every field comes from Index.ItemsBean.
         */
        public static class TbkCouponBean extends Index.ItemsBean {
        }
    }
}
