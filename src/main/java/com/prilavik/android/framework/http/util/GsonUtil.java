/*
 * Gson wrappers that absorb errors: parsing returns null on failure, and serializing returns an
 * empty string on failure.
 */
package com.prilavik.android.framework.http.util;

import com.google.gson.Gson;

import java.io.Serializable;

public class GsonUtil {

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        T bean;
        try {
            // A fresh Gson is used per call; a malformed or mismatched JSON string yields null
            // rather than an exception.
            bean = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public static String beanToJson(Serializable bean) {
        String json;
        try {
            json = new Gson().toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }
}
