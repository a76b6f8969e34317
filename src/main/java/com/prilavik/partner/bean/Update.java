package com.prilavik.partner.bean;

/**
 * The update notice: the newest release (version is an integer version code in a string).
 */
public class Update {

    private UpdateBean update;

    public UpdateBean getUpdate() {
        return update;
    }

    public static class UpdateBean {
        /**
         * A version code as text; parse it to an integer before comparing, since text order puts
         * "10" before "9".
         */
        private String version;
        private String link;
        private boolean mustupdate;
        private String description;

        public String getVersion() {
            return version;
        }

        public String getLink() {
            return link;
        }

        public boolean isMustupdate() {
            return mustupdate;
        }

        public String getDescription() {
            return description;
        }
    }
}
