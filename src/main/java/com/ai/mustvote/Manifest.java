/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.ai.mustvote;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ai.mustvote.permission.C2D_MESSAGE";
    }
}
