/*
 * Exposes one permission name as Manifest.permission.C2D_MESSAGE for code to reference.
 */
package com.briribex.android.noteledge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.briribex.android.noteledgelite.permission.C2D_MESSAGE";
    }
}
