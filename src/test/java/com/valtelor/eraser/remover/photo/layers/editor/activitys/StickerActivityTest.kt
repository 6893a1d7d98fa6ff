/*
 * Tests the online sticker list against a local HttpServer that setUp starts through OnlineHost
 * and tearDown stops, so each test loads its list from the loopback port. open builds the
 * activity, reports a connectivity change and requires a single Shapes tab before handing back the
 * controller. Tests then tap rows by index and read the pick from the result code and the sticker
 * extra once the screen finishes. Rows 0, 1 and 2 are the red, star and heart stickers, whose URLs
 * image builds.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.sun.net.httpserver.HttpServer
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import com.xiaopo.flying.sticker.StickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** The sticker list: red is free, star is premium (PRO), heart costs a rewarded ad (coins 10). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lateinit because setUp creates it; the error-status test swaps in its own server on the same
     * port, and tearDown then stops that one.
     */
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        OnlineHost.online(app)
        server = OnlineHost.start()
    }

    /**
     * stop(0) shuts the server down without waiting for open exchanges to finish.
     */
    @After
    fun tearDown() = server.stop(0)

    private fun open(intent: Intent? = null): ActivityController<StickerActivity> {
        val controller = Robolectric.buildActivity(StickerActivity::class.java, intent).setup()
        // The connectivity change is reported after setup, and the single Shapes tab is checked
        // before any test taps a row.
        OnlineHost.connectivityChanged(controller.get())
        assertEquals(listOf("Shapes"), OnlineHost.tabs(controller.get(), 1))
        return controller
    }

    /**
     * Waits until the screen is finishing, requires result code 1010 and returns the sticker
     * extra; a missing extra fails through !!.
     */
    private fun picked(activity: StickerActivity): String {
        OnlineHost.waitFor { activity.isFinishing }
        assertEquals(1010, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getStringExtra("sticker")!!
    }

    private fun image(name: String) = "http://127.0.0.1:${OnlineHost.port}/files/449-Sticker/6-Shapes/$name.png"

    @Test
    fun aFreeStickerReachesTheEditorsCanvas() {
        val editor = OnlineHost.editor(app)
        editor.findViewById<View>(R.id.downloadSticker).performClick()
        // The editor's download button must start for result with request 6666; the list is opened
        // with that same intent, and its result is fed back to the editor through receiveResult.
        val launch = shadowOf(editor).nextStartedActivityForResult
        assertEquals(6666, launch.requestCode)

        val controller = open(launch.intent)
        OnlineHost.tap(controller.get(), 0)
        assertEquals(image("20-red"), picked(controller.get()))

        shadowOf(editor).receiveResult(launch.intent, 1010, shadowOf(controller.get()).resultIntent)
        val canvas = editor.findViewById<StickerView>(R.id.stickerView)
        OnlineHost.waitFor { canvas.stickerCount == 1 }
    }

    @Test
    fun aPremiumStickerOpensThePaywallUntilTheUserSubscribes() {
        val controller = open()
        val activity = controller.get()
        OnlineHost.tap(activity, 1)
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionBackgroundActivity::class.java.name, paywall.component!!.className)

        // The test's own purchase: what the store's callback delivers to the paywall.
        val store = Robolectric.buildActivity(SubscriptionBackgroundActivity::class.java, paywall).setup().get()
        store.onPurchaseComplete(Purchase("""{"productId":"premium","purchaseState":1,"purchaseToken":"t"}""", ""))
        // Back on the list, a subscriber's list is built anew, without locks.
        val locked = activity.findViewById<RecyclerView>(R.id.recyclerViewCard)
        // Pausing and resuming runs the list's resume path; locked holds the old RecyclerView, so
        // the wait can see that a new one with an adapter replaced it.
        controller.pause().resume()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnPremium).visibility)
        OnlineHost.waitFor { activity.findViewById<RecyclerView>(R.id.recyclerViewCard).let { it !== locked && it.adapter != null } }
        OnlineHost.tap(activity, 1)
        assertEquals(image("21-star"), picked(activity))
    }

    @Test
    fun anAdStickerUnlocksAfterTheRewardedAdAndStaysUnlocked() {
        val first = open().get()
        OnlineHost.tap(first, 2)
        // The heart must first go through the rewarded ad that watchAdToUnlock completes before it
        // is picked.
        OnlineHost.watchAdToUnlock(first)
        assertEquals(image("22-heart"), picked(first))

        // A new visit: the heart opens straight away.
        val second = open().get()
        OnlineHost.tap(second, 2)
        assertEquals(image("22-heart"), picked(second))
        // The second visit must show no UnlockDialogFragment, so the unlock has outlived the first
        // screen.
        assertNull(second.supportFragmentManager.fragments.firstOrNull { it is UnlockDialogFragment })
    }

    @Test
    fun aStoreTableThatAnotherPageMadeFirstStillAnswersTheList() {
        // As a second page's loader finds it: the table is there, the version still 0.
        app.getDatabasePath("unlocked_items.db").parentFile!!.mkdirs()
        // The table is created by hand with only the heart's row; the heart must then be picked
        // without an ad, which shows that the screen reads a table it did not create.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("unlocked_items.db"), null).use {
            it.execSQL("CREATE TABLE unlocked (item_id INTEGER, image TEXT PRIMARY KEY)")
            it.execSQL("INSERT INTO unlocked VALUES (22, ?)", arrayOf(image("22-heart")))
        }
        val activity = open().get()
        OnlineHost.tap(activity, 2)
        assertEquals(image("22-heart"), picked(activity))
    }

    @Test
    fun anErrorStatusClosesTheScreenWithTheRetryMessage() {
        server.stop(0)
        // The replacement server uses the same port and answers every path with status 500 and no
        // body, which is what length -1 means to HttpServer.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), OnlineHost.port), 0)
        server.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        server.start()
        // Built directly rather than through open, because open requires a Shapes tab that a
        // failed load never shows.
        val activity = Robolectric.buildActivity(StickerActivity::class.java).setup().get()
        OnlineHost.connectivityChanged(activity)
        OnlineHost.waitFor { activity.isFinishing }
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aHolderRecycledFromALockedStickerShowsNoLockOnAFreeOne() {
        // Passes the opened screen and rows 1 and 0, the premium and the free sticker, to
        // OnlineHost.locksAfterRecycling; both lock visibilities it returns must be GONE.
        assertEquals(listOf(View.GONE, View.GONE), OnlineHost.locksAfterRecycling(open().get(), 1, 0))
    }

    @Test
    fun theListComesBackAfterARotation() {
        assertEquals(listOf("Shapes"), OnlineHost.tabsAfterRotation(StickerActivity::class.java, 1))
    }

    @Test
    fun everyThirdFreeStickerShowsAnInterstitialBeforeItIsPicked() {
        // Four free picks, each on a new screen from open: the first and the fourth must show an
        // interstitial, and the two between must not.
        assertEquals(listOf(true, false, false, true), OnlineHost.interstitialsOnFreePicks(4, 0) { open().get() })
    }

    @Test
    fun adsThatFailToShowLeaveTheListWorkingAndTheFreeStickerIsPicked() {
        val activity = open().get()
        // After ads fail to show on an ad pick and then a free pick, the screen must still finish
        // with the red sticker.
        OnlineHost.adsFailToShowOnAnAdPickThenAFreePick(activity)
        assertEquals(image("20-red"), picked(activity))
    }
}
