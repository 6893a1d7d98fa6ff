/*
 * Tests the background screen against a local HTTP server that OnlineHost starts and controls. It
 * covers the category tabs, downloading and caching a picked background, unlocking with an ad,
 * interstitials, failures and lifecycle cleanup. setUp resets the shared AppState flag and colour
 * and marks the device online. Each test that needs data stores its server in server so tearDown
 * can stop it. Most tests open the screen, wait for its tabs, tap an item and read the code and
 * folder it finishes with; the last two open it from the editor and feed its answer back to check
 * the editor's canvas.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ads.InterstitialAdHelper
import app.util.AdClickCounter
import com.google.android.material.tabs.TabLayout
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.sun.net.httpserver.HttpServer
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import com.valtelor.eraser.remover.photo.layers.editor.utils.AppState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BGActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable because some tests never start a server and one stops its server midway; tearDown
     * stops only a server that is still held.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        // AppState fields keep their values across tests in the same process, so each test resets
        // them; the colour test later compares against selectedColor.
        AppState.isEnabled = true
        AppState.selectedColor = Color.BLACK
        OnlineHost.online(app)
    }

    @After
    fun tearDown() {
        server?.stop(0)
    }

    /** Opens the screen; [online] sends the connectivity broadcast that makes it fetch the categories. */
    private fun open(online: Boolean = true): BGActivity {
        val activity = Robolectric.buildActivity(BGActivity::class.java).setup().get()
        // With online set to false the screen is opened but never sent the broadcast that triggers
        // the category fetch.
        if (online) OnlineHost.connectivityChanged(activity)
        return activity
    }

    /** Opens the screen and waits for the server's two tabs. */
    private fun listed(): BGActivity = open().also { OnlineHost.tabs(it, 2) }

    /**
     * Waits until the screen finishes itself, then returns the result code it set and the result
     * intent, which may be null.
     */
    private fun result(activity: Activity): Pair<Int, Intent?> {
        OnlineHost.waitFor { activity.isFinishing }
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent
    }

    @Test
    fun theServersCategoriesFillTheTabs() {
        server = OnlineHost.start()
        // Two tabs named after the server's categories, in the server's order.
        assertEquals(listOf("Nature", "City"), OnlineHost.tabs(open(), 2))
    }

    @Test
    fun aPickedBackgroundIsDownloadedAndUnzippedOnceThenTakenFromTheCache() {
        server = OnlineHost.start()
        val first = listed()
        // Item 0, forest, answers without any unlock step.
        OnlineHost.tap(first, 0)
        val (code, data) = result(first)
        assertEquals(2323, code)
        // The result carries the path of a folder under cacheDir/backgrounds named after the item,
        // not the path of a single file.
        val folder = File(data!!.getStringExtra("bgImagePath")!!)
        assertEquals(File(app.cacheDir, "backgrounds/forest").canonicalPath, folder.canonicalPath)
        // Each of the three layouts must yield both a background file and a frame file from the
        // zip.
        for (name in listOf("square", "portrait", "landscape")) {
            assertTrue(File(folder, "ic_${name}_bg.webp").isFile)
            assertTrue(File(folder, "ic_${name}_frame.webp").isFile)
        }
        // The downloaded zip is deleted once it has been unpacked.
        assertFalse(File(app.cacheDir, "downloads/bg.zip").exists())

        // With the list shown and the server gone, the same pick still answers: from the cache.
        val second = listed()
        // The server stops only after the list is shown, so only the item download could fail;
        // getting the same folder back proves that the cache answered.
        server!!.stop(0)
        server = null
        OnlineHost.tap(second, 0)
        val (again, cached) = result(second)
        assertEquals(2323, again)
        assertEquals(folder.absolutePath, cached!!.getStringExtra("bgImagePath"))
    }

    @Test
    fun anAdBackgroundIsKeptOnceItsAdIsWatched() {
        server = OnlineHost.start()
        val first = listed()
        OnlineHost.tap(first, 1)
        // Item 1 needs an unlock, and OnlineHost watches the rewarded ad through it.
        OnlineHost.watchAdToUnlock(first)
        val (code, data) = result(first)
        assertEquals(2323, code)
        assertEquals("sunset", File(data!!.getStringExtra("bgImagePath")!!).name)

        // A new visit: sunset comes straight away.
        val second = listed()
        OnlineHost.tap(second, 1)
        assertEquals(2323, result(second).first)
        // No unlock dialog appears on the second visit, so the unlock outlives the first activity.
        assertFalse(second.supportFragmentManager.fragments.any { it is UnlockDialogFragment })
    }

    @Test
    fun anInterstitialThatFailsToShowOnTheThirdPickMakesWayForAFreshOne() {
        server = OnlineHost.start()
        val activity = listed()
        // Sets the stored pick count to 2 so that the next tap is the third pick.
        AdClickCounter(app).count = 2
        val failing = OnlineHost.failingInterstitial()
        InterstitialAdHelper.interstitialAd = failing
        OnlineHost.tap(activity, 0)
        // Runs 100 ms of main-looper time so the failed show can report back.
        idle(100)
        // A different object in InterstitialAdHelper.interstitialAd means the ad that failed was
        // replaced.
        assertNotSame(failing, InterstitialAdHelper.interstitialAd)
    }

    @Test
    fun withTheServerDownTheScreenSaysSoAndCloses() {
        // No server is started, so the category fetch fails.
        val activity = open()
        OnlineHost.waitFor { activity.isFinishing }
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBrokenDownloadHandsNothingBackAndLeavesNothingInTheCache() {
        // The server cuts off the zip for this one entry path.
        server = OnlineHost.startWithCutZip(app, "439-NewBackground/1-Nature/1-forest.zip")
        // The screen must not finish after the cut download of downloads/bg.zip, and no forest
        // folder may remain.
        assertFalse(OnlineHost.finishesOnACutDownload(listed(), "downloads/bg.zip"))
        assertFalse(File(app.cacheDir, "backgrounds/forest").exists())
    }

    @Test
    fun aHolderRecycledFromALockedBackgroundShowsNoLockOnAFreeOne() {
        server = OnlineHost.start()
        // Item 1 is the ad-locked background and item 0 the free one; both lock views returned
        // must be GONE.
        assertEquals(listOf(View.GONE, View.GONE), OnlineHost.locksAfterRecycling(listed(), 1, 0))
    }

    @Test
    fun theListComesBackAfterARotation() {
        server = OnlineHost.start()
        // The tabs are read again after a configuration change recreates the screen.
        assertEquals(listOf("Nature", "City"), OnlineHost.tabsAfterRotation(BGActivity::class.java, 2))
    }

    @Test
    fun aTabSwitchedAwayFromTurnsBackToBlack() {
        server = OnlineHost.start()
        val tabs = listed().findViewById<TabLayout>(R.id.meterialTabLayout)
        // Selecting tab 1 deselects tab 0, whose custom label must turn back to black.
        tabs.getTabAt(1)!!.select()
        assertEquals(Color.BLACK, tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.textTab).currentTextColor)
    }

    @Test
    fun aDestroyedScreenLeavesNoReceiverAndNoWorkBehind() {
        // Only create runs at first, so the job is launched before the rest of the lifecycle;
        // awaitCancellation returns only when that scope is cancelled.
        val controller = Robolectric.buildActivity(BGActivity::class.java).create()
        val work = controller.get().launch { awaitCancellation() }
        controller.start().resume().pause().stop().destroy()
        assertTrue(work.isCancelled)
        // Any BGActivity.Receiver still registered with the application after destroy would fail
        // this check.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is BGActivity.Receiver })
    }

    /** The editor opens the background screen, as its background button does. */
    private fun fromEditor(): Pair<PositionActivity, BGActivity> {
        // OnlineHost builds the editor; its background button must start BGActivity for request
        // code 6666.
        val editor = OnlineHost.editor(app)
        editor.findViewById<android.view.View>(R.id.downloadBG).performClick()
        val launch = shadowOf(editor).nextStartedActivityForResult
        assertEquals(6666, launch.requestCode)
        // The screen is built from the editor's own intent, so it receives whatever the editor
        // sent.
        return editor to Robolectric.buildActivity(BGActivity::class.java, launch.intent).setup().get()
    }

    /** Hands the screen's answer to the editor, as the system does; returns its code. */
    private fun answer(editor: PositionActivity, screen: BGActivity): Int {
        val (code, data) = result(screen)
        // Delivers the result under the request code that the editor launched with.
        shadowOf(editor).callOnActivityResult(6666, code, data)
        return code
    }

    @Test
    fun aPickedColourBecomesTheEditorsBackground() {
        val (editor, screen) = fromEditor()
        screen.findViewById<android.view.View>(R.id.clColorPicker).performClick()
        // The colour dialog is added as a fragment, possibly after looper work, so the test waits
        // for its tag.
        OnlineHost.waitFor { screen.supportFragmentManager.findFragmentByTag("ColorPicker") != null }
        val picker = screen.supportFragmentManager.findFragmentByTag("ColorPicker") as ColorPickerDialog
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's positive button makes the screen finish with code 2221.
        assertEquals(2221, answer(editor, screen))
        // The editor's canvas background must be a ColorDrawable of AppState.selectedColor.
        assertEquals(AppState.selectedColor, (editor.layoutCanvas.background as ColorDrawable).color)
    }

    @Test
    fun aGalleryPhotoBecomesTheEditorsBackground() {
        // Writes a 40 by 40 solid red PNG into the cache; its path is returned as the picked
        // image.
        val red = File(app.cacheDir, "red.png")
        red.outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val (editor, screen) = fromEditor()
        screen.findViewById<android.view.View>(R.id.clImagePicker).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(105, picker.requestCode)
        // Answers the picker request with code 1212 and the file's plain path under
        // EXTRA_SELECTED_URI; the screen must then finish with 1211.
        shadowOf(screen).receiveResult(picker.intent, 1212, Intent().putExtra("EXTRA_SELECTED_URI", red.path))
        assertEquals(1211, answer(editor, screen))
        // The photo is loaded asynchronously, so the test waits until the canvas draws red at
        // pixel (2, 2).
        OnlineHost.waitFor { draw(editor.layoutCanvas).getPixel(2, 2) == Color.RED }
    }
}
