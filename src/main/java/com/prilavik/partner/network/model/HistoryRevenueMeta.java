/*
 * Extends Meta with a summary info string and a list of ChartItem points for a chart.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class HistoryRevenueMeta extends Meta {
    public String info;//最近3个月收益：¥0.30
    public List<ChartItem> chart_data;
}
