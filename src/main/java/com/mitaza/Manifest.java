/*
 * Exposes a single permission name string, prefixed with the package name, as a compile-time
 * constant.
 */
package com.mitaza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mitaza.permission.C2D_MESSAGE";
    }
}
