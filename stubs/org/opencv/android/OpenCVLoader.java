/*
 * Stand-in for OpenCV's Android-only loader (org.opencv.android), which the JVM build of OpenCV
 * (org.openpnp:opencv) lacks; written for this project from its callers. initDebug() loads the
 * native library that org.openpnp's jar carries for this machine.
 */
package org.opencv.android;

import nu.pattern.OpenCV;

public final class OpenCVLoader {
    private OpenCVLoader() {
    }

    /** True once OpenCV's native library is loaded; false when it cannot be. */
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
