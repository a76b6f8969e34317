/*
 * Pairs a Meta block with a page of Record entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class RecordListDoc {
    public Meta meta;
    public List<Record> results;
}
