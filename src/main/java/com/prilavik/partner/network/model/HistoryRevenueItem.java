/*
 * One titled group with its own link string and a list of Item label and info pairs.
 */
package com.prilavik.partner.network.model;

import java.util.List;

/**
 * 历史收益列表
 */
public class HistoryRevenueItem {
    public String title;//2017/01
    public String scheme_url;//跳转
    public List<Item> items;
}
