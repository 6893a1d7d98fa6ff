package com.elroria.aill.inpaint;

import android.annotation.SuppressLint;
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

/**
 * The object remover's mask painter. It shows the photo fitted into the view; with the brush the
 * user paints over what is to be removed, with the eraser the paint is taken back. The paint is
 * drawn on the mutable bitmap that the view is given and the eraser restores it from the unmodified
 * one; a mask of the same size records what is painted, for createMask. Stroke widths are in the
 * photo's pixels.
 */
public class DrawingView extends View {
    private static final int PAINT_COLOR = 0x99FF3B30;

    private final Bitmap drawBitmap;
    private final Bitmap mask;
    private final Canvas drawCanvas;
    private final Canvas maskCanvas;
    private final Paint brushPaint = strokePaint();
    private final Paint eraserPaint = strokePaint();
    private final Paint maskPaint = strokePaint();
    private final Paint maskClearPaint = strokePaint();
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private boolean brush = true;

    public DrawingView(Context context, Bitmap bitmap, Bitmap original) {
        super(context);
        // Painting must not reach the unmodified bitmap, even when both arguments are the same one.
        drawBitmap = bitmap == original || !bitmap.isMutable() ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
        drawCanvas = new Canvas(drawBitmap);
        mask = Bitmap.createBitmap(drawBitmap.getWidth(), drawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        brushPaint.setColor(PAINT_COLOR);
        eraserPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The mask is drawn without anti-aliasing, so that erasing a stroke takes all of it back.
        maskPaint.setAntiAlias(false);
        maskPaint.setColor(Color.WHITE);
        maskClearPaint.setAntiAlias(false);
        maskClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private static Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(55f);
        return paint;
    }

    public void setStrokeWidth(float width) {
        brushPaint.setStrokeWidth(width);
        eraserPaint.setStrokeWidth(width);
        maskPaint.setStrokeWidth(width);
        maskClearPaint.setStrokeWidth(width);
    }

    /** True paints (brush), false takes paint back (eraser). */
    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    /**
     * The mask for inpainting the given bitmap, at its size: white where painted, black elsewhere.
     * first is true when nothing is painted.
     */
    public Pair<Boolean, Bitmap> createMask(Bitmap bitmap) {
        int w = mask.getWidth(), h = mask.getHeight();
        int[] pixels = new int[w * h];
        mask.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean empty = true;
        for (int p : pixels) {
            if (p >>> 24 != 0) {
                empty = false;
                break;
            }
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(mask, new Rect(0, 0, w, h), new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return new Pair<>(empty, out);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix.setRectToRect(new RectF(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(drawBitmap, 0, 0, null);
        canvas.drawPath(path, brush ? brushPaint : eraserPaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(point[0], point[1]);
                drawCanvas.drawPath(path, brush ? brushPaint : eraserPaint);
                maskCanvas.drawPath(path, brush ? maskPaint : maskClearPaint);
                path.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
