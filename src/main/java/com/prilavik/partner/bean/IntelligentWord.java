package com.prilavik.partner.bean;

import com.prilavik.partner.network.model.Meta;

import java.util.List;

/**
 * suggest response: the words that complete what was typed.
 */
public class IntelligentWord {
    public Meta meta;
    /**
     * Null, not empty, when the answer omits results.
     */
    public List<String> results;
}
