/*
 * Holds a list of Tab entries under results, with no Meta block.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class CommunityDoc {
    public List<Tab> results;
}
