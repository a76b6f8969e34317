// Stand-in for Umeng share (not served by any registry): shares text through a system ACTION_SEND intent and reports to the listener.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
