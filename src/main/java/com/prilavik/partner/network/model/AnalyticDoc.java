/*
 * Pairs a shared Meta block with a page of Analytic rows.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class AnalyticDoc {
    public Meta meta;
    public List<Analytic> results;
}
