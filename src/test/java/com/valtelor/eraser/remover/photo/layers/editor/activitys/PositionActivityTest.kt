/*
 * Drives the position editor under Robolectric and checks what reaches the canvas and the saved
 * file. Before each test, handOver seeds the shared state that the editor reads: the cut-out, the
 * sticker count, the text selection and the combo choice. Each test then gets a laid-out activity
 * from open and acts through clicks, swipes or simulated activity results. save clicks through the
 * save dialog and returns the intent that starts ViewPhotoActivity, whose extras carry the written
 * file and its ratio. Pixel checks sample bitmaps at fractions of their size, so they hold at any
 * canvas size.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdHelper
import app.promo.PromoServer
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import app.util.ComboSelection
import app.util.FontProvider
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

/**
 * Native graphics mode makes Canvas drawing and Bitmap pixels real, which the checks on saved and
 * drawn canvases need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PositionActivityTest {

    /**
     * The Robolectric application, used for preferences, permissions and resource lookups in every
     * test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Passes all points to swipe as one gesture, then calls idle(100) so the work the gesture
     * queued has run before the caller asserts.
     */
    private fun touch(view: View, vararg points: Pair<Float, Float>) {
        swipe(view, *points)
        idle(100)
    }

    /**
     * Runs before each test and resets state that lives outside any one activity, so no test sees
     * a cut-out, sticker count or selection left by another; the storage permissions are granted
     * up front so the activity finds them already held.
     */
    @Before
    fun handOver() {
        // The cut-out screen's hand-over: a blue square in the middle of a transparent picture.
        val subject = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // The square spans 50 to 150 of 200 pixels, which is 0.25 to 0.75 on both axes; the
        // saved-pixel checks rely on that placement.
        Canvas(subject).drawRect(50f, 50f, 150f, 150f, Paint().apply { color = Color.BLUE })
        ClickTracker.setCutoutBitmap(subject)
        ClickTracker.updateTextStickerCount(0)
        ClickTracker.setTextSelected(false)
        ComboSelection.select(-1)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * The subscription flag is written before the activity is built, so it is already set when the
     * activity is created; the wait then requires the card to have a width and layoutCanvas to
     * have taken exactly that width, because coordinates taken from an unsized canvas would be
     * wrong.
     */
    private fun open(subscribed: Boolean = false): PositionActivity {
        AppCenterPrefs.setFlag(app, "subscribed", subscribed)
        val intent = Intent(app, PositionActivity::class.java).putExtra("visible", true)
        val activity = Robolectric.buildActivity(PositionActivity::class.java, intent).setup().get()
        val card = activity.findViewById<View>(R.id.cardViewEdit)
        await("the canvas is laid out") { card.width > 0 && activity.layoutCanvas.width == card.width }
        return activity
    }

    /**
     * Clicks save, then the confirm view in the latest dialog; the viewer may start later, so the
     * condition only peeks, and nextStartedActivity then returns that same intent.
     */
    private fun save(activity: PositionActivity): Intent {
        activity.findViewById<View>(R.id.saveButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        await("the viewer opens") { shadowOf(activity).peekNextStartedActivity()?.component?.className == ViewPhotoActivity::class.java.name }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Width over height: a square card gives 1.0 and a 9:16 card about 0.5625.
     */
    private fun ratioOf(view: View) = view.width.toFloat() / view.height

    /**
     * A holder for row 0 exists only once the adapter has bound rows and the list has laid out, so
     * callers can then take rows by adapter position.
     */
    private fun recycler(activity: PositionActivity, id: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        await("the list shows its rows") { list.findViewHolderForAdapterPosition(0) != null }
        return list
    }

    /** A swatch row's intended size: 48dp square. */
    private fun assertSwatchSize(row: View) {
        // toInt drops any fraction; at density 1.5 the expected side is 72 pixels.
        val side = (48 * app.resources.displayMetrics.density).toInt()
        assertEquals(side, row.width)
        assertEquals(side, row.height)
    }

    /**
     * The subject is dragged right and saved; the PNG must have the canvas's size and show the
     * square where the drag left it.
     */
    @Test
    fun aCutOutPlacedMovedAndSavedLandsAsThePngOfTheCanvas() {
        val activity = open()
        val subject = activity.findViewById<View>(R.id.position_mainLayout)
        val w = subject.width.toFloat()
        // The gesture starts at the centre and ends at 0.7 of the width at the same height, so the
        // expected shift is 0.7w − 0.5w = 0.2w; w / 2 is used for y as well.
        touch(subject, w / 2 to w / 2, w * 0.7f to w / 2, w * 0.7f to w / 2)
        // One pixel either way is allowed for the translation.
        assertEquals(0.2f * w, subject.translationX, 1f)

        val viewer = save(activity)
        val file = File(viewer.getStringExtra("image_url")!!)
        // The viewer gets the file path under image_url; the file must sit in a BackgroundCutOut
        // folder with a png name, and the ratio reads 1:1 because the canvas is still square.
        assertEquals("BackgroundCutOut", file.parentFile!!.name)
        assertTrue(file.name.endsWith(".png"))
        assertEquals("1:1", viewer.getStringExtra("img_size"))
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(activity.layoutCanvas.width, saved.width)
        assertEquals(activity.layoutCanvas.height, saved.height)
        // The square covered 0.25 to 0.75 of the canvas; moved right by 0.2 it covers 0.45 to 0.95.
        assertEquals(Color.BLUE, pixel(saved, 0.85f, 0.5f))
        // 0.3 lies left of where the square now starts, so the pixel there must be fully
        // transparent, which shows the PNG keeps alpha.
        assertEquals(0, Color.alpha(pixel(saved, 0.3f, 0.5f)))
    }

    /**
     * With OnlineHost.online applied and a failing interstitial set on InterstitialAdHelper,
     * saving must still end in ViewPhotoActivity.
     */
    @Test
    fun theViewerOpensWhenTheInterstitialFailsToShow() {
        val activity = open()
        OnlineHost.online(app)
        InterstitialAdHelper.interstitialAd = OnlineHost.failingInterstitial()
        assertEquals(ViewPhotoActivity::class.java.name, save(activity).component!!.className)
    }

    /**
     * The save steps are handed as a block to assertAFailedSaveSaysSo rather than run through
     * save, because save waits for a viewer that a failed write does not open.
     */
    @Test
    fun aSaveThatCannotWriteStaysInTheEditorWithNoMediaRow() {
        val activity = open()
        assertAFailedSaveSaysSo(activity) {
            activity.findViewById<View>(R.id.saveButton).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        }
    }

    /**
     * A subscriber is used so that the portrait button applies its ratio at once.
     */
    @Test
    fun aRatioChangeResizesTheCanvasAndTheSavedRatio() {
        val activity = open(subscribed = true)
        val card = activity.findViewById<View>(R.id.cardViewEdit)
        assertEquals(1f, ratioOf(card), 0.02f)
        activity.findViewById<View>(R.id.main_ratioConstrain).performClick()
        activity.findViewById<View>(R.id.btnRatioPortrait).performClick()
        // idle(2000) lets the resize run; the wait then allows 0.02 around 9/16 = 0.5625.
        idle(2000)
        await("the canvas is portrait") { abs(ratioOf(card) - 9f / 16f) < 0.02f }
        // The canvas must follow the card exactly, and the saved ratio extra must read 9:16.
        assertEquals(card.width, activity.layoutCanvas.width)
        assertEquals(card.height, activity.layoutCanvas.height)
        assertEquals("9:16", save(activity).getStringExtra("img_size"))
    }

    /**
     * A non-subscriber taps landscape after PromoServer.network(app, true); the ratio must not
     * change yet, and the unlock dialog must show under the tag dialog_fragment.
     */
    @Test
    fun aLockedRatioOpensTheUnlockDialogAndARewardedAdUnlocksIt() {
        PromoServer.network(app, true)
        val activity = open(subscribed = false)
        val card = activity.findViewById<View>(R.id.cardViewEdit)
        activity.findViewById<View>(R.id.main_ratioConstrain).performClick()
        activity.findViewById<View>(R.id.btnRatioLandScape).performClick()
        idle(100)
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog_fragment") as UnlockDialogFragment
        assertTrue(dialog.isDialogShown())
        // The ratio stays 1:1 and the portrait button is disabled while the dialog is up.
        assertEquals("1:1", activity.aspectRatio)
        assertFalse(activity.findViewById<View>(R.id.btnRatioPortrait).isEnabled)

        // The watch button lives in the fragment's own Dialog; after the reward the card turns
        // 16:9, about 1.778, and the ratio buttons are enabled again.
        dialog.requireDialog().findViewById<View>(R.id.btnUnlockWatch).performClick()
        idle(2000)
        await("the canvas is landscape") { abs(ratioOf(card) - 16f / 9f) < 0.02f }
        assertEquals("16:9", activity.aspectRatio)
        assertTrue(activity.findViewById<View>(R.id.btnRatioPortrait).isEnabled)
    }

    @Test
    fun aTextIsAddedRecolouredAndRefonted() {
        val activity = open()
        activity.findViewById<View>(R.id.main_textconstrain).performClick()
        activity.findViewById<View>(R.id.iv_add_text).performClick()
        val stickers = activity.findViewById<StickerView>(R.id.stickerView)
        // Adding text puts one TextSticker on the StickerView, and its starting text is Hello.
        await("the text is on the canvas") { stickers.stickerCount == 1 }
        val text = stickers.stickers[0] as TextSticker
        assertEquals("Hello", text.text)

        // The expected names come from a FontProvider on the same resources, so row 1 of rv_font
        // must set fonts[1].
        val fonts = FontProvider(app.resources).getFonts()
        recycler(activity, R.id.rv_font).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(fonts[1], text.fontName)

        // iv_toggle brings up the colour list; row 2's swatch is checked for its 48dp size, then
        // must set the parsed colors[2] as the text colour.
        activity.findViewById<View>(R.id.iv_toggle).performClick()
        val colours = app.resources.getStringArray(R.array.colors)
        val colourRow = recycler(activity, R.id.rv_color).findViewHolderForAdapterPosition(2)!!.itemView
        assertSwatchSize(colourRow)
        // The click goes to imgColor inside the row, not to the row itself.
        colourRow.findViewById<View>(R.id.imgColor).performClick()
        assertEquals(Color.parseColor(colours[2]), text.textColor)
    }

    @Test
    fun aTappedBackgroundSwatchColoursTheCanvas() {
        val activity = open()
        activity.findViewById<View>(R.id.main_backgroundconstrain).performClick()
        idle(100)
        val list = recycler(activity, R.id.ColorList)
        val swatch = list.findViewHolderForAdapterPosition(2)!!.itemView // holo_red_light
        assertSwatchSize(swatch)
        val x = swatch.left + swatch.width / 2f
        val y = swatch.top + swatch.height / 2f
        // The swatch is tapped with a touch on the list at the swatch's centre, in the list's own
        // coordinates from its left and top.
        touch(list, x to y, x to y)
        // draw renders layoutCanvas; the point at 0.05, 0.05 lies outside the subject square, so
        // it shows the background colour.
        assertEquals(app.getColor(android.R.color.holo_red_light), pixel(draw(activity.layoutCanvas), 0.05f, 0.05f))
    }

    @Test
    fun aBuiltInStickerIsAddedAndDeleted() {
        val activity = open()
        // Three built-in stickers must be loaded before the sticker panel is used.
        await("the built-in stickers are read") { activity.bitmapList!!.size == 3 }
        activity.findViewById<View>(R.id.main_stickerconstrain).performClick()
        recycler(activity, R.id.rv_sticker).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val stickers = activity.findViewById<StickerView>(R.id.stickerView)
        await("the sticker is on the canvas") { stickers.stickerCount == 1 }
        assertNotNull(activity.currentSticker)

        // A new sticker sits in the middle at half the canvas; its delete icon is on its top left.
        val side = minOf(stickers.width, stickers.height) / 2f
        // Worked numbers: a 1000 by 800 view gives side 400, left 300 and top 200, which is where
        // the delete icon is tapped.
        val left = (stickers.width - side) / 2f
        val top = (stickers.height - side) / 2f
        touch(stickers, left to top, left to top)
        // The tap on the delete icon must remove the sticker, leaving none.
        assertEquals(0, stickers.stickerCount)
    }

    @Test
    fun aDownloadedStickerAndAGalleryBackgroundFromTheOnlineScreensReachTheCanvas() {
        val activity = open()
        // A 40 by 40 solid red PNG in the cache serves as both the downloaded sticker and the
        // picked photo.
        val red = File(app.cacheDir, "red.png")
        red.outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        // StickerActivity (request 6666) answers 1010 with "sticker".
        shadowOf(activity).callOnActivityResult(6666, 1010, Intent().putExtra("sticker", red.path))
        val stickers = activity.findViewById<StickerView>(R.id.stickerView)
        await("the downloaded sticker is on the canvas") { stickers.stickerCount == 1 }

        // BGActivity's gallery pick (request 6666) answers 1211 with "gallery".
        shadowOf(activity).callOnActivityResult(6666, 1211, Intent().putExtra("gallery", red.path))
        // The corner pixel turning red shows that the picked picture replaced the background.
        await("the picked photo is the background") { Color.RED == pixel(draw(activity.layoutCanvas), 0.05f, 0.05f) }
    }
}
