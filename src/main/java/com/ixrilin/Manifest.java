/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.ixrilin;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ixrilin.permission.MAPS_RECEIVE";
    }
}
