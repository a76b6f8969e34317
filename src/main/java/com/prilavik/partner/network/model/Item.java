/*
 * A label and info string pair; HistoryRevenueItem holds a list of these.
 */
package com.prilavik.partner.network.model;

/**
 * 历史收益里面的item
 */
public class Item {
    public String label;// 1446323205719
    public String info;//2017/02/19 09:30
}
