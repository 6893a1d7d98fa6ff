package com.elroria.ai.inpaint.lib;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/**
 * The object remover's inpainting. It works on the two Mats that the caller owns, passed by their
 * native addresses: the photo (RGBA, as Utils.bitmapToMat gives it) and a mask bitmap's Mat in which
 * every pixel that is not black marks a pixel to remove. The result is written back into the photo's
 * Mat, so the caller reads it from there.
 */
public class NativeLib {
    /** Radius, in pixels, of the neighbourhood that fills each removed pixel. */
    public static final double INPAINT_RADIUS = 5;

    static {
        OpenCVLoader.initDebug();
    }

    public static void startInpaint(long inAddr, long maskAddr) {
        Mat input = new BorrowedMat(inAddr);
        Mat mask = new BorrowedMat(maskAddr);
        Mat rgb = new Mat();
        Mat grey = new Mat();
        Mat result = new Mat();
        try {
            // OpenCV inpaints 8-bit images of one or three channels, with a one-channel mask.
            Imgproc.cvtColor(input, rgb, Imgproc.COLOR_RGBA2RGB);
            Imgproc.cvtColor(mask, grey, Imgproc.COLOR_RGBA2GRAY);
            Imgproc.threshold(grey, grey, 0, 255, Imgproc.THRESH_BINARY);
            Photo.inpaint(rgb, grey, result, INPAINT_RADIUS, Photo.INPAINT_TELEA);
            Imgproc.cvtColor(result, input, Imgproc.COLOR_RGB2RGBA);
        } finally {
            rgb.release();
            grey.release();
            result.release();
        }
    }

    /** A view of a Mat that the caller owns: it never frees the native object. */
    private static final class BorrowedMat extends Mat {
        BorrowedMat(long addr) {
            super(addr);
        }

        @Override
        protected void finalize() {
        }
    }
}
