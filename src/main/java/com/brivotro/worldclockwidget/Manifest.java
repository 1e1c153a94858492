package com.brivotro.worldclockwidget;

/**
 * Holds the app's permission name as a constant in a nested permission class.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivotro.worldclockwidget.permission.C2D_MESSAGE";
    }
}
