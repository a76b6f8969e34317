/*
 * Callback taking any number of typed entries and returning a boolean.
 */
package com.prilavik.android.framework.common;

public interface CommonCallback<T> {
    boolean callBack(T... entries);
}
