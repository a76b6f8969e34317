/*
 * Pairs a Meta block with a page of Deal entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class DealDoc {
    public Meta meta;
    public List<Deal> results;
}
