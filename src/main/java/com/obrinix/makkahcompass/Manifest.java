/*
 * Holds the map-receive permission name as a compile-time string constant.
 */
package com.obrinix.makkahcompass;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.obrinix.makkahcompass.permission.MAPS_RECEIVE";
    }
}
