/*
 * Pairs a Meta block with a page of Person entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

/**
 * 好友列表
 */
public class CommunityListDoc {
    public Meta meta;
    public List<Person> results;
}
