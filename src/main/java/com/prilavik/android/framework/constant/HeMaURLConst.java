/*
 * Absolute H5 page addresses. All three share one base path and differ only in the route after the
 * "#", so a host change means editing every line.
 */
package com.prilavik.android.framework.constant;

public class HeMaURLConst {

    // 用户协议
    public static final String URL_USER_PROTOCOL = "http://www.shop.example/h5/dist/#/protocol";
    // 商品详情
    public static final String URL_DETAIL_PARTNER = "http://www.shop.example/h5/dist/#/detailPartner";
    // 获取邀请码
    public static final String URL_GET_INVITE_CODE = "http://www.shop.example/h5/dist/#/getInviteCode";


}
