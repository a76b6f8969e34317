/*
 * Every field is private with a getter and no setter, so the values come from whatever parser
 * fills the fields by their JSON-style names. Callers reach the user info, grid, invite block and
 * row groups through getResults.
 */
package com.prilavik.library_common.bean;

import java.util.List;

/**
 * The personal centre (user tab): the user's nick and avatar, the icon grid, the invite block and
 * the groups of rows.
 */
public class UserTabBean {

    private MetaBean meta;
    /**
     * meta and results stay null when the response lacks them, so callers must check them before
     * using the nested getters.
     */
    private ResultBean results;

    public MetaBean getMeta() {
        return meta;
    }

    public ResultBean getResults() {
        return results;
    }

    public static class MetaBean {
        /**
         * As an int, a missing code reads as 0.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class ResultBean {
        private UserInfoBean user_info;
        /**
         * Icon grid entries, each with a picture, a title and a target url.
         */
        private List<GridsBean> grids;
        private InviteDataBean invite_data;
        /**
         * Each inner list is one group of rows, and the outer list keeps the groups in order.
         */
        private List<List<RowsBean>> rows;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public List<GridsBean> getGrids() {
            return grids;
        }

        public InviteDataBean getInvite_data() {
            return invite_data;
        }

        public List<List<RowsBean>> getRows() {
            return rows;
        }

        public static class UserInfoBean {
            private String user_nick;
            private String user_avatar;
            /**
             * A missing key leaves this false, so the nick is then treated as not to be shown.
             */
            private boolean enable_show_nick;

            public String getUser_nick() {
                return user_nick;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public boolean getEnable_show_nick() {
                return enable_show_nick;
            }
        }

        public static class GridsBean {
            private String pic;
            private String title;
            private String url;

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class InviteDataBean {
            private String title;
            private String invite_code;
            /**
             * Address of the invite's QR image.
             */
            private String qr_url;

            public String getTitle() {
                return title;
            }

            public String getInvite_code() {
                return invite_code;
            }

            public String getQr_url() {
                return qr_url;
            }
        }

        public static class RowsBean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
