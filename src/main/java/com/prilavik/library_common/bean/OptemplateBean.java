package com.prilavik.library_common.bean;

import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.network.model.Meta;

import java.util.List;

/**
 * The optemplate deal lists (novice and the others): meta.has_next and one page of deals.
 */
public class OptemplateBean {
    public Meta meta;
    public List<ResultsBean> results;

    /**
     * Adds nothing to Deal.
     */
    public static class ResultsBean extends Deal {
    }
}
