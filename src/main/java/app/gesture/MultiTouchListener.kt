/*
 * Moves, scales and rotates the view it is attached to, from single-pointer drags and from
 * MultiTouchDetector scale gestures. onTouch passes every event to the detector first, and its
 * GestureListener packs focus shift, scale factor and angle into a TransformInfo for
 * applyTransform. Single-pointer drags go straight to adjustTranslation, but only while the
 * detector reports no gesture in progress. Both paths end in the companion's static helpers, which
 * share one weakly held context and the viewTop/viewBottom values. Each first touch also calls
 * clearStickers on the given PositionActivity.
 */
package app.gesture

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.valtelor.eraser.remover.photo.layers.editor.activitys.PositionActivity
import com.valtelor.eraser.remover.photo.layers.editor.multitouch.Vector2D
import java.lang.ref.WeakReference
import kotlin.math.min

class MultiTouchListener(
    context: Context,
    top: Float,
    bottom: Float,
    private val positionActivity: PositionActivity
) : View.OnTouchListener {
    /**
     * Created in init with this instance's GestureListener, and it receives every event before the
     * enabled check in onTouch.
     */
    lateinit var gestureDetector: MultiTouchDetector
    /**
     * When false, onScale passes an angle of 0, so rotation stays as it is.
     */
    var rotationEnabled = true
    /**
     * Gates only movement: onTouch still feeds the detector when this is false, so scaling and
     * rotation go on, but drags and focus shifts are zeroed.
     */
    var enabled = true
    /**
     * When false, onScale passes a factor of 1, leaving the scale unchanged.
     */
    var scaleEnabled = true
    /**
     * Drag anchor, set on down and when the tracked pointer lifts but not on each move, so every
     * move's delta is measured from this anchor.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f
    /**
     * Clamp bounds for applyTransform, copied into each TransformInfo.
     */
    var minimumScale = 0.5f
    var maximumScale = 10.0f
    /**
     * Pointer that drives dragging. It is INVALID_POINTER_ID between gestures, which makes
     * findPointerIndex return -1 so moves are skipped.
     */
    var activePointerId = MotionEvent.INVALID_POINTER_ID
    inner class GestureListener : MultiTouchDetector.MultiTouchListenerAdapter() {
        val previousVector = Vector2D()
        var previousFocusX = 0f
        var previousFocusY = 0f
        override fun onScaleBegin(view: View, detector: MultiTouchDetector): Boolean {
            // Set only here, so every onScale delta and angle is measured against the gesture's
            // start, not against the previous callback.
            previousFocusX = detector.focusX
            previousFocusY = detector.focusY
            previousVector.set(detector.movementVector)
            return true
        }

        override fun onScale(view: View, detector: MultiTouchDetector): Boolean {
            val info = TransformInfo()
            // A disabled scale or rotation sends the neutral values 1 and 0 instead.
            info.scaleFactor = if (scaleEnabled) detector.getScaleFactor() else 1f
            info.deltaAngle =
                if (rotationEnabled) Vector2D.angleBetween(previousVector, detector.movementVector) else 0f
            info.deltaX = if (enabled) detector.focusX - previousFocusX else 0f
            info.deltaY = if (enabled) detector.focusY - previousFocusY else 0f
            // The pivot is the start focus for the whole gesture, so adjustPivot returns early on
            // every call after the first.
            info.focusX = previousFocusX
            info.focusY = previousFocusY
            info.minimumScale = minimumScale
            info.maximumScale = maximumScale
            applyTransform(view, info)
            return false
        }


    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(view, event)
        // Checked only after the detector has seen the event, so scale gestures keep working while
        // dragging is off.
        if (!enabled) return true
        val action = event.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y

                // Runs on every first touch, before any drag is applied.
                positionActivity.clearStickers()

                activePointerId = event.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                // Gets -1 when no pointer is tracked or the tracked one is missing from this
                // event.
                if (pointerIndex != -1) {
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    // While a detector gesture runs, movement comes from onScale's focus shift
                    // instead.
                    if (!gestureDetector.isInProgress()) adjustTranslation(view, dx, dy)
                }
            }
            MotionEvent.ACTION_UP -> activePointerId = MotionEvent.INVALID_POINTER_ID
            MotionEvent.ACTION_POINTER_UP -> {
                // Infix and and shr share precedence and group left, so this is (action and mask)
                // shr shift, the index of the lifted pointer.
                val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // Hands tracking to the other of the first two pointers and re-anchors on its
                    // position, so the next move does not jump by the gap between fingers.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = event.getX(newPointerIndex)
                    lastTouchY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            MotionEvent.ACTION_CANCEL -> activePointerId = MotionEvent.INVALID_POINTER_ID
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true
    }

    /**
     * Holds one onScale step for applyTransform, with a fresh instance for each callback.
     */
    inner class TransformInfo {
        var deltaX = 0f
        var deltaY = 0f
        var scaleFactor = 0f
        var deltaAngle = 0f
        var focusX = 0f
        var focusY = 0f
        var maximumScale = 0f
        var minimumScale = 0f
    }

    /**
     * Static state shared by every instance: the latest constructor call decides the context and
     * the viewTop/viewBottom values.
     */
    companion object Helper {
        // Weak, so the companion does not keep the Activity and its views after it is destroyed.
        private var appContext: WeakReference<Context>? = null
        var viewTop: Int= 0
        var viewBottom: Int= 0

        fun getAppContext(): Context? {
            return appContext?.get()
        }

        fun adjustTranslation(view: View, deltaX: Float, deltaY: Float) {

            val deltaVector = floatArrayOf(deltaX, deltaY)

            // mapVectors applies the view's scale and rotation but not its translation. Example:
            // at scale 2 with no rotation, (10, 0) becomes (20, 0); at 90 degrees and scale 1 it
            // becomes (0, 10).
            view.matrix.mapVectors(deltaVector)

            val metrics = DisplayMetrics()
            val context = getAppContext()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)

            Log.d("MultiTouchListener", "adjustTranslation: Center" + getCenter(view))
            Log.d("MultiTouchListener", "adjustTranslation: Center" + (getCenter(view).x + view.translationX + deltaVector[0]))

            val viewTop = view.width.toFloat()
            val viewBottom = view.height.toFloat()

            var matrix = FloatArray(9)
            view.matrix.getValues(matrix)

            val scaledWidth = view.width * view.scaleX
            val scaledHeight = view.height * view.scaleY



            Log.d("MultiTouchListener", "adjustTranslation: X " + matrix[2] + " " + view.width /2 + " "+ ((view.translationX +deltaVector[0]+ ((viewTop -scaledWidth)/2))/view.scaleX) + " " + view.scaleX)
            Log.d("MultiTouchListener", "adjustTranslation: Y" + view.y)

            // Only move while the view's center stays inside its own bounds
            if (getCenter(view).x + view.translationX + deltaVector[0] > 0&&getCenter(view).x + view.translationX + deltaVector[0]< view.width )
            {
                view.translationX = view.translationX + deltaVector[0]

            }
            if(getCenter(view).y + view.translationY + deltaVector[1] > 0&&getCenter(view).y + view.translationY + deltaVector[1]< view.height )
            {
                view.translationY = view.translationY + deltaVector[1]
            }


        }

        /**
         * Changes the pivot without a visible jump by mapping the local origin before and after
         * and subtracting the shift from translation. Example: at scale 2, moving pivot x from 0
         * to 100 moves the origin from 0 to -100, so translationX grows by 100.
         */
        private fun adjustPivot(view: View, newPivotX: Float, newPivotY: Float) {
            if (view.pivotX == newPivotX && view.pivotY == newPivotY) return
            val prevPoint = floatArrayOf(0f, 0f)
            view.matrix.mapPoints(prevPoint)
            view.pivotX = newPivotX
            view.pivotY = newPivotY
            val currPoint = floatArrayOf(0f, 0f)
            view.matrix.mapPoints(currPoint)
            val offsetX = currPoint[0] - prevPoint[0]
            val offsetY = currPoint[1] - prevPoint[1]
            view.translationX = view.translationX - offsetX
            view.translationY = view.translationY - offsetY
        }

        /**
         * Center in the view's own unscaled coordinates: a 400 by 300 view gives (200, 150),
         * whatever its scale or translation.
         */
        fun getCenter(view: View): PointF {
            val outPoint = PointF()
            computeCenter(outPoint, view)
            return outPoint
        }

        fun computeCenter(dst: PointF, view: View) {
            // Indexed assignment on PointF compiles to set(x, y).
            dst[view.width.toFloat() / 2f] = view.height.toFloat() / 2f
        }

        private fun applyTransform(view: View, transformInfo: TransformInfo) {
            // The pivot changes first, while scale and rotation are still the old ones, so the
            // compensation matches what is on screen. Then come the move, the clamped scale and
            // the rotation.
            adjustPivot(view, transformInfo.focusX, transformInfo.focusY)
            adjustTranslation(view, transformInfo.deltaX, transformInfo.deltaY)

            // Based on scaleX alone and written to both axes, which keeps them equal. Example:
            // scaleX 9 times 1.5 is 13.5, clamped to 10.
            val scale = view.scaleX * transformInfo.scaleFactor
            val newScale = Math.max(
                transformInfo.minimumScale,
                min(transformInfo.maximumScale, scale)
            )

            view.scaleX = newScale
            view.scaleY = newScale
            view.rotation = normalizeAngle(view.rotation + transformInfo.deltaAngle)
        }

        /**
         * Adds or subtracts 360 just once, so inputs in [-540, 540] land in [-180, 180]. For
         * example, 190 becomes -170 and -200 becomes 160.
         */
        fun normalizeAngle(angle: Float): Float {
            var angle = angle
            if (angle > 180) {
                angle -= 360.toFloat()
            } else if (angle < -180) {
                angle += 360.toFloat()
            }
            return angle
        }
    }

    /**
     * Replaces the companion's shared context and viewTop/viewBottom for all instances of this
     * class.
     */
    init {
        gestureDetector = MultiTouchDetector(GestureListener())
        appContext = WeakReference(context)
        viewTop = top.toInt()
        viewBottom = bottom.toInt()
        Log.d("MultiTouchListener", "MultiTouchListener: top$top" + "bottom$bottom")
    }
}
