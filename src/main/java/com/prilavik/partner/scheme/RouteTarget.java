/*
 * Describes where a route leads: a class name, the class loaded from it when possible, a request
 * code and a login flag. Shorter constructors default to requestCode -1 and no login requirement.
 */
package com.prilavik.partner.scheme;

public class RouteTarget {
	public final int requestCode;
    public final Class<?> targetClass;
    public final String className;
    public final boolean requiresLogin;

    public RouteTarget(String className) {
        this(-1, className, false);
    }

    public RouteTarget(int requestCode, String className) {
        this(requestCode, className, false);
    }

    public RouteTarget(int requestCode, String className, boolean requiresLogin) {
        Class<?> targetClass = null;
        try {
            if (className != null)
                targetClass = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestCode = requestCode;
        this.targetClass = targetClass;
        this.requiresLogin = requiresLogin;
        this.className = className;
    }
}
