/*
 * Drives the free-hand crop screen under Robolectric with native graphics. Each test writes a
 * synthetic PNG into the app cache and starts the screen with that path, a 1:1 ratio and a type
 * extra. It waits until the canvas holds the photo, then touches or clicks as a user would. The
 * helpers build on one another: photoUri feeds crop, openCrop adds awaitCanvas, and touch turns
 * canvas fractions into window coordinates for stroke and lasso. Results are read from the canvas
 * bitmap, the started intent, ClickTracker's static cut-out and inverted bitmaps, or the sticker
 * file named in the result intent.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.settings.ClickTracker
import com.syvitix.image.video.pickrandom.galleryapp.activity.ImagePickerActivity
import com.valtelor.eraser.remover.photo.layers.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeHandCropNewActivityTest {

    /**
     * The Robolectric application, used as the context for cache files, intents and permission
     * grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A photo on the device, as the picker hands it over: a blue subject from 0.1 to 0.9 on white. */
    private fun photoUri(width: Int = 400, height: Int = 400): String {
        // With the default size the file is photo400x400.png, and the two huge sizes in the shrink
        // test each get a name of their own.
        val file = File(app.cacheDir, "photo${width}x$height.png") // a name of its own: Glide caches by it
        val photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.WHITE)
        // For 400x400 the blue rectangle spans pixels 40 to 360 on both axes, so fractions 0.02
        // and 0.98 fall on white and 0.5 falls on blue.
        Canvas(photo).drawRect(width / 10f, height / 10f, width * 0.9f, height * 0.9f, Paint().apply { color = Color.BLUE })
        // PNG is lossless, so blue and white read back exactly, and the exact colour checks below
        // can hold.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    /** Waits until the photo, after the auto cut-out, is on the crop canvas. */
    private fun awaitCanvas(crop: FreeHandCropNewActivity) {
        // Both must hold: the Done button is enabled and the hover view is attached to a parent,
        // that is, placed in the layout.
        await("the photo reached the canvas") { crop.getSaveImage().isEnabled && crop.getHoverView()?.parent != null }
        idle(3000) // past the Done button's double-tap guard
    }

    /**
     * Builds the activity but does not start it, so each caller picks its own lifecycle: setup(),
     * or the step-by-step start used by the shrink test.
     */
    private fun crop(type: String, photo: String = photoUri()) = Robolectric.buildActivity(FreeHandCropNewActivity::class.java,
        Intent(app, FreeHandCropNewActivity::class.java).putExtra("ImagePath", photo).putExtra("selectedRatio", "1:1").putExtra("type", type))

    /**
     * setup() runs create, start, resume and visible, and awaitCanvas then waits for the cut-out
     * on the canvas and for the tap guard to pass.
     */
    private fun openCrop(type: String) = crop(type).setup().get().also(::awaitCanvas)

    /** Touches the canvas along [points], given as fractions of the canvas size, through the window as a finger does. */
    private fun touch(crop: FreeHandCropNewActivity, vararg points: Pair<Float, Float>) {
        // Needs a canvas already in place, so callers run awaitCanvas first; the !! fails the test
        // otherwise.
        val canvas = crop.getHoverView()!!
        // The canvas's offset in the window is added to each point, so events sent to the decor
        // view reach the canvas through normal dispatch. For example, a canvas at (0, 120) that is
        // 400 wide maps 0.5 to x = 200.
        val at = IntArray(2).also { canvas.getLocationInWindow(it) }
        swipe(crop.window.decorView, *points.map { (fx, fy) -> at[0] + fx * canvas.width to at[1] + fy * canvas.height }.toTypedArray())
    }

    /** A restore stroke across the middle of the canvas. */
    private fun stroke(crop: FreeHandCropNewActivity) =
        touch(crop, 0.1f to 0.5f, 0.3f to 0.5f, 0.5f to 0.5f, 0.7f to 0.5f, 0.9f to 0.5f, 0.9f to 0.5f)

    /** The Cut tool, then a lasso around the middle of the canvas. */
    private fun lasso(crop: FreeHandCropNewActivity) {
        (crop.findViewById<View>(R.id.textView31).parent as View).performClick()
        // Lets the lasso lay itself out before the finger goes down.
        idle(100) // the lasso's layout
        // A square from 0.2 to 0.8 of the canvas with the last corner given twice. The middle at
        // 0.5 lies inside it and the corners at 0.05 lie outside, which the lasso tests check.
        touch(crop, 0.2f to 0.2f, 0.8f to 0.2f, 0.8f to 0.8f, 0.2f to 0.8f, 0.2f to 0.8f)
        // Time for the lasso result to be built and the next screen started before callers read
        // the started activity.
        idle(500)
    }

    /**
     * Only the alpha channel, so the checks compare transparent against opaque whatever the
     * colour.
     */
    private fun alpha(bitmap: Bitmap, fx: Float, fy: Float) = Color.alpha(pixel(bitmap, fx, fy))

    @Test
    fun aPickedImageArrivesInTheCropScreenWithItsBackgroundCutAway() {
        // Granted before Home starts, so the gallery tap is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Three seconds, past the two-second guard on Home's buttons.
        idle(3000)
        home.findViewById<View>(R.id.gallery).performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, picker.intent.component!!.className)
        // The picker is started for a result with request code 103, and its answer below is
        // delivered against that same intent.
        assertEquals(103, picker.requestCode)

        // Home reads result code 1212 and these two extras from the picker, and the ratio travels
        // on to the crop screen.
        shadowOf(home).receiveResult(picker.intent, 1212, Intent().putExtra("EXTRA_SELECTED_URI", photoUri()).putExtra("EXTRA_SELECTED_RATIO", "1:1"))
        idle(1000)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(FreeHandCropNewActivity::class.java.name, next.component!!.className)
        // Home's intent is used unchanged, so the ImagePath, ratio and type extras are the ones
        // Home set.
        val crop = Robolectric.buildActivity(FreeHandCropNewActivity::class.java, next).setup().get()
        awaitCanvas(crop)
        // Only the cut-out's canvas and lasso: the photo's, set up before it, are gone.
        assertEquals(2, (crop.getHoverView()!!.parent as ViewGroup).childCount)
        // The auto cut-out: the white corners are transparent, the subject's middle stays blue.
        val shown = crop.getHoverView()!!.sourceBitmap
        // 0.02 of 400 is pixel 8, inside the white margin that ends at 40, so zero alpha there
        // means the white was cut away.
        assertEquals(0, alpha(shown, 0.02f, 0.02f))
        assertEquals(0, alpha(shown, 0.98f, 0.98f))
        // Full colour equality, alpha included: the subject's middle stays opaque blue after the
        // cut-out.
        assertEquals(Color.BLUE, pixel(shown, 0.5f, 0.5f))
    }

    @Test
    fun aHugePortraitOrLandscapePhotoIsShrunkAsItArrives() {
        // One portrait and one landscape size, each with a long side above 4000: 4500 high and
        // 5600 wide.
        for ((width, height) in listOf(2000 to 4500, 5600 to 2000)) {
            // Started without the idling of setup(), then one main-looper task at a time: the photo
            // as it arrives, before the auto cut-out replaces it.
            val crop = crop("cutout", photoUri(width, height)).create().start().postCreate(null).resume().get()
            val looper = shadowOf(Looper.getMainLooper())
            val deadline = System.currentTimeMillis() + 20000
            // One task per pass, stopping as soon as sourceBitmap is set, so the bitmap seen is
            // the photo as first loaded. A 20-second deadline bounds the sleeps spent waiting for
            // other threads.
            while (crop.sourceBitmap == null && System.currentTimeMillis() < deadline) {
                if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            }
            val arrived = crop.sourceBitmap!!
            // Only the long side is checked. For example, 2000x4500 scaled by 4000/4500 comes to
            // about 1778x4000.
            assertEquals(4000, maxOf(arrived.width, arrived.height))
        }
    }

    @Test
    fun doneWithNothingDrawnSaysSoAndStays() {
        val crop = openCrop("cutout")
        crop.findViewById<View>(R.id.saveImage).performClick()
        // Gives the dialog time to appear.
        idle(2000)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Select Area To Crop Image.", message.text.toString())
        assertNull(shadowOf(crop).nextStartedActivity)
        assertFalse(crop.isFinishing)
    }

    @Test
    fun doneAfterAStrokeHandsTheCutOutToTheEditor() {
        val crop = openCrop("cutout")
        // The stroke crosses the canvas at height 0.5, so the middle band is restored and the row
        // at 0.1 stays untouched.
        stroke(crop)
        crop.findViewById<View>(R.id.saveImage).performClick()
        idle(2000)
        val next = shadowOf(crop).nextStartedActivity
        assertEquals(PositionActivity::class.java.name, next.component!!.className)
        val cutout = ClickTracker.getCutoutBitmap()!!
        // The stroked row is opaque in the cut-out, and a point well above it is transparent.
        assertEquals(255, alpha(cutout, 0.5f, 0.5f))
        assertEquals(0, alpha(cutout, 0.5f, 0.1f))
    }

    @Test
    fun theOverlayTypeGoesToOverlayActivity() {
        val crop = openCrop("overlay")
        lasso(crop)
        // A lasso alone, with no Done tap, is enough to start the next screen.
        val next = shadowOf(crop).nextStartedActivity
        assertEquals(OverlayActivity::class.java.name, next.component!!.className)
        assertEquals("1:1", next.getStringExtra("ratio"))
        // The subject inside the lasso, and the rest of the photo as the background.
        assertEquals(255, alpha(ClickTracker.getCutoutBitmap()!!, 0.5f, 0.5f))
        assertEquals(0, alpha(ClickTracker.getCutoutBitmap()!!, 0.05f, 0.05f))
        assertEquals(0, alpha(ClickTracker.getInvertedBitmap()!!, 0.5f, 0.5f))
        assertEquals(255, alpha(ClickTracker.getInvertedBitmap()!!, 0.15f, 0.5f))
    }

    @Test
    fun aLassoAfterTheZoomToolCutsInsteadOfPanning() {
        // Starts in the Zoom tool, so the lasso must switch the touch handling from panning to
        // cutting.
        val crop = openCrop("cutout")
        (crop.findViewById<View>(R.id.textView9).parent as View).performClick() // Zoom
        lasso(crop)
        // A cut, not a pan, is shown by the editor being started and by the cut-out's middle being
        // opaque.
        assertEquals(PositionActivity::class.java.name, shadowOf(crop).nextStartedActivity.component!!.className)
        assertEquals(255, alpha(ClickTracker.getCutoutBitmap()!!, 0.5f, 0.5f))
        assertEquals(0, alpha(ClickTracker.getCutoutBitmap()!!, 0.05f, 0.05f))
    }

    @Test
    fun theStickerTypeAnswersWithThePngOfTheCutOut() {
        // The sticker type opens no other screen: it finishes with RESULT_OK and puts the path of
        // a PNG in the sticker extra.
        val crop = openCrop("sticker")
        stroke(crop)
        crop.findViewById<View>(R.id.saveImage).performClick()
        idle(2000)
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // Decodes the file named in the result, which must exist and hold a readable image.
        val sticker = File(shadowOf(crop).resultIntent.getStringExtra("sticker")!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(255, alpha(sticker, 0.5f, 0.5f))
        assertEquals(0, alpha(sticker, 0.5f, 0.1f))
    }
}
