/*
 * Checks the screens that show an edited result: ViewPhotoActivity sizes its card to the
 * "img_size" ratio, shares the file at "image_url" through the app's FileProvider and leaves for
 * Home, and counts views in the "israting" preferences to decide when the rate dialog appears.
 * PublishActivitynew is checked to share the file it was given rather than
 * Constant.savedImagePath. grant() runs first in every test, granting read permission and
 * repointing external storage so the provider can map the files that saved() writes.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import app.rate.RateAppDialog
import com.elroria.aill.inpaint.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf
import com.valtelor.eraser.remover.photo.layers.editor.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewPhotoActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the preferences afresh; the file and its counter key are both
     * named "israting".
     */
    private val rating get() = app.getSharedPreferences("israting", 0)

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric keeps the public folders apart from the external storage root that the
        // provider's external-path names (one folder on a device); each test has its own folders,
        // while FileProvider keeps the roots it read first for the life of the process.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        // The private static cache would keep roots resolved against an earlier test's folders;
        // emptying it makes the next URI lookup read them for this test.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** A result as the editor saves it, in Pictures/BackgroundCutOut. */
    private fun saved(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BackgroundCutOut")
        dir.mkdirs()
        val file = File(dir, "result.png")
        file.outputStream().use {
            // A 90 by 160 image is 9:16, matching the ratio that open() passes by default.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file
    }

    private fun open(file: File = saved(), ratio: String = "9:16"): ViewPhotoActivity {
        // The path and the ratio travel only as string extras.
        val intent = Intent(app, ViewPhotoActivity::class.java).putExtra("image_url", file.path).putExtra("img_size", ratio)
        val activity = Robolectric.buildActivity(ViewPhotoActivity::class.java, intent).setup().get()
        idle(100)
        return activity
    }

    private fun rateDialog(activity: ViewPhotoActivity) =
        activity.supportFragmentManager.findFragmentByTag("dialog") as RateAppDialog?

    @Test
    fun theResultIsShownInItsRatioSharedAndLeftForHome() {
        val file = saved()
        val activity = open(file)
        val card = activity.findViewById<View>(R.id.cardViewImage)
        // The ratio string is applied unchanged as the card's dimensionRatio.
        assertEquals("9:16", (card.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        val image = activity.findViewById<ImageView>(R.id.full_image)
        // The image arrives after setup, hence the wait rather than an immediate check.
        await("the result is shown") { image.drawable != null }

        activity.findViewById<View>(R.id.imgShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.valtelor.eraser.remover.photo.layers.editor.provider", uri.authority)
        // Reading back through the content resolver proves the URI maps to the saved file: the
        // byte count must equal its length.
        assertEquals(file.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() })

        activity.findViewById<View>(R.id.imgBtnHome).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun publishSharesTheImageItShowsNotTheLastSavedOne() {
        val file = saved()
        // A different, last-saved path; the share must still name result.png from the intent, not
        // other.png.
        Constant.savedImagePath = File(file.parentFile, "other.png").path
        val intent = Intent(app, PublishActivitynew::class.java).putExtra(PublishActivitynew.PATH_KEY, file.path)
        val publish = Robolectric.buildActivity(PublishActivitynew::class.java, intent).setup().get()
        idle(2000)
        publish.findViewById<View>(R.id.imgShare).performClick()
        val share = shadowOf(publish).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(file.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun theRateDialogComesOnTheTenthResultUntilTheUserHasRated() {
        // Starting at 9, the first open raises it to 10 with no dialog; the next open shows the
        // dialog and resets the count to 1.
        rating.edit().clear().putInt("israting", 9).commit()
        assertNull(rateDialog(open()))
        assertEquals(10, rating.getInt("israting", 0))

        val tenth = open()
        val dialog = rateDialog(tenth)
        assertNotNull(dialog)
        // The count starts again after the dialog.
        assertEquals(1, rating.getInt("israting", 0))

        dialog!!.listener.onRatingSubmitted(dialog)
        // The count is forced back to 10 after rating, so a missing dialog shows the rating
        // stopped it, not the count.
        rating.edit().putInt("israting", 10).commit()
        assertNull(rateDialog(open()))
    }
}
