/*
 * Wraps one BalanceData result, which holds a notice, a title, a header Balance, an account link
 * and a list of Tab entries.
 */
package com.prilavik.partner.network.model;

import java.util.List;

public class BalanceDoc {
    public BalanceData results;

    public static class BalanceData {
        public String notice;
        public AccountData account;//提成账户
        public List<Tab> tab;
        public String title;
        public Balance header_info;
    }

    /**
     * AccountData is a non-static inner class, so constructing one needs an enclosing BalanceDoc
     * instance, unlike BalanceData.
     */
    public class AccountData {
        public String title;
        public String url;
    }
}
