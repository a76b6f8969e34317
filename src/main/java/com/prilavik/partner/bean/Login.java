package com.prilavik.partner.bean;

/**
 * The phone-and-code login answer: meta code 0 on success, and the user LoginUtils stores.
 */
public class Login {

    /**
     * A fresh Login reads as failed: code -1, not 0.
     */
    public MetaBean meta = new MetaBean();
    public ResultsBean results = new ResultsBean();

    public static class MetaBean {
        public String msg = "";
        public int code = -1;
    }

    public static class ResultsBean {
        /**
         * user has no default and can be null.
         */
        public User user;

        public static class User {
            public String pid = "";
            public String user_avatar = "";
            public String user_id = "";
            public String user_role = "";
            public String invite_code = "";
            public String nickname = "";
            public String phone_alias = "";
            /**
             * -1 means unknown, 1 a partner.
             */
            public int is_partner = -1;
        }
    }
}
