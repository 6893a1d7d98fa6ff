/*
 * Shows an image with a paintable mask over it, a ring cursor for brush strokes, a colour-based
 * magic wand, and pan and zoom. Touches go to onTouchEvent, which maps view coordinates into
 * bitmap coordinates through drawMatrix. The strokes are then built by startStroke, extendStroke
 * and commitStroke, which draw them onto maskBitmap through overlayCanvas and onto overlayBitmap
 * through previewCanvas. Each committed stroke is kept in history and blackHistory, which undo and
 * redo replay on AsyncTasks. The wand rewrites clippedBitmap's pixels against originalPixels and
 * pushes snapshots onto pixelStack and maskStack. Mode, brush size, zoom, erase offset and the
 * clipped bitmap are static, so every instance shares them, and the constructor must run
 * initBitmaps before any touch or draw.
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
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valtelor.eraser.remover.photo.layers.editor.R;

import app.ui.ids.model.StrokeItem;

import java.util.ArrayList;

/**
 * Keeps two layers of the image's size, maskBitmap drawn over the source in onDraw and the
 * offscreen overlayBitmap, both repainted by replaying the stroke history after each commit, undo
 * or redo.
 */
public class HoverViewFreeCrop extends View {
	/**
	 * Starts at -1, meaning no snapshot has been saved; saveStackState points it at the newest
	 * snapshot, and when it is 0 the next save first drops every snapshot above index 0.
	 */
	public static int stackIndex = -1;

	/**
	 * The last scale passed to setZoom; setZoom and resetZoom always scale from savedMatrix, so
	 * this is an absolute factor, not a product of earlier zooms.
	 */
	public static float zoomScale = 1.0F;
	/**
	 * overlayCanvas draws into maskBitmap and is rebuilt whenever maskBitmap is replaced;
	 * previewCanvas draws into overlayBitmap.
	 */
	public Canvas overlayCanvas, previewCanvas;
	/**
	 * sourceBitmap is a mutable ARGB_8888 copy of the image passed in; maskBitmap is drawn over it
	 * with the same matrix, so the two stay aligned on screen.
	 */
	public Bitmap overlayBitmap, maskBitmap, sourceBitmap;
	public static int brushSize = 50;
	/**
	 * Vertical shift in view pixels between the finger and the brush point, set by setEraseOffset;
	 * onTouchEvent subtracts it from the touch Y in erase and unerase modes.
	 */
	public static int eraseOffset;
	public Paint dstInPaint, brushPaint, outlinePaint, bitmapPaint;
	public Context context;
	public Path erasePath;
	public Path unerasePath;
	public Path combinedPath;
	public Path secondaryPath;
	public Path stackPath;

	/**
	 * Both arrays are row-major with the bitmap width as stride, so pixel (x, y) is at index y *
	 * width + x; originalPixels is read once from the source image.
	 */
	public int[] originalPixels, maskPixels;
	public PointF zoomPivot;
	public PointF downPoint;
	public static int mode; // current tool mode
	/**
	 * Has no initializer, so it is 0; a freshly loaded class therefore starts in erase mode until
	 * the constructor sets unerase.
	 */
	public static int MODE_ERASE;
	public static int MODE_UNERASE=1;
	public static int MODE_RING =2;
	public static int MODE_MAGIC =3;
	public static int MODE_ZOOM =4;
	public String logTag = "max.berg";
	public int bitmapHeight;
	public int bitmapWidth;
	public int viewHeight;
	public int viewWidth;
	/**
	 * Committed strokes in drawing order; each replay draws them onto overlayCanvas from first to
	 * last, so later strokes cover earlier ones.
	 */
	public ArrayList<StrokeItem> history;
	public ArrayList<Path> unerasePaths = new ArrayList<>();
	/**
	 * Kept index-parallel to history: every replay loop reads blackHistory.get(i) for each index i
	 * of history, so the two lists must stay the same length.
	 */
	public ArrayList<StrokeItem> blackHistory;
	/**
	 * Half the side of the square window the wand scans around its seed; initBitmaps sets it to
	 * half the smaller image side, for example 300 for a 1000 x 600 image.
	 */
	public int magicRadius = 200;
	/**
	 * A pixel matches the seed colour only if each of red, green and blue differs by less than
	 * this; with 15, differences 0 to 14 match and 15 does not.
	 */
	public int magicThreshold = 15;
	/**
	 * 0 when no gesture is active, 1 after a single finger goes down, 2 after a second finger goes
	 * down at least 5 pixels from the first.
	 */
	public int touchMode = 0;
	public final int initialStrokeWidth = 10;
	/**
	 * Starts fully opaque white; the wand clears and restores pixels in it, and getClippedBitmap
	 * hands out this same shared object.
	 */
	public static Bitmap clippedBitmap;
	public static Canvas clippedCanvas;
	public static ArrayList<Boolean> booleanList;
	/**
	 * In zoom mode this holds the last raw finger position, used both as the pan origin and as the
	 * zoom pivot for setZoom.
	 */
	public PointF lastTouchPoint;
	/**
	 * x gives the ring cursor's horizontal position in onDraw; its y is set by the touch handler
	 * but onDraw uses lastY instead.
	 */
	public PointF centerPoint;
	/**
	 * The wand seed in bitmap coordinates, tracked while the finger moves in magic mode and
	 * applied on release.
	 */
	public PointF magicPoint;
	public float scaleDistance;
	public float pointerDistance = 1f;
	public void redraw(){
		invalidate();
	}

