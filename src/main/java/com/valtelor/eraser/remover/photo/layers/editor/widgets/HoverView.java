/*
 * Provides an editing view that draws a source bitmap with an editable layer on top. Touches can
 * erase, paint translucent strokes, run a colour-based magic wand over a clipped bitmap, or pan
 * and zoom. onTouchEvent maps each touch through currentMatrix into bitmap space, then routes it
 * by the static mode: erase and draw go through startStroke, extendStroke and finishStroke; magic
 * mode runs magicSelect, then saveSnapshot, then copyPixelsToSnapshot; move mode shifts or
 * restores the matrices. Mode, brush size, offsetY, zoomScale, stackIndex, history and the source
 * and clipped bitmaps are static, so every instance shares them. The constructor sets only sizes,
 * zoomPivot, the layer type and brushSize, so paths, paints, matrices, cursor points, cursor
 * bitmaps, overlay canvas, lists and pixel arrays must be assigned before the first size change,
 * draw or touch.
 */
package com.valtelor.eraser.remover.photo.layers.editor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import com.valtelor.eraser.remover.photo.layers.editor.R;
import app.ui.ids.model.StrokeItem;

public class HoverView extends View {

    /**
     * When false, dispatchTouchEvent reports every event as handled without passing it on, so
     * onTouchEvent never runs. Being static, it switches touch off for all instances at once.
     */
    public static boolean enabled=true;

    /**
     * Tracks the gesture: DRAG after the first finger goes down, ZOOM once a second finger lands
     * more than 5 px away, and NONE after a non-last finger lifts.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;

    /**
     * Returns the shared static clipped bitmap that magicSelect edits in place.
     */
    public static Bitmap getClippedBitmap() {
        return clippedBitmap;
    }

    /**
     * Read by configurePaints, startStroke, onDraw and onTouchEvent to pick behaviour; the MODE_
     * values are plain static ints compared by value.
     */
    public static int mode;
    public static int MODE_ERASE = 0;   //Path drawing for smoothed Eraser
    public static int MODE_DRAW = 1;   //Path Drawing
    public static int MODE_HOVER = 2;   //Nothing on the view except hover circle
    public static int MODE_MAGIC = 3;
    public static int MODE_MOVE = 4;

