/*
 * Pairs a Meta block with one RevenueData result.
 */
package com.prilavik.partner.network.model;

public class RevenueDoc {
    public Meta meta;
    public RevenueData results;
}
