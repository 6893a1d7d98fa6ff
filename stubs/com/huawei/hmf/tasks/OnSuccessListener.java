/*
 * Plain stand-in for Huawei ML Kit image segmentation, which no registry serves; written for this
 * project from its callers. No segmentation model runs here: the analyser hands back the bitmap it
 * is given as the foreground, asynchronously, so the code around it runs. OnSuccessListener: run
 * on the main thread with the task's result.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
