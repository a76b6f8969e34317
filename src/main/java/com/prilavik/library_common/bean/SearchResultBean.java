package com.prilavik.library_common.bean;

import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.network.model.Meta;

import java.util.List;

/**
 * The q_search_v2 response: meta.has_next and one page of deals.
 */
public class SearchResultBean {
    public Meta meta;
    public List<ResultsBean> results;

    /**
     * Adds nothing to Deal.
     */
    public static class ResultsBean extends Deal {
    }
}