    public int touchState;
    public int viewWidth;
    public int viewHeight;
    public Bitmap layerBitmap;      //Canvas Bitmap
    public Canvas layerCanvas;      //Canvas for Bitmap
    public Path brushPath;          //Path for drawPath
    /**
     * erasePath collects erase-mode segments, while maskPath and trailPath get the same segments
     * in both modes. finishStroke swaps all four for new Path objects when a stroke ends.
     */
    public Path erasePath;
    public Path maskPath;
    public Paint brushPaint;        //Paint for brush strokes
    public Path trailPath;
    public PointF pressPoint = new PointF(0.0f, 0.0f);
    /**
     * Shared by all instances and cleared by the constructor. finishStroke replays every entry in
     * order onto a freshly cleared layer, so after each stroke the layer shows only what this list
     * holds.
     */
    public static ArrayList<StrokeItem> history = new ArrayList<>(); //Path and Paint for that path
    /**
     * Must stay the same length as history, because finishStroke reads both lists with the same
     * index; a shorter overlayHistory throws IndexOutOfBoundsException during replay.
     */
    public ArrayList<StrokeItem> overlayHistory;
    public ArrayList<Path> brushPaths;
    /**
     * Static, so the last setBrushSize, setEraseOffset or constructor call on any instance sets it
     * for all; configurePaints reads it for stroke width.
     */
    public static int brushSize = 40;       //Brushsize
    /**
     * magicSelect examines the square from point minus radius up to, but not including, point plus
     * radius on each axis.
     */
    public int magicRadius;        //Radius for magic wand
    /**
     * A pixel counts as similar only when each of its red, green and blue values differs from the
     * picked colour by less than this.
     */
    public int magicThreshold;     //Threshold for magic wand
    public static Bitmap sourceBitmap;     //Bitmap drawn beneath the layer
    public static Bitmap clippedBitmap;    //Clipped Bitmap
    public Rect viewRect;
    /**
     * Wand position in bitmap space; must be non-null before a move or lift in magic mode, because
     * both write into it.
     */
    public PointF magicPoint;
    /**
     * Ring cursor marking where a stroke lands, drawn offsetY above the finger; setBrushSize
     * rebuilds it at brush size plus 5 pixels square.
     */
    public Bitmap ringBitmap;
    /**
     * Dot cursor drawn at the finger's raw position, with no offset.
     */
    public Bitmap dotBitmap;
    /**
     * Reference colours for magicSelect, laid out row by row like clippedBitmap's pixels (index y
     * * width + x); must hold at least width * height entries.
     */
    public int[] currentPixels;
    /**
     * The clipped bitmap's pixels as they were after the last wand step. magicSelect restores
     * pixels that were visible here and are now transparent.
     */
    public int[] snapshotPixels;
    /**
     * Undo entries: clipped-bitmap pixels here and layer pixels at the same index in layerStack.
     * saveSnapshot pushes to both together and points stackIndex at the newest.
     */
    public ArrayList<int[]> pixelStack;
    public ArrayList<int[]> layerStack;
    public static int stackIndex = -1;
    /**
     * Vertical gap between finger and stroke point in erase and draw modes, set by setEraseOffset;
     * positive values put the stroke above the finger.
     */
    public static int offsetY = 0;
    /**
     * Receives shadowPaint strokes in draw mode and brushPaint strokes in erase mode; unlike
     * layerCanvas, it is never cleared in this class.
     */
    public Canvas overlayCanvas;
    public Paint overlayPaint;
    public Paint highlightPaint;
    public Paint guidePaint;
    public Paint bitmapPaint;
    public Paint shadowPaint;
    /**
     * baseMatrix is the unscaled transform that also keeps pans. currentMatrix is baseMatrix plus
     * zoom and is used both to draw and to map touches. savedMatrix holds currentMatrix from the
     * last touch-down, pinch start or first setZoom.
     */
    public Matrix baseMatrix;
    public Matrix currentMatrix;
    public Matrix savedMatrix;
    public float pinchDistance;
    public float lastX;
    public float lastY;
    /**
     * Raw touch y without offsetY; onDraw places both cursor bitmaps vertically from it rather
     * than from cursorPoint.y.
     */
    public float cursorY;
    public PointF cursorPoint;      //Position for showing hover cursor circle
    /**
     * Move-mode pan anchor in screen coordinates, reset to the finger after each applied pan; the
     * first setZoom uses it as pivot when both coordinates are non-zero.
     */
    public PointF touchDownPoint;
    /**
     * Zoom centre in screen coordinates, set from the pinch midpoint or by the first setZoom.
     */
    public PointF zoomPivot;
    public String logTag = "HoverView";
    /**
     * Finger spacing measured when the second finger lands; only compared against 5 px.
     */
    public float initialPinch;
    public OnDrawStartListener drawStartListener;
    /**
     * Set by the first setZoom, which also fixes the pivot; until it is set, one-finger drags in
     * move mode do not pan.
     */
    public boolean zoomInitialized;
    /**
     * Last scale passed to setZoom; resetZoom puts it back to 1.
     */
    public static float zoomScale = 1f;

    /**
     * Invoked from ACTION_UP only in erase and draw modes, after finishStroke has rebuilt the
     * layer.
     */
    public interface OnDrawStartListener {
        /**
         * This function is called when the user has finished a stroke on the view.
         */
        void onDrawStart();
    }

