/*
 * Plain stand-in for Huawei ML Kit image segmentation, which no registry serves; written for this
 * project from its callers. No segmentation model runs here: the analyser hands back the bitmap it
 * is given as the foreground, asynchronously, so the code around it runs.
 * MLImageSegmentationAnalyzer: answers on a background thread; the task's listeners then run on
 * the main thread. A frame without a bitmap fails the task.
 */
package com.huawei.hms.mlsdk.imgseg;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public final class MLImageSegmentationAnalyzer {
    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Task<MLImageSegmentation> task = new Task<>();
        Thread worker = new Thread(() -> {
            if (frame == null || frame.getPreviewBitmap() == null) {
                task.fail(new IllegalArgumentException("no bitmap to analyse (" + setting + ")"));
            } else {
                task.succeed(new MLImageSegmentation(frame.getPreviewBitmap()));
            }
        }, "MLImageSegmentation");
        worker.setDaemon(true);
        worker.start();
        return task;
    }
}
