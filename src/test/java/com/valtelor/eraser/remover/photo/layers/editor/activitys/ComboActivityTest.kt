/*
 * Tests the template screen against a local server that starts before each test and stops after
 * it, with the device marked online. open builds the screen, sends it the connectivity change and
 * waits for its single Classic tab. Tests then tap items by position, with OnlineHost handling
 * ads, the paywall and cut downloads. downloaded waits for the screen to finish and returns the
 * folder it hands back. The first test runs end to end: the editor launches the screen, the
 * screen's result is fed back, and the editor's background and frame are sampled as pixels.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import com.sun.net.httpserver.HttpServer
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComboActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        OnlineHost.online(app)
        server = OnlineHost.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Draws the drawable into an 8 by 8 bitmap and samples its centre, so a solid fill gives one
     * colour whatever the drawable's own size.
     */
    private fun pixel(drawable: Drawable): Int {
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 8, 8)
        drawable.draw(Canvas(bitmap))
        return bitmap.getPixel(4, 4)
    }

    @Test
    fun aFreeTemplateIsDownloadedAndTheEditorShowsItsSquareBackgroundAndFrame() {
        // The editor opens the template screen.
        val editor = OnlineHost.editor(app)
        // The template button must start ComboActivity, which is checked by class name before the
        // screen is built.
        editor.findViewById<View>(R.id.downloadCombo).performClick()
        val launch = shadowOf(editor).nextStartedActivityForResult
        assertEquals(ComboActivity::class.java.name, launch.intent.component!!.className)

        // Opening with the editor's intent keeps any extras that the editor passes.
        val combo = open(launch.intent)
        OnlineHost.tap(combo, 0)
        // Item 0, blue, downloads without an unlock and is unpacked into cacheDir/combo/blue.
        assertEquals(File(app.cacheDir, "combo/blue").canonicalPath, downloaded(combo).canonicalPath)

        // Passes the screen's code and intent to the editor, as the system would.
        shadowOf(editor).receiveResult(launch.intent, shadowOf(combo).resultCode, shadowOf(combo).resultIntent)
        // The frame loads asynchronously; waiting for its drawable also gives the background time
        // to be set.
        OnlineHost.waitFor { editor.frameImage?.drawable != null }
        assertEquals(Color.rgb(40, 90, 220), pixel(editor.layoutCanvas.background))
        // The frame is half transparent (its colours come back rounded).
        val frame = pixel(editor.frameImage!!.drawable)
        // Alpha must be exactly 128, about half; each colour channel may be off by up to 3.
        assertEquals(128, Color.alpha(frame))
        assertEquals(215f, Color.red(frame).toFloat(), 3f)
        assertEquals(165f, Color.green(frame).toFloat(), 3f)
        assertEquals(35f, Color.blue(frame).toFloat(), 3f)
    }

    private fun open(intent: Intent? = null): ComboActivity {
        // intent may be null, as it is when a test opens the screen on its own.
        val combo = Robolectric.buildActivity(ComboActivity::class.java, intent).setup().get()
        OnlineHost.connectivityChanged(combo)
        // Exactly one tab, Classic, must be shown before any tap.
        assertEquals(listOf("Classic"), OnlineHost.tabs(combo, 1))
        return combo
    }

    /** The folder that the screen hands back. */
    private fun downloaded(combo: ComboActivity): File {
        // Waits for the screen to finish, then requires result code 6363 before reading
        // downloadedPath.
        OnlineHost.waitFor { combo.isFinishing }
        assertEquals(6363, shadowOf(combo).resultCode)
        return File(shadowOf(combo).resultIntent.getStringExtra("downloadedPath")!!)
    }

    /** Blue is free, gold is premium (PRO), silver costs a rewarded ad (coins 10). */
    @Test
    fun aProTemplateOpensThePaywallAndAnAdTemplateIsKeptOnceItsAdIsWatched() {
        val first = open()
        OnlineHost.tap(first, 1)
        // The PRO item starts the subscription screen instead of downloading.
        assertEquals(SubscriptionBackgroundActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        OnlineHost.tap(first, 2)
        OnlineHost.watchAdToUnlock(first)
        // Once the rewarded ad has been watched, the ad item downloads and the screen finishes
        // with its folder.
        assertEquals("silver", downloaded(first).name)

        // A new visit: silver downloads straight away.
        val second = open()
        OnlineHost.tap(second, 2)
        assertEquals("silver", downloaded(second).name)
        // No unlock dialog appears on the new visit, so the unlock is remembered between
        // activities.
        assertNull(second.supportFragmentManager.fragments.firstOrNull { it is UnlockDialogFragment })
    }

    @Test
    fun aBrokenDownloadHandsNothingBackAndLeavesNothingInTheCache() {
        // Replaces the normal server with one that cuts off the blue zip.
        server.stop(0)
        server = OnlineHost.startWithCutZip(app, "216-Combo/5-Classic/10-blue.zip")
        // The screen must not finish after the cut download, and no blue folder may remain.
        assertFalse(OnlineHost.finishesOnACutDownload(open(), "downloads/shape.zip"))
        assertFalse(File(app.cacheDir, "combo/blue").exists())
    }

    @Test
    fun aHolderRecycledFromALockedTemplateShowsNoLockOnAFreeOne() {
        // Item 1 is the premium template and item 0 the free one; after the holder is reused, both
        // lock views must be GONE.
        assertEquals(listOf(View.GONE, View.GONE), OnlineHost.locksAfterRecycling(open(), 1, 0))
    }

    @Test
    fun theListComesBackAfterARotation() {
        assertEquals(listOf("Classic"), OnlineHost.tabsAfterRotation(ComboActivity::class.java, 1))
    }

    @Test
    fun everyThirdFreeTemplateShowsAnInterstitialBeforeItsDownload() {
        // Four free picks of item 0 must show an interstitial on the first and fourth only, so one
        // appears every third pick after the first.
        assertEquals(listOf(true, false, false, true), OnlineHost.interstitialsOnFreePicks(4, 0, ::open))
    }

    @Test
    fun adsThatFailToShowLeaveTheListWorkingAndTheFreeTemplateIsDownloaded() {
        val combo = open()
        // The ads fail to show on an ad pick, then a free pick follows; the screen must still
        // finish with the blue folder.
        OnlineHost.adsFailToShowOnAnAdPickThenAFreePick(combo)
        assertEquals("blue", downloaded(combo).name)
    }
}
