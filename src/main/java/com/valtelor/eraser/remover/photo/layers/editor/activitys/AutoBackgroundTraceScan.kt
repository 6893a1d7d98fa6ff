/*
 * Builds edgePath from the foreground bitmap's non-transparent sample points, column by column,
 * and draws each point on the hover view's overlay canvas. It sets host.isResultReady whenever it
 * hits a non-transparent sample, which the finish step reads to pick its branch. firstTouch is
 * shared with the caller and records whether the path still needs its opening moveTo.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Color
import android.util.Log
import kotlin.jvm.internal.Ref

// Samples the bitmap on a grid of about 400 steps per axis and traces its non-transparent pixels.
internal fun autoBackgroundTraceScan(
    host: FreeHandCropNewActivity, firstTouch: Ref.BooleanRef, edgePath: android.graphics.Path
) {
    try {
        val width = host.foregroundBitmap!!.width
        // Integer division floors the step. A width of 1000 gives a step of 2, while any width
        // under 800 gives 1, so every column is sampled.
        val step = (host.foregroundBitmap!!.width / 400).coerceAtLeast(1)
        for (x in 0 until width step step) {
            val height = host.foregroundBitmap!!.height
            val vStep = (host.foregroundBitmap!!.height / 400).coerceAtLeast(1)
            for (y in 0 until height step vStep) {
                val pixel = host.foregroundBitmap!!.getPixel(x, y)
                // Any pixel value other than 0 counts as content.
                if (pixel != Color.TRANSPARENT) {
                    host.isResultReady = true
                    host.hoverView!!.lastTouchX = x.toFloat()
                    host.hoverView!!.startTouchX = x.toFloat()
                    // Only the first hit of the whole scan starts the path with moveTo. Every
                    // later hit connects from the current point.
                    if (firstTouch.element) {
                        edgePath.moveTo(x.toFloat(), y.toFloat())
                        firstTouch.element = false
                    } else {
                        edgePath.lineTo(x.toFloat(), y.toFloat())
                        edgePath.quadTo(
                            x.toFloat(), y.toFloat(), x.toFloat(), y.toFloat()
                        )
                    }
                    host.hoverView!!.overlayCanvas.drawPoint(
                        x.toFloat(), y.toFloat(), host.hoverView!!.brushPaint
                    )
                    Log.d(
                        host.TAG, "autoBackgraoundTras: $y  $x"
                    )
                } else {
                    // Transparent samples move the current point without drawing, so the next
                    // hit's lineTo starts from the previous sample instead of the last hit.
                    edgePath.moveTo(x.toFloat(), y.toFloat())
                }
            }
        }
    } catch (e: Exception) {
        // An exception ends the scan early and keeps whatever path and flags were already set.
        Log.d(
            host.TAG, "autoBackgraoundTras: " + e.message
        )
    }
}
