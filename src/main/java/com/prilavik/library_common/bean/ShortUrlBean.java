package com.prilavik.library_common.bean;

/**
 * short_url response: meta.code 0 and the short link in results.url.
 */
public class ShortUrlBean {
    public MetaBean meta;
    public ResultsBean results;

    public static class MetaBean {
        /**
         * A missing code also reads as 0.
         */
        public int code;
    }

    public static class ResultsBean {
        public String url;
    }
}
