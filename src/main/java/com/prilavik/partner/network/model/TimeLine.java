/*
 * A shareable item entry with prices, titles, share text, links, coupon text and a list of Image
 * entries. Every string starts as an empty string and image starts as an empty list, so a newly
 * constructed instance has no null fields.
 */
package com.prilavik.partner.network.model;

import java.util.ArrayList;
import java.util.List;

public class TimeLine {
    public String zk_final_price = "";//最低价
    public String num_iid = "";
    public String title = "";
    public List<Image> image = new ArrayList<>();
    public String use_quan_price = "";//券后价 保留两位小数
    public String zhuan_price = "";//赚多少钱
    public String recommend_reason = "";//详情描述
    public String share_count = "";//总分享次数
    /**
     * Zero is the value before any material id has been set.
     */
    public int material_id = 0;//分享素材的id, 初始值为0
    public String deal_tpwd = "";//口令 #{xxxxxxx}#
    public String invite_url = "";//成交详情长链接
    public String invite_url_short = "";//成交详情短链接
    public String url = "";// 点击图片跳转

    public String item_title = "";// 默认标题
    public String comment = "";
    public String coupon_price = "";//10
    public String coupon_info = "";//满299减10
}
