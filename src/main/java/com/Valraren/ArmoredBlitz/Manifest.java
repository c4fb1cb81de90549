/*
 * Holds the app's custom cloud-to-device message permission name.
 */
package com.Valraren.ArmoredBlitz;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.Valraren.ArmoredBlitz.permission.C2D_MESSAGE";
    }
}
