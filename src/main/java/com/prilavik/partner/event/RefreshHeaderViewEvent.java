/*
 * Serializable event that carries one category id, set through its constructor.
 */
package com.prilavik.partner.event;

import java.io.Serializable;

public class RefreshHeaderViewEvent implements Serializable {

    public String category_id = "";

    public RefreshHeaderViewEvent(String category_id) {
        this.category_id = category_id;
    }

}