	// Grows or shrinks the clipped area around the magic point by color similarity to the touched pixel
	public Bitmap applyMagicWand(){
		// These dimensions are also used as the row stride into originalPixels and maskPixels, so
		// all three must describe images of the same size.
		int width = clippedBitmap.getWidth();
		int height = clippedBitmap.getHeight();
		if (magicPoint != null) {

			int[] clippedBitmapPixels = new int[clippedBitmap.getWidth() * clippedBitmap.getHeight()];
			clippedBitmap.getPixels(clippedBitmapPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());

			int px = (int) magicPoint.x;
			int py = (int) magicPoint.y;
			// A seed outside the bitmap leaves every pixel untouched, and the method still returns
			// the bitmap.
			if (px < width && px >= 0 && py < height && py >= 0) {
				// The target colour comes from the original photo, not the clipped image, so
				// repeated taps always compare against the source; alpha is ignored.
				int startPixel = originalPixels[(py * width + px)];
				int tr = ((startPixel >> 16) & 0xff);
				int tg = ((startPixel >> 8) & 0xff);
				int tb = ((startPixel) & 0xff);

				// Clamps the scan window to the image; the end bounds are exclusive. For example
				// px 50, radius 200 and width 800 give columns 0 to 249.
				int startX = px - magicRadius < 0 ? 0 : px - magicRadius;
				int endX = px + magicRadius > width ? width : px + magicRadius;
				int startY = py - magicRadius < 0 ? 0 : py - magicRadius;
				int endY = py + magicRadius > height ? height : py + magicRadius;

				for (int i = startY; i < endY; i++) {
					for (int j = startX; j <endX; j++) {
						int clippedPixel = clippedBitmapPixels[width * (i) + j];

						int clippedAlpha = ((clippedPixel >> 24) & 0xff);
						int maskPixel = maskPixels[width * (i) + j];
						int maskAlpha = ((maskPixel >> 24) & 0xff);

						// A fully transparent pixel is restored from the original, with its
						// original alpha, when all three channels match; with threshold 15, target
						// (100,120,130) and pixel (110,125,140) differ by 10, 5 and 10, so it
						// comes back.
						if (clippedAlpha == 0) {
							int originalPixel = originalPixels[width * (i) + j];
							int a = ((originalPixel >> 24) & 0xff);
							int r = ((originalPixel >> 16) & 0xff);
							int g = ((originalPixel >> 8) & 0xff);
							int b = ((originalPixel) & 0xff);
							if (Math.abs(r - tr) < magicThreshold && Math.abs(g - tg) < magicThreshold && Math.abs(b - tb) < magicThreshold) {
								clippedBitmapPixels[width * (i) + j] = (a << 24) | (r << 16) | (g << 8) | b;
							}

						} else if (clippedAlpha > 0 && maskAlpha == 0) {
							int originalPixel = originalPixels[width * (i) + j];
							int r = ((originalPixel >> 16) & 0xff);
							int g = ((originalPixel >> 8) & 0xff);
							int b = ((originalPixel) & 0xff);
							if (Math.abs(r - tr) >= magicThreshold || Math.abs(g - tg) >= magicThreshold || Math.abs(b - tb) >= magicThreshold) {
								clippedBitmapPixels[width * (i) + j] = 0;
							}
						}
					}
				}

				// Writes the whole array back even though only the scan window can have changed.
				clippedBitmap.setPixels(clippedBitmapPixels, 0, width, 0, 0, width, height);
			}
		}
		return clippedBitmap;
	}
	/**
	 * Euclidean distance between the first two pointers, so the event must hold at least two;
	 * pointers at (0,0) and (30,40) give 50.
	 */
	public final float computeSpacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes into the given point instead of allocating one; pointers at (10,20) and (30,60) give
	 * (20,40).
	 */
	public final void computeMidPoint(PointF point, MotionEvent event)
	{
		float sumX = event.getX(0) + event.getX(1);
		float sumY = event.getY(0) + event.getY(1);
		Log.d(logTag, "midPoint: " + sumX + " - " + sumY);
		point.set(sumX / 2.0F, sumY / 2.0F);
	}
	/**
	 * Each touch event outside zoom mode appends the mapped bitmap coordinates here.
	 */
	public ArrayList<Float> touchXs=new ArrayList<>();
	public ArrayList<Float> touchYs=new ArrayList<Float>();
	public static Bitmap getClippedBitmap()
	{
		return clippedBitmap;
	}
	/**
	 * Returns whatever setOnRedoStartListener stored, or null before any listener is set; both
	 * undo and redo tasks call the result directly.
	 */
	public static OnRedoListener getRedoListener(HoverViewFreeCrop view)
	{
		return view.redoListener;
	}

	/**
	 * Set in initBitmaps to "img_" followed by the current time in milliseconds and ".jpg".
	 */
	public String fileName;

	/**
	 * Strokes removed by undo, newest last; redo takes from the end, so repeated undo and redo
	 * walk back and forth in order.
	 */
	public ArrayList<StrokeItem> redoHistory = new ArrayList<>();
	/**
	 * One snapshot of clippedBitmap per wand release, kept index-parallel with maskStack.
	 */
	public ArrayList<int[]> pixelStack;
	/**
	 * Returns early until initBitmaps has created the stacks. When stackIndex is 0, every entry
	 * above index 0 is dropped from both lists before the new pair is appended. For example, three
	 * entries with stackIndex 0 become one, then two after the append, and stackIndex becomes 1.
	 */
	public void saveStackState(boolean paramBoolean)
	{
		if (pixelStack == null || maskStack == null)
		{
			return;
		}
		if (stackIndex == 0) {
			for (int i = -1+pixelStack.size(); i > 0; --i)
			{
				pixelStack.remove(i);
				maskStack.remove(i);
			}
		}
		int w = clippedBitmap.getWidth();
		int h = clippedBitmap.getHeight();

		int[] clippedSnapshot = new int[w * h];
		int[] maskSnapshot = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];

