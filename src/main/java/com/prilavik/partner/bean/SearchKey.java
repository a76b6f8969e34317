package com.prilavik.partner.bean;

/**
 * search_key response: the keyword found in the clipboard text, empty when there is none.
 */
public class SearchKey {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * Null as well as empty when the answer carries no keyword.
         */
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
