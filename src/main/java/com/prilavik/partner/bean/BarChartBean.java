package com.prilavik.partner.bean;

import java.util.List;

/**
 * One page of the statistics list; meta.count_info holds the bars of that page.
 */
public class BarChartBean {
    public MetaBean meta;
    public List<ResultsBean> results;

    public static class MetaBean {
        /**
         * The chart bars; results holds the per-date rows of the same page.
         */
        public List<ChartDataBean> count_info;
        /**
         * False on the last page, and also when the answer lacks the field.
         */
        public boolean has_next;

        public boolean isHas_next() {
            return has_next;
        }

        /**
         * date is the x label; oder_y and shequn_y are the two bars at that date.
         */
        public static class ChartDataBean {
            public String date;
            public double oder_y;
            public double shequn_y;
        }
    }

    public static class ResultsBean {
        public String date_info;
        public int order_info;
        public int subordinate_info;
        public int shequn_info;
    }
}
