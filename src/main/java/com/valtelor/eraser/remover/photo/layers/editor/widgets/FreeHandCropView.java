package com.valtelor.eraser.remover.photo.layers.editor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * The lasso of the free-hand crop. The user draws an outline over the image with one finger; on
 * release the outline is closed, the part of the image inside it becomes the cut-out and the part
 * outside it the inverted bitmap (both the image's size), and the listener is told. A touch of
 * fewer than three points cuts nothing: the lasso is cleared and the listener told of the reset.
 * After a cut the view takes no new outline until restoreCrop is called.
 */
public class FreeHandCropView extends View {

	public interface CropListener {
		void onCropApplied();

		void onCropReset();
	}

	/**
	 * Static, so the results outlive the view and are shared by every instance; each cut replaces
	 * both.
	 */
	private static Bitmap cutoutBitmap;
	private static Bitmap invertedBitmap;

	private final Bitmap bitmap;
	private final CropListener listener;
	private final Path lassoPath = new Path();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pointCount;
	private boolean cropDone;

	public FreeHandCropView(Context context, Bitmap bitmap, CropListener listener) {
		super(context);
		this.bitmap = bitmap;
		this.listener = listener;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(6f);
		linePaint.setColor(Color.RED);
	}

	/** The part inside the last closed lasso, or null before the first cut. */
	public static Bitmap getCutoutBitmap() {
		return cutoutBitmap;
	}

	/** The part outside the last closed lasso, or null before the first cut. */
	public static Bitmap getInvertedBitmap() {
		return invertedBitmap;
	}

	public void clearCrop() {
		lassoPath.reset();
		pointCount = 0;
		invalidate();
	}

	public void restoreCrop() {
		// Keeps the lasso and the last cut; it only lets drawing start again.
		cropDone = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn unscaled at 0,0, so touch coordinates are bitmap pixels and cut can use the path
		// as it is.
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		canvas.drawPath(lassoPath, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a cut, touches go unhandled until restoreCrop.
		if (cropDone) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lassoPath.reset();
				lassoPath.moveTo(x, y);
				// Counts the down plus each move: a tap with one move is 2 and resets. A cancel
				// leaves the lasso drawn, neither cut nor reset.
				pointCount = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				lassoPath.lineTo(x, y);
				pointCount++;
				break;
			case MotionEvent.ACTION_UP:
				if (pointCount < 3) {
					clearCrop();
					listener.onCropReset();
				} else {
					lassoPath.close();
					cut(lassoPath);
					cropDone = true;
					listener.onCropApplied();
				}
				break;
		}
		invalidate();
		return true;
	}

	private void cut(Path outline) {
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setStyle(Paint.Style.FILL);
		Bitmap inside = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas insideCanvas = new Canvas(inside);
		insideCanvas.drawPath(outline, fill);
		Paint srcIn = new Paint(Paint.ANTI_ALIAS_FLAG);
		srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the image only where the filled lasso is.
		insideCanvas.drawBitmap(bitmap, 0f, 0f, srcIn);

		Bitmap outside = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas outsideCanvas = new Canvas(outside);
		outsideCanvas.drawBitmap(bitmap, 0f, 0f, null);
		fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// CLEAR punches the lasso out of a full copy, leaving the outside.
		outsideCanvas.drawPath(outline, fill);

		cutoutBitmap = inside;
		invertedBitmap = outside;
	}
}
