/*
 * Serializable data holder of item title, description, prices, deal_tpwd, type, image URLs, share
 * URL, num_iid and content; every string starts empty and the image list starts empty rather than
 * null.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareDialogBean implements Serializable{
    public String platform = "";
    public String deal_title = "";
    public String deal_desc = "";
    public String deal_tpwd = "";
    public String zk_final_price = "";
    public String zhuan_price = "";


    public String type = "";
    public List<String> imgUrl = new ArrayList<>();
    public String use_quan_price = "";

    public String title = "";
    public String shareUrl = "";

    public String num_iid = "";
    public String content = "";
}
