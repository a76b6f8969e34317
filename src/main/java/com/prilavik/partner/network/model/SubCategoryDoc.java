/*
 * Pairs a Meta block with a list of SubCategoryData groups.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class SubCategoryDoc {
    public Meta meta;
    public List<SubCategoryData> results;
}
