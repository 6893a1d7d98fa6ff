/*
 * Drags, scales and rotates its view from touch input, like MultiTouchListener but with no
 * activity callback on touch down. Every event reaches the MultiTouchDetector first; its
 * GestureListener turns scale callbacks into a TransformInfo that applyTransform turns into pivot,
 * translation, clamped scale and rotation. Single-pointer moves call adjustTranslation directly,
 * and only when no detector gesture is in progress. The companion's context and viewTop/viewBottom
 * are static, separate from MultiTouchListener's, and overwritten by each new instance.
 */
package app.gesture

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.valtelor.eraser.remover.photo.layers.editor.multitouch.Vector2D
import java.lang.ref.WeakReference
import kotlin.math.min

class TouchListener(
    context: Context,
    top: Float,
    bottom: Float
) : View.OnTouchListener {
    /**
     * Assigned in init; onTouch feeds it before checking enabled.
     */
    lateinit var gestureDetector: MultiTouchDetector
    /**
     * False makes onScale report a zero angle change.
     */
    var rotationEnabled = true
    /**
     * Only movement depends on this: with it false, drags are skipped and focus shifts zeroed,
     * while scale and rotation still follow the detector.
     */
    var enabled = true
    /**
     * False makes onScale report a factor of 1.
     */
    var scaleEnabled = true
    /**
     * Updated on down and on re-anchoring after a pointer lifts, never on a move, so each drag
     * delta is relative to that point.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f
    /**
     * Lower and upper limits passed through TransformInfo to the scale clamp.
     */
    var minimumScale = 0.5f
    var maximumScale = 10.0f
    /**
     * Tracked pointer for drags. With the invalid id, findPointerIndex yields -1 and moves do
     * nothing.
     */
    var activePointerId = MotionEvent.INVALID_POINTER_ID
    inner class GestureListener : MultiTouchDetector.MultiTouchListenerAdapter() {
        val previousVector = Vector2D()
        var previousFocusX = 0f
        var previousFocusY = 0f
        override fun onScaleBegin(view: View, detector: MultiTouchDetector): Boolean {
            // Captured once per gesture, so onScale computes focus shift and angle against these
            // start values.
            previousFocusX = detector.focusX
            previousFocusY = detector.focusY
            previousVector.set(detector.movementVector)
            return true
        }

        override fun onScale(view: View, detector: MultiTouchDetector): Boolean {
            val info = TransformInfo()
            // Neutral values (factor 1, angle 0) stand in when scaling or rotation is disabled.
            info.scaleFactor = if (scaleEnabled) detector.getScaleFactor() else 1f
            info.deltaAngle =
                if (rotationEnabled) Vector2D.angleBetween(previousVector, detector.movementVector) else 0f
            info.deltaX = if (enabled) detector.focusX - previousFocusX else 0f
            info.deltaY = if (enabled) detector.focusY - previousFocusY else 0f
            // Pivoting on the start focus means later adjustPivot calls in the same gesture find
            // the pivot unchanged and return at once.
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
        // Comes after the detector call, so disabling drags leaves scale gestures active.
        if (!enabled) return true
        val action = event.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                activePointerId = event.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                // Yields -1 after up or cancel, or when the tracked pointer is not in this event.
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex != -1) {
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    // Skipped during a detector gesture; onScale moves the view by the focus shift
                    // then.
                    if (!gestureDetector.isInProgress()) adjustTranslation(view, dx, dy)
                }

            }
            MotionEvent.ACTION_UP -> activePointerId = MotionEvent.INVALID_POINTER_ID
            MotionEvent.ACTION_POINTER_UP -> {
                // Because and and shr are equal-precedence infix calls grouped left, this extracts
                // the lifted pointer's index.
                val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // Switches to the other of the first two pointers and resets the anchor to it,
                    // so the next move does not leap by the distance between fingers.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = event.getX(newPointerIndex)
                    lastTouchY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            MotionEvent.ACTION_CANCEL -> activePointerId = MotionEvent.INVALID_POINTER_ID
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }

    /**
     * One step of a scale gesture, built fresh in each onScale.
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
     * Static across instances: each constructor call replaces the context and viewTop/viewBottom
     * for all of them.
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

            // The delta goes through the view's scale and rotation, translation excluded. Example:
            // scale 3, no rotation, (5, 5) becomes (15, 15).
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
         * Moves the pivot while keeping the image in place: the local origin is mapped before and
         * after, and translation absorbs the difference. Example: scale 0.5, pivot x from 0 to 200
         * moves the origin from 0 to 100, so translationX drops by 100.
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
         * Half the unscaled width and height, e.g. (50, 80) for a 100 by 160 view, whatever the
         * transform.
         */
        fun getCenter(view: View): PointF {
            val outPoint = PointF()
            computeCenter(outPoint, view)
            return outPoint
        }

        fun computeCenter(dst: PointF, view: View) {
            // PointF's set(x, y) is called through indexed assignment.
            dst[view.width.toFloat() / 2f] = view.height.toFloat() / 2f
        }

        private fun applyTransform(view: View, transformInfo: TransformInfo) {
            // Pivot before everything else, so its compensation uses the scale and rotation
            // currently shown.
            adjustPivot(view, transformInfo.focusX, transformInfo.focusY)
            adjustTranslation(view, transformInfo.deltaX, transformInfo.deltaY)


            // Both axes take the scaleX-based result. Example: scaleX 0.6 times 0.5 is 0.3, raised
            // to the 0.5 minimum.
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
         * A single 360-degree correction: inputs in [-540, 540] end up in [-180, 180], e.g. 270
         * becomes -90.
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
     * Overwrites the shared context and bounds for every TouchListener.
     */
    init {
        gestureDetector = MultiTouchDetector(GestureListener())
        appContext = WeakReference(context)
        viewTop = top.toInt()
        viewBottom = bottom.toInt()
        Log.d("MultiTouchListener", "MultiTouchListener: top$top" + "bottom$bottom")
    }
}
