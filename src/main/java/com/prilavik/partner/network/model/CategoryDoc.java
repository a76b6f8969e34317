/*
 * Holds a list of Category entries and, unlike most docs here, no Meta block.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class CategoryDoc {
    public List<Category> category;
}
