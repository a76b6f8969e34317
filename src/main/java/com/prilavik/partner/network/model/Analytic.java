/*
 * Plain holder for one analytics row: a title string and an info string.
 */
package com.prilavik.partner.network.model;

public class Analytic {
    public String title;// 日期
    public String info;// 推广费
}
