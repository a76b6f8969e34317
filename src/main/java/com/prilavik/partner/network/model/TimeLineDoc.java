/*
 * Wraps one TimeLineData result, with no Meta block.
 */
package com.prilavik.partner.network.model;

public class TimeLineDoc {
    public TimeLineData results;
}
