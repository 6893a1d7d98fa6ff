/*
 * Tests HoverViewFreeCrop alone: a 100 by 100 blue image, strokes fed as synthetic touch events,
 * restore and erase modes read off one mask pixel, and undo and redo awaited through the redo
 * listener's end callback. canCrop and getNewBitmap are checked to count only restore strokes and
 * to give an opaque-or-clear crop mask.
 */
package com.valtelor.eraser.remover.photo.layers.editor.widgets

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
// The widget/picker alone: a plain Application, without the app's start-up (ads, sync).
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HoverViewFreeCropTest {

    /**
     * Raised on each onRedoEnd; await compares against it to know an undo or redo has ended.
     */
    private var tasksEnded = 0

    private fun newView(): HoverViewFreeCrop {
        val image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        image.eraseColor(Color.BLUE)
        val view = HoverViewFreeCrop(RuntimeEnvironment.getApplication(), image, 100, 100, 100, 100)
        view.setEraseOffset(50)
        view.setOnRedoStartListener(object : HoverViewFreeCrop.OnRedoListener {
            override fun onRedoStart() {}
            override fun onRedoEnd() {
                tasksEnded++
            }
        })
        return view
    }

    private fun stroke(view: HoverViewFreeCrop, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // The stroke runs across x from 10 to 90 at one y, passing x 50, the column maskAlpha
        // samples.
        for (x in listOf(30f, 50f, 70f, 90f)) view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90f, y, 0))
    }

    /** Runs undo or redo (an AsyncTask) to its end on the main looper. */
    private fun await(action: () -> Unit) {
        val before = tasksEnded
        action()
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 5 ms for up to 5 s, running the main looper so the task's end callback can
        // arrive.
        while (tasksEnded == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one end is required, so a missing or doubled callback fails.
        assertEquals(before + 1, tasksEnded)
    }

    private fun maskAlpha(view: HoverViewFreeCrop) = Color.alpha(view.maskBitmap.getPixel(50, 50))

    @Test
    fun eraseThenUndoThenRedoChangesAndRestoresTheMask() {
        val view = newView()
        // No mode set yet, and the assertion shows the default mode restores.
        stroke(view, 50f)
        assertTrue("a restore stroke paints the mask", maskAlpha(view) > 0)

        view.setMode(HoverViewFreeCrop.MODE_ERASE)
        stroke(view, 50f)
        assertEquals("erasing clears it", 0, maskAlpha(view))
        // One history entry per stroke.
        assertEquals(2, view.history.size)

        await { view.undo() }
        assertTrue("undo brings the restored part back", maskAlpha(view) > 0)
        assertTrue(view.hasRedo())

        await { view.redo() }
        assertEquals("redo erases it again", 0, maskAlpha(view))
        // Redo replays the undone entry without adding a new one.
        assertEquals(2, view.history.size)
        assertFalse(view.hasRedo())
    }

    @Test
    fun onlyRestoreStrokesMakeSomethingToCrop() {
        val view = newView()
        view.setMode(HoverViewFreeCrop.MODE_ERASE)
        stroke(view, 50f)
        assertFalse(view.canCrop())

        view.setMode(HoverViewFreeCrop.MODE_UNERASE)
        // A restore stroke at y 20, far from y 80, so the mask is opaque at one and clear at the
        // other.
        stroke(view, 20f)
        assertTrue(view.canCrop())
        // The crop mask holds the strokes opaque, whatever colour the brush shows.
        val mask = view.getNewBitmap()
        assertEquals(255, Color.alpha(mask.getPixel(50, 20)))
        assertEquals(0, Color.alpha(mask.getPixel(50, 80)))
    }
}