		clippedBitmap.getPixels(clippedSnapshot, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
		// The mask is read with clippedBitmap's width and height, so maskBitmap must be at least
		// that size for getPixels to succeed.
		maskBitmap.getPixels(maskSnapshot, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
		pixelStack.add(clippedSnapshot);
		maskStack.add(maskSnapshot);
		stackIndex = -1 + pixelStack.size();
	}
	public Bitmap selectedRingBitmap;
	/**
	 * True when at least one committed stroke can be undone.
	 */
	public boolean hasUndo() {
		Log.e(logTag, "checkRedoEnable: " + history.size());
		return history.size() > 0;
	}
	public ArrayList<int[]> maskStack;
	public void initBitmaps(final Bitmap bitmap, int width, int height) {
		maskPaint = new Paint(Paint.DITHER_FLAG);
		stackPath=new Path();

		strokePaint = new Paint();
		strokePaint.setColor(Color.GREEN);

		erasePath=new Path();
		secondaryPath=new Path();
		unerasePath=new Path();
		combinedPath=new Path();
		unerasePaths=new ArrayList<Path>();

		// These three paints take the stroke width brushSize holds at this point, before it is set
		// to 40 below, so on a first construction they start at 50.
		srcInPaint=new Paint();
		srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		srcInPaint.setColor(Color.TRANSPARENT);
		srcInPaint.setAntiAlias(true);
		srcInPaint.setStyle(Paint.Style.STROKE);
		srcInPaint.setStrokeJoin(Paint.Join.ROUND);
		srcInPaint.setStrokeCap(Paint.Cap.ROUND);
		srcInPaint.setStrokeWidth(brushSize);
		srcAtopPaint=new Paint();
		srcAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		srcAtopPaint.setAntiAlias(true);
		srcAtopPaint.setStyle(Paint.Style.STROKE);
		srcAtopPaint.setStrokeJoin(Paint.Join.ROUND);
		srcAtopPaint.setStrokeCap(Paint.Cap.ROUND);
		srcAtopPaint.setStrokeWidth(brushSize);
		redPaint = new Paint();
		redPaint.setAntiAlias(true);
        redPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		redPaint.setColor(Color.RED);
		redPaint.setAlpha(150);
		redPaint.setStyle(Paint.Style.STROKE);
		redPaint.setStrokeJoin(Paint.Join.ROUND);
		redPaint.setStrokeCap(Paint.Cap.ROUND);
		redPaint.setStrokeWidth(brushSize);
		// Centres the image in the view using integer division, so viewWidth and viewHeight must
		// already be set; a 1000 x 1500 image in a 1080 x 1920 view shifts by (40, 210).
		// savedMatrix keeps this as the base for zooming.
		drawMatrix.postTranslate((-width + viewWidth) / 2, (-height + viewHeight) / 2);
		savedMatrix.set(drawMatrix);
		dstInPaint = new Paint();
		dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		dstInPaint.setAntiAlias(true);
		// Set before configurePaints so the brush and outline paints are built with a width of 40.
		brushSize = 40;
		configurePaints();
		overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		previewCanvas = new Canvas(overlayBitmap);
		bitmapPaint = new Paint();
		bitmapPaint.setColor(Color.RED);
		sourceBitmap = bitmap;
		// Replaces the reference just assigned with a mutable ARGB_8888 copy, so edits never touch
		// the caller's bitmap.
		sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		clippedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		clippedCanvas = new Canvas(clippedBitmap);
		clippedCanvas.save();
		// Filling with opaque white means the wand's restore branch, which needs alpha 0, applies
		// only to pixels cleared earlier.
		clippedCanvas.drawARGB(255, 255, 255,255);
		// Sized from the copy's real dimensions, while onSizeChanged later recreates it from
		// bitmapWidth and bitmapHeight.
		maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		overlayCanvas = new Canvas(maskBitmap);
		overlayCanvas.save();
		magicRadius = width > height ? height / 2 : width / 2;
		// The pixel arrays are sized from the width and height parameters, while getPixels reads
		// at sourceBitmap's real size. So the image passed in must already be width x
		// height.
		originalPixels = new int[width * height];
		sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		maskPixels = new int[width * height];
		// Decoded at their natural size here; setMode and setBrushSize rescale the ring to the
		// brush width.
		ringBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring);
		selectedRingBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring_select);

