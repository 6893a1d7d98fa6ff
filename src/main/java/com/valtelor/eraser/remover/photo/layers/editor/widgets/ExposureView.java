/*
 * Keeps a working bitmap, layer, that starts as a copy of the overlay, changes it with strokes,
 * and lets onDraw stretch it over the view through blendPaint. A finished touch appends its stroke
 * to history and empties redoHistory. Undo moves the last stroke across and replays the rest onto
 * a fresh copy, while redo only draws the moved stroke again. Paths are kept in reference units
 * (the viewWidth and viewHeight given to setImage, else the view's size) and scaled to the layer's
 * pixels in apply. Until setImage supplies an overlay there is no layer, and touches fall through.
 */
package com.valtelor.eraser.remover.photo.layers.editor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtelor.eraser.remover.photo.layers.editor.activitys.OverlayActivity;

import java.util.ArrayList;

/**
 * The double-exposure layer of OverlayActivity: the overlay picture drawn over the whole view at
 * the blend alpha (0 to 255), which the user erases and restores with a round brush. Each stroke is
 * one step of undo and redo; strokes are kept in the view's coordinates, so they stay in place when
 * another overlay is set. As in HoverViewFreeCrop, an offset of 50 is neutral and each step away
 * moves the brush 3 px above (or below) the finger, where a ring shows it while touching.
 */
public class ExposureView extends View {
    /**
     * In apply only MODE_ERASE clears; a stroke in any other mode paints the overlay back.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ERASE = 1;
    public static final int MODE_RESTORE = 2;

    /**
     * A stroke holds its path and width, both in reference units, and the mode it was drawn in.
     */
    private static final class Stroke {
        final Path path = new Path();
        final int mode;
        final float width;

        Stroke(int mode, float width) {
            this.mode = mode;
            this.width = width;
        }
    }

    /**
     * history is in drawing order and is replayed from its start. The last element of redoHistory
     * is the stroke that redo brings back.
     */
    private final ArrayList<Stroke> history = new ArrayList<>();
    private final ArrayList<Stroke> redoHistory = new ArrayList<>();
    /**
     * FILTER_BITMAP_FLAG smooths the layer when onDraw scales it to the view.
     */
    private final Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private OverlayActivity activity;
    private Bitmap overlay;
    private Bitmap layer;
    private Canvas layerCanvas;
    /**
     * current is non-null only between a down and the matching up or cancel, and the brush ring is
     * drawn only then.
     */
    private Stroke current;
    private int mode = MODE_NONE;
    private int blendAlpha = 127;
    private int brushSize = 50;
    /**
     * This is the number of pixels the brush sits above the finger, and it stays 0 until
     * setEraseOffset is called.
     */
    private int eraseOffset;
    private int viewWidth;
    private int viewHeight;
    private float brushX;
    private float brushY;

    public ExposureView(Context context) {
        this(context, null);
    }

