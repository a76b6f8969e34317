/*
 * Pairs an OrderMeta, which is Meta plus a TitleInfo, with a page of Order entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class OrderDoc {
    public OrderMeta meta;
    public List<Order> results;
}
