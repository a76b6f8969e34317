/*
 * Keeps one ShareInfo that the whole process sees; static fields are never serialized.
 */
package com.prilavik.android.framework.bean;

import java.io.Serializable;

public class CatchBean implements Serializable {

    public static ShareInfo shareInfo;

}
