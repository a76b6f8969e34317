/*
 * Serializable holder for one untyped value, reachable both as a public field and through a plain
 * getter and setter pair.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;

public class AlibcLoginEventBean implements Serializable {

    public Object refreshAlibcLoginStatus;


    public Object getRefreshAlibcLoginStatus() {
        return refreshAlibcLoginStatus;
    }

    public void setRefreshAlibcLoginStatus(Object refreshAlibcLoginStatus) {
        this.refreshAlibcLoginStatus = refreshAlibcLoginStatus;
    }
}
