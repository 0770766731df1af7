package com.belsalix;

/**
 * Permission name constants, each prefixed with the com.belsalix package.
 */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.belsalix.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.belsalix.permission.C2D_MESSAGE";
    }
}
