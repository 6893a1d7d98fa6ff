/*
 * Plain stand-in for Huawei ML Kit image segmentation, which no registry serves; written for this
 * project from its callers. No segmentation model runs here: the analyser hands back the bitmap it
 * is given as the foreground, asynchronously, so the code around it runs. MLFrame: the image to
 * analyse.
 */
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

public final class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getPreviewBitmap() {
        return bitmap;
    }

    public static final class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(bitmap);
        }
    }
}
