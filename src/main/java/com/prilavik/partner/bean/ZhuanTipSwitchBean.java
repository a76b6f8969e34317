/*
 * Holds two public strings, url and pic_url, both null until assigned.
 */
package com.prilavik.partner.bean;

public class ZhuanTipSwitchBean {
    public String url;
    public String pic_url;
}
