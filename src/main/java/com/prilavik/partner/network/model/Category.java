/*
 * A category entry with a display title, a link and a category id, all held as strings.
 */
package com.prilavik.partner.network.model;

public class Category {
    public String title;
    public String link;
    public String category_id;
}
