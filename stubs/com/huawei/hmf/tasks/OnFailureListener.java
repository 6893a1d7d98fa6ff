/*
 * Plain stand-in for Huawei ML Kit image segmentation, which no registry serves; written for this
 * project from its callers. No segmentation model runs here: the analyser hands back the bitmap it
 * is given as the foreground, asynchronously, so the code around it runs. OnFailureListener: run
 * on the main thread with the task's error.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
