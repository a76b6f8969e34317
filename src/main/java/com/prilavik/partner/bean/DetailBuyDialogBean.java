/*
 * Serializable list of URL strings that starts empty rather than null.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBuyDialogBean implements Serializable{
    public ArrayList<String> urls = new ArrayList<>();
}
