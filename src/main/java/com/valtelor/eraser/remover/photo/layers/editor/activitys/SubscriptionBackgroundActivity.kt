/*
 * Paywall screen offering a monthly subscription, with price and trial text taken from
 * ProductPurchaseHelper, that also decides where the user goes on leaving it. onCreate registers
 * this activity as the purchase callback and places the close button below the status bar. It sets
 * the secondary link text from the "AppOpen" extra and, for users without the "subscribed" flag,
 * preloads an interstitial into the shared InterstitialAdHelper slot. The purchase callbacks
 * record the subscription in several stores, then leave the screen. onBackPressed branches on the
 * same extra: an online non-subscriber with a cached ad sees it after a one-second progress
 * dialog, and navigation waits for the ad callback; everyone else leaves at once.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.flags.AdFlags
import com.example.basemodule.common.prefs.BaseSharedPreferences
import app.promo.ads.AdUnitConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.util.NetworkUtils.isOnline
import app.util.setOnClickAction
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper
import app.settings.PreferenceStore as MySharedPreferences
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import com.facebook.appevents.AppEventsLogger
import com.elroria.aill.inpaint.Constant
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class SubscriptionBackgroundActivity : AppCompatActivity(), ProductPurchaseHelper.PurchaseCallback {

    private lateinit var appEventsLogger: AppEventsLogger
    /**
     * Used only as a gate in showSubscriptionPrices: the monthly price is shown only once this
     * yearly product's info is available from the helper.
     */
    private var yearlyProductId = "subscribe_yearly_bgcutout"

    /**
     * Sets or clears the given bits on the window's layout params, leaving every other bit as it
     * was, and assigns the params back, which is what applies the change to the window. For
     * example, on=false with FLAG_TRANSLUCENT_STATUS ANDs the flags with that bit's inverse.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) winParams.flags = winParams.flags or bits
        else winParams.flags = winParams.flags and bits.inv()
        win.attributes = winParams
    }


    override fun onProductPurchased(productId: String) {}

    /**
     * Records the subscription in four places (Constant.isSubscribed, the "subscribed" flag, the
     * app-open flag and premiumFlag). loadInterstitialAd and onBackPressed read the flag and
     * onResume reads premiumFlag, so all of them see it. A splash origin then opens HomeActivity
     * and finishes. Any other origin calls super.onBackPressed directly, so this class's
     * ad-showing back logic is skipped.
     */
    override fun onPurchaseComplete(purchase: Purchase) {
        Constant.isSubscribed = true
        AppCenterPrefs.setFlag(this, "subscribed", true)
        AdFlags.setAppOpenShown(true)
        val sharedPreferencesHelper = MySharedPreferences(this)
        sharedPreferencesHelper.premiumFlag = true
        // equals on a nullable String does not throw: a missing extra compares as false and falls
        // to the plain back call.
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            startActivity(Intent(this@SubscriptionBackgroundActivity, HomeActivity::class.java))
            finish()
        } else super.onBackPressed()
    }

    /**
     * Same outcome as onPurchaseComplete, for an unlock that arrives without a Purchase object.
     */
    override fun onProductUnlocked() {
        Constant.isSubscribed = true
        AppCenterPrefs.setFlag(this, "subscribed", true)
        AdFlags.setAppOpenShown(true)
        val sharedPreferencesHelper = MySharedPreferences(this)
        sharedPreferencesHelper.premiumFlag = true
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            startActivity(Intent(this@SubscriptionBackgroundActivity, HomeActivity::class.java))
            finish()
        } else super.onBackPressed()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
    }

    /**
     * Leaves through the framework's back handling and skips this class's ad logic; any exception
     * it throws is swallowed, so the ad callback that calls it cannot crash.
     */
    private fun superOnBackPressed() {
        try {
            super.onBackPressed()

        } catch (_: Exception) {

        }
    }


    /**
     * The "AppOpen" extra picks the branch. SplashScreen always ends in HomeActivity, while
     * SettingsActivity and BaseActivity return to the previous screen. onPurchases, any other
     * value and a missing extra go back at once. The ad path in the first three needs all of
     * these: no "subscribed" flag, a network connection and an ad already in InterstitialAdHelper.
     * Failing any one of them leaves immediately without an ad.
     */
    override fun onBackPressed() {
        when {
            intent.getStringExtra("AppOpen").equals("SplashScreen") -> {
                if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    if (isOnline(this)) {
                        // Not cancelable, so the user cannot dismiss it during the 1000 ms wait
                        // before the ad.
                        val progressDialog = ProgressDialog(this)
                        progressDialog.setMessage("Loading Ad...")
                        progressDialog.setCancelable(false)
                        if (InterstitialAdHelper.getInterstitialAd() != null) {
                            progressDialog.show()
                            Handler(Looper.getMainLooper()).postDelayed({

                                try {
                                    progressDialog.dismiss()
                                    // The ad is shown, and showInterstitialAndGoHome attaches the
                                    // callback that opens HomeActivity when the ad closes or fails
                                    // to show; this block itself never navigates.
                                    InterstitialAdHelper.getInterstitialAd()?.show(this)
                                    showInterstitialAndGoHome()

                                } catch (_: Exception) {
                                    // If anything above throws, only the dialog is closed and no
                                    // navigation happens, so the user stays on this screen.
                                    progressDialog.dismiss()
                                }
                            }, 1000)
                        } else {
                            // No cached ad, so go home without waiting.
                            startActivity(Intent(this, HomeActivity::class.java))
                            finish()
                        }
                    } else {
                        startActivity(Intent(this, HomeActivity::class.java))
                        finish()
                    }
                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
            }

            // Same gating as the splash branch, but every exit returns to the previous screen
            // instead of opening HomeActivity.
            intent.getStringExtra("AppOpen").equals("SettingsActivity") -> {
                if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    if (isOnline(this)) {
                        val progressDialog = ProgressDialog(this)
                        progressDialog.setMessage("Loading Ad...")
                        progressDialog.setCancelable(false)
                        if (InterstitialAdHelper.getInterstitialAd() != null) {
                            progressDialog.show()
                            Handler(Looper.getMainLooper()).postDelayed({

                                try {
                                    progressDialog.dismiss()
                                    InterstitialAdHelper.getInterstitialAd()?.show(this)
                                    // The attached callback returns via superOnBackPressed once
                                    // the ad closes or fails.
                                    showInterstitialAndGoBack()

                                } catch (_: Exception) {
                                    progressDialog.dismiss()
                                }
                            }, 1000)
                        } else {
                            super.onBackPressed()
                        }
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }

            intent.getStringExtra("AppOpen").equals("onPurchases") -> {
                super.onBackPressed()
            }

            // Behaves exactly like the SettingsActivity branch.
            intent.getStringExtra("AppOpen").equals("BaseActivity") -> {
                if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    if (isOnline(this)) {
                        val progressDialog = ProgressDialog(this)
                        progressDialog.setMessage("Loading Ad...")
                        progressDialog.setCancelable(false)
                        if (InterstitialAdHelper.getInterstitialAd() != null) {
                            progressDialog.show()
                            Handler(Looper.getMainLooper()).postDelayed({

                                try {
                                    progressDialog.dismiss()
                                    InterstitialAdHelper.getInterstitialAd()?.show(this)
                                    showInterstitialAndGoBack()

                                } catch (_: Exception) {
                                    progressDialog.dismiss()
                                }
                            }, 1000)
                        } else {
                            super.onBackPressed()
                        }
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }

            else -> {
                // Unknown or missing origin: plain back with no ad.
                super.onBackPressed()
            }
        }

    }

    /**
     * A premium user or an onPurchases origin makes the screen leave at once through
     * super.onBackPressed, yet the rest of onCreate still runs on the finishing activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trail)

        // Registers this activity to receive the billing results handled by the PurchaseCallback
        // overrides below.
        ProductPurchaseHelper.registerCallback(this, this)
        setupStatusBar()

        val sharedPreferencesHelper = MySharedPreferences(this)
        val premiumFlag = sharedPreferencesHelper.premiumFlag
        if (premiumFlag)
            super.onBackPressed()
        val iv_closeV4: ImageView = findViewById(R.id.iv_closeV4)
        // The window draws under the status bar (LAYOUT_FULLSCREEN in setupStatusBar), so the
        // close button is pushed 20 px below it; for example, a 63 px status bar gives an 83 px
        // top margin.
        setViewMargins(iv_closeV4, 0, getStatusBarHeight() + 20, 0, 0)
        if (intent.getStringExtra("AppOpen").equals("onPurchases"))
            super.onBackPressed()

        // The secondary link depends on origin. From the splash screen it is hidden once
        // premiumDialogSecondTime is set and otherwise offered as a limited version. From settings
        // it offers more plans, and from BaseActivity it is hidden. Other origins keep the
        // layout's default.
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            val isSecondTime = BaseSharedPreferences(this).premiumDialogSecondTime
            if (isSecondTime) {
                findViewById<TextView>(R.id.txt_try_limited).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.txt_try_limited).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_try_limited).text = "OR TRY LIMITED VERSION"
            }
        } else if (intent.getStringExtra("AppOpen").equals("SettingsActivity")) {
            findViewById<TextView>(R.id.txt_try_limited).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_try_limited).text = "Click here for more plans"
        }else if (intent.getStringExtra("AppOpen").equals("BaseActivity")) {
            findViewById<TextView>(R.id.txt_try_limited).visibility = View.GONE

        }

        // Preloads an interstitial now so that one can be ready by the time the user backs out.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false))
            loadInterstitialAd()

        // Prices are read 200 ms later from whatever product info ProductPurchaseHelper holds at
        // that moment; if none is there yet, the layout's default texts remain.
        Handler().postDelayed({
            showSubscriptionPrices(this)
        }, 200)
        initAnalytics()

    }

    /**
     * Leaves the screen on return if premiumFlag became true while it was paused.
     */
    override fun onResume() {
        super.onResume()



        val sharedPreferencesHelper = MySharedPreferences(this)
        val premiumFlag = sharedPreferencesHelper.premiumFlag
        if (premiumFlag) {
            super.onBackPressed()
        }

    }

    /**
     * Runs last in onCreate, creating the event logger and then wiring the clicks.
     */
    private fun initAnalytics() {
        appEventsLogger = AppEventsLogger.newLogger(this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        val iv_closeV4: ImageView = findViewById(R.id.iv_closeV4)
        // The close button runs the same ad-and-navigation logic as the system back button.
        iv_closeV4.setOnClickAction {
            onBackPressed()
        }

        val txt_try_limited: TextView = findViewById(R.id.txt_try_limited)
        // From settings, the link opens SubscriptionActivity and passes the origin on; from
        // BaseActivity or splash it acts as back; for any other origin a tap does nothing.
        txt_try_limited.setOnClickAction {
            if (intent.getStringExtra("AppOpen").equals("SettingsActivity")) {
                val intent = Intent(this@SubscriptionBackgroundActivity, SubscriptionActivity::class.java)
                intent.putExtra("AppOpen", getIntent().getStringExtra("AppOpen"))
                startActivity(intent)
            } else if (intent.getStringExtra("AppOpen").equals("BaseActivity"))
                onBackPressed()
            else if (intent.getStringExtra("AppOpen").equals("SplashScreen"))
                onBackPressed()
        }

        val mCLUnlockLayout: ConstraintLayout = findViewById(R.id.mCLUnlockLayout)
        // Starts the monthly purchase only when online; offline it shows a toast and starts
        // nothing.
        mCLUnlockLayout.setOnClickAction {
            if (isOnline(this@SubscriptionBackgroundActivity)) {
                getProductPrice()
            } else {
                Toast.makeText(this@SubscriptionBackgroundActivity, "Please check internet connection.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Launches the billing flow for the monthly product; its outcome arrives through the callbacks
     * registered in onCreate.
     */
    private fun getProductPrice() {
        ProductPurchaseHelper.purchase(this, "subscribe_monthly_bgcutout")
    }

    /**
     * Fills the button label and price line from the monthly product, but only when both the
     * yearly and monthly infos exist. A freeTrialPeriod of "Not Found", in any case, gives
     * "CONTINUE" and "P/Month", where P is formattedPrice. Any other trial value T gives "start
     * free trial" and "P/Month after T of FREE trial."
     */
    private fun showSubscriptionPrices(activity: Activity) {
        val yearlyProductInfo: ProductPurchaseHelper.ProductInfo? = ProductPurchaseHelper.getProductInfo(yearlyProductId)
        if (yearlyProductInfo != null) {
            val monthlyProductInfo: ProductPurchaseHelper.ProductInfo? = ProductPurchaseHelper.getProductInfo("subscribe_monthly_bgcutout")
            if (monthlyProductInfo != null) {
                Log.d("TAG", "onCreatdasdasde:-> ${monthlyProductInfo?.freeTrialPeriod}")
                if (monthlyProductInfo?.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    activity.findViewById<TextView>(R.id.txt_unlock_kriadl).text = "CONTINUE"
                    activity.findViewById<TextView>(R.id.textPrice).text =
                        "${monthlyProductInfo?.formattedPrice}/Month"
                } else {
                    activity.findViewById<TextView>(R.id.txt_unlock_kriadl)?.text = "start free trial"
                    activity.findViewById<TextView>(R.id.textPrice).text =
                        "${monthlyProductInfo?.formattedPrice}/Month after ${monthlyProductInfo?.freeTrialPeriod} of FREE trial."
                }
            }
        }
    }

    /**
     * Height in pixels from the platform dimen, or 0 when the resource is not found; callers then
     * size and offset by 0 instead of failing.
     */
    private fun getStatusBarHeight(): Int {
        return run {
            // Read status_bar_height from system resources
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        }
    }

    /**
     * Makes content draw behind a transparent status bar with dark icons, then sizes the
     * statusBarView spacer to the status bar height so the content starts below it. Any exception
     * from the window setup is swallowed, and the spacer is sized regardless.
     */
    private fun setupStatusBar() {
        try {
            // Translucent status bar on KitKat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
            }

            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR   // dark icons
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      // under status bar
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR   // dark navigation bar icons
                    )


            // On API 21+ the translucent flag is cleared, because statusBarColor has no effect
            // while it is set, and the color is made transparent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                @Suppress("DEPRECATION")
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)

                window.statusBarColor = Color.TRANSPARENT

            }

        } catch (_: Exception) { }

        // The spacer's existing layout params are changed in place, so requestLayout is needed for
        // the new height to take effect.
        val statusBarView: View = findViewById(R.id.statusBarView)
        statusBarView.apply {
            layoutParams.height = getStatusBarHeight()
            requestLayout()
        }

    }

    /**
     * Attaches a callback to the ad currently cached, if any. When the ad is dismissed or fails to
     * show, the shared slot and loading flag are cleared and a new load starts. ClickTracker's
     * clicked state is reset after 2 s, and after 100 ms HomeActivity opens and this screen
     * finishes. With no cached ad, nothing is attached.
     */
    private fun showInterstitialAndGoHome() {
        val interstitialAd = InterstitialAdHelper.getInterstitialAd()
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                AdFlags.setRewardedShown(false)
                // Clearing the slot means onBackPressed takes the no-ad path until the new load
                // finishes.
                InterstitialAdHelper.setInterstitialAd(null)
                InterstitialAdHelper.setLoading(false)
                loadInterstitialAd()
                Handler(Looper.getMainLooper()).postDelayed({
                    ClickTracker.setClicked(false)
                }, 2000)
                Log.d("Ads123", "Ad was dismissed.")

                Handler(Looper.getMainLooper()).postDelayed({

                    startActivity(Intent(this@SubscriptionBackgroundActivity, HomeActivity::class.java))
                    finish()
                }, 100)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show: it is dropped and the screen left as on dismissal.
                AdFlags.setRewardedShown(false)
                Log.d("Ads123", "Ad failed to show.")
                onAdDismissedFullScreenContent()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("Ads123", "Ad showed fullscreen content.")
            }
        }
    }



    /**
     * Same steps as showInterstitialAndGoHome, but after 100 ms it returns to the previous screen
     * instead of opening HomeActivity.
     */
    private fun showInterstitialAndGoBack() {
        val interstitialAd = InterstitialAdHelper.getInterstitialAd()
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                AdFlags.setRewardedShown(false)
                InterstitialAdHelper.setInterstitialAd(null)
                loadInterstitialAd()
                Handler(Looper.getMainLooper()).postDelayed({
                    ClickTracker.setClicked(false)
                }, 2000)
                Log.d("Ads123", "Ad was dismissed.")

                Handler(Looper.getMainLooper()).postDelayed({
                    // Goes through superOnBackPressed so that this class's onBackPressed, which
                    // would start the ad flow again, is bypassed.
                    goBackDefault(this@SubscriptionBackgroundActivity)
                }, 100)
                InterstitialAdHelper.setInterstitialAd(null)                    }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show: it is dropped and the screen left as on dismissal.
                AdFlags.setRewardedShown(false)
                Log.d("Ads123", "Ad failed to show.")
                onAdDismissedFullScreenContent()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("Ads123", "Ad showed fullscreen content.")
            }
        }
    }

    private fun goBackDefault(activity: SubscriptionBackgroundActivity) {
        activity.superOnBackPressed()
    }


    /**
     * Reload entry point used by the load-failure callback; without an argument it targets the
     * secondary unit.
     */
    private fun reloadAd(activity: SubscriptionBackgroundActivity, isPrimaryId: Boolean = false) {
        activity.loadInterstitialAd(isPrimaryId)
    }

    /**
     * isPrimaryId picks the primary ad unit; the default picks the secondary. When no config is
     * available, an empty unit id is used.
     */
    public fun loadInterstitialAd(isPrimaryId: Boolean = false) {
        // Subscribers get no load at all, including the retry started from onAdFailedToLoad.
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            return
        }

        val adRequest = AdRequest.Builder().build()
        val adUnitId = if (isPrimaryId)
            AdUnitConfig.getInstance()?.getInterstitialAdId() ?: ""
        else AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary() ?: ""

        Log.d("Ads123", "Ads123:ID->$adUnitId ")
        // Marks a load in progress in the shared helper; each load callback clears it.
        InterstitialAdHelper.setLoading(true)

        InterstitialAd.load(
            this,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // Load order is the secondary unit first, then on failure one attempt on the
                // primary. A primary failure stops there with the slot null, so onBackPressed
                // skips the ad.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Ads123", adError.message)
                    InterstitialAdHelper.setInterstitialAd(null)
                    InterstitialAdHelper.setLoading(false)
                    // A failure on the secondary unit retries once on the primary unit.
                    if (!isPrimaryId) reloadAd(this@SubscriptionBackgroundActivity, true)

                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded.")
                    // Storing the ad in the shared slot is what lets onBackPressed take the ad
                    // path.
                    InterstitialAdHelper.setInterstitialAd(ad)
                    InterstitialAdHelper.setLoading(false)
                }
            }
        )
    }
    /**
     * Margins apply only when the view's params support them; otherwise the view is left
     * unchanged.
     */
    private fun setViewMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }
}
