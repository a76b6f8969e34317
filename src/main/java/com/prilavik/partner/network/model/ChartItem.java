package com.prilavik.partner.network.model;

/**
 * 收益统计 折线数据
 */
public class ChartItem {
    public String date; //日期
    public String y;    //累计收入
}
