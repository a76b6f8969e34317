package com.prilavik.android.framework.bean;

import java.io.Serializable;

/**
 * Share info kept app-wide by CatchBean; nothing reads a field of it.
 */
public class ShareInfo implements Serializable {
}
