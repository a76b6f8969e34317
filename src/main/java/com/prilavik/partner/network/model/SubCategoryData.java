/*
 * A group of SubCategory tiles that share one line color and one background color.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class SubCategoryData {
    public String line_color;
    public String background_color;// #EEEEEE
    public List<SubCategory> items;
}
