/*
 * Checks the overlay editor: the pictures it saves, the viewer it opens, ad and write failures,
 * its overlay list adapter, erase and restore with undo and redo, the no-background case, and a
 * gallery photo brought in through the cropper. The open helper plays the crop screen's part: it
 * puts a cut-out and an optional inverted bitmap into ClickTracker, then waits for the first
 * overlay to be drawn. Tests read pixels from the rendered exposure view or from the saved file.
 * Colours are compared per channel within 4, and blend predicts an overlay drawn at a given
 * opacity.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdHelper
import app.settings.ClickTracker
import app.ui.gallery.OverlayAdapter
import app.util.AppCenterPrefs
import com.bumptech.glide.Glide
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.valtelor.eraser.remover.photo.layers.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverlayActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun assertColor(expected: Int, actual: Int) {
        // Alpha is left out, and each channel may differ by up to 4, which absorbs rounding from
        // blending and scaling.
        val channels = listOf(Color::red, Color::green, Color::blue)
        assertTrue("expected ${Integer.toHexString(expected)} got ${Integer.toHexString(actual)}",
            channels.all { abs(it(expected) - it(actual)) <= 4 })
    }

    /**
     * The top-left pixel of the decoded drawable stands for that overlay's colour.
     */
    private fun drawableColor(id: Int) = BitmapFactory.decodeResource(app.resources, id).getPixel(0, 0)

    /** [over] drawn at [alpha] of 255 over [under]. */
    private fun blend(under: Int, over: Int, alpha: Int): Int {
        // A linear mix per channel. For under 0, over 255 and alpha 200 it gives 0 + 255 * 200 /
        // 255 = 200.
        fun mix(u: Int, o: Int) = (u + (o - u) * alpha / 255f).toInt()
        return Color.rgb(mix(Color.red(under), Color.red(over)), mix(Color.green(under), Color.green(over)), mix(Color.blue(under), Color.blue(over)))
    }

    /**
     * The crop screen's hand-over (a blue subject in the middle of the photo, the green rest as
     * the background, or no background after Skip) and its start of the screen, which lays the
     * first built-in overlay over the canvas.
     */
    private fun open(withBackground: Boolean = true): OverlayActivity {
        // A transparent 200x200 bitmap with a blue square from 50 to 150: the subject fills the
        // middle quarter.
        val subject = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        Canvas(subject).drawRect(50f, 50f, 150f, 150f, Paint().apply { color = Color.BLUE })
        val rest = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // CLEAR punches the subject's square out of the green, so the background is green only
        // where the subject is not.
        Canvas(rest).drawRect(50f, 50f, 150f, 150f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) })
        ClickTracker.setCutoutBitmap(subject)
        // Null plays Skip: no background is handed over.
        ClickTracker.setInvertedBitmap(if (withBackground) rest else null)
        val intent = Intent(app, OverlayActivity::class.java).putExtra("visible", true).putExtra("ratio", "1:1")
        val activity = Robolectric.buildActivity(OverlayActivity::class.java, intent).setup().get()
        // Waits for layout (width above 0) and for the rendered centre to have some alpha, that
        // is, for an overlay to be drawn.
        await("the first overlay is on the canvas") {
            activity.mExposureView.width > 0 && Color.alpha(pixel(draw(activity.mExposureView), 0.5f, 0.5f)) > 0
        }
        return activity
    }

    private fun touch(view: View, vararg points: Pair<Float, Float>) {
        // Points are fractions of the view's own size, and the events go straight to the view, so
        // no window offset is added.
        swipe(view, *points.map { (fx, fy) -> fx * view.width to fy * view.height }.toTypedArray())
        // Lets the stroke's redraw and the undo state settle before the next check.
        idle(100)
    }

    private fun save(activity: OverlayActivity): Intent {
        activity.saveButton.performClick()
        // Save asks first, and txtDialogSave confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        // peek leaves the intent queued, so nextStartedActivity on the next line can take it.
        await("the viewer opens") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun anOverlayAppliedAtAnOpacityChangesTheSavedPicture() {
        AppCenterPrefs.setFlag(app, "subscribed", true)
        val activity = open()
        val second = drawableColor(R.drawable.ic_expo_bg_2)
        // The second row of the overlay list, then opacity 200.
        activity.rvOverlayBG.getChildAt(1).performClick()
        activity.sbOverlay.progress = 200
        // Waits on the blue channel at the centre only, within 2 of the second drawable's colour.
        await("the second overlay is on the canvas") {
            abs(Color.blue(pixel(draw(activity.mExposureView), 0.5f, 0.5f)) - Color.blue(second)) <= 2
        }
        val saved = BitmapFactory.decodeFile(save(activity).getStringExtra("image_url"))
        // The overlay at 200 of 255 over the white subject, and over the green background.
        assertColor(blend(Color.WHITE, second, 200), pixel(saved, 0.5f, 0.5f))
        // 0.1 of 200 is pixel 20, outside the 50 to 150 subject, so this point is background.
        assertColor(blend(Color.GREEN, second, 200), pixel(saved, 0.1f, 0.1f))
    }

    @Test
    fun aSavedResultOpensViewPhotoActivityWithItsPath() {
        AppCenterPrefs.setFlag(app, "subscribed", false)
        val activity = open()
        val viewer = save(activity)
        assertEquals(ViewPhotoActivity::class.java.name, viewer.component!!.className)
        // The saved file must exist, in a folder named BackgroundCutOut, and the ratio travels on
        // as img_size.
        val file = File(viewer.getStringExtra("image_url")!!)
        assertTrue(file.isFile)
        assertEquals("BackgroundCutOut", file.parentFile!!.name)
        assertEquals("1:1", viewer.getStringExtra("img_size"))
    }

    @Test
    fun theViewerOpensWhenTheInterstitialFailsToShowOrIsGoneAfterTheWait() {
        AppCenterPrefs.setFlag(app, "subscribed", false)
        val activity = open()
        OnlineHost.online(app)
        // The first save meets an ad that fails to show and must still reach the viewer.
        InterstitialAdHelper.interstitialAd = OnlineHost.failingInterstitial()
        assertEquals(ViewPhotoActivity::class.java.name, save(activity).component!!.className)

        // A bare InterstitialAd, present when the export looks for one.
        InterstitialAdHelper.interstitialAd = InterstitialAd()
        activity.saveButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        // The export has found the ad and waits a second before showing it; meanwhile it is gone.
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // Cleared about 200 ms in (20 passes of 10 ms), inside the one-second wait, so the viewer
        // must open even though the ad found earlier is gone.
        InterstitialAdHelper.interstitialAd = null
        await("the viewer opens") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ViewPhotoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSaveThatCannotWriteStaysInTheEditorWithNoMediaRow() {
        val activity = open()
        // The block is the save action that the helper runs.
        assertAFailedSaveSaysSo(activity) {
            activity.saveButton.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        }
    }

    @Test
    fun aRowRecycledBeforeItsImageLoadedShowsItsLatestOverlay() {
        // Clears Glide, so the first load of each overlay really goes through the loader and is
        // not already in memory.
        Glide.tearDown() // nothing in memory yet
        val overlays = arrayListOf(R.drawable.ic_expo_bg_1, R.drawable.ic_expo_bg_2)
        val adapter = OverlayAdapter(app, overlays, object : OverlayAdapter.OverlaySelectListener {
            override fun onOverlaySelected(overlayId: Int) {}
        })
        // A bare FrameLayout serves only as the parent for inflating the row.
        val row = adapter.onCreateViewHolder(FrameLayout(app), 0)
        fun shown() = (row.overlayImage.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)
        adapter.onBindViewHolder(row, 1)
        // The second overlay loads once and stays in memory for the rebinding below.
        await("the second overlay is shown") { shown() != null }
        // Scrolled to the first overlay and back before it loaded; the second, in memory, shows at once.
        adapter.onBindViewHolder(row, 0)
        // Rebinding to 1 finds the second overlay in memory, so it shows at once; the first
        // overlay's pending load must not replace it.
        adapter.onBindViewHolder(row, 1)
        // 100 passes of about 40 ms, roughly four seconds for the first overlay's load to finish.
        repeat(100) { Thread.sleep(20); idle(20) } // the first overlay's load has had its time
        assertColor(drawableColor(R.drawable.ic_expo_bg_2), shown()!!)
    }

    @Test
    fun eraseThenRestoreWithUndoAndRedo() {
        val activity = open()
        val exposure = activity.mExposureView
        // Alpha at the centre of the rendered exposure view, the point the strokes below cross.
        fun overlayAlpha() = Color.alpha(pixel(draw(exposure), 0.5f, 0.5f))
        val shown = overlayAlpha()

        activity.findViewById<View>(R.id.llErase).performClick()
        // A short horizontal stroke from 0.45 to 0.55 through the centre, with the end point given
        // twice.
        touch(exposure, 0.45f to 0.5f, 0.55f to 0.5f, 0.55f to 0.5f)
        assertEquals(0, overlayAlpha())
        assertTrue(activity.undoButton.isEnabled)

        activity.findViewById<View>(R.id.llRestore).performClick()
        touch(exposure, 0.45f to 0.5f, 0.55f to 0.5f, 0.55f to 0.5f)
        // Restore brings back exactly the alpha the overlay first showed.
        assertEquals(shown, overlayAlpha())

        // Undoing the restore returns to the erased state.
        activity.undoButton.performClick()
        assertEquals(0, overlayAlpha())
        assertTrue(activity.redoButton.isEnabled)
        activity.redoButton.performClick()
        assertEquals(shown, overlayAlpha())
        // After the only undone step is redone, redo is disabled.
        assertFalse(activity.redoButton.isEnabled)
        // Away from the strokes the overlay was never touched.
        assertEquals(shown, Color.alpha(pixel(draw(exposure), 0.1f, 0.1f)))
    }

    @Test
    fun afterSkipTheWholeSubjectShowsWithoutABackground() {
        val activity = open(withBackground = false)
        // The subject shown, with no background behind it. The centre 0.5 lies inside the 50 to
        // 150 square, and 0.1, pixel 20, lies outside it.
        val subject = (activity.imageBitmap.drawable as BitmapDrawable).bitmap
        assertColor(Color.WHITE, pixel(subject, 0.5f, 0.5f))
        assertEquals(255, Color.alpha(pixel(subject, 0.5f, 0.5f)))
        assertEquals(0, Color.alpha(pixel(subject, 0.1f, 0.1f)))
    }

    @Test
    fun aGalleryPhotoThroughTheCropperBecomesTheOverlay() {
        val activity = open()
        val photo = File(app.cacheDir, "photo.png")
        val red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Plays the gallery picker's answer, with request 102, result code 1212 and the photo's
        // URI; the screen must then start the cropper for request 203.
        shadowOf(activity).callOnActivityResult(102, 1212, Intent().putExtra("EXTRA_SELECTED_URI", Uri.fromFile(photo).toString()))
        val cropRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(203, cropRequest.requestCode)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        // A depth-first search of the cropper's views for the one described as Crop; the first
        // match in child order wins.
        fun find(group: ViewGroup): View? = (0 until group.childCount).map { group.getChildAt(it) }
            .firstNotNullOfOrNull { if (it.contentDescription == "Crop") it else (it as? ViewGroup)?.let(::find) }
        find(crop.window.decorView as ViewGroup)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        // Hands the cropper's own result intent back to the screen under request 203.
        shadowOf(activity).callOnActivityResult(203, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        // A solid red centre, with full red and no blue, means the cropped photo replaced the
        // overlay.
        await("the photo is the overlay") {
            pixel(draw(activity.mExposureView), 0.5f, 0.5f).let { Color.red(it) == 255 && Color.blue(it) == 0 }
        }
    }
}
