package com.prilavik.library_common.bean;

/**
 * Invite toast: its title, countdown text and the page the invite image opens.
 */
public class InviteToastBean {
    /**
     * Null when the answer has no results.
     */
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private String title;
        /**
         * Null when the answer has no countdown_info.
         */
        private String countdown_info;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCountdown_info() {
            return countdown_info;
        }

        public String getUrl() {
            return url;
        }
    }
}