		magicPoint=new PointF(width/2,height/2);
		// The view has not been laid out yet, so getWidth and getHeight return 0 here;
		// onSizeChanged and onWindowFocusChanged set the real centre.
		centerPoint=new PointF(getWidth()/2,getHeight()/2);
		// Runs before pixelStack and maskStack exist, so no snapshot is taken at start.
		syncMaskPixels();
		pixelStack = new ArrayList<>();
		maskStack = new ArrayList<>();
		booleanList = new ArrayList<>();
		fileName ="img_"+ String.format("%d.jpg", System.currentTimeMillis());
	}
	/**
	 * Builds new brush and outline paints from brushSize and the current mode. In erase mode the
	 * brush uses CLEAR, so strokes cut transparent holes in the mask. In every other mode it uses
	 * SRC with red at alpha 150, replacing what lies under the stroke.
	 */
	public final void configurePaints()
	{
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setStrokeWidth(brushSize);
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setColor(Color.RED );
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setStrokeWidth(brushSize);
		if (mode == MODE_ERASE )
		{

			brushPaint.setXfermode(null);
			brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			brushPaint.setColor(Color.TRANSPARENT);
		}
		else
		{
			brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			brushPaint.setColor(Color.RED);
			brushPaint.setAlpha(150);
		}

	}

	public int getMode()
	{
		return mode;
	}

	public Bitmap ringBitmap;
	public interface OnDrawClickListener
	{
		void onDrawClick();
	}

	public interface OnDrawStartListener
	{
		void onDrawStart();
	}

	/**
	 * True when an undone stroke is waiting to be redone.
	 */
	public boolean hasRedo() {
		Log.e(logTag, "checkRedoEnable: " + redoHistory.size());
		return redoHistory.size()>0;
	}

	/**
	 * Draws the source and then the mask through the same matrix so strokes line up with the
	 * image. In ring, erase and unerase modes the brush ring sits eraseOffset above the finger and
	 * the small ring sits on it. For example a 45-pixel ring, x 500, lastY 800 and offset 30 give
	 * a top-left of (478, 748).
	 */
	@Override
	public void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		Log.d(logTag, "onDraw: onDraw");

		canvas.drawBitmap(sourceBitmap, drawMatrix, bitmapPaint);

		canvas.drawBitmap(maskBitmap, drawMatrix, null);
		Log.d(logTag," onDraw: bmWidth,height:" + sourceBitmap.getWidth() + " , " + sourceBitmap.getHeight() + " myBitmap: " + maskBitmap.getWidth() + " , " + maskBitmap.getHeight() );

		Log.d(logTag, "onDraw: "+HoverViewFreeCrop.mode);
		if(HoverViewFreeCrop.mode==MODE_RING ||HoverViewFreeCrop.mode== HoverViewFreeCrop.MODE_ERASE ||HoverViewFreeCrop.mode== HoverViewFreeCrop.MODE_UNERASE){
			Log.d(logTag, "onDraw: hjgbku");
			canvas.drawBitmap(ringBitmap,centerPoint.x-ringBitmap.getWidth()/2,lastY-ringBitmap.getHeight()/2-eraseOffset,bitmapPaint);
			canvas.drawBitmap(selectedRingBitmap,centerPoint.x-selectedRingBitmap.getWidth()/2,lastY-selectedRingBitmap.getHeight()/2,bitmapPaint);
			Log.d(logTag, "onDraw: "+centerPoint.x+" + "+centerPoint.y);
		}

	}
	/**
	 * The view's bounds, set in onSizeChanged.
	 */
	public Rect viewRect;
	/**
	 * Recentres the ring and replaces maskBitmap with an empty bitmap of bitmapWidth x
	 * bitmapHeight, so painted mask content is dropped until the next commit, undo or redo replays
	 * history onto the new canvas.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw,
			int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		centerPoint.x=(w/2);
		centerPoint.y=(h/2);
		lastY=centerPoint.y;
		viewRect = new Rect(0, 0, w, h);
		this.maskBitmap = Bitmap.createBitmap(this.bitmapWidth,this.bitmapHeight,Bitmap.Config.ARGB_8888);
		this.overlayCanvas = new Canvas(this.maskBitmap);
	}
	/**
	 * Raw view Y of the latest touch, without the erase offset; onDraw positions both rings from
	 * it.
	 */
	public float lastY=0.0F;
	/**
	 * Set by setZoom when it captures a pivot and cleared after each pan step, so the first zoom
	 * after a pan picks a new pivot.
	 */
	public boolean zoomStateSaved = false;

	/**
	 * A scale of 0 becomes 0.1. The first call after a pan pivots on the last zoom-mode touch if
	 * both of its coordinates are nonzero, else on the view centre. Scaling always starts from
	 * savedMatrix, so setZoom(2) twice gives 2x, not 4x.
	 */
	public void setZoom(float s) {
		if (s== 0) {
			s = 0.1f;
		}
		Log.d(logTag, "setZoom: "+zoomStateSaved);
		if (!zoomStateSaved) {
			zoomStateSaved = true;
			preScaleMatrix.set(drawMatrix);
			if (lastTouchPoint.x != 0 && lastTouchPoint.y != 0) {
				zoomPivot.set(lastTouchPoint.x, lastTouchPoint.y);

			} else {
				zoomPivot.set(viewWidth/2,viewHeight/2);

			}

		}
		Log.d(logTag, "scale:"+zoomScale+"s:"+s);

		drawMatrix.set(savedMatrix);
		int scale;
		if(s>zoomScale){
			scale=1;
		} else if(s==zoomScale){
			scale=0;
		} else{
			scale=-1;
		}
		zoomScale =s;
		Log.d(logTag, "scalevalue: "+zoomScale);
		drawMatrix.postScale(zoomScale, zoomScale , zoomPivot.x, zoomPivot.y);
		float[] matrixValues = new float[9];
		drawMatrix.getValues(matrixValues);
		float wz=bitmapWidth*matrixValues[Matrix.MSCALE_X];
		float hz=bitmapHeight*matrixValues[Matrix.MSCALE_Y];
		Log.d(logTag, "setZoom: we:"+(matrixValues[Matrix.MTRANS_X]+wz)+ "bmWidth:"+(viewWidth));

		// keep the scaled bitmap covering the view
		if (matrixValues[Matrix.MTRANS_X]+wz < viewWidth) {
			Log.d(logTag, "setZoom: 123");
			drawMatrix.postTranslate((viewWidth) - wz-matrixValues[Matrix.MTRANS_X],0.0F);
		}
		if (matrixValues[Matrix.MTRANS_X] > 0) {
			drawMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X],0.0F);
		}

		if (matrixValues[Matrix.MTRANS_Y]+hz < viewHeight) {
			Log.d(logTag, "setZoom: 123");
			drawMatrix.postTranslate(0.0F,(viewHeight) - hz - matrixValues[Matrix.MTRANS_Y]);
		}

		if (matrixValues[Matrix.MTRANS_Y] > 0)
		{
			drawMatrix.postTranslate(0.0F,-matrixValues[Matrix.MTRANS_Y]);
		}
		invalidate();
	}

	/**
	 * Maps bitmap coordinates to view coordinates; onDraw draws through it, and onTouchEvent
	 * inverts it to place strokes.
	 */
	public Matrix drawMatrix = new Matrix();
	/**
	 * The postScale by 1 leaves savedMatrix unchanged, so the view returns to the centred position
	 * plus any pan recorded in savedMatrix.
	 */
	public void resetZoom(){
		Log.d(logTag, "resetZoom: ");
		drawMatrix.set(savedMatrix);
		zoomScale =1.0F;
		drawMatrix.postScale(1.0F, 1.0F, zoomPivot.x, zoomPivot.y);

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		float touchX = ev.getX();
		float touchY = ev.getY();
		Log.d(logTag, "onTouchEvent1: X:"+touchX+"Y:"+touchY);

		lastY=ev.getY();
		// Moves the stroke point by the erase offset so the user paints beside the finger instead
		// of under it.
		if(mode==MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE){
			touchY=touchY-eraseOffset;

		}
		// In erase and unerase modes the cursor's y includes the offset; ring mode does not move
		// the cursor on touch.
		if (mode==MODE_MAGIC || mode==MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE){
			centerPoint.x=touchX;
			centerPoint.y=touchY;

		}
		// Mapping an empty rect at the origin gives the bitmap's top-left in view space;
		// subtracting it and dividing by the x scale converts to bitmap pixels. For example,
		// offset (40, 210), scale 2 and touch (240, 610) give (100, 200). Dividing y by the x
		// scale relies on the uniform scaling setZoom applies.
		if(mode!= HoverViewFreeCrop.MODE_ZOOM ){
			// map the touch point into bitmap coordinates
			float[] matrixValues = new float[9];
			drawMatrix.getValues(matrixValues);
			float scalex=matrixValues[Matrix.MSCALE_X];
			Log.d(logTag, "onTouchEvent: mScalingFactor:" + scalex);
			RectF imageRect=new RectF();
			drawMatrix.mapRect(imageRect);
			float offsetX=touchX-imageRect.left;
			float offsetY=touchY-imageRect.top;
			Log.d(logTag, "onTouchEvent1: scaley: " + offsetY+"Rect: "+imageRect);
			touchX=offsetX/scalex;
			touchY=offsetY/scalex;
			touchXs.add(touchX);
			touchYs.add(touchY);
			Log.d(logTag, "autoBackgraoundTras: View"+touchX+" "+touchY);
		}

		Log.d(logTag, "onTouchEvent12: X:"+touchX+"Y:"+touchY);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:


				// Keeps the matrix as it was at touch-down, so a pinch that follows can restore
				// it.
				preScaleMatrix.set(drawMatrix);
				downPoint.set(ev.getX(), ev.getY());
				touchMode = 1;

				if( drawClickListener!=null){
					drawClickListener.onDrawClick();
				}
				if (mode == MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE) {
					startStroke(touchX, touchY);

				}
				else if (mode == MODE_ZOOM) {
					// Stores raw view coordinates as the pan origin for the following moves.
					lastTouchPoint.x = ev.getX();
					lastTouchPoint.y = ev.getY();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// A pinch starts only if the fingers are more than 5 pixels apart; their midpoint
				// becomes the zoom pivot.
				if ((pointerDistance = computeSpacing(ev)) > 5.0F)
				{
					Log.d(logTag, "scale = dmeo");
					preScaleMatrix.set(drawMatrix);
					computeMidPoint(zoomPivot, ev);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				Log.d(logTag, "touchMode: "+touchMode);
				if (touchMode == 1) {
					if (mode == MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE) {

						extendStroke(touchX, touchY);
					}
					else if (mode== HoverViewFreeCrop.MODE_ZOOM) {

						// pan, then clamp so the bitmap stays over the view
						PointF delta = new PointF(ev.getX() - this.lastTouchPoint.x, ev.getY() - this.lastTouchPoint.y);
						drawMatrix.postTranslate(delta.x, delta.y);
						savedMatrix.postTranslate(delta.x, delta.y);
						float[] matrixValues = new float[9];
						drawMatrix.getValues(matrixValues);
						Log.d(logTag, "onTouchEvent11: matrix:"+(-viewHeight+bitmapHeight*matrixValues[Matrix.MSCALE_Y])+" + "+(-viewWidth+bitmapWidth*matrixValues[Matrix.MSCALE_X])+" "+(bitmapHeight)+" _ "+(bitmapWidth*matrixValues[Matrix.MSCALE_Y])+" "+matrixValues[Matrix.MTRANS_X]+" "+matrixValues[Matrix.MTRANS_Y]);
						// When both offsets are negative, dh and dv are how far the scaled image
						// overflows the view. If the image is dragged past that overflow it is
						// pulled back, vertically with 2 extra pixels. For example a 480-pixel
						// vertical overflow at top -500 moves down by 22.
						if (matrixValues[Matrix.MTRANS_X] < 0.f && matrixValues[Matrix.MTRANS_Y] < 0.f) {
							float dh = (-viewWidth+bitmapWidth*matrixValues[Matrix.MSCALE_X]);
							float dv =(-viewHeight+bitmapHeight*matrixValues[Matrix.MSCALE_Y]);
							if (dv > Math.abs(matrixValues[Matrix.MTRANS_Y]) && dh > Math.abs(matrixValues[Matrix.MTRANS_X])) {
								drawMatrix.postTranslate(0, 0);
								savedMatrix.postTranslate(0, 0);
							} else if (dv <= Math.abs(matrixValues[Matrix.MTRANS_Y])) {
								float dvt = Math.abs(matrixValues[Matrix.MTRANS_Y]) - dv;
								drawMatrix.postTranslate(0, dvt+2);
								savedMatrix.postTranslate(0, dvt+2);
							} else if (dh <= Math.abs(matrixValues[Matrix.MTRANS_X])) {
								float dht = Math.abs(matrixValues[Matrix.MTRANS_X]) - dh;
								drawMatrix.postTranslate(dht, 0f);
								savedMatrix.postTranslate(dht, 0f);
							}


						} else if (matrixValues[Matrix.MTRANS_X] > 0.f && matrixValues[Matrix.MTRANS_Y] > 0.f) {
							drawMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);
							savedMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);
						} else if (matrixValues[Matrix.MTRANS_X] < 0.f || matrixValues[Matrix.MTRANS_Y] < 0.f) {
							if (matrixValues[Matrix.MTRANS_X] < 0.f) {
								float dh = (-viewWidth+bitmapWidth*matrixValues[Matrix.MSCALE_X]);
								if (dh >= Math.abs(matrixValues[Matrix.MTRANS_X])) {
									drawMatrix.postTranslate(delta.x, -matrixValues[Matrix.MTRANS_Y]);
									savedMatrix.postTranslate(delta.x, -matrixValues[Matrix.MTRANS_Y]);
								} else {
									float dht = Math.abs(matrixValues[Matrix.MTRANS_X]) - dh;
									drawMatrix.postTranslate(dht, -matrixValues[Matrix.MTRANS_Y]);
									savedMatrix.postTranslate(dht, -matrixValues[Matrix.MTRANS_Y]);
								}
							} else {
								float dv = (-viewHeight+bitmapHeight*matrixValues[Matrix.MSCALE_Y]);
								if (dv >= Math.abs(matrixValues[Matrix.MTRANS_Y])) {
									drawMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], delta.y);
									savedMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], delta.y);
								} else {
									float dvt = Math.abs(matrixValues[Matrix.MTRANS_Y]) - dv;
									drawMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], dvt);
									savedMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], dvt);
								}
							}
						} else {
							Log.d(logTag, "onTouchEvent: ELSE ELSE");
						}
						// Advances the pan origin and clears zoomStateSaved so the next setZoom
						// takes a fresh pivot.
						lastTouchPoint.x = ev.getX();
						lastTouchPoint.y = ev.getY();
						zoomStateSaved = false;
						Log.d(logTag, "onTouchEvent11: height:"+viewHeight+" "+viewHeight);
						Log.e("qwerty", "X== " + ev.getX() + "_" + lastTouchPoint.x + " == " + ev.getY() + "_" + lastTouchPoint.y);
					}
					else if (mode == MODE_MAGIC)
					{
						magicPoint.x = touchX;
						magicPoint.y = touchY;
					}
					invalidate();
				} else if (touchMode == 2 &&  mode== HoverViewFreeCrop.MODE_ZOOM) {
					if ((scaleDistance = computeSpacing(ev)) > 5.0F)
					{
						drawMatrix.set(preScaleMatrix);

						Log.d(logTag, "scale ="+zoomScale);
					}
					float[] matrixValues = new float[9];
					drawMatrix.getValues(matrixValues);
					float scalex=matrixValues[Matrix.MSCALE_X];
					float scaley=matrixValues[Matrix.MSCALE_Y];
					if(getHeight()>getHeight()*scaley || getWidth()>getWidth()*scalex){
						resetZoom();
						Log.d(logTag, "onTouchEvent: "+zoomScale+"    "+getHeight()*scaley+"    "+getWidth()*scalex);
				}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:

				// commit the current stroke to the history
				if (mode == MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE) {

					// The draw-start listener is told after the stroke is in history, so it can
					// read the new undo state.
					commitStroke();
					Log.d(logTag,"add to stack");
					if(drawStartListener!=null){
						drawStartListener.onDrawStart();
					}
				}
				// The seed is set from the release point, then the wand runs, a snapshot is saved,
				// and maskPixels is refreshed for the next tap.
				if(mode == MODE_MAGIC){
					magicPoint.x=touchX;
					magicPoint.y=touchY;
					applyMagicWand();
					try {
						saveStackState(false);
					} catch (OutOfMemoryError e){
						e.printStackTrace();
					}

					syncMaskPixels();

				}

				invalidate();
				// commitStroke has already put fresh paths in place, so this reset does not touch
				// the paths just stored in history.
				resetPaths();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Any pointer lifting ends the gesture, so moves by a remaining finger are ignored
				// until the next ACTION_DOWN.
				touchMode =0;
				Log.d(logTag, "mode=NONE");
				break;
		}
		return true;
	}
	/**
	 * Both undo and redo call onRedoStart only when history and redoHistory are both non-empty,
	 * but always call onRedoEnd.
	 */
	public interface OnRedoListener
	{
		void onRedoStart();

		void onRedoEnd();
	}
	public OnDrawClickListener drawClickListener;
	public OnDrawStartListener drawStartListener;
	public Paint redPaint;
	public Paint strokePaint;
	/**
	 * Stroke widths of this paint and the next are kept in step with the brush by setBrushSize and
	 * setEraseOffset.
	 */
	public Paint srcInPaint;
	public Paint srcAtopPaint;
	public Paint maskPaint;
	public OnRedoListener redoListener;

