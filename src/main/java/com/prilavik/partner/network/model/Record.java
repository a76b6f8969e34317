/*
 * One record row of preformatted date, title, price and commission strings, plus a Status that
 * supplies the label and its colors.
 */
package com.prilavik.partner.network.model;

public class Record {
    public String date_info;// 1 6:00
    public String title;
    public String date_text;// 1
    public String info;
    public String price_info;// ¥3.9 ¥25-10 ¥60-25 有抽奖红包
    public String commission;
    public String commission_info;
    public Status state;
}
