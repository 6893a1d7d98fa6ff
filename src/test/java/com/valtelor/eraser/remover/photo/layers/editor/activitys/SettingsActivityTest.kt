/*
 * Opens the settings screen under Robolectric and checks where each row's click leads. Share must
 * start a chooser that wraps a send intent with the store link. The subscription card shows either
 * the paywall or the PRO label, depending on the subscribed flag. Rate Us must open the rate
 * dialog, and the back arrow must start Home.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.rate.RateAppDialog
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Idling the main looper after setup lets posted work, such as setting labels, finish
        // before a test reads views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun shareAppSendsTheStoreLink() {
        val activity = open()
        activity.findViewById<View>(R.id.clShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent in EXTRA_INTENT; its text must hold the Play Store
        // link built from this package name.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=" + app.packageName))
    }

    @Test
    fun theSubscriptionCardOpensThePaywallForANonSubscriber() {
        val activity = open()
        assertEquals("Upgrade To PRO", activity.findViewById<TextView>(R.id.mTVSubscribe).text.toString())
        activity.findViewById<View>(R.id.clSubscription).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionBackgroundActivity::class.java.name, started.component!!.className)
        assertEquals("SettingsActivity", started.getStringExtra("AppOpen"))
    }

    @Test
    fun aSubscriberSeesThePROLabelAndNoPaywall() {
        // The flag is written before open, so the screen already sees a subscriber when it sets
        // its label.
        AppCenterPrefs.setFlag(app, "subscribed", true)
        val activity = open()
        assertEquals("You Are a PRO User", activity.findViewById<TextView>(R.id.mTVSubscribe).text.toString())
        activity.findViewById<View>(R.id.clSubscription).performClick()
        // null means the click started no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rateUsOpensTheRateDialogAndBackGoesHome() {
        val activity = open()
        activity.findViewById<View>(R.id.clRateUs).performClick()
        // The dialog fragment is added through the fragment manager, so the looper is idled before
        // the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as RateAppDialog
        assertTrue(dialog.dialog!!.isShowing)

        activity.findViewById<View>(R.id.imgBackSetting).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anInterstitialThatFailsToShowMakesWayForAFreshOne() {
        // Hands the opened screen and the animationView id to OnlineHost's shared check for an
        // interstitial that fails to show.
        OnlineHost.assertAFailedShowMakesWayForAFreshAd(open(), R.id.animationView)
    }
}
