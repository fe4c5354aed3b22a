/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.lornetix.homonym;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lornetix.homonym.permission.C2D_MESSAGE";
    }
}
