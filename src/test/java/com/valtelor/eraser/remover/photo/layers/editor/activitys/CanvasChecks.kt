package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** What the editor tests share: the main looper's clock, the pixels of a drawn view and a finger's gesture. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Glide, the sticker loading and the export hand back through the main looper: runs it until [done]. */
fun await(what: String, done: () -> Boolean) {
    // The loop gives up after 20 seconds of wall-clock time. Each pass sleeps 10 ms so work on
    // other threads can move on, then advances the main looper's clock by 50 ms to run what those
    // threads posted back.
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        idle(50)
    }
    // Checked once more after the loop, so a timeout fails the test with [what] instead of
    // returning as if done.
    assertTrue(what, done())
}

fun draw(view: View): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

/**
 * Fractions from 0 to 1 pick a pixel, and the width-1 keeps 1 on the last column. On a 400-wide
 * bitmap, 0.5 gives column 199 and 1.0 gives 399.
 */
fun pixel(bitmap: Bitmap, fx: Float, fy: Float) =
    bitmap.getPixel((fx * (bitmap.width - 1)).toInt(), (fy * (bitmap.height - 1)).toInt())

/** A finger on [view]: down at the first of [points] (the view's pixels), moving through them, up at the last. */
fun swipe(view: View, vararg points: Pair<Float, Float>) {
    val t = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
        val action = when (i) {
            0 -> MotionEvent.ACTION_DOWN
            points.size - 1 -> MotionEvent.ACTION_UP
            else -> MotionEvent.ACTION_MOVE
        }
        // Every event shares the down time and the event time t, and carries no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }
}

/** A save (tapped and confirmed by [save]) with a file where the BackgroundCutOut folder goes, so nothing can be
 *  written: it says so, adds no media row and opens no viewer. */
fun assertAFailedSaveSaysSo(activity: Activity, save: () -> Unit) {
    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BackgroundCutOut")
        .apply { deleteRecursively(); parentFile!!.mkdirs(); writeText("") }
    save()
    await("the failure is told") { ShadowToast.getTextOfLatestToast() == "Image not saved" }
    assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    assertNull(shadowOf(activity).nextStartedActivity)
}
