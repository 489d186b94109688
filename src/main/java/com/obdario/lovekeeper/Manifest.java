package com.obdario.lovekeeper;

// Custom permissions declared by the app, for use in source code.
public final class Manifest {
    public static final class permission {
        /**
         * Must match the custom permission name declared in the app manifest.
         */
        public static final String JPUSH_MESSAGE = "com.obdario.lovekeeper.permission.JPUSH_MESSAGE";
    }
}
