/*
 * Tests the more-apps screen under Robolectric against a PromoServer that serves three apps from a
 * temporary folder. Each test starts the server or holds it back, then opens the activity through
 * the intent that MoreApps builds. It then pumps the main looper until the list, the error panel
 * or the offline panel appears. Together the tests check that featured and plain apps land in
 * separate grids without the host app, that a tap opens the store link, and that the slideshow
 * stops after destroy. They also check that retry and a connectivity broadcast recover from a down
 * server or a missing network.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.promo.PromoServer
import app.res.drawable.ViewIds
import lib.extras.app.core.base.common.shared.promo.MoreApps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoreAppActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: PromoServer

    @Before
    fun setUp() {
        // Every test begins connected; only the offline test switches the network off later.
        PromoServer.network(app, true)
        server = PromoServer(folder.root)
        // The answer is registered now but served only after server.start(), so a test can open
        // the screen while the server is still down. The third entry points at the package of the
        // app under test, and neither grid is expected to show it.
        server.answer(
            PromoServer.apps(
                PromoServer.app("Featured", "https://play.google.com/store/apps/details?id=com.example.featured", true, 1),
                PromoServer.app("Plain", "https://play.google.com/store/apps/details?id=com.example.plain", false, 2),
                PromoServer.app("This app", "https://play.google.com/store/apps/details?id=com.valtelor.eraser.remover.photo.layers.editor", false, 3)
            ),
            PromoServer.adIds()
        )
    }

    /**
     * Stops the server that setUp built, after every test.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs create, start and resume with the intent from MoreApps, so the screen starts
     * the way the library launches it.
     */
    private fun open(): MoreAppActivity =
        Robolectric.buildActivity(MoreAppActivity::class.java, MoreApps.getInstance().createIntent(app)).setup().get()

    /**
     * Polls for up to 20 seconds of wall-clock time. Between checks it drains the main looper and
     * sleeps 20 ms so that work on other threads can post its results back. The final assertTrue
     * reports what if the condition never held.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /**
     * Gives the grid an exact width of 1080 and a height of at most 2000 so the RecyclerView binds
     * its children. Without measure and layout, childCount stays 0 and the list reads as empty.
     * Returns the txtAppName text of each bound child, in order.
     */
    private fun names(activity: MoreAppActivity, list: Int): List<String> {
        val grid = activity.findViewById<RecyclerView>(list)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, grid.measuredHeight)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(ViewIds.txtAppName).text.toString() }
    }

    /**
     * True once the plain-app list's adapter holds at least one item; a list with no adapter
     * counts as zero items.
     */
    private fun listed(activity: MoreAppActivity) = (activity.findViewById<RecyclerView>(ViewIds.appList).adapter?.itemCount ?: 0) > 0

    @Test
    fun listsTheServersAppsAndATapOpensTheStoreLink() {
        server.start()
        val activity = open()
        await("the list arrived") { listed(activity) }

        // The featured app has its own grid; this app itself is left out.
        assertEquals(listOf("Featured"), names(activity, ViewIds.newReleaseAppList))
        assertEquals(listOf("Plain"), names(activity, ViewIds.appList))
        // The loading overlay must be hidden once the data is shown.
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.cl_loading).visibility)

        // Child 0 of the laid-out plain list is the Plain app; the click must start a VIEW intent
        // carrying its store URL.
        activity.findViewById<RecyclerView>(ViewIds.appList).getChildAt(0).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.plain", store.data.toString())
    }

    @Test
    fun aClosedScreenStopsItsSlideshow() {
        server.start()
        // Keeps the controller so that the lifecycle can be driven through to destroy.
        val controller = Robolectric.buildActivity(MoreAppActivity::class.java, MoreApps.getInstance().createIntent(app)).setup()
        await("the list arrived") { listed(controller.get()) }
        val slider = controller.get().findViewById<ViewPager>(ViewIds.adSlider)
        controller.pause().stop().destroy()
        // Records the page after destroy, then advances the looper clock by 6 seconds; an
        // unchanged page means no slide timer is still posting.
        val shown = slider.currentItem
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(shown, slider.currentItem)
    }

    @Test
    fun withTheServerDownItShowsItsPanelAndRetryLoadsOnceItIsBack() {
        // The server has not been started, so the first load fails.
        val activity = open()
        await("the error panel") { activity.findViewById<View>(ViewIds.ctError).visibility == View.VISIBLE }

        server.start()
        // The server starts before retry is tapped, so a successful list proves that retry reloads
        // on demand.
        activity.findViewById<View>(ViewIds.txtRetry1).performClick()
        await("the list arrived") { listed(activity) }
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.ctError).visibility)
        assertEquals(listOf("Plain"), names(activity, ViewIds.appList))
    }

    @Test
    fun offlineItShowsTheOfflinePanelAndLoadsWhenTheNetworkIsBack() {
        server.start()
        // The server runs but the network reads as off, so the offline panel comes from the
        // connectivity check and not from a failed request.
        PromoServer.network(app, false)
        val activity = open()
        // A single idle pass is enough here because no network reply is awaited.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.ctOffline).visibility)

        PromoServer.network(app, true)
        // Restores the network, then sends the CONNECTIVITY_ACTION broadcast that the screen is
        // expected to react to.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        await("the list arrived") { listed(activity) }
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.ctOffline).visibility)
    }
}
