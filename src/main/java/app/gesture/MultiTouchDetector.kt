package app.gesture

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.valtelor.eraser.remover.photo.layers.editor.multitouch.Vector2D

/**
 * Tracks two pointers, pointerId1 and pointerId2, and reports the span and midpoint between them.
 * Another pointer going down ends the current gesture and begins a new pair.
 */
class MultiTouchDetector(private val listener: MultiTouchListener) {
    /**
     * The listener for receiving notifications when gestures occur.
     * If you want to listen for all the different gestures then implement
     * this interface. If you only want to listen for a subset it might
     * be easier to extend [MultiTouchListenerAdapter].
     *
     *
     * An application will receive events in the following order:
     *
     *  * One call to [.onScaleBegin]
     *  * Zero or more calls to [.onScale]
     *  * One call to [.onScaleEnd]
     *
     */
    interface MultiTouchListener {
        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         * retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled. This can be useful if an application, for example,
         * only wants to update scaling factors if the change is
         * greater than 0.01.
         */
        fun onScale(view: View, detector: MultiTouchDetector): Boolean

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @param view The view under gesture.
         * @param detector The detector reporting the event - use this to
         * retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onScaleBegin() may return false to ignore the
         * rest of the gesture.
         */
        fun onScaleBegin(view: View, detector: MultiTouchDetector): Boolean

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         *
         *
         * Once a scale has ended, [MultiTouchDetector.focusX] and
         * [MultiTouchDetector.focusY] will return the location
         * of the pointer remaining on the screen.
         *
         * @param view The view under gesture.
         * @param detector The detector reporting the event - use this to
         * retrieve extended info about event state.
         */
        fun onScaleEnd(view: View, detector: MultiTouchDetector)
    }

    /**
     * A convenience class to extend when you only want to listen for a subset
     * of scaling-related events. This implements all methods in
     * [MultiTouchListener] but does nothing.
     * [MultiTouchListener.onScale] and
     * [MultiTouchListener.onScaleBegin] always return false.
     *
     *
     * Most applications will implement [MultiTouchListener].
     */
    open class MultiTouchListenerAdapter : MultiTouchListener {
        override fun onScale(view: View, detector: MultiTouchDetector): Boolean {
            return false
        }

        override fun onScaleBegin(view: View, detector: MultiTouchDetector): Boolean {
            return false
        }

        override fun onScaleEnd(view: View, detector: MultiTouchDetector) {
            // Intentionally empty
        }
    }

    /**
     * True only after onScaleBegin returned true. While false, ACTION_MOVE events are ignored.
     */
    private var inProgress = false

    // Pointer ID based
    private var pointerId1 = 0
    private var pointerId2 = 0

    /**
     * Set when a tracked pointer is missing from the previous or current event. Every event is
     * then refused until the next ACTION_DOWN clears it.
     */
    private var invalidStream = false

    var focusX = 0f
        private set
    var focusY = 0f
        private set
    private var prevVectorX = 0f
    private var prevVectorY = 0f
    private var currVectorX = 0f
    private var currVectorY = 0f
    private var cachedCurrSpan = 0f
    private var cachedPrevSpan = 0f

    // Prev and current motion events
    private var prevEvent: MotionEvent? = null
    private var currEvent: MotionEvent? = null

    // Scale factor
    private var cachedScaleFactor = 0f

    private var currPressure = 0f
    private var prevPressure = 0f
    private var timeDelta: Long = 0

    /**
     * Chooses which id survives when another pointer goes down: true keeps pointerId1, false keeps
     * pointerId2, which is the most recently added one.
     */
    private var primaryIsFirst = false
    /**
     * Vector from pointer 1 to pointer 2 in the current event. It is zeroed on each update, so it
     * stays (0, 0) when the stream turns invalid.
     */
    val movementVector = Vector2D()

