/*
 * An event flag telling receivers whether a new login is needed; it defaults to true.
 */
package com.prilavik.android.framework.event.events;

import java.io.Serializable;

public class RefreshTokenEvent implements Serializable {
    public boolean isNeedToLogin = true;
}
