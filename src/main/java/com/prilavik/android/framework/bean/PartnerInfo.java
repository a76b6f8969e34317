/*
 * Holds profile, contact and commission fields as plain values, each with one getter and one
 * setter. Every value except the boolean is a String, so amounts and counts such as balance, the
 * commissions, today_order and vip_count are carried as text and no numeric format is checked
 * here. Nothing is initialized, so unset strings read as null and the boolean reads as false.
 */
package com.prilavik.android.framework.bean;

import java.io.Serializable;

public class PartnerInfo implements Serializable {

    private String avatar;
    private String nick;
    /**
     * The accessors for this boolean are isIsShiming and setIsShiming, so under JavaBeans naming
     * the property is exposed as isShiming, the same as the field name.
     */
    private boolean isShiming;
    private String balance;
    private String recommend_dianzhu;
    private String last_month_commission;

    private String profile;

    private String today_commission; //今日预估佣金
    private String week_commission; //本周预估佣金
    private String month_commission;
    private String total_commission; // 累计预估
    private String today_order; //今日订单
    private String kefu_url; //客服地址
    private String invite_code; //邀请人码

    /**
     * invite_desc and vip_count also default to null; vip_count is a String, so a count is stored
     * and returned as text.
     */
    private String invite_desc;
    private String vip_count;


    public String getVip_count() {
        return vip_count;
    }

    public void setVip_count(String vip_count) {
        this.vip_count = vip_count;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getRecommend_dianzhu() {
        return recommend_dianzhu;
    }

    public void setRecommend_dianzhu(String recommend_dianzhu) {
        this.recommend_dianzhu = recommend_dianzhu;
    }

    public String getLast_month_commission() {
        return last_month_commission;
    }

    public void setLast_month_commission(String last_month_commission) {
        this.last_month_commission = last_month_commission;
    }

    public String getInvite_desc() {
        return invite_desc;
    }

    public void setInvite_desc(String invite_desc) {
        this.invite_desc = invite_desc;
    }

    public String getToday_order() {
        return today_order;
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getToday_commission() {
        return today_commission;
    }

    public void setToday_commission(String today_commission) {
        this.today_commission = today_commission;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    /**
     * Declared after its accessors, which Java allows because field order does not affect method
     * bodies; like the other fields it starts null.
     */
    private String qrcode_url; //推广二维码

    /**
     * weixin is another nullable String that its accessors store and return unchanged, with no
     * format check.
     */
    private String weixin;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public String getMonth_commission() {
        return month_commission;
    }

    public void setMonth_commission(String month_commission) {
        this.month_commission = month_commission;
    }

    public String getWeek_commission() {
        return week_commission;
    }

    public void setWeek_commission(String week_commission) {
        this.week_commission = week_commission;
    }

    public boolean isIsShiming() {
        return isShiming;
    }

    public void setIsShiming(boolean isShiming) {
        this.isShiming = isShiming;
    }

    public String getKefu_url() {
        return kefu_url;
    }

    public void setKefu_url(String kefu_url) {
        this.kefu_url = kefu_url;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


}
