/*
 * Plain stand-in for wysaid's ImageGLSurfaceView (org.wysaid.view), which no registry serves;
 * written for this project from its callers. No GL renderer or filter runs: the view shows,
 * holds and returns the bitmap it is given. Queued events and result queries run on one
 * background thread, as they would on the GL thread; the surface-created callback runs once the
 * view is attached, and again on onResume after release().
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ImageGLSurfaceView");
        t.setDaemon(true);
        return t;
    });
    private Bitmap bitmap;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceReady;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(mode == DisplayMode.DISPLAY_SCALE_TO_FILL ? ScaleType.FIT_XY
                : mode == DisplayMode.DISPLAY_ASPECT_FILL ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (isAttachedToWindow()) createSurface();
    }

    /** Hands the image shown now to the callback, on the background thread. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap shown = bitmap;
        glThread.execute(() -> callback.get(shown));
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }

    public void onResume() {
        if (!surfaceReady && isAttachedToWindow()) createSurface();
    }

    public void onPause() {
    }

    /** Lets go of the image, as GL frees its textures; onResume asks the callback for it again. */
    public void release() {
        surfaceReady = false;
        bitmap = null;
        super.setImageBitmap(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceReady) createSurface();
    }

    private void createSurface() {
        surfaceReady = true;
        if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
    }
}
