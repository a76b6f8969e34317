/*
 * Model of a response whose results part holds one first-order tip with start and end times, a
 * double_zhuan_price string and content; all fields are public and null until assigned.
 */
package com.prilavik.partner.bean;

public class Tip {
    /**
     * Shared static slot, null at start, so readers must check for null before use.
     */
    public static Tip StaticTipBean = null;
    public MetaBean meta;
    public ResultsBean results;

    public static class MetaBean {
        /**
         * msg :
         * code : -1
         */

        public String msg;
        public int code;
    }

    public static class ResultsBean {
        /**
         * first_order_tip : {"start_time":"","end_time":"","double_zhuan_price":"","content":""}
         */

        public FirstOrderTipBean first_order_tip;

        public static class FirstOrderTipBean {
            /**
             * start_time :
             * end_time :
             * double_zhuan_price :
             * content :
             */

            public String start_time;
            public String end_time;
            public String double_zhuan_price;
            public String content;
        }
    }
}
