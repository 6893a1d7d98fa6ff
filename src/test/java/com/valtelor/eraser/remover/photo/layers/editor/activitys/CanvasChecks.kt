package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the editor tests share: the main looper's clock and the pixels of a drawn view. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Glide, the sticker loading and the export hand back through the main looper: runs it until [done]. */
fun await(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        idle(50)
    }
    assertTrue(what, done())
}

fun draw(view: View): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

fun pixel(bitmap: Bitmap, fx: Float, fy: Float) =
    bitmap.getPixel((fx * (bitmap.width - 1)).toInt(), (fy * (bitmap.height - 1)).toInt())
