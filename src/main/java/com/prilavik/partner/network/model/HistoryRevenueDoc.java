/*
 * Pairs a HistoryRevenueMeta, which adds chart data to Meta, with a list of HistoryRevenueItem
 * groups.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class HistoryRevenueDoc {
    public HistoryRevenueMeta meta;
    public List<HistoryRevenueItem> results;
}
