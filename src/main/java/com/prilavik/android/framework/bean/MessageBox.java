/*
 * Read-only holder with getters and no setters or constructor, so every field keeps its default
 * (null, or false for the flag) until something fills it from outside, such as Gson through
 * reflection. A page is read as getMeta() for paging and getObjects() for the rows.
 */
package com.prilavik.android.framework.bean;

import java.util.List;

/**
 * One page of a message group: the messages and whether another page follows.
 */
public class MessageBox {

    private MetaBean meta;
    private List<ObjectsBean> objects;

    public MetaBean getMeta() {
        return meta;
    }

    public List<ObjectsBean> getObjects() {
        return objects;
    }

    /**
     * isHas_next returns false when the flag was never filled, which looks the same as a last
     * page.
     */
    public static class MetaBean {
        private boolean has_next;

        public boolean isHas_next() {
            return has_next;
        }
    }

    /**
     * One message row; timestamp is kept as text, so ordering or formatting it is left to the
     * reader.
     */
    public static class ObjectsBean {
        private String group_id;
        private String url;
        private String title;
        private String timestamp;
        private String subtitle;
        private String pic;

        public String getGroup_id() {
            return group_id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPic() {
            return pic;
        }
    }
}
