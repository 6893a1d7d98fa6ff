/*
 * Checks where the launcher's splash screen sends each launch, using a DeviceHost. The host's
 * launch returns the activity it ends on, and its started list gathers every intent started during
 * the test. Launches within a test add to one list, so the order of screens over several launches
 * of one day can be checked by index. Whether an app-open ad showed is read from the
 * AppOpenManager log, not from any ad object.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.view.View
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.start.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start from the manifest: the splash screen sends each launch where its rules say. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    /**
     * One host per test instance; started grows across launches within a test, which is why the
     * second launch is read at started[1].
     */
    private val host = DeviceHost()

    /**
     * True once any AppOpenManager log carries the showed-content message; the log covers the
     * whole test, so the assertFalse after the second launch means no ad showed in either launch.
     */
    private fun adShown() = ShadowLog.getLogsForTag("AppOpenManager").any { it.msg == "onAdShowedFullScreenContent." }

    @Test
    fun theDaysFirstTwoLaunchesOpenThePaywallAndALaterOneTheAppOpenAdThenHome() {
        host.launch()
        assertEquals(SubscriptionBackgroundActivity::class.java.name, host.started[0].component!!.className)
        assertEquals("SplashScreen", host.started[0].getStringExtra("AppOpen"))
        host.close()

        host.launch()
        assertEquals(SubscriptionBackgroundActivity::class.java.name, host.started[1].component!!.className)
        assertFalse(adShown())
        host.close()

        // The third launch of the day must show the app-open ad and end on HomeActivity.
        val rest = host.launch()
        assertTrue(adShown())
        assertTrue(rest is HomeActivity)
    }

    @Test
    fun onTheFirstDayHomeBackFromTheBackgroundOpensThePaywall() {
        // A device creates the process lifecycle's provider as the process starts; Robolectric
        // creates a provider only when asked.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val paywall = host.launch()!!
        OnlineHost.online(host.app)
        paywall.findViewById<View>(R.id.iv_closeV4).performClick()
        assertTrue(host.follow() is HomeActivity)
        // A plain launch opens no paywall from Home.
        assertEquals(listOf("SplashScreen"), host.started.mapNotNull { it.getStringExtra("AppOpen") })

        // Going to the background and back must start the paywall again, now with BaseActivity as
        // its AppOpen value instead of SplashScreen.
        host.backgroundAndBack()

        assertEquals(SubscriptionBackgroundActivity::class.java.name, host.started.last().component!!.className)
        assertEquals("BaseActivity", host.started.last().getStringExtra("AppOpen"))
    }

    @Test
    fun aSubscriberGoesHomeWithNoAdOnTheWay() {
        AppCenterPrefs.setFlag(host.app, "subscribed", true)

        val rest = host.launch()

        assertTrue(rest is HomeActivity)
        assertEquals(listOf(HomeActivity::class.java.name), host.started.map { it.component!!.className })
        assertFalse(adShown())
        // A subscriber's ad placeholder is INVISIBLE, not GONE, so it still takes its space in the
        // layout.
        assertEquals(View.INVISIBLE, rest!!.findViewById<View>(R.id.fl_adplaceholder_home).visibility)
    }

    @Test
    fun aSplashLeftBeforeItsCountdownEndsOpensNothingLater() {
        AppCenterPrefs.setFlag(host.app, "subscribed", true)
        // The splash is left through back after 1000 of idle time and destroyed; the later
        // idle(7000) gives any pending countdown time to fire, and the application must still have
        // started nothing.
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup()
        idle(1000)
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        idle(7000)
        assertNull(shadowOf(host.app).nextStartedActivity)
    }
}
