/*
 * Small working replacement for Huawei ML Kit image segmentation, which no registry serves; written
 * for this project from its callers. The analyser hands the segmentation on to OpenCV's grabCut
 * (org.openpnp) and answers asynchronously. OnFailureListener: run on the main thread with the
 * task's error.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
