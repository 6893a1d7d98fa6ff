/*
 * Exercises the two paywall activities under Robolectric: each is opened with an "AppOpen" extra
 * naming the screen it came from, then driven by clicks, back presses or a purchase handed to
 * handlePurchase, and judged by toasts, dialogs, started intents and finishing state. Payment
 * state is read from two places, the "subscribed" flag in AppCenterPrefs and PreferenceStore's
 * premiumFlag, and both must agree. InterstitialAdHelper.interstitialAd is static state shared
 * across tests, so some tests plant an ad before or after opening a paywall and tearDown clears
 * it. setUp runs OnlineHost.online(app) before every test.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ads.InterstitialAdHelper
import app.settings.PreferenceStore
import app.util.AppCenterPrefs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper
import com.valtelor.eraser.remover.photo.layers.editor.base.handlePurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The paywalls buy through Play Billing, which reaches no store here; only a delivered purchase subscribes. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * The one Application that every helper and assertion reads preferences and resources from.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = OnlineHost.online(app)

    @After
    fun tearDown() {
        // The ad is static, so one planted by a test would still be there in the next test without
        // this reset.
        InterstitialAdHelper.interstitialAd = null
    }

    private fun <T : Activity> open(type: Class<T>, from: String): T {
        // setup() takes the activity through create, start and resume; the exits asserted later
        // depend on the "AppOpen" source, e.g. only "SplashScreen" leads on to Home.
        val activity = Robolectric.buildActivity(type, Intent(app, type).putExtra("AppOpen", from)).setup().get()
        idle(500)
        return activity
    }

    /**
     * Defaults to false, so a fresh run counts as unpaid until a purchase sets the flag.
     */
    private fun subscribed() = AppCenterPrefs.getFlagOr(app, "subscribed", false)

    /** What the store hands over for a bought plan, [acknowledged] or not yet. */
    private fun purchase(acknowledged: Boolean) = Purchase(
        """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"subscribe_yearly_bgcutout",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":$acknowledged}""", ""
    )

    /** Runs the purchase path that the store's purchase update takes. */
    private fun deliver(purchase: Purchase) {
        // The scope is created per delivery on the main dispatcher, so nothing of handlePurchase
        // is asserted before the idle that follows.
        CoroutineScope(Dispatchers.Main).launch { handlePurchase(purchase) }
        idle(3000)
    }

    @Test
    fun theMonthlyPaywallsBuyAnswersUnavailableAndTheUserStaysUnpaid() {
        val paywall = open(SubscriptionBackgroundActivity::class.java, "SettingsActivity")
        // Billing set up and answered: no store, so the client is back to disconnected.
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, ProductPurchaseHelper.billingClient()!!.connectionState)

        // Clicking buy while the client is disconnected must be refused with a toast, not a
        // purchase.
        paywall.findViewById<View>(R.id.mCLUnlockLayout).performClick()
        idle(500)

        assertEquals("The Billing Client Is Not Ready", ShadowToast.getTextOfLatestToast())
        assertFalse(subscribed())
        assertFalse(PreferenceStore(app).premiumFlag)
        // A refused buy leaves the user on the paywall instead of closing it.
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun aDeliveredPurchaseSubscribesAndThePlanPaywallClosesWithNoAd() {
        val ad = InterstitialAd()
        InterstitialAdHelper.interstitialAd = ad
        val paywall = open(SubscriptionActivity::class.java, "BaseActivity")

        deliver(purchase(acknowledged = true))

        assertTrue(subscribed())
        assertTrue(PreferenceStore(app).premiumFlag)
        assertTrue(paywall.isFinishing)
        // No "Loading Ad..." and no ad shown on the way out.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ad.fullScreenContentCallback)
    }

    @Test
    fun aPurchaseTheStoreCannotAcknowledgeDoesNotSubscribe() {
        val paywall = open(SubscriptionActivity::class.java, "BaseActivity")

        // With no store behind the client an unacknowledged purchase is never confirmed, so
        // neither flag is set and the paywall stays.
        deliver(purchase(acknowledged = false))

        assertFalse(subscribed())
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun aPurchaseAfterBackFromMorePlansClosesThePaywallOnScreen() {
        val paywall = open(SubscriptionBackgroundActivity::class.java, "SettingsActivity")
        paywall.findViewById<View>(R.id.txt_try_limited).performClick()
        // The plans screen is built from the intent the first paywall started, closed by its icon
        // and destroyed, so the purchase arrives with only the first paywall alive.
        val plans = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(paywall).nextStartedActivity).setup()
        plans.get().findViewById<View>(R.id.ic_new_kriadl_close).performClick()
        plans.pause().stop().destroy()

        deliver(purchase(acknowledged = true))

        assertTrue(paywall.isFinishing)
    }

    @Test
    fun anUnpaidUserLeavingTheSplashsPaywallSeesTheAdThenHome() {
        // The paywall preloads its own interstitial for the way out.
        val paywall = open(SubscriptionBackgroundActivity::class.java, "SplashScreen")


        paywall.findViewById<View>(R.id.iv_closeV4).performClick()
        // The dialog shows at once on close; Home is started only after the idle that follows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle(2000)

        assertEquals(HomeActivity::class.java.name, shadowOf(paywall).nextStartedActivity.component!!.className)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun backLeavesEachPaywallWhenItsInterstitialFailsToShowAndTheAdIsDropped() {
        // Both paywall types, each from two different sources.
        val ways = listOf(SubscriptionActivity::class.java to "SplashScreen", SubscriptionActivity::class.java to "BaseActivity",
            SubscriptionBackgroundActivity::class.java to "SplashScreen", SubscriptionBackgroundActivity::class.java to "SettingsActivity")
        for ((type, from) in ways) {
            val paywall = open(type, from)
            val failing = OnlineHost.failingInterstitial()
            // Planted after opening, so it replaces any ad the paywall loaded itself.
            InterstitialAdHelper.interstitialAd = failing

            paywall.onBackPressed()
            idle(1500)

            // The message names type and source so a failure shows which pair broke.
            assertTrue("${type.simpleName} from $from", paywall.isFinishing)
            // Not the same object: the helper dropped the failing ad, whether it now holds null or
            // a new one.
            assertNotSame(failing, InterstitialAdHelper.interstitialAd)
        }
    }

    @Test
    fun thePlanPaywallsTermsAndPrivacyLinksOpenTheirScreens() {
        val paywall = open(SubscriptionActivity::class.java, "SettingsActivity")

        paywall.findViewById<View>(R.id.txt_terms).performClick()
        val terms = shadowOf(paywall).nextStartedActivity
        assertEquals(TermsActivity::class.java.name, terms.component!!.className)
        paywall.findViewById<View>(R.id.txt_privacy).performClick()
        val privacy = shadowOf(paywall).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)

        for ((type, intent) in listOf(TermsActivity::class.java to terms, PrivacyPolicyActivity::class.java to privacy)) {
            // Each screen is built from the very intent the paywall started, and its back icon
            // must finish it.
            val screen = Robolectric.buildActivity(type, intent).setup().get()
            screen.findViewById<View>(R.id.icBack).performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
