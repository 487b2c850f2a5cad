/*
 * Holds the package's C2D_MESSAGE permission name as a string constant inside a nested permission
 * class.
 */
package com.mellevia.wise.wiselearningsc;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {

        public static final String C2D_MESSAGE = "com.mellevia.wise.wiselearningsc.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
