/*
 * Holds the share_info data. It has the request part that createBean builds with every nested
 * object ready to fill, and the share_message part that the answer fills. Callers fill deal and
 * share_config.coupon, then read share_message back.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * share_info: the request part (type, deal, share_config posted as the JSON body) and the answer
 * (share_message).
 */
public class ShareBeanV2 {
    public ResultsBean results;

    /**
     * A bean with every nested part created, ready to be filled.
     */
    public static ShareBeanV2 createBean() {
        // With the plain constructor every nested field is null, so an assignment such as
        // bean.results.share_config.coupon.title would throw a NullPointerException; this method
        // creates each level first.
        ShareBeanV2 bean = new ShareBeanV2();
        bean.results = new ResultsBean();
        bean.results.deal = new DealBean();
        bean.results.share_config = new ShareConfigBean();
        bean.results.share_config.coupon = new CouponBean();
        bean.results.share_message = new ShareMessageBean();
        return bean;
    }

    public static class ResultsBean {
        public String type;
        public DealBean deal;
        public ShareConfigBean share_config;
        public ShareMessageBean share_message;
    }

    public static class DealBean {
        public String deal_material_desc;
        public String deal_title;
        public String deal_zhuanprice;
        public String deal_num_iid;
        /**
         * deal_pics starts as an empty list, so pictures can be added without a null check.
         */
        public ArrayList<String> deal_pics = new ArrayList<>();
        public String deal_zk_final_price;
        public String deal_use_quan_price;
        public String coupon_info;
    }

    public static class ShareConfigBean implements Serializable {
        public String page_type;
        public String invite_code;
        public String invite_name;
        public CouponBean coupon;
    }

    public static class CouponBean {
        public String coupon_price;
        public String material_desc;
        public String num_iid;
        public String pict_url;
        public String reserve_price;
        public String title;
        public String use_quan_price;
        public String zhuan_price;
        public String zk_final_price;
    }

    /**
     * These four fields come back in the answer; in a freshly created bean they are all null until
     * a response fills them.
     */
    public static class ShareMessageBean {
        public String tpwd;
        public String share_url;
        public String content;
        public String copy_comment;
    }
}
