/*
 * Holds permission name strings as constants for use in code instead of repeated literals.
 */
package vn.welrivel.nascoexpress;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "vn.welrivel.nascoexpress.permission.C2D_MESSAGE";
        public static final java.lang.String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