    public ExposureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3f);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        blendPaint.setAlpha(blendAlpha);
    }

    /** The first overlay: clears the strokes; the activity hears when undo or redo changes. */
    public void setImage(OverlayActivity activity, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        history.clear();
        redoHistory.clear();
        // setOverlay rebuilds from the now empty history, so the first picture shows untouched.
        setOverlay(bitmap, bitmapWidth, bitmapHeight);
    }

    /** Another overlay picture, at the given size; the erased and restored parts stay. */
    public void setOverlay(Bitmap bitmap, int width, int height) {
        // A bitmap already at the requested size is used as is; otherwise a filtered copy is
        // scaled, for example from 400x300 down to 200x150.
        overlay = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Replaying history onto the new picture is what keeps the earlier erasing and restoring
        // in place.
        rebuildLayer();
    }

    public int getBlendAlpha() {
        return blendAlpha;
    }

    public void setBlendAlpha(int alpha) {
        blendAlpha = alpha;
        blendPaint.setAlpha(alpha);
        invalidate();
    }

    /** MODE_NONE leaves touches to others (the move tool's listener); erase and restore draw. */
    public void setMode(int mode) {
        this.mode = mode;
        // A stroke in progress is dropped without being recorded.
        current = null;
        invalidate();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setEraseOffset(int offset) {
        // An offset of 50 gives 0, 60 gives 30 px above the finger, and 40 gives -30 px, which is
        // below it.
        eraseOffset = 3 * (offset - 50);
    }

    public boolean canUndo() {
        return !history.isEmpty();
    }

    public boolean canRedo() {
        return !redoHistory.isEmpty();
    }

    public void undo() {
        if (history.isEmpty()) return;
        // A stroke's marks cannot be lifted off the layer, so undo copies the overlay again and
        // replays every remaining stroke.
        redoHistory.add(history.remove(history.size() - 1));
        rebuildLayer();
    }

    public void redo() {
        if (redoHistory.isEmpty()) return;
        Stroke stroke = redoHistory.remove(redoHistory.size() - 1);
        history.add(stroke);
        // The stroke goes back at the end of history, so drawing only it gives the same layer as a
        // full replay.
        apply(stroke);
        invalidate();
    }

    private void rebuildLayer() {
        if (overlay == null) return;
        // The copy is mutable ARGB_8888 so it can be drawn into and hold cleared, transparent
        // pixels. The overlay itself is never drawn into.
        layer = overlay.copy(Bitmap.Config.ARGB_8888, true);
        layerCanvas = new Canvas(layer);
        for (Stroke stroke : history) apply(stroke);
        invalidate();
    }

    /** Erase clears the layer along the stroke; restore paints the overlay's own pixels back. */
    private void apply(Stroke stroke) {
        if (layer == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        if (stroke.mode == MODE_ERASE) {
            // CLEAR leaves the pixels under the stroke fully transparent, so onDraw shows nothing
            // there.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // The canvas is scaled from reference to layer units below, so the shader gets the
            // inverse scale and the two cancel. For example, with a 1000 px wide layer and a 500
            // px reference, the canvas scales by 2 and the shader by 0.5, so each restored pixel
            // is the overlay's pixel at the same spot.
            Matrix toView = new Matrix();
            toView.setScale(referenceWidth() / (float) layer.getWidth(), referenceHeight() / (float) layer.getHeight());
            BitmapShader shader = new BitmapShader(overlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(toView);
            paint.setShader(shader);
            // SRC replaces the layer's pixels, including erased ones, instead of blending over
            // them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        layerCanvas.save();
        // This maps reference units onto the layer's pixels, scaling the path and its stroke width
        // alike.
        layerCanvas.scale(layer.getWidth() / (float) referenceWidth(), layer.getHeight() / (float) referenceHeight());
        layerCanvas.drawPath(stroke.path, paint);
        layerCanvas.restore();
    }

    private int referenceWidth() {
        // Before layout getWidth can be 0, and the max keeps the divisions in apply and
        // onTouchEvent away from zero.
        return viewWidth > 0 ? viewWidth : Math.max(getWidth(), 1);
    }

    private int referenceHeight() {
        return viewHeight > 0 ? viewHeight : Math.max(getHeight(), 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In MODE_NONE, or with no layer, View's default handling gets the event, so other
        // listeners such as the move tool can act.
        if (mode != MODE_ERASE && mode != MODE_RESTORE || layer == null) return super.onTouchEvent(event);
        brushX = event.getX();
        // brushX and brushY are in view pixels, and the ring is drawn around that point.
        brushY = event.getY() - eraseOffset;
        // This converts from the view's current size to reference units; with a 540 px wide view
        // and a 1080 reference, x = 100 becomes 200.
        float x = brushX * referenceWidth() / Math.max(getWidth(), 1);
        float y = brushY * referenceHeight() / Math.max(getHeight(), 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The width is scaled the same way, so a 50 px brush is stored as 50 * 1080 / 540
                // = 100 units.
                current = new Stroke(mode, brushSize * referenceWidth() / (float) Math.max(getWidth(), 1));
                // A lineTo to the same point makes a zero-length segment, which the round cap
                // draws as a dot, so a plain tap still marks.
                current.path.moveTo(x, y);
                current.path.lineTo(x, y);
                apply(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                current.path.lineTo(x, y);
                // The whole path so far is drawn again on every move, not only the new segment.
                apply(current);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) break;
                history.add(current);
                // Any new stroke empties redoHistory, so redo only ever follows undo.
                redoHistory.clear();
                current = null;
                if (activity != null) {
                    // Undo and redo do not call these methods; only a finished stroke tells the
                    // activity to reread canUndo and canRedo.
                    activity.updateUndoState();
                    activity.updateRedoState();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer == null) return;
        bounds.set(0, 0, getWidth(), getHeight());
        // The null source rect stretches the whole layer over the view, whatever its pixel size.
        canvas.drawBitmap(layer, null, bounds, blendPaint);
        // The ring uses the raw brushSize in view pixels, matching the width that ACTION_DOWN
        // scaled into reference units.
        if (current != null) canvas.drawCircle(brushX, brushY, brushSize / 2f, ringPaint);
    }
}
