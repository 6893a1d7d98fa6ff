/*
 * Plain stand-in for wysaid's CGENativeLibrary (org.wysaid.nativePort), which no registry serves;
 * written for this project from its callers. There is no native filter engine here, so the image
 * loader callback is only kept: no filter ever asks it for an image.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public final class CGENativeLibrary {
    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    private CGENativeLibrary() {
    }

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }
}
