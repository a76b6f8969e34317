package com.prilavik.library_common.bean;

import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.network.model.Meta;

import java.util.List;

/**
 * The optemplate coupon and brand lists: meta.has_next and one page of deals.
 */
public class Couponbrand {
    public Meta meta;
    public List<ResultsBean> results;

    /**
     * Adds nothing to Deal.
     */
    public static class ResultsBean extends Deal {
    }
}
