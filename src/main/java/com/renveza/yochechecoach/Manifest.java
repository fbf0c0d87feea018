/*
 * Holds the JPush message permission name as a string constant.
 */
package com.renveza.yochechecoach;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.renveza.yochechecoach.permission.JPUSH_MESSAGE";
    }
}
