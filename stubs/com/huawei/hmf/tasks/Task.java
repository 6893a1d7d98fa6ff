/*
 * Small working replacement for Huawei ML Kit image segmentation, which no registry serves; written
 * for this project from its callers. The analyser hands the segmentation on to OpenCV's grabCut
 * (org.openpnp) and answers asynchronously. Task: a result that arrives later; listeners added
 * before or after it arrives run once, on the main thread.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (!done) successListeners.add(listener);
        else if (error == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!done) failureListeners.add(listener);
        else if (error != null) main.post(() -> listener.onFailure(error));
        return this;
    }

    public void succeed(T result) {
        finish(result, null);
    }

    public void fail(Exception error) {
        finish(null, error);
    }

    private synchronized void finish(T result, Exception error) {
        if (done) return;
        done = true;
        this.result = result;
        this.error = error;
        List<OnSuccessListener<? super T>> onSuccess = new ArrayList<>(successListeners);
        List<OnFailureListener> onFailure = new ArrayList<>(failureListeners);
        main.post(() -> {
            if (error == null) for (OnSuccessListener<? super T> l : onSuccess) l.onSuccess(result);
            else for (OnFailureListener l : onFailure) l.onFailure(error);
        });
    }
}
