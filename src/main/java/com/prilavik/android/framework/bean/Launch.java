/*
 * Launch response: a list of entries, each exposing only a picture URL, with getters and no
 * setters.
 */
package com.prilavik.android.framework.bean;

import java.util.List;

public class Launch {

    private List<LaunchBean> launch;

    public List<LaunchBean> getLaunch() {
        return launch;
    }

    public static class LaunchBean {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
