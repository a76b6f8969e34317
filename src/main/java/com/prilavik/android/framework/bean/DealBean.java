/*
 * Flattens product records from three source types into one serializable deal object. Each static
 * converter builds a new DealBean, copies the common fields one by one from the source's getters,
 * and reads two public price fields straight from the source. Image lists go through the nested
 * SmallImagesBean, which stores the list it is given without copying it. Fields start as empty
 * strings and zeros, so an untouched instance returns no nulls until something assigns one.
 */
package com.prilavik.android.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealBean implements Serializable {

    /**
     * These five price strings are public, and the converters read and write them directly;
     * use_quan_price and coupon_price have no getters or setters, so direct field access is the
     * only way to reach them.
     */
    public String zk_final_price = "";
    public String reserve_price = "";
    public String zhuan_price = "";
    public String use_quan_price = "";
    public String coupon_price = "";
    /**
     * Private fields start as empty strings and zeros, so a new DealBean's getters return no
     * nulls; the converters overwrite these defaults with whatever the source getters return, and
     * that may include null.
     */
    private String coupon_click_url = "";
    private String coupon_info = "";
    private String provcity = "";
    /**
     * Held as a double, so whole-number ids are exact only up to 2^53.
     */
    private double seller_id = 0.0;
    private String item_url = "";
    private String title = "";
    private long num_iid = 0L;
    private int user_type = 0;
    private int volume = 0;
    private String nick = "";
    private String pict_url = "";
    private int coupon_remain_count = 0;
    private int coupon_total_count = 0;

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public void setCoupon_click_url(final String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(final String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(final String provcity) {
        this.provcity = provcity;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(final String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public double getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(final double seller_id) {
        this.seller_id = seller_id;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(final String item_url) {
        this.item_url = item_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Declared among the accessors but initialized with the other fields to an empty wrapper
     * around an empty ArrayList, so getSmall_images().getString() on a new instance yields an
     * empty list.
     */
    private SmallImagesBean small_images = new SmallImagesBean();

    public SmallImagesBean getSmall_images() {
        return small_images;
    }

    /**
     * Accepts null, and getSmall_images() then returns null instead of a wrapper.
     */
    public void setSmall_images(final SmallImagesBean small_images) {
        this.small_images = small_images;
    }

    public long getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(final long num_iid) {
        this.num_iid = num_iid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(final int user_type) {
        this.user_type = user_type;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(final int volume) {
        this.volume = volume;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(final String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(final String pict_url) {
        this.pict_url = pict_url;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public void setCoupon_remain_count(final int coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public int getCoupon_total_count() {
        return coupon_total_count;
    }

    public void setCoupon_total_count(final int coupon_total_count) {
        this.coupon_total_count = coupon_total_count;
    }

    public String getZhuan_price() {
        return zhuan_price;
    }

    public void setZhuan_price(final String zhuan_price) {
        this.zhuan_price = zhuan_price;
    }

    /**
     * Builds a new DealBean from an Index.ItemsBean: provcity is set to an empty string instead of
     * being read from the item, and every other field, coupon_click_url included, is copied from
     * the item's getters or public fields.
     */
    public static DealBean HomeItemBeanToDealBean(final Index.ItemsBean itemBean) {
        final DealBean dealBean = new DealBean();
        dealBean.provcity = "";
        dealBean.zk_final_price = itemBean.getZk_final_price();
        dealBean.seller_id = itemBean.getSeller_id();
        dealBean.item_url = itemBean.getItem_url();
        dealBean.title = itemBean.getTitle();
        // The item's image list is adopted only when both its wrapper and its list are non-null;
        // otherwise the result keeps an empty list. For example, an item whose getSmall_images()
        // returns null yields a DealBean whose image list has size 0.
        dealBean.small_images = new SmallImagesBean();
        if (itemBean.getSmall_images() != null && itemBean.getSmall_images().getString() != null) {
            // setString stores whatever list the item's getter returns and does not copy it.
            dealBean.small_images.setString(itemBean.getSmall_images().getString());
        }
        dealBean.num_iid = itemBean.getNum_iid();
        dealBean.user_type = itemBean.getUser_type();
        dealBean.volume = itemBean.getVolume();
        dealBean.nick = itemBean.getNick();
        dealBean.reserve_price = itemBean.getReserve_price();
        dealBean.pict_url = itemBean.getPict_url();
        dealBean.coupon_info = itemBean.getCoupon_info();
        dealBean.coupon_remain_count = itemBean.getCoupon_remain_count();
        dealBean.coupon_total_count = itemBean.getCoupon_total_count();
        dealBean.zhuan_price = itemBean.getZhuan_price();
        dealBean.coupon_click_url = itemBean.getCoupon_click_url();
        // These two price fields are public on the source type and are read directly, not through
        // getters.
        dealBean.use_quan_price = itemBean.use_quan_price;
        dealBean.coupon_price = itemBean.coupon_price;
        return dealBean;
    }

    /**
     * Uses the same field-by-field mapping as HomeItemBeanToDealBean on a
     * Couponbrand.ResultsBean.TbkCouponBean; provcity is again left empty and coupon_click_url is
     * copied.
     */
    public static DealBean TbkItemBeanToDealBean(final Couponbrand.ResultsBean.TbkCouponBean item) {
        final DealBean dealBean = new DealBean();
        dealBean.provcity = "";
        dealBean.zk_final_price = item.getZk_final_price();
        dealBean.seller_id = item.getSeller_id();
        dealBean.item_url = item.getItem_url();
        dealBean.title = item.getTitle();
        dealBean.small_images = new SmallImagesBean();
        if (item.getSmall_images() != null && item.getSmall_images().getString() != null) {
            dealBean.small_images.setString(item.getSmall_images().getString());
        }
        dealBean.num_iid = item.getNum_iid();
        dealBean.user_type = item.getUser_type();
        dealBean.volume = item.getVolume();
        dealBean.nick = item.getNick();
        dealBean.reserve_price = item.getReserve_price();
        dealBean.pict_url = item.getPict_url();
        dealBean.coupon_info = item.getCoupon_info();
        dealBean.coupon_remain_count = item.getCoupon_remain_count();
        dealBean.coupon_total_count = item.getCoupon_total_count();
        dealBean.zhuan_price = item.getZhuan_price();
        dealBean.coupon_click_url = item.getCoupon_click_url();
        dealBean.use_quan_price = item.use_quan_price;
        dealBean.coupon_price = item.coupon_price;
        return dealBean;
    }

    /**
     * Gives the item's image list its own serializable holder; the default is an empty ArrayList,
     * so getString() on a new instance is not null.
     */
    public static class SmallImagesBean implements Serializable {

        private List<String> string = new ArrayList<>();

        public List<String> getString() {
            return string;
        }

        /**
         * Stores the given reference as is, so null is accepted and a list the caller still holds
         * stays shared with this bean.
         */
        public void setString(List<String> string) {
            this.string = string;
        }
    }

    /**
     * Maps a search result item; unlike the other two converters it copies provcity from the item
     * and does not assign coupon_click_url, which therefore stays at its empty-string default.
     */
    public static DealBean SearchItemBeanToDealBean(final SearchResultBean.TbkItemGetResponseBean.ResultsBean.NTbkItemBean item) {
        final DealBean dealBean = new DealBean();
        dealBean.provcity = item.getProvcity();
        dealBean.zk_final_price = item.getZk_final_price();
        dealBean.seller_id = item.getSeller_id();
        dealBean.item_url = item.getItem_url();
        dealBean.title = item.getTitle();
        dealBean.small_images = new SmallImagesBean();
        if (item.getSmall_images() != null && item.getSmall_images().getString() != null) {
            dealBean.small_images.setString(item.getSmall_images().getString());
        }
        dealBean.num_iid = item.getNum_iid();
        dealBean.user_type = item.getUser_type();
        dealBean.volume = item.getVolume();
        dealBean.nick = item.getNick();
        dealBean.reserve_price = item.getReserve_price();
        dealBean.pict_url = item.getPict_url();
        dealBean.coupon_info = item.getCoupon_info();
        dealBean.coupon_remain_count = item.getCoupon_remain_count();
        dealBean.coupon_total_count = item.getCoupon_total_count();
        dealBean.zhuan_price = item.getZhuan_price();
        dealBean.use_quan_price = item.use_quan_price;
        dealBean.coupon_price = item.coupon_price;
        return dealBean;
    }

}
