/*
 * Groups the revenue screen's content into numbered sections of RevenueItem and IconItem entries,
 * a help link, an image and nested rows.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class RevenueData {
    public BalanceHelp balance_help;
    public List<IconItem> section3; //链接的历史订单 推广延长规则说明 等
    public List<RevenueItem> section2;// 我的好友 当月订单等等
    public List<RevenueItem> section1;// 累计，总收入 当月收入等等
    public List<RevenueItem> section0;// 余额 提现中 可提现
    /**
     * Each inner list is one row of RowsBean cells.
     */
    public List<List<RowsBean>> rows;       //底部
    public Image section4;

    /**
     * BalanceHelp and RowsBean are non-static inner classes, so constructing either needs an
     * enclosing RevenueData instance.
     */
    public class BalanceHelp {
        public String label;
        public String url;
    }

    public class RowsBean {

        public String text;
        public String url;
        public String label;
    }
}
