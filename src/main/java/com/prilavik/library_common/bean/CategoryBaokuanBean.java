package com.prilavik.library_common.bean;

import java.util.List;

/**
 * The baokuan categories: one pager tab each.
 */
public class CategoryBaokuanBean {
    /**
     * Null when the answer has no results.
     */
    public List<ResultsBean> results;

    public static class ResultsBean {
        public String category_id;
        public String category_name;
    }
}
