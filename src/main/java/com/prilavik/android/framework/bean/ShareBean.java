/*
 * Share type, title and content default to empty strings; the deal and material references start
 * null.
 */
package com.prilavik.android.framework.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    public String type = "";
    public String title = "";
    public String content = "";
    public DealBean dealBean;
    public DetailMaterial.ItemMaterialBean materialBean;

}
