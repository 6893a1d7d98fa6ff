/*
 * Exercises the object remover under Robolectric with native graphics, so bitmaps hold real,
 * comparable pixels. open hands the activity a generated photo through the picker result,
 * paintOverObject strokes across its black square, and click and runInpaint press toolbar views.
 * The tests cover the inpaint result pixel by pixel, undo and redo, leaving, and saving with and
 * without a writable folder. await idles the main looper until a condition holds.
 */
package com.elroria.aill.inpaint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.image.util.ViewIds
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.PublishActivitynew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs
import kotlin.math.min

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoActivityTest {

    /**
     * Checked pixels must come back within 30 of each channel of this colour.
     */
    private val green = Color.rgb(40, 160, 80)
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Runs the main looper until the condition holds, for work that other threads hand back to it. */
    private fun await(what: String, condition: () -> Boolean) {
        // There are at most 1000 checks, 10 ms of sleep apart.
        repeat(1000) {
            looper.idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out: $what")
    }

    /**
     * Opens the object remover, which asks the picker (request 103) for a photo, and hands it a
     * 200x150 green photo with a black square "object" at (80..120, 55..95).
     */
    private fun open(): PhotoActivity {
        val photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)
        photo.eraseColor(green)
        Canvas(photo).drawRect(80f, 55f, 120f, 95f, Paint().apply { color = Color.BLACK })
        // PNG is lossless, so the photo loads back with exactly these colours.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(PhotoActivity::class.java).setup().get()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // On start the activity asks for a photo, so its first started activity is the picker with
        // request 103.
        assertEquals(103, picker.requestCode)
        // Clearing here means later checks see only what the test causes, such as the publish
        // screen.
        shadowOf(activity).clearNextStartedActivities()
        // The chosen file goes back as a URI string under EXTRA_SELECTED_URI.
        shadowOf(activity).receiveResult(
            picker.intent, Activity.RESULT_OK,
            Intent().putExtra("EXTRA_SELECTED_URI", Uri.fromFile(file).toString())
        )
        // Waits for drawingView to exist and be laid out, because paintOverObject needs its size.
        await("photo shown") { activity.drawingView != null && activity.drawingView.width > 0 }
        return activity
    }

    /** Paints with the brush (55 px wide) from (90, 75) to (110, 75) of the photo, as a finger would. */
    private fun paintOverObject(activity: PhotoActivity) {
        val view = activity.drawingView
        val photo = activity.currentBitmap
        // The photo is fitted into the view at its aspect ratio and centred. For a 400x400 view,
        // scale = min(2, 2.67) = 2, dx = 0 and dy = (400 - 300) / 2 = 50, so photo (90, 75) is
        // touched at (180, 200).
        val scale = min(view.width / photo.width.toFloat(), view.height / photo.height.toFloat())
        val dx = (view.width - photo.width * scale) / 2
        val dy = (view.height - photo.height * scale) / 2
        fun touch(action: Int, x: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dx + x * scale, dy + 75 * scale, 0))
        // These three events make one stroke along the square's middle row.
        touch(MotionEvent.ACTION_DOWN, 90f)
        touch(MotionEvent.ACTION_MOVE, 100f)
        touch(MotionEvent.ACTION_UP, 110f)
    }

    private fun click(activity: PhotoActivity, id: Int) {
        // Two seconds of looper time let pending main-thread work run before the click.
        looper.idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(id).performClick()
    }

    private fun runInpaint(activity: PhotoActivity) {
        click(activity, ViewIds.menu_run)
        // The run counts as finished once hasImage holds.
        await("run finished") { activity.hasImage }
    }

    private fun shown(activity: PhotoActivity) = (activity.glView.drawable as BitmapDrawable).bitmap

    @Test
    fun paintedObjectIsInpaintedAndTheRestStays() {
        val activity = open()
        val before = activity.currentBitmap
        paintOverObject(activity)
        runInpaint(activity)

        val after = activity.currentBitmap
        // A run that changes pixels installs a new bitmap, and the view shows that same object.
        assertNotSame(before, after)
        assertSame(after, shown(activity))
        // The black object takes the green of its surroundings.
        for ((x, y) in listOf(100 to 75, 82 to 57, 118 to 93)) {
            // The centre and two points near opposite corners of the square all lie inside the
            // brush's reach.
            val p = after.getPixel(x, y)
            assertTrue(
                "pixel ($x, $y) = ${Integer.toHexString(p)}",
                abs(Color.red(p) - 40) < 30 && abs(Color.green(p) - 160) < 30 && abs(Color.blue(p) - 80) < 30
            )
        }
        // Outside the stroke (62..138 x 47..103) no pixel changes.
        for (y in 0 until 150) for (x in 0 until 200) {
            // The checked region leaves a two-pixel margin around the stroke's reach, 60..140 by
            // 45..105.
            if (x < 60 || x >= 140 || y < 45 || y >= 105) assertEquals("($x, $y)", before.getPixel(x, y), after.getPixel(x, y))
        }
    }

    @Test
    fun runWithNothingPaintedKeepsThePhoto() {
        val activity = open()
        val before = activity.currentBitmap
        runInpaint(activity)

        // A run with nothing painted keeps the very same bitmap, yet still leaves an undo step.
        assertSame(before, activity.currentBitmap)
        assertSame(before, shown(activity))
        assertTrue(activity.canUndo)

        // Paint that the eraser takes back leaves nothing painted either.
        paintOverObject(activity)
        // The eraser's stroke over the same path takes back the first stroke's paint.
        click(activity, ViewIds.menu_eraser)
        paintOverObject(activity)
        runInpaint(activity)
        assertSame(before, activity.currentBitmap)
    }

    @Test
    fun discardLeaves() {
        val activity = open()
        // Pressing txtDialogSave in the dialog that back brings up finishes the activity.
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.txtDialogSave).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun undoRestoresThePhotoAndRedoTheResult() {
        val activity = open()
        val photo = activity.currentBitmap
        paintOverObject(activity)
        runInpaint(activity)
        val result = activity.currentBitmap

        click(activity, ViewIds.menu_undo)
        // Four seconds of looper time let the undo complete before the shown bitmap is read.
        looper.idleFor(Duration.ofSeconds(4))
        // sameAs compares pixels rather than identity, and the black centre shows the object is
        // back.
        assertTrue(shown(activity).sameAs(photo))
        assertEquals(Color.BLACK, shown(activity).getPixel(100, 75))
        assertTrue(activity.canRedo)

        click(activity, ViewIds.menu_redo)
        looper.idleFor(Duration.ofSeconds(4))
        assertTrue(shown(activity).sameAs(result))
    }

    @Test
    fun saveWritesThePictureAndOpensPublish() {
        val activity = open()
        // Save opens a dialog, and its txtDialogSave confirms it. The publish screen starts later,
        // hence await.
        click(activity, ViewIds.save)
        looper.idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.txtDialogSave).performClick()
        await("publish opened") { shadowOf(activity).peekNextStartedActivity() != null }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PublishActivitynew::class.java.name, intent.component!!.className)
        val path = intent.getStringExtra(PublishActivitynew.PATH_KEY)!!
        // The file lies under Constant.savePath at the photo's 200 px width, and
        // Constant.savedImagePath decodes at that width too.
        assertTrue(path, path.startsWith(Constant.savePath))
        assertEquals(200, BitmapFactory.decodeFile(path).width)
        assertEquals(200, BitmapFactory.decodeFile(Constant.savedImagePath).width)

        // Built from the same intent, publish shows the picture at its full 150 px height.
        val publish = Robolectric.buildActivity(PublishActivitynew::class.java, intent).setup().get()
        val full = publish.findViewById<ImageView>(R.id.full_image).drawable as BitmapDrawable
        assertEquals(150, full.bitmap.height)
    }

    @Test
    fun aSaveThatCannotWriteSaysSoAndStays() {
        val activity = open()
        // A file where the folder goes (the folder outlives the test): nothing can be written there.
        val folder = File(Constant.savePath).apply { parentFile!!.mkdirs(); deleteRecursively(); writeText("") }
        try {
            // saveBitmap returns an empty string when the write fails.
            assertEquals("", MainActivity().saveBitmap(activity.currentBitmap))
            click(activity, ViewIds.save)
            looper.idleFor(Duration.ofSeconds(1))
            ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.txtDialogSave).performClick()
            // The screen reports the failure with this toast and opens nothing.
            await("told") { ShadowToast.getTextOfLatestToast() == "Image not saved" }
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            // Removing the empty file lets later saves create the folder again.
            folder.delete()
        }
    }
}