    /**
     * Pushes the current clipped and layer pixels as a new undo entry, and does nothing when
     * either stack is null. When stackIndex is 0, both stacks are first cut back to their first
     * entry: with four entries it removes indexes 3, 2 and 1, then pushes, leaving two entries and
     * stackIndex 1. The layer is read with the clipped bitmap's width and height, so layerBitmap
     * must be at least that large on both axes or getPixels throws.
     */
    public void saveSnapshot(boolean check) {
        if (pixelStack != null && layerStack != null) {
            if (stackIndex == 0) {
                for (int j = pixelStack.size() - 1; j > 0; j--) {
                    pixelStack.remove(j);
                    layerStack.remove(j);
                }
            }
            // Both arrays are allocated before either stack changes, so an OutOfMemoryError here,
            // caught in onTouchEvent, leaves the stacks untouched.
            int[] clippedPixels = new int[clippedBitmap.getWidth() * clippedBitmap.getHeight()];
            int[] layerPixels = new int[layerBitmap.getWidth() * layerBitmap.getHeight()];
            clippedBitmap.getPixels(clippedPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
            layerBitmap.getPixels(layerPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
            pixelStack.add(clippedPixels);
            layerStack.add(layerPixels);
            stackIndex = pixelStack.size() - 1;
        }
    }

    /**
     * Builds new brushPaint and shadowPaint objects at width brushSize, so settings made earlier
     * on the old objects are dropped. In erase mode brushPaint gets CLEAR, so its strokes wipe
     * layer pixels to transparent; otherwise it gets SRC in green at alpha 150. shadowPaint is
     * always an opaque black round-ended stroke.
     */
    public final void configurePaints() {
        brushPaint = new Paint(); //paint for path
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);

        shadowPaint = new Paint(); //paint for path
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeWidth(brushSize);

        if (mode == MODE_ERASE) {
            brushPaint.setXfermode(null);
            brushPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
            brushPaint.setColor(Color.TRANSPARENT);
        } else {
            brushPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC));
            brushPaint.setColor(Color.GREEN);
            brushPaint.setAlpha(150);
        }
    }

    /**
     * Edits the shared clipped bitmap in place and returns it unchanged when magicPoint is null or
     * outside the bitmap. The picked colour comes from currentPixels at the tap, and only red,
     * green and blue are compared, never alpha. Example with threshold 30 and picked red 200: a
     * visible pixel with red 180 and matching green and blue differs by 20 and is cleared, while
     * one with red 150 differs by 50 and stays.
     */
    public Bitmap magicSelect() {
        int width = HoverView.clippedBitmap.getWidth();
        int height = HoverView.clippedBitmap.getHeight();
        if (magicPoint == null) {
            return HoverView.clippedBitmap;
        }
        int[] pixels = new int[HoverView.clippedBitmap.getWidth() * HoverView.clippedBitmap.getHeight()];
        HoverView.clippedBitmap.getPixels(pixels, 0, HoverView.clippedBitmap.getWidth(), 0, 0, HoverView.clippedBitmap.getWidth(), HoverView.clippedBitmap.getHeight());
        int cx = (int) this.magicPoint.x;
        int cy = (int) this.magicPoint.y;
        if (cx >= width || cx < 0 || cy >= height || cy < 0) {
            return HoverView.clippedBitmap;
        }
        int color = pixels[(cy * width) + cx];
        int red = (this.currentPixels[(cy * width) + cx] >> 16) & 0xFF;
        int green = (this.currentPixels[(cy * width) + cx] >> 8) & 0xFF;
        int blue = this.currentPixels[(cy * width) + cx] & 0xFF;
        // The window is clamped to the bitmap: with width 100 and radius 10, tap x 5 scans x 0 to
        // 14, and tap x 95 scans 85 to 99.
        int startX = cx - this.magicRadius < 0 ? 0 : cx - this.magicRadius;
        int endX = cx + this.magicRadius > width ? width : cx + this.magicRadius;
        int startY = cy - this.magicRadius < 0 ? 0 : cy - this.magicRadius;
        int endY = cy + this.magicRadius > height ? height : cy + this.magicRadius;
        // Within the radius, clear pixels close to the picked colour and restore dissimilar ones from the snapshot
        int y = startY;
        while (y < endY) {
            for (int x = startX; x < endX; x++) {
                int clippedAlpha = (pixels[(y * width) + x] >> 24) & 0xFF;
                int currentAlpha = (this.currentPixels[(y * width) + x] >> 24) & 0xFF;
                int currentRed = (this.currentPixels[(y * width) + x] >> 16) & 0xFF;
                int currentGreen = (this.currentPixels[(y * width) + x] >> 8) & 0xFF;
                int currentBlue = this.currentPixels[(y * width) + x] & 0xFF;
                int snapshotAlpha = (this.snapshotPixels[(y * width) + x] >> 24) & 0xFF;
                // Already transparent pixels and pixels differing by at least the threshold on any
                // channel skip the clear; only a visible, similar pixel is set to fully
                // transparent below.
                if (clippedAlpha <= 0 || Math.abs(currentRed - red) >= this.magicThreshold || Math.abs(currentGreen - green) >= this.magicThreshold || Math.abs(currentBlue - blue) >= this.magicThreshold) {
                    // Restores from currentPixels a pixel that the snapshot showed, the clipped
                    // bitmap now hides, and whose colour is not similar to the pick.
                    if (snapshotAlpha > 0 && clippedAlpha == 0 && (Math.abs(currentRed - red) >= this.magicThreshold || Math.abs(currentGreen - green) >= this.magicThreshold || Math.abs(currentBlue - blue) >= this.magicThreshold)) {
                        pixels[(y * width) + x] = (currentAlpha << 24) | (currentRed << 16) | (currentGreen << 8) | currentBlue;
                    }
                } else {
                    pixels[(y * width) + x] = 0;
                }
            }
            y++;
        }
        HoverView.clippedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return HoverView.clippedBitmap;
    }

    /**
     * Writes the average of the first two pointer positions into point; fingers at (100,200) and
     * (300,400) give (200,300). It needs a second pointer, so it is called only on
     * ACTION_POINTER_DOWN.
     */
    public final void computeMidpoint(PointF point, MotionEvent event) {
        float midX = event.getX(0) + event.getX(1);
        float midY = event.getY(0) + event.getY(1);
        Log.d(logTag, "midPoint: " + midX + " - " + midY);
        point.set(midX / 2, midY / 2);
    }

    /**
     * Returning true while disabled tells the parent the event was consumed, so the view swallows
     * it without calling onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enabled) {
            Log.d(logTag, "dispatchTouchEvent: "+ enabled);
            return super.dispatchTouchEvent(ev);
        } else {
            Log.d(logTag, "dispatchTouchEvent: "+ enabled);
            return true;
        }
    }

    /**
     * Empties the in-progress stroke paths only; recorded history and the bitmaps stay as they
     * are.
     */
    public void resetPaths() {
        erasePath.reset();
        brushPath.reset();
        maskPath.reset();
        trailPath.reset();
    }

    /**
     * Scaling by 1 leaves currentMatrix equal to baseMatrix, so any pan is kept while the zoom is
     * removed.
     */
    public void resetZoom() {
        Log.d(logTag, "resetZoom: ");
        currentMatrix.set(baseMatrix);
        zoomScale = 1f;
        currentMatrix.postScale(1, 1, zoomPivot.x, zoomPivot.y);
        invalidate();
    }

    /**
     * Runs after each wand step so the next magicSelect compares against the result just produced;
     * snapshotPixels must hold at least the clipped bitmap's width times height entries.
     */
    public void copyPixelsToSnapshot() {
        // Both reads write into the same array, so the clipped pixels overwrite the layer pixels
        // just copied. After this call snapshotPixels holds the clipped bitmap's pixels.
        layerBitmap.getPixels(this.snapshotPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
        clippedBitmap.getPixels(this.snapshotPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the stack list itself, so changes a caller makes also affect later saveSnapshot
     * calls.
     */
    public ArrayList<int[]> getStackChange() {
        return pixelStack;
    }

    /**
     * Euclidean distance between the first two pointers; fingers 30 px apart on x and 40 on y give
     * 50.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A segment is added only after the finger moves at least 4 px on either axis in bitmap space,
     * and lastX and lastY move only then, so small moves add up until one passes the limit. Each
     * segment is a quadratic curve with the previous point as control, ending at the midpoint to
     * the new point. Example: from (10,10), a move to (12,13) adds nothing, and a later move to
     * (10,16) curves to (10,13).
     */
    public final void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            if (mode == HoverView.MODE_ERASE) {
                erasePath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                maskPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                trailPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            } else {
                brushPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                maskPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                trailPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            }
            lastX = x;
            lastY = y;
        }

        // The whole current path is redrawn on every move, even when no segment was added. With
        // SRC in draw mode, the repeated drawing replaces pixels instead of stacking translucency.
        if (mode == MODE_DRAW) {
            layerCanvas.drawPath(brushPath, brushPaint);
            overlayCanvas.drawPath(brushPath, shadowPaint);
            Log.d(logTag, "onDraw: mPathLis" + history.size());
        } else {
            layerCanvas.drawPath(erasePath, brushPaint);
            overlayCanvas.drawPath(erasePath, brushPaint);
            Log.d(logTag, "onDraw: mPathLis" + history.size());
        }
    }

    /**
     * Sets brushPaint's blend mode and colour for every new stroke, so draw strokes use red at
     * alpha 150 whatever colour configurePaints chose. The mode's paths start at the point, and
     * lastX and lastY become the anchor for extendStroke.
     */
    public final void startStroke(float x, float y) {
        if (mode == MODE_ERASE) {
            brushPaint.setXfermode(null);
            brushPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
            brushPaint.setColor(Color.TRANSPARENT);
        } else {
            brushPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC));
            brushPaint.setColor(Color.RED);
            brushPaint.setAlpha(150);
        }
        if (mode == MODE_ERASE) {
            erasePath.moveTo(x, y);
            maskPath.moveTo(x, y);
            trailPath.moveTo(x, y);
        } else {
            brushPath.moveTo(x, y);
            maskPath.moveTo(x, y);
            trailPath.moveTo(x, y);
        }
        lastX = x;
        lastY = y;

    }

    /**
     * Ends the stroke, records it and rebuilds the layer. lineTo adds the final half-segment,
     * since each curve from extendStroke stops at a midpoint. Draw-mode entries in overlayHistory
     * keep shadowPaint itself rather than a copy, so they replay with that object's state at
     * replay time.
     */
    public final void finishStroke() {
        if (mode == MODE_ERASE) {
            erasePath.lineTo(lastX, lastY);
            maskPath.lineTo(lastX, lastY);
            // Each entry stores a copy of brushPaint, so changing brushPaint later does not change
            // how older strokes are replayed.
            history.add(new StrokeItem(erasePath, new Paint(brushPaint)));
            overlayHistory.add(new StrokeItem(erasePath, new Paint(brushPaint)));
        } else {
            brushPath.lineTo(lastX, lastY);
            maskPath.lineTo(lastX, lastY);
            brushPaths.add(brushPath);
            history.add(new StrokeItem(brushPath, new Paint(brushPaint)));
            overlayHistory.add(new StrokeItem(brushPath, shadowPaint));
        }
        // Fresh Path objects are needed because the history entries hold the old ones; reset()
        // would empty the recorded strokes.
        erasePath = new Path();
        brushPath = new Path();
        maskPath = new Path();
        trailPath = new Path();
        int i;
        // The layer is wiped and every history entry is redrawn in order, so an erase stroke
        // removes only what earlier entries drew. The overlay canvas is only drawn over, and
        // replay cost grows with the number of strokes.
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mode == MODE_DRAW) {
            layerCanvas.drawPath(brushPath, brushPaint);
            overlayCanvas.drawPath(brushPath, shadowPaint);
            Log.d(logTag, "onDraw: mPathLis" + history.size());
            for (i = 0; i < history.size(); i++) {
                layerCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
                overlayCanvas.drawPath(overlayHistory.get(i).getPath(), overlayHistory.get(i).getPaint());
            }
        } else {
            layerCanvas.drawPath(erasePath, brushPaint);
            overlayCanvas.drawPath(erasePath, brushPaint);
            Log.d(logTag, "onDraw: mPathLis" + history.size());
            for (i = 0; i < history.size(); i++) {
                layerCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
                overlayCanvas.drawPath(overlayHistory.get(i).getPath(), overlayHistory.get(i).getPaint());
            }
        }

    }


    /**
     * The source bitmap and the layer share currentMatrix, so they pan and zoom together, while
     * the cursors are drawn in screen coordinates. With offsetY 60 and a touch at y 500, the ring
     * is centred at 440 and the dot at 500.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(logTag, "onDraw: onDraw");
        canvas.drawBitmap(sourceBitmap, currentMatrix, bitmapPaint);
        canvas.drawBitmap(layerBitmap, currentMatrix, null);
        Log.d(logTag, "onDraw: " + mode);
        if (mode == MODE_HOVER || mode == MODE_ERASE || mode == MODE_DRAW) {
            Log.d(logTag, "onDraw: hjgbku");
            canvas.drawBitmap(ringBitmap, cursorPoint.x - ringBitmap.getWidth() / 2, cursorY - ringBitmap.getHeight() / 2 - offsetY, bitmapPaint);
            Log.d(logTag, "onDraw: " + cursorPoint.x + " + " + cursorPoint.y);
            canvas.drawBitmap(dotBitmap, cursorPoint.x - dotBitmap.getWidth() / 2, cursorY - dotBitmap.getHeight() / 2, bitmapPaint);
        }
    }

    /**
     * Gives the layer the view's exact size and a new canvas bound to it, discarding earlier layer
     * pixels, and re-centres the cursor.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) { //pass the height&width of View
        super.onSizeChanged(w, h, oldw, oldh);
        cursorPoint.x = w / 2;
        cursorPoint.y = h / 2;
        cursorY = cursorPoint.y;
        viewRect = new Rect(0, 0, w, h);
        layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
    }

    /**
     * Always returns true, so the view keeps receiving move and up events after a down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Log.d(logTag, "onTouchEvent1: X:" + x + "Y:" + y);

        cursorY = event.getY();
        // Only erase and draw shift the point: with offsetY 60, a touch at y 500 acts at 440.
        if (mode == HoverView.MODE_ERASE || mode == HoverView.MODE_DRAW) {
            y -= offsetY;
        }
        // Hover mode leaves the cursor where it was; the listed modes make it follow the finger,
        // offset included.
        if (mode == MODE_MAGIC || mode == HoverView.MODE_ERASE || mode == HoverView.MODE_DRAW) {
            cursorPoint.x = x;
            cursorPoint.y = y;
        }
        // Map touch coordinates into the scaled bitmap's space
        if (mode != MODE_MOVE) {
            float relativeX;
            float relativeY;
            float[] matrixValues = new float[9];
            currentMatrix.getValues(matrixValues);
            float scaleFactor = matrixValues[Matrix.MSCALE_X];
            Log.d(logTag, "onTouchEvent: mScalingFactor:" + scaleFactor);
            // Mapping an empty rectangle at the origin gives the bitmap's top-left corner on
            // screen; subtracting it and dividing by the x scale gives bitmap coordinates. With
            // scale 2 and translation (-100,-50), a touch at (300,250) becomes (200,150). MSCALE_X
            // serves both axes.
            RectF imageRect = new RectF();
            currentMatrix.mapRect(imageRect);
            relativeX = x - imageRect.left;
            relativeY = y - imageRect.top;
            Log.d(logTag, "onTouchEvent1: scaley: " + relativeY + "Rect: " + imageRect);
            x = relativeX / scaleFactor;
            y = relativeY / scaleFactor;
        }

        Log.d(logTag, "onTouchEvent12: X:" + x + "Y:" + y);

        switch (event.getActionMasked()) {
            // Saves the matrix and starts a drag. Erase and draw begin a stroke at the mapped
            // point, while move mode records the raw touch as its pan anchor.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                pressPoint.set(event.getX(), event.getY());
                touchState = TOUCH_DRAG;
                if (getMode() == MODE_ERASE || getMode() == MODE_DRAW) {
                    startStroke(x, y);
                } else if (getMode() == MODE_MOVE) {
                    touchDownPoint.x = event.getX();
                    touchDownPoint.y = event.getY();
                }
                invalidate();
                break;
            // A second finger switches to zooming only when the fingers are more than 5 px apart,
            // with the pivot at their screen midpoint; from then on, moves no longer extend a
            // stroke.
            case MotionEvent.ACTION_POINTER_DOWN:
                initialPinch = spacing(event);
                if (initialPinch > 5) {
                    Log.d(logTag, "scale = dmeo");
                    savedMatrix.set(currentMatrix);
                    computeMidpoint(zoomPivot, event);
                    touchState = TOUCH_ZOOM;
                }
                break;
            // Lifting one of several fingers leaves no active gesture, so the remaining finger's
            // moves do nothing until the next down.
            case MotionEvent.ACTION_POINTER_UP:
                touchState = TOUCH_NONE;
                Log.d(logTag, "mode=NONE");
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_DRAG) {
                    if (mode == MODE_ERASE || mode == MODE_DRAW) {
                        extendStroke(x, y);
                    } else if (mode == MODE_MOVE) {
                        if (zoomInitialized) {
                            PointF delta = new PointF(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y);
                            float values[] = new float[9];
                            currentMatrix.getValues(values);
                            Log.d(logTag, "onTouchEvent: matrix:" + values[Matrix.MTRANS_X] + " " + values[Matrix.MTRANS_Y]);
                            Log.d(logTag, "onTouchEvent: height:" + viewHeight + " " + viewHeight);
                            // Panning is applied only while the X translation stays negative.
                            // baseMatrix gets the same shift so later setZoom calls keep the pan.
                            if (values[Matrix.MTRANS_X] + delta.x < 0) {
                                // With translation x at -20, a 30 px drag right gives 10 and is
                                // refused; the anchor then stays put, so the delta keeps being
                                // measured from it.
                                currentMatrix.postTranslate(delta.x, delta.y);
                                baseMatrix.postTranslate(delta.x, delta.y);
                                touchDownPoint.x = event.getX();
                                touchDownPoint.y = event.getY();

                            }
                        }
                    } else if (mode == MODE_MAGIC) {
                        // The wand point follows the finger, but the selection runs only on lift.
                        magicPoint.x = x;
                        magicPoint.y = y;
                    }
                    invalidate();
                } else if (touchState == TOUCH_ZOOM && mode == MODE_MOVE) {
                    // Pinching applies no new scale here: while the fingers stay more than 5 px
                    // apart, currentMatrix is put back to the matrix saved at pinch start.
                    pinchDistance = spacing(event);
                    if (pinchDistance > 5) {
                        currentMatrix.set(savedMatrix);
                        Log.d(logTag, "scale =" + zoomScale);
                    }
                    float[] matrixValues = new float[9];
                    currentMatrix.getValues(matrixValues);
                    float scaleFactorX = matrixValues[Matrix.MSCALE_X];
                    float scaleFactorY = matrixValues[Matrix.MSCALE_Y];
                    Log.d(logTag, "onTouchEvent: " + zoomScale + "    " + scaleFactorY + "    " + scaleFactorX);
                    // Holds when either scale is below 1 for a non-empty view; scale 0.8 with
                    // height 1000 gives 1000 > 800, and resetZoom returns to scale 1.
                    if (getHeight() > getHeight() * scaleFactorY || getWidth() > getWidth() * scaleFactorX) {
                        resetZoom();
                    }
                    invalidate();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is recorded before the listener runs, so the listener sees the
                // rebuilt layer.
                if (getMode() == MODE_ERASE || getMode() == MODE_DRAW) {
                    finishStroke();
                    Log.d(logTag, "add to stack");
                    if (drawStartListener != null) {
                        drawStartListener.onDrawStart();
                    }
                } else if (getMode() == HoverView.MODE_MAGIC) {
                    // The selection runs at the lift point, its result is pushed as an undo entry,
                    // then the snapshot is refreshed for the next wand step. If the push runs out
                    // of memory, the selection stays without an undo entry.
                    magicPoint.x = x;
                    magicPoint.y = y;
                    magicSelect();
                    try {
                        saveSnapshot(false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    copyPixelsToSnapshot();
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-centres the cursor on every focus change, whether focus was gained or lost.
        cursorPoint.x = getWidth() / 2;
        cursorPoint.y = getHeight() / 2;
        cursorY = cursorPoint.y;
        invalidate();
    }

    /**
     * Member function for setting Brush Size for the View
     *
     * @param value Input brush size
     */
    public void setBrushSize(int value) {
        // Updates the static size and the stroke paints, and rebuilds the ring from the drawable
        // at value plus 5 pixels square, so 40 gives a 45 by 45 ring. Any exception is printed and
        // swallowed, leaving the earlier steps applied.
        try {
            System.gc();
            brushSize = value;
            brushPaint.setStrokeWidth(value);
            // The old shadowPaint takes the new width before configurePaints replaces it, which
            // also changes draw entries in overlayHistory that hold it.
            shadowPaint.setStrokeWidth(brushSize);
            overlayPaint.setStrokeWidth(value);
            highlightPaint.setStrokeWidth(value);
            guidePaint.setStrokeWidth(value);
            ringBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring), value + 5, value + 5, false);
            configurePaints();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sets the static brushSize and the overlay and highlight widths, but not brushPaint's
     * width.
     */
    public void setEraseOffset(int value) {
        brushSize = value;
        overlayPaint.setStrokeWidth(value);
        highlightPaint.setStrokeWidth(value);
        Log.d(logTag, "setEraseOffset: " + value);
        // All three branches give (value - 50) * 3: 50 gives 0, 70 gives 60 and 30 gives -60.
        if (value == 50) {
            offsetY = 0;
        } else if (value > 50) {
            offsetY = (value - 50) * 3;
        } else offsetY = -((50 - value) * 3);
        Log.d(logTag, "setEraseOffset: Value:" + this.zoomPivot.x + "," + this.zoomPivot.y);
        // Re-applies the current zoom around the existing pivot once both its coordinates are
        // non-zero; afterwards any in-progress stroke paths are dropped.
        if (this.zoomPivot.x != 0 && this.zoomPivot.y != 0) {
            setZoom(zoomScale);
        }
        erasePath.reset();
        resetPaths();
        invalidate();
    }

    /**
     * Set threshold for floodfill using wand tool
     *
     * @param value threshold for flood fill
     */
    public void setMagicThreshold(int value) {
        // With 0 no pixel counts as similar, since every difference is at least 0, so the wand
        // clears nothing.
        this.magicThreshold = value;
    }

    /**
     * Holds a single listener; a later call replaces it and null stops the callback.
     */
    public void setOnDrawStartListener(OnDrawStartListener listener) {
        this.drawStartListener = listener;
    }

    /**
     * Rebuilds currentMatrix from baseMatrix on each call, so scales do not compound: setZoom(2)
     * then setZoom(3) gives 3x, not 6x. A scale of 0 becomes 0.1. The first call fixes the pivot
     * at touchDownPoint when both its coordinates are non-zero, otherwise at the centre of the
     * constructor's view size.
     */
    public void setZoom(float scale) {
        if (scale == 0) {
            scale = .1f;
        }
        if (!zoomInitialized) {
            zoomInitialized = true;
            savedMatrix.set(currentMatrix);
            if (touchDownPoint.x != 0 && touchDownPoint.y != 0) {
                zoomPivot.set(touchDownPoint.x, touchDownPoint.y);
            } else {
                zoomPivot.set((viewWidth / 2), (viewHeight / 2));
            }
        }
        currentMatrix.set(baseMatrix);
        zoomScale = scale;
        Log.d(logTag, "setZoom: " + zoomScale + " = " + zoomPivot.x + " = " + zoomPivot.y);
        currentMatrix.postScale(zoomScale, zoomScale, zoomPivot.x, zoomPivot.y);

        invalidate();
    }

    /**
     * Forces software rendering for this view. Because history and brushSize are static, creating
     * a view clears recorded strokes and sets brush size 50 for every instance.
     */
    public HoverView(Context context, Bitmap imgBitmap, int bmWidth, int bmHeight, int vWidth, int vHeight) {
        super(context);
        this.viewWidth = vWidth;
        this.viewHeight = vHeight;
        zoomPivot = new PointF(0, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        brushSize = 50;
        if (history != null) {
            history.clear();
        }
    }

}