    /**
     * Returns the first index that is neither firstIndex nor the index of id, or -1 if there is
     * none. Passing -1 as firstIndex excludes only id. Example: with three pointers, id at index 1
     * and firstIndex 0, the result is 2.
     */
    fun findOtherPointerIndex(ev: MotionEvent, id: Int, firstIndex: Int): Int {
        var index = -1
        for (i in 0 until ev.pointerCount) {
            if (i != firstIndex && i != ev.findPointerIndex(id)) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * Accepts MotionEvents and dispatches events to a [MultiTouchListener]
     * when appropriate.
     *
     *
     * Applications should pass a complete and consistent event stream to this method.
     * A complete and consistent event stream involves all MotionEvents from the initial ACTION_DOWN
     * to the final ACTION_UP or ACTION_CANCEL.
     *
     * @param view Parent view of the event stream.
     * @param event The event to process
     * @return true if the event was processed and the detector wants to receive the
     * rest of the MotionEvents in this event stream.
     */
    fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Runs before the invalidStream check so that a new stream clears the flag.
        if (action == MotionEvent.ACTION_DOWN) {
            reset()
        }
        // False tells the caller not to deliver the rest of this stream.
        if (invalidStream) {
            return false
        }
        if (!inProgress) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    pointerId1 = event.getPointerId(0)
                    primaryIsFirst = true
                }
                MotionEvent.ACTION_UP -> {
                    reset()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // Finish and remove the current ongoing event
                    prevEvent?.recycle()
                    // Must be set before updateStateByEvent, which dereferences prevEvent with !!.
                    // The copy is owned here and recycled in reset().
                    prevEvent = MotionEvent.obtain(event)
                    timeDelta = 0
                    val index1 = event.actionIndex
                    // Is -1 when pointerId1 is not in the event, for example INVALID_POINTER_ID
                    // after reset().
                    val index0 = event.findPointerIndex(pointerId1)
                    pointerId2 = event.getPointerId(index1)
                    // Here we have multiple cases where we might come from:
                    // - After a reset() after a CANCEL or UP event
                    // - After we processed a POINTER_UP event
                    // Since the state was reset before, we always want to reset the state
                    // after an reset() or POINTER_UP event
                    if (index0 < 0 || index0 == index1) {
                        // It is possible that the first pointer was lifted.
                        // In that case, we want to retrieve the next pointer we have in
                        // the original list.
                        pointerId1 = event.getPointerId(findOtherPointerIndex(event, pointerId2, -1))
                    }
                    primaryIsFirst = false
                    // prevEvent and currEvent are copies of the same event, so both spans are
                    // equal, the scale factor starts at 1 and timeDelta is 0.
                    updateStateByEvent(view, event)
                    // If this returns false, inProgress stays false and later moves are ignored
                    // until another pointer goes down.
                    inProgress = listener.onScaleBegin(view, this)
                }
            }
        } else {
            when (action) {
                MotionEvent.ACTION_MOVE -> {
                    updateStateByEvent(view, event)
                    // Skips moves whose summed pressure fell to 67% or less of the previous sum.
                    // Example: 1.0 then 0.6 gives 0.6 and is skipped. A previous sum of 0 gives
                    // Infinity (passes), or NaN when both sums are 0 (skipped).
                    if (currPressure / prevPressure > 0.67f) {
                        // prevEvent advances only when onScale returns true, so unhandled moves
                        // keep measuring from the last handled event.
                        if (listener.onScale(view, this)) {
                            prevEvent!!.recycle()
                            prevEvent = MotionEvent.obtain(event)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    reset()
                }
                MotionEvent.ACTION_CANCEL -> {
                    listener.onScaleEnd(view, this)
                    reset()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A new pointer joins: end the current gesture and start a new one
                    // with the kept primary pointer and the new pointer.
                    listener.onScaleEnd(view, this)
                    // Saved because reset() overwrites both ids with INVALID_POINTER_ID.
                    val oldPointerId1 = pointerId1
                    val oldPointerId2 = pointerId2
                    reset()
                    // reset() recycled prevEvent, so a fresh copy is needed before
                    // updateStateByEvent.
                    prevEvent = MotionEvent.obtain(event)
                    pointerId1 = if (primaryIsFirst) oldPointerId1 else oldPointerId2
                    pointerId2 = event.getPointerId(event.actionIndex)
                    primaryIsFirst = false
                    // Falls back to any other pointer when the kept one is gone or has the same id
                    // as the new pointer.
                    if (event.findPointerIndex(pointerId1) < 0 || pointerId1 == pointerId2) {
                        pointerId1 = event.getPointerId(findOtherPointerIndex(event, pointerId2, -1))
                    }
                    updateStateByEvent(view, event)
                    inProgress = listener.onScaleBegin(view, this)
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    val pointerCount = event.pointerCount
                    val actionIndex = event.actionIndex
                    val actionId = event.getPointerId(actionIndex)
                    val gestureEnded: Boolean
                    // Only with three or more pointers can a lifted tracked pointer be replaced.
                    // With two, lifting either one ends the gesture.
                    if (pointerCount > 2) {
                        if (actionId == pointerId1) {
                            // The primary pointer is going up, so we need to promote another
                            // pointer to be the new primary.
                            val newPointerIndex = findOtherPointerIndex(event, pointerId2, actionIndex)
                            if (newPointerIndex >= 0) {
                                listener.onScaleEnd(view, this)
                                pointerId1 = event.getPointerId(newPointerIndex)
                                primaryIsFirst = true
                                prevEvent = MotionEvent.obtain(event)
                                updateStateByEvent(view, event)
                                inProgress = listener.onScaleBegin(view, this)
                                gestureEnded = false
                            } else {
                                gestureEnded = true
                            }
                        } else if (actionId == pointerId2) {
                            // The secondary pointer is going up, so promote another pointer
                            // to be the new secondary.
                            val newPointerIndex = findOtherPointerIndex(event, pointerId1, actionIndex)
                            if (newPointerIndex >= 0) {
                                listener.onScaleEnd(view, this)
                                pointerId2 = event.getPointerId(newPointerIndex)
                                primaryIsFirst = false
                                prevEvent = MotionEvent.obtain(event)
                                updateStateByEvent(view, event)
                                inProgress = listener.onScaleBegin(view, this)
                                gestureEnded = false
                            } else {
                                gestureEnded = true
                            }
                        } else {
                            // This was some other pointer going up. Just update the state
                            // because the ongoing gesture is unaffected.
                            gestureEnded = false
                        }
                        // Restarts measurement from this event, so the next move is compared
                        // against the state just after the lift.
                        prevEvent!!.recycle()
                        prevEvent = MotionEvent.obtain(event)
                        updateStateByEvent(view, event)
                    } else {
                        gestureEnded = true
                    }

                    if (gestureEnded) {
                        // A POINTER_UP event still contains the lifting pointer, so both tracked
                        // ids are found here.
                        updateStateByEvent(view, event)
                        val remainingPointerId = if (actionId == pointerId1) {
                            pointerId2
                        } else {
                            pointerId1
                        }
                        val remainingPointerIndex = event.findPointerIndex(remainingPointerId)
                        // Overrides the midpoint with the remaining pointer's position, as
                        // promised by onScaleEnd.
                        focusX = event.getX(remainingPointerIndex)
                        focusY = event.getY(remainingPointerIndex)
                        listener.onScaleEnd(view, this)
                        reset()
                        // Kept after reset() so that a later POINTER_DOWN pairs the new pointer
                        // with this one.
                        pointerId1 = remainingPointerId
                        primaryIsFirst = true
                    }
                }
            }
        }
        // True for every event of a valid stream, including those that triggered no callback.
        return true
    }

    fun reset() {
        prevEvent?.recycle()
        prevEvent = null
        currEvent?.recycle()
        currEvent = null
        inProgress = false
        // INVALID_POINTER_ID (-1) never matches findPointerIndex, so the next POINTER_DOWN falls
        // back to findOtherPointerIndex.
        pointerId1 = MotionEvent.INVALID_POINTER_ID
        pointerId2 = MotionEvent.INVALID_POINTER_ID
        invalidStream = false
    }

    /**
     * Precondition: prevEvent is non-null, otherwise the !! below throws. Stores its own copy of
     * curr.
     */
    fun updateStateByEvent(view: View, curr: MotionEvent) {
        val prev = prevEvent
        currEvent?.recycle()
        currEvent = MotionEvent.obtain(curr)

        // Invalidate the cached spans and scale factor; they are recomputed on demand
        cachedCurrSpan = -1f
        // -1 marks "not computed"; a real span is never negative.
        cachedPrevSpan = -1f
        cachedScaleFactor = -1f
        movementVector.set(0f, 0f)

        // Previous
        val prevIndex1 = prev!!.findPointerIndex(pointerId1)
        val prevIndex2 = prev.findPointerIndex(pointerId2)
        val currIndex1 = curr.findPointerIndex(pointerId1)
        val currIndex2 = curr.findPointerIndex(pointerId2)
        // After this, invalidStream blocks all events until the next ACTION_DOWN.
        if (prevIndex1 < 0 || prevIndex2 < 0 || currIndex1 < 0 || currIndex2 < 0) {
            invalidStream = true
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", Throwable())
            if (inProgress) {
                listener.onScaleEnd(view, this)
            }
            return
        }
        val px1 = prev.getX(prevIndex1)
        val py1 = prev.getY(prevIndex1)
        val px2 = prev.getX(prevIndex2)
        val py2 = prev.getY(prevIndex2)
        val cx1 = curr.getX(currIndex1)
        val cy1 = curr.getY(currIndex1)
        val cx2 = curr.getX(currIndex2)
        val cy2 = curr.getY(currIndex2)
        // Example: p1 (100, 200) and p2 (300, 400) give dx 200, dy 200 and focus (200, 300).
        val dx = cx2 - cx1
        val dy = cy2 - cy1
        movementVector[dx] = dy

        prevVectorX = px2 - px1
        prevVectorY = py2 - py1
        currVectorX = dx
        currVectorY = dy
        focusX = cx1 + dx * 0.5f
        focusY = cy1 + dy * 0.5f
        // Milliseconds between the two events.
        timeDelta = curr.eventTime - prev.eventTime
        currPressure = curr.getPressure(currIndex1) + curr.getPressure(currIndex2)
        prevPressure = prev.getPressure(prevIndex1) + prev.getPressure(prevIndex2)
    }

    /**
     * Return the distance between the pointers forming the gesture in progress.
     *
     * @return Distance between pointers in pixels.
     */
    fun getCurrSpan(): Float {
        // Cached until the next updateStateByEvent. Example: vector (30, 40) gives 50.
        if (cachedCurrSpan == -1f) {
            val cy = currVectorY.toDouble()
            val cx = currVectorX
            cachedCurrSpan = Math.sqrt(cx * cx + cy * cy).toFloat()
        }
        return cachedCurrSpan
    }

    /**
     * Return the previous distance between the pointers forming the gesture in progress.
     *
     * @return Previous distance between pointers in pixels.
     */
    fun getPrevSpan(): Float {
        if (cachedPrevSpan == -1f) {
            val py = prevVectorY.toDouble()
            val px = prevVectorX
            cachedPrevSpan = Math.sqrt(px * px + py * py).toFloat()
        }
        return cachedPrevSpan
    }

    /**
     * Return the scaling factor from the previous scale event to the current
     * event. This value is defined as
     * ([MultiTouchDetector.getCurrSpan] / [MultiTouchDetector.getPrevSpan]).
     *
     * @return The current scaling factor.
     */
    fun getScaleFactor(): Float {
        if (cachedScaleFactor == -1f) {
            // Example: previous span 100 and current span 150 give 1.5. A previous span of 0 gives
            // Infinity, or NaN when both spans are 0.
            cachedScaleFactor = getCurrSpan() / getPrevSpan()
        }
        return cachedScaleFactor
    }

    /**
     * Return `true` if a scale gesture is in progress.
     *
     * @return `true` if a scale gesture is in progress, `false` otherwise.
     */
    fun isInProgress(): Boolean {
        return inProgress
    }

}
