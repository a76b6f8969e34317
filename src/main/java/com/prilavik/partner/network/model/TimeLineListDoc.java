/*
 * Pairs a Meta block with a page of TimeLine entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class TimeLineListDoc {
    public Meta meta;
    public List<TimeLine> results;
}
