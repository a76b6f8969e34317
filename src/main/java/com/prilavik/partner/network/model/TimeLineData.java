/*
 * Holds a Banner and a list of Tab entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class TimeLineData {
    public Banner banner;
    public List<Tab> tab;
}
