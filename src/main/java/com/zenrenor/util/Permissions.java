package com.zenrenor.util;

import android.Manifest;

/**
 * Groups of runtime permissions that the app asks for
 */
public class Permissions {

    /**
     * The location permissions that a Bluetooth LE scan needs.
     */
    public static String[] LOCATION() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
