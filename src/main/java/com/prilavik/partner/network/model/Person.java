/*
 * One person row: nickname, avatar and QR code URL, plus several preformatted info strings such as
 * the register date and contribution.
 */
package com.prilavik.partner.network.model;

public class Person {
    public String user_info;//订单数：0笔 出单：0
    public String nickname;
    public String contribute;//推广费：¥0
    public String avatar;
    public String register_date;//注册：2017-04-01
    public String qr_code_url;
    public String count_info;//注册时间:2017-04-19 14:14
    public String time_info;//注册时间:2017-04-19 14:14
}
