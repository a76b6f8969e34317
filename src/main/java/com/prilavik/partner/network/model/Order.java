/*
 * One order's display data: an id, a status styling object, income and payment amounts, a picture,
 * dates, links and tip strings. Amounts are held as strings, so any arithmetic on them needs
 * parsing first.
 */
package com.prilavik.partner.network.model;

public class Order {
    public String order_id;
    /**
     * Status styling comes from an OrderStatus object with a title and colors, separate from the
     * plain state string below.
     */
    public OrderStatus order_state;
    public String income;
    public String completion_income;        //出单
    public String payments;                 //付款金额

    public String order_info;
    public String order_pic;                //订单图片
    public String income_source;            // 我的推广
    public String income_tip_url;           // 详情跳转
    public String order_date;
    public String income_tip;               // 收益跳转提示  马上处理 >
    public String title;                    // 商品标题
    public String q;                        // 搜索字段
    public String url;                      // 跳转连接
    public String qr_code_pic;              //二维码图片
    public String commission_title;         //佣金说明
    public String state;                    //订单备注
    public String register_date;            //注册日期

}
