package com.prilavik.library_common.bean;

/**
 * shareconfig response: the page to share for a type and platform.
 */
public class ShareConfigBean {
    public ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        /**
         * Null when the answer has no share_url.
         */
        public String share_url;
    }
}