/**
 * Recentres both rings whenever focus changes, whether it is gained or lost.
 */
@Override
public void onWindowFocusChanged(boolean hasWindowFocus) {
	super.onWindowFocusChanged(hasWindowFocus);
	this.centerPoint.x = getWidth() / 2;
	this.centerPoint.y = getHeight() / 2;
	lastY=this.centerPoint.y;
	invalidate();
}

	/**
	 * savedMatrix is the centred, panned matrix without zoom; preScaleMatrix holds the matrix at
	 * touch-down or pinch start.
	 */
	public Matrix savedMatrix = new Matrix();
	public Matrix preScaleMatrix = new Matrix();

	/**
	 * Switches between tool modes: erase, restore, ring, magic wand and zoom.
	 */
	public void setMode(final int modeIndex) {
		try {
			mode = modeIndex;
			// Drops any stroke still in progress so it cannot continue in the new mode.
			resetPaths();
			if (mode == MODE_ERASE || mode== HoverViewFreeCrop.MODE_UNERASE) {
				Log.d(logTag, "switchMode: " + brushSize / 2);
				// A brush of 1 or less is raised by 2, so the ring is at least 8 x 8 pixels.
				if (brushSize <= 1) {
					brushSize += 2;

				}
				ringBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring);
				// The ring is scaled to brushSize + 5 pixels square, while the finger marker stays
				// 20 x 20.
				ringBitmap=Bitmap.createScaledBitmap(ringBitmap,brushSize+5,brushSize+5,false);
				selectedRingBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring_select);
				selectedRingBitmap=Bitmap.createScaledBitmap(selectedRingBitmap,20,20,false);
		        Log.d(logTag, "switchMode: stroke Width:"+brushSize );
			}

			Log.d(logTag, "switchMode: Unerase:"+(mode == MODE_UNERASE)+"Erase:"+(mode == MODE_ERASE));
				// Runs for every mode, so the brush blend mode always matches the new mode; an
				// exception earlier in the try skips this call.
				configurePaints();
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Extends the current stroke with a smoothed segment and paints it onto the mask
	public void extendStroke(float x, float y) {
		final float dx = Math.abs(x - lastTouchX);
		final float dy = Math.abs(y - lastTouchY);
		// A move under 4 pixels on both axes adds no segment, but the current path is still
		// redrawn below.
		if (dx >=4 || dy >= 4) {
			if (mode == MODE_ERASE) {
				// Smooths the line by using the previous point as the control point and the
				// midpoint as the end; from (100,100) to (110,104) the curve ends at (105,102).
				erasePath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
				combinedPath.quadTo(lastTouchX,lastTouchY,(x+lastTouchX)/2,(y+lastTouchY)/2);
				stackPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
			}
			else{
				unerasePath.quadTo(lastTouchX,lastTouchY,(x+lastTouchX)/2,(y+lastTouchY)/2);
				combinedPath.quadTo(lastTouchX,lastTouchY,(x+lastTouchX)/2,(y+lastTouchY)/2);
				stackPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
			}
			lastTouchX = x;

			lastTouchY = y;
		}

		if(mode== HoverViewFreeCrop.MODE_UNERASE){
			// The whole path is redrawn on every move; because SRC replaces and CLEAR removes
			// pixels, overdrawing gives the same result and the stroke does not darken.
			overlayCanvas.drawPath(unerasePath,brushPaint);
			previewCanvas.drawPath(unerasePath,outlinePaint);
			Log.d(logTag, "onDraw: mPathLis"+history.size());
		}else{
			overlayCanvas.drawPath(erasePath, brushPaint);
			previewCanvas.drawPath(erasePath, brushPaint);
			Log.d(logTag, "onDraw: mPathLis"+history.size());
		}

	}
	/**
	 * Bitmap coordinates of the last point added to the current path.
	 */
	public float lastTouchX;
	public float lastTouchY;
	/**
	 * Reapplies the brush blend mode for the current mode before starting the path, so the first
	 * stroke paints correctly even when the paints were built for a different mode.
	 */
	public void startStroke(float x, float y) {
		Log.d(logTag, "touch_start: "+unerasePaths.size()+" "+history.size()+" "+blackHistory.size());

		if (mode == MODE_ERASE  )
		{
			brushPaint.setXfermode(null);
			brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			brushPaint.setColor(Color.TRANSPARENT);
		}
		else
		{
			brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			brushPaint.setColor(Color.RED);
			brushPaint.setAlpha(150);
		}

		if (mode == MODE_ERASE )
		{
			erasePath.moveTo(x, y);
			combinedPath.moveTo(x,y);
			stackPath.moveTo(x, y);

		}
		else
		{
			unerasePath.moveTo(x, y);
			combinedPath.moveTo(x,y);
			stackPath.moveTo(x, y);
		}

		lastTouchX = x;

		lastTouchY = y;
	}
	public void invalidateView() {
		invalidate();
	}

	/**
	 * Empties the four current paths in place, so they must not be the objects stored in history.
	 */
	public void resetPaths()
	{
		erasePath.reset();

		unerasePath.reset();

		combinedPath.reset();

		stackPath.reset();
	}

	/**
	 * The second read writes over the first, so maskPixels ends up holding maskBitmap's pixels,
	 * whose alpha the wand tests. Both reads use clippedBitmap's dimensions.
	 */
	public void syncMaskPixels()
	{
		clippedBitmap.getPixels(maskPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
		maskBitmap.getPixels(maskPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
	}

	/**
	 * configurePaints runs before brushSize changes, so it builds with the old width, and the
	 * calls after it apply the new one. Only the brush ring is rescaled, for example to 65 x 65
	 * for a width of 60.
	 */
	public void setBrushSize(final int lineWidth) {
		try {
			System.gc();
			configurePaints();
			brushSize = lineWidth;
			brushPaint.setStrokeWidth(brushSize);
			outlinePaint.setStrokeWidth(brushSize);
			srcInPaint.setStrokeWidth(brushSize);
			srcAtopPaint.setStrokeWidth(brushSize);
			redPaint.setStrokeWidth(brushSize);
			ringBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring);
			ringBitmap=Bitmap.createScaledBitmap(ringBitmap,brushSize+5,brushSize+5,false);
			Log.d(logTag, "switchMode: stroke Width1:"+brushSize );
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the path at the last point and stores it. Erase strokes go into blackHistory with the
	 * brush paint; unerase strokes go in with the outline paint and are also kept in unerasePaths.
	 * The mask is then cleared and every stored stroke replayed in order. previewCanvas is never
	 * cleared, only drawn on.
	 */
	public void commitStroke() {

		if (this.mode == MODE_ERASE)
		{

			erasePath.lineTo(this.lastTouchX, this.lastTouchY);
			combinedPath.lineTo(lastTouchX,lastTouchY);
			history.add(new StrokeItem(erasePath, brushPaint));
			blackHistory.add(new StrokeItem(erasePath, brushPaint));
		}
		else
		{
			unerasePath.lineTo(this.lastTouchX, this.lastTouchY);
			combinedPath.lineTo(lastTouchX,lastTouchY);
			unerasePaths.add(unerasePath);
			history.add(new StrokeItem(unerasePath, brushPaint));
			blackHistory.add(new StrokeItem(unerasePath,outlinePaint));
		}
		// Fresh paths are assigned so the stored strokes keep their shapes when the next stroke
		// starts.
		erasePath = new Path();
		unerasePath=new Path();
		combinedPath=new Path();
		stackPath=new Path();
		overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		if (mode == MODE_UNERASE)
		{
			// The fresh path is empty, so this draws nothing; the loop below rebuilds the mask.
			overlayCanvas.drawPath(unerasePath, brushPaint);
			previewCanvas.drawPath(unerasePath, outlinePaint);
			Log.d(logTag, "onDraw: mPathLis"+history.size());

			try {
				for (int i=0;i<history.size();i++)
				{

					overlayCanvas.drawPath(history.get(i).getPath(),history.get(i).getPaint());
					previewCanvas.drawPath(blackHistory.get(i).getPath(),blackHistory.get(i).getPaint());
				}
			}    catch (Exception e)
			{
				// If the lists differ in length, the replay stops at the first missing index and
				// leaves the mask partly redrawn.
				e.getStackTrace();

			} }



		else
		{
			overlayCanvas.drawPath(erasePath, brushPaint);
			previewCanvas.drawPath(erasePath, brushPaint);
			Log.d(logTag, "onDraw: mPathLis"+history.size());
			try {
				for (int i=0;i<history.size();i++)
				{

					overlayCanvas.drawPath(history.get(i).getPath(),history.get(i).getPaint());
					previewCanvas.drawPath(blackHistory.get(i).getPath(),blackHistory.get(i).getPaint());
				}

			} catch (Exception e)
			{
				e.printStackTrace();

			}
		}
	}

	/**
	 * Also sets the stroke width of the two blend paints to the raw progress value, and drops any
	 * stroke in progress. For example progress 70 gives an offset of 60, so strokes land 60 pixels
	 * above the finger.
	 */
	public void setEraseOffset(int progress) {

		srcInPaint.setStrokeWidth(progress);
		srcAtopPaint.setStrokeWidth(progress);
		Log.d(logTag, "setEraseOffset: "+progress);
		// 50 is the neutral position; each step away moves the ring by 3 pixels
		if(progress==50){
			eraseOffset=0;
		}else if(progress>50){
			eraseOffset=3*(progress-50);
		}
		else{
			eraseOffset=-3*(50-progress);
		}
		Log.d(logTag, "setEraseOffset: Value:"+zoomPivot.x+","+zoomPivot.y);
		erasePath.reset();
		resetPaths();
		invalidate();
	}

	/**
	 * Takes effect on the next wand release.
	 */
	public 	void setMagicThreshold(int threshold){
		magicThreshold=threshold;
	}
	public 	void setOnDrawClickListener(OnDrawClickListener listener){
		this.drawClickListener=listener;
	}
	public 	void setOnDrawStartListener(OnDrawStartListener listener){
		this.drawStartListener=listener;
	}
	public void setOnRedoStartListener(OnRedoListener onRedoListener)
	{
		this.redoListener = onRedoListener;
	}

	/**
	 * With the colours startStroke assigns, erase strokes have colour 0 (transparent) and unerase
	 * strokes are red at alpha 150, so this is true when any stored stroke has a nonzero colour.
	 */
	public boolean canCrop(){
		Log.d(logTag, "canCrop:"+history.size());
		for(int i=0;i<history.size();i++){
			Log.d(logTag, "canCrop: ");
			if(history.get(i).getPaint().getColor()!=0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Renders every stored stroke in opaque black onto a new transparent bitmap the size of
	 * overlayBitmap. Erase strokes keep their CLEAR mode, so they cut holes in the black drawn
	 * before them. Each paint is changed in place and then given back its colour and alpha.
	 */
	public Bitmap getNewBitmap(){
		Bitmap localBitmap = Bitmap.createBitmap(this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);

		for (int i = 0; i <this.history.size() ; i++) {
			int color = this.history.get(i).getPaint().getColor();
			int alpha = this.history.get(i).getPaint().getAlpha();
			this.history.get(i).getPaint().setAlpha(255);
			this.history.get(i).getPaint().setColor(Color.BLACK);
			localCanvas.drawPath(this.history.get(i).getPath(), this.history.get(i).getPaint());
			this.history.get(i).getPaint().setColor(color);
			this.history.get(i).getPaint().setAlpha(alpha);
		}
		return localBitmap;
	}
	/**
	 * Runs the same loop as getNewBitmap, so it also draws the strokes in black.
	 */
	public Bitmap getWhiteBitmap() {
		Bitmap localBitmap = Bitmap.createBitmap(this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);

		for (int i = 0; i <this.history.size() ; i++) {
			int color = this.history.get(i).getPaint().getColor();
			int alpha = this.history.get(i).getPaint().getAlpha();
			this.history.get(i).getPaint().setAlpha(255);
			this.history.get(i).getPaint().setColor(Color.BLACK);
			localCanvas.drawPath(this.history.get(i).getPath(), this.history.get(i).getPaint());
			this.history.get(i).getPaint().setColor(color);
			this.history.get(i).getPaint().setAlpha(alpha);
		}
		return localBitmap;
	}

	/**
	 * Returns the live snapshot list, so changes the caller makes show up here.
	 */
	public ArrayList<int[]> getStackChange()
	{
		return pixelStack;
	}

	/**
	 * The task's pre- and post-execute steps run on the UI thread and the history work runs in the
	 * background.
	 */
	public void undo() {
		UndoTask undoTask = new UndoTask();

		undoTask.execute("");
	}

	/**
	 * Moves the newest stroke from history to redoHistory, drops the newest blackHistory entry,
	 * then clears the mask and replays what remains, the same way commitStroke does.
	 */
	private class UndoTask extends AsyncTask<String,String,String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (redoHistory.size()>0&&history.size()>0) {
				if (history.size() > 0)
					getRedoListener(HoverViewFreeCrop.this).onRedoStart();
			}
		}
		@Override
		public String doInBackground(String... params) {
			if (history.size() > 0) {
				try {
					redoHistory.add(history.get(-1 + history.size()));
					// remove(Object) takes out the first entry equal to the last one, not a
					// position.
					history.remove(history.get(-1 + history.size()));
					blackHistory.remove(blackHistory.get(-1+blackHistory.size()));


				}
				catch ( Exception e){
					e.printStackTrace();
				}
			}

			Log.e("qwerty12", "Redo= " + redoHistory.size() + " , BlackList=" +blackHistory.size());

			overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			if (mode == MODE_UNERASE) {
				overlayCanvas.drawPath(unerasePath,brushPaint);
                previewCanvas.drawPath(unerasePath,outlinePaint);

				Log.d(logTag, "onDraw: mPathLis"+history.size());
				try {

					for(int i=0;i<history.size();i++) {
						overlayCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
                       previewCanvas.drawPath(blackHistory.get(i).getPath(),blackHistory.get(i).getPaint());
					}

				}
				catch ( Exception e){
					e.printStackTrace();
				}
			} else {
				overlayCanvas.drawPath(erasePath, brushPaint);
                previewCanvas.drawPath(erasePath, brushPaint);
				Log.d(logTag, "onDraw: mPathLis"+history.size());
				try {

					for(int i=0;i<history.size();i++) {
						overlayCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
						previewCanvas.drawPath(blackHistory.get(i).getPath(),blackHistory.get(i).getPaint());
					}



				}
				catch ( Exception e){
					e.printStackTrace();
				}
			}
			return "Executed";
		}

		/**
		 * Tells the listener that the stroke work has ended, then redraws the view on the UI
		 * thread.
		 */
		@Override
		public void onPostExecute(String result) {
			getRedoListener(HoverViewFreeCrop.this).onRedoEnd();

			invalidate();
		}
	}

/**
 * Moves the newest entry in redoHistory back onto history and adds that same item to blackHistory,
 * so for that index both lists hold one entry. It then clears the mask and replays history in the
 * background. onPostExecute always calls onRedoEnd, so a listener must be set.
 */
public static class RedoTask extends AsyncTask<String,String,String> {
	public final HoverViewFreeCrop owner;

	public RedoTask(HoverViewFreeCrop owner) {
		super();
		this.owner = owner;
	}



	@Override
	public String doInBackground(String... params) {
		if (this.owner.redoHistory.size()> 0) {

			this.owner.history.add(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
			this.owner.blackHistory.add(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
			this.owner.redoHistory.remove(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
		}
		Log.e("qwerty12", "Redo= " + this.owner.redoHistory.size() + " , BlackList=" +this.owner.blackHistory.size());
		this.owner.overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		if (HoverViewFreeCrop.mode == HoverViewFreeCrop.MODE_UNERASE) {
			this.owner.overlayCanvas.drawPath(this.owner.unerasePath,this.owner.brushPaint);
			this.owner.previewCanvas.drawPath(this.owner.unerasePath,this.owner.outlinePaint);
			Log.d(this.owner.logTag, "onDraw: mPathLis"+this.owner.history.size());
			for(int i=0;i<this.owner.history.size();i++) {

				this.owner.overlayCanvas.drawPath(this.owner.history.get(i).getPath(), this.owner.history.get(i).getPaint());
				this.owner.previewCanvas.drawPath(this.owner.blackHistory.get(i).getPath(),this.owner.blackHistory.get(i).getPaint());
			}
		} else {
			this.owner.overlayCanvas.drawPath(this.owner.erasePath, this.owner.brushPaint);
			this.owner.previewCanvas.drawPath(this.owner.erasePath, this.owner.brushPaint);
			Log.d(this.owner.logTag, "onDraw: mPathLis"+this.owner.history.size());
			for(int i=0;i<this.owner.history.size();i++) {

				this.owner.overlayCanvas.drawPath(this.owner.history.get(i).getPath(), this.owner.history.get(i).getPaint());
				this.owner.previewCanvas.drawPath(this.owner.blackHistory.get(i).getPath(),this.owner.blackHistory.get(i).getPaint());
			}
		}

		return "Executed";
	}

	@Override
	public void onPostExecute(String result) {
		HoverViewFreeCrop.getRedoListener(this.owner).onRedoEnd();
		this.owner.invalidate();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (this.owner.redoHistory.size()>0&& this.owner.history.size()>0) {
			if (this.owner.history.size() > 0)
				HoverViewFreeCrop.getRedoListener(owner).onRedoStart();

		}
	}
}

	/**
	 * Each call starts a new task; one AsyncTask object can run only once.
	 */
	public void redo() {
		Log.d(logTag, "Redo");
		RedoTask redoTask = new RedoTask(this);
		redoTask.execute("");
	}

	/**
	 * Static, so setting it false stops touch handling in every instance; dispatchTouchEvent then
	 * consumes each event without passing it on.
	 */
	public static boolean touchEnabled=true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	   if(touchEnabled){
		   Log.d(logTag, "dispatchTouchEvent: "+touchEnabled);
		   return super.dispatchTouchEvent(event);
	   }
	    Log.d(logTag, "dispatchTouchEvent: "+touchEnabled);
		return true;
}
	/**
	 * The history lists and view size are set before initBitmaps, because it centres the image
	 * from viewWidth and viewHeight. bitmapWidth and bitmapHeight are used later by onSizeChanged
	 * and the pan and zoom bounds. The view renders on a software layer.
	 */
	public HoverViewFreeCrop(Context context, Bitmap imgBitmap , int bmWidth, int bmHeight, int vWidth, int vHeight ) {
		super(context);
		history =new ArrayList<>();
		blackHistory=new ArrayList<>();
		this.viewWidth =vWidth;
		this.context = context;
		this.viewHeight =vHeight;
		lastTouchPoint=new PointF();
		downPoint=new PointF();

		zoomPivot = new PointF(0,0);
		this.bitmapWidth = bmWidth;
		this.bitmapHeight = bmHeight;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.initBitmaps(imgBitmap,bmWidth,bmHeight);

		// This runs after initBitmaps, so the paints were built with 40 while the field now holds
		// 50 until setBrushSize or setMode is called.
		brushSize=50;
		// Sets the shared mode after initBitmaps, so the paints it built follow the previous mode
		// until setMode or startStroke applies the new one.
		mode = HoverViewFreeCrop.MODE_UNERASE;
		if(history !=null){
			history.clear();
		}
	}

}
