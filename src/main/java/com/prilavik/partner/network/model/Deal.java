package com.prilavik.partner.network.model;

import java.io.Serializable;

/**
 * Serializable so a deal can be passed whole; every field type is serializable too.
 */
public class Deal implements Serializable {
    public String title;
    public String pic_url;
    public String zk_final_price;//商品现价
    public String coupon_info;// 满100减10
    public String coupon_price;//优惠券面额
    public int coupon_total_count;//优惠券总数
    public int coupon_remain_count;//优惠券剩余量
    public int volume;//商品近期销量
    public String use_quan_price;//券后价 保留两位小数点
    public String zhuan_price;//赚钱
    public String url;//分享链接
    /**
     * Kept as long because item ids can exceed the int range.
     */
    public long num_iid;// 商品id
    public int user_type;//淘宝用户类型：0,C店（默认）1,B店
    public int jump_type;//跳转类型：0，淘宝拉起；1，网页；
}
