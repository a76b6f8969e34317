/*
 * The items sit three levels down, at getTbk_item_get_response().getResults().getN_tbk_item(), and
 * any level is null when its key was absent. NTbkItemBean is the base of Index.ItemsBean, which
 * Couponbrand's TbkCouponBean extends, so the home and brand-coupon lists share every field and
 * getter declared here. All fields are filled from outside; there are no setters.
 */
package com.prilavik.android.framework.bean;

import java.util.List;

/**
 * psearch response: the total number of matches and one page of items.
 */
public class SearchResultBean {
    private TbkItemGetResponseBean tbk_item_get_response;

    public TbkItemGetResponseBean getTbk_item_get_response() {
        return tbk_item_get_response;
    }

    /**
     * total_results counts all matches, while n_tbk_item holds only the current page, so the two
     * sizes differ.
     */
    public static class TbkItemGetResponseBean {
        /**
         * Stays 0 when the response has no total, which reads the same as no matches.
         */
        private int total_results;
        private ResultsBean results;

        public int getTotal_results() {
            return total_results;
        }

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {
            /**
             * Null rather than empty when no item list came back, so check it before iterating.
             */
            private List<NTbkItemBean> n_tbk_item;

            public List<NTbkItemBean> getN_tbk_item() {
                return n_tbk_item;
            }

            /**
             * A field added here also appears on the home and coupon list items.
             */
            public static class NTbkItemBean {
                /**
                 * These two are public and have no getters, so code reads and writes them
                 * directly, unlike every other field.
                 */
                public String use_quan_price;
                public String coupon_price;
                private String provcity;
                /**
                 * Prices are kept as strings, so any arithmetic or comparison needs parsing first,
                 * and a null or malformed value fails there.
                 */
                private String zk_final_price;
                private double seller_id;
                private String item_url;
                private String title;
                /**
                 * Typed with DealBean's nested class, so this bean and DealBean must agree on its
                 * shape.
                 */
                private DealBean.SmallImagesBean small_images;
                /**
                 * A long, so item ids beyond the int range stay exact.
                 */
                private long num_iid;
                private int user_type;
                private int volume;
                private String nick;
                private String reserve_price;
                private String pict_url;
                private String coupon_info;
                /**
                 * Both coupon counts default to 0 when absent.
                 */
                private int coupon_remain_count;
                private int coupon_total_count;
                private String zhuan_price;

                public String getProvcity() {
                    return provcity;
                }

                public String getZk_final_price() {
                    return zk_final_price;
                }

                public double getSeller_id() {
                    return seller_id;
                }

                public String getItem_url() {
                    return item_url;
                }

                public String getTitle() {
                    return title;
                }

                public DealBean.SmallImagesBean getSmall_images() {
                    return small_images;
                }

                public long getNum_iid() {
                    return num_iid;
                }

                public int getUser_type() {
                    return user_type;
                }

                public int getVolume() {
                    return volume;
                }

                public String getNick() {
                    return nick;
                }

                public String getReserve_price() {
                    return reserve_price;
                }

                public String getPict_url() {
                    return pict_url;
                }

                public String getCoupon_info() {
                    return coupon_info;
                }

                public int getCoupon_remain_count() {
                    return coupon_remain_count;
                }

                public int getCoupon_total_count() {
                    return coupon_total_count;
                }

                public String getZhuan_price() {
                    return zhuan_price;
                }
            }
        }
    }
}
