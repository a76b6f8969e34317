/*
 * Serializable model of a response whose results part says whether buying is enabled, the
 * refuse_info text and a coupon click URL. Before its setters run every reference is null and
 * enable_buy is false.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;

public class TbkPid implements Serializable{


    /**
     * meta : {}
     * results : {"enable_buy":false,"refuse_info":"","coupon_click_url":""}
     */

    private MetaBean meta;
    private ResultsBean results;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * Declares no fields, so it carries no data; it only gives the meta part a type.
     */
    public static class MetaBean {
    }

    public static class ResultsBean {
        /**
         * enable_buy : false
         * refuse_info :
         * coupon_click_url :
         */

        private boolean enable_buy;
        private String refuse_info;
        private String coupon_click_url;

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        /**
         * Boolean getter named with get rather than is; it returns false until setEnable_buy runs.
         */
        public boolean getEnable_buy() {
            return enable_buy;
        }

        public void setEnable_buy(boolean enable_buy) {
            this.enable_buy = enable_buy;
        }

        public String getRefuse_info() {
            return refuse_info;
        }

        public void setRefuse_info(String refuse_info) {
            this.refuse_info = refuse_info;
        }

    }
}
