/*
 * Small working replacement for Huawei ML Kit image segmentation, which no registry serves; written
 * for this project from its callers. The analyser hands the segmentation on to OpenCV's grabCut
 * (org.openpnp) and answers asynchronously. MLImageSegmentationAnalyzer: on a background thread,
 * grabCut starts from a rectangle (the picture less a margin of 1/20 of each side, taken as sure
 * background) and runs a few iterations; the foreground is a bitmap of the same size in which the
 * pixels grabCut marks as background (sure or probable) are transparent and the others keep their
 * colour. The task's listeners then run on the main thread. A frame without a bitmap, or a picture
 * that grabCut cannot take, fails the task.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public final class MLImageSegmentationAnalyzer {
    /** The margin left out of grabCut's starting rectangle, as a fraction (1/MARGIN) of each side. */
    private static final int MARGIN = 20;
    private static final int ITERATIONS = 3;

    static {
        OpenCVLoader.initDebug();
    }

    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Task<MLImageSegmentation> task = new Task<>();
        Thread worker = new Thread(() -> {
            if (frame == null || frame.getPreviewBitmap() == null) {
                task.fail(new IllegalArgumentException("no bitmap to analyse (" + setting + ")"));
                return;
            }
            try {
                task.succeed(new MLImageSegmentation(foreground(frame.getPreviewBitmap())));
            } catch (RuntimeException e) {
                task.fail(e);
            }
        }, "MLImageSegmentation");
        worker.setDaemon(true);
        worker.start();
        return task;
    }

    private static Bitmap foreground(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Mat rgba = new Mat(), rgb = new Mat(), mask = new Mat(), background = new Mat(), bgModel = new Mat(), fgModel = new Mat();
        try {
            Utils.bitmapToMat(bitmap, rgba);
            Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
            Rect rect = new Rect(w / MARGIN, h / MARGIN, w - 2 * (w / MARGIN), h - 2 * (h / MARGIN));
            Imgproc.grabCut(rgb, mask, rect, bgModel, fgModel, ITERATIONS, Imgproc.GC_INIT_WITH_RECT);
            // The pixels marked sure or probable background become transparent.
            Core.compare(mask, new Scalar(Imgproc.GC_BGD), background, Core.CMP_EQ);
            Core.compare(mask, new Scalar(Imgproc.GC_PR_BGD), mask, Core.CMP_EQ);
            Core.bitwise_or(background, mask, background);
            rgba.setTo(new Scalar(0, 0, 0, 0), background);
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(rgba, result);
            return result;
        } finally {
            rgba.release();
            rgb.release();
            mask.release();
            background.release();
            bgModel.release();
            fgModel.release();
        }
    }
}
