/*
 * Empty serializable event with only a no-argument constructor and no fields.
 */
package com.prilavik.partner.event;

import java.io.Serializable;

public class CleanRegisterStatusEvent implements Serializable {
    public CleanRegisterStatusEvent() {

    }
}
