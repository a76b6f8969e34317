/*
 * Serializable model of a paged performance response: a meta part with code, msg, dianzhu_num,
 * has_next and total_awards, and a list of result rows with mobile, sales_amount, tip,
 * register_date, award and avatar_url. Fields have no initializers, so until set each reference is
 * null, each int zero and has_next false. Money-like values are kept as strings, so they keep the
 * server's formatting and must be parsed before any arithmetic.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;
import java.util.List;

public class PerformanceManagement implements Serializable {

    private MetaBean meta;
    /**
     * Null until setResults runs; getResults hands back the stored list itself.
     */
    private List<ResultsBean> results;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class MetaBean {

        private String msg;

        /**
         * code : 200
         * msg :
         * dianzhu_num : 10
         * has_next : false
         * total_awards : 0.00
         */

        private int code;
        /**
         * Count reported by the meta part; it reads 0 both when absent and when the server sends
         * 0.
         */
        private int dianzhu_num;
        private boolean has_next;
        /**
         * Kept as a string, matching the sample value 0.00, so the two decimal places survive as
         * sent.
         */
        private String total_awards;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isHas_next() {
            return has_next;
        }

        public void setHas_next(boolean has_next) {
            this.has_next = has_next;
        }

        public String getTotal_awards() {
            return total_awards;
        }

        public void setTotal_awards(String total_awards) {
            this.total_awards = total_awards;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getDianzhu_num() {
            return dianzhu_num;
        }

        public void setDianzhu_num(int dianzhu_num) {
            this.dianzhu_num = dianzhu_num;
        }
    }

    public static class ResultsBean {

        private String mobile;

        /**
         * Like award, a string rather than a number; a parse is needed before summing or comparing
         * rows.
         */
        private String sales_amount;
        private String tip;
        private String register_date;
        private String award;
        private String avatar_url;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSales_amount() {
            return sales_amount;
        }

        public void setSales_amount(String sales_amount) {
            this.sales_amount = sales_amount;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getRegister_date() {
            return register_date;
        }

        public void setRegister_date(String register_date) {
            this.register_date = register_date;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }
    }
}
