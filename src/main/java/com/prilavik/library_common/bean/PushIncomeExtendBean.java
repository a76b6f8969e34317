package com.prilavik.library_common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stored push payload ("push_extend"): which tab it is for and the keys that show red dots.
 */
public class PushIncomeExtendBean implements Serializable {

    private String key;
    private DataBean data;

    public String getKey() {
        return key;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This must be Serializable too. Otherwise serializing the outer bean fails on the data field.
     */
    public static class DataBean implements Serializable {
        private List<String> push_keys;

        public List<String> getPush_keys() {
            return push_keys;
        }
    }
}
