/*
 * Shows a subscription screen with monthly and yearly plans, fills in prices and trial text from
 * ProductPurchaseHelper's product info, and starts a purchase for whichever plan tile was last
 * tapped. The productId field carries that choice from the tile handlers to the unlock button, and
 * it starts on yearly. The activity registers itself as ProductPurchaseHelper's callback. On a
 * purchase or unlock it records the subscribed state in several stores and leaves through
 * onBackPressed. Leaving depends on the "AppOpen" intent extra: for non-subscribers who are online
 * and have a loaded interstitial, a one-second loading dialog appears, then the ad, and dismissing
 * the ad either opens HomeActivity or completes the normal back navigation.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.android.billingclient.api.Purchase
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.ids.ViewIds
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper
import app.settings.PreferenceStore
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import app.util.hide
import app.util.show
import app.flags.AdFlags
import com.facebook.appevents.AppEventsLogger
import com.elroria.aill.inpaint.Constant
import app.util.NetworkUtils
import app.util.NetworkUtils.isOnline as isInternetAvailable
import app.util.setOnClickAction
import com.android.billingclient.api.BillingResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class SubscriptionActivity : AppCompatActivity(), ProductPurchaseHelper.PurchaseCallback {
    /**
     * Time in milliseconds of the last unlock tap that was accepted. Because it starts at 0, the
     * first tap always passes the one-second check.
     */
    private var lastClickTime: Long = 0
    /**
     * Only the monthly and yearly ids are ever assigned here, and the unlock handler does nothing
     * for any other value.
     */
    private var productId = "subscribe_yearly_bgcutout"
    private lateinit var appEventsLogger: AppEventsLogger
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_new)
        applyTransparentStatusBar()
        // Registered before any purchase can start, so that unlock and purchase events come back
        // to this activity's overrides.
        ProductPurchaseHelper.registerCallback(this, this)
        // Glide loads the drawable asynchronously into a custom target so it can be set as the
        // badge's background instead of an image. onLoadCleared does nothing, so the background
        // stays set.
        Glide.with(this)
            .load(R.drawable.ic_save_per_exp)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<TextView>(ViewIds.txt_percent_yearly).background = resource
                }
            })

        // Prices are written only when info for both products is present. If either is null, the
        // price and trial texts keep their layout defaults. For example, a yearly formattedPrice
        // of "$29.99" is shown as "$29.99/Year".
        val proYearly = ProductPurchaseHelper.getProductInfo("subscribe_yearly_bgcutout")
        if (proYearly != null) {
            val proMonthly = ProductPurchaseHelper.getProductInfo("subscribe_monthly_bgcutout")
            if (proMonthly != null) {
                findViewById<TextView>(ViewIds.txt_yearly_price).setText(
                    java.lang.String.valueOf(
                        proYearly.formattedPrice + "/Year"
                    )
                )
                findViewById<TextView>(ViewIds.txt_monthly_price).setText(
                    java.lang.String.valueOf(
                        proMonthly.formattedPrice + "/Month"
                    )
                )
                // A freeTrialPeriod of "Not Found" (in any case) is treated as no trial, and the
                // label reads only "Auto-renewal". Any other value is put in front of " Free
                // Trial, Auto-renewal".
                if (proMonthly.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    findViewById<TextView>(ViewIds.txt_auto_renew_month).setText("Auto-renewal")
                } else {
                    findViewById<TextView>(ViewIds.txt_auto_renew_month).setText(
                        proMonthly.freeTrialPeriod + " Free Trial, Auto-renewal"
                    )
                }
                // The yearly trial sets both the unlock button text and the yearly label, because
                // yearly is the plan selected when the screen opens.
                if (proYearly.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "CONTINUE"
                    findViewById<TextView>(ViewIds.txt_auto_renew_year).text = "Auto-renewal"
                    try {
                        // The discount is worked out from the two formatted price strings, and the
                        // callback's percent is truncated by toInt, so 41.7 is shown as
                        // "41%\nSave". Any exception is swallowed, so the badge keeps its earlier
                        // text.
                        ProductPurchaseHelper.getYearlyDiscount(
                            proMonthly.formattedPrice,
                            proYearly.formattedPrice
                        ) { discountPercent, monthlyPrice ->
                            findViewById<TextView>(ViewIds.txt_percent_yearly).text =
                                discountPercent.toInt().toString() + "%\nSave"
                        }
                    } catch (ignored:Exception) {
                    }
                } else {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "start free trial"
                    findViewById<TextView>(ViewIds.txt_auto_renew_year).text =
                        proYearly.freeTrialPeriod + " Free Trial, Auto-renewal"
                    try {
                        ProductPurchaseHelper.getYearlyDiscount(
                            proMonthly.formattedPrice,
                            proYearly.formattedPrice
                        ) { discountPercent, monthlyPrice ->
                            findViewById<TextView>(ViewIds.txt_percent_yearly).text =
                                discountPercent.toInt().toString() + "%\nSave"
                        }
                    } catch (ignored:Exception) {
                    }
                }
            }
        }
        // Besides creating the logger, this also wires every click listener, so no button responds
        // until this call has run.
        setupAppEventsLogger()
    }

    private fun setupAppEventsLogger() {
        appEventsLogger = AppEventsLogger.newLogger(this)
        setupClickListeners()
    }

    /**
     * Puts a callback on the interstitial held right now, or does nothing if none is held. On
     * dismissal it clears the rewarded flag, re-enables clicks after 2000 ms, and after 100 ms
     * opens HomeActivity and finishes this screen.
     */
    private fun showAdThenOpenHome() {
        val ad = InterstitialAdHelper.interstitialAd
        ad?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdFlags.setRewardedShown(false)
                // The ClickTracker reset is delayed by two seconds, so taps made just after the ad
                // closes are still treated as clicked.
                Handler(Looper.getMainLooper()).postDelayed({ ClickTracker.setClicked(false) }, 2000)
                Log.d("Ads123", "Ad was dismissed.")
                // Navigation waits 100 ms. The held ad is cleared at once, before this runs, so the
                // same ad object is not reused.
                Handler(Looper.getMainLooper()).postDelayed({
                    startActivity(Intent(this@SubscriptionActivity, HomeActivity::class.java))
                    finish()
                }, 100)
                InterstitialAdHelper.setInterstitialAd(null)
            }

            // When the ad cannot show, the dismissal path still clears it and goes home.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AdFlags.setRewardedShown(false)
                Log.d("Ads123", "Ad failed to show.")
                onAdDismissedFullScreenContent()
            }


            override fun onAdShowedFullScreenContent() {

                Log.d("Ads123", "Ad showed fullscreen content.")

            }

        })
    }

    /**
     * The ad callbacks call this to run the activity's default back behaviour. Calling the
     * overridden onBackPressed from there would run the ad logic again.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Same callback as showAdThenOpenHome, except that after dismissal or a failure to show it
     * performs the default back navigation instead of opening HomeActivity.
     */
    private fun showAdThenExit() {
        val ad = InterstitialAdHelper.interstitialAd
        ad?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdFlags.setRewardedShown(false)
                Handler(Looper.getMainLooper()).postDelayed({ ClickTracker.setClicked(false) }, 2000)
                Log.d("Ads123", "Ad was dismissed.")
                Handler(Looper.getMainLooper()).postDelayed({
                    superOnBackPressed()
                }, 100)
                InterstitialAdHelper.setInterstitialAd(null)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AdFlags.setRewardedShown(false)
                Log.d("Ads123", "Ad failed to show.")
                onAdDismissedFullScreenContent()
            }


            override fun onAdShowedFullScreenContent() {

                Log.d("Ads123", "Ad showed fullscreen content.")

            }

        })
    }

    /**
     * On API 19–20 the translucent status flag is set. On every version the layout is drawn under
     * the system bars with light bar icons. On 21 and above the translucent flag is cleared and
     * the status bar colour is set to transparent. Exceptions are ignored so that styling cannot
     * stop onCreate.
     */
    private fun applyTransparentStatusBar() {
        try {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion in 19..20) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
            }
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
                window.statusBarColor = Color.TRANSPARENT
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Changes only the given bits, in a read-modify-write. For example, flags 0b0100 with bits
     * 0b0001 turned on becomes 0b0101, and turning them off again gives 0b0100. Assigning the
     * attributes back is what applies the change to the window.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun setupClickListeners() {
        val close = findViewById<ImageView>(ViewIds.ic_new_kriadl_close)
        // Close goes through the overridden onBackPressed, so the same ad and navigation rules
        // apply as for the system back button.
        close.setOnClickAction { onBackPressed() }
        findViewById<TextView>(ViewIds.txt_terms).setOnClickListener {
            openTerms(
                this@SubscriptionActivity,
                it
            )
        }
        findViewById<TextView>(ViewIds.txt_privacy).setOnClickListener {
            openPrivacy(
                this@SubscriptionActivity,
                it
            )
        }
        // Choosing monthly resets the week and year tiles to the plain background, highlights the
        // month tile, and hides the yearly savings badge.
        val mCLMonthLayout = findViewById<ConstraintLayout>(ViewIds.mCLMonthLayout)
        mCLMonthLayout.setOnClickAction {
            findViewById<ConstraintLayout>(ViewIds.mCLWeekLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner,
                    null
                )
            findViewById<ConstraintLayout>(ViewIds.mCLYearLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner,
                    null
                )
            findViewById<ConstraintLayout>(ViewIds.mCLMonthLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner_selection,
                    null
                )
            val yearlyPercentage = findViewById<ConstraintLayout>(ViewIds.mCLYearlyPercentage)
            yearlyPercentage.hide()
            productId = "subscribe_monthly_bgcutout"
            val proMonthly: ProductPurchaseHelper.ProductInfo? =
                ProductPurchaseHelper.getProductInfo("subscribe_monthly_bgcutout")
            // The button text changes only when monthly product info is available. Otherwise it
            // keeps whatever text the previous selection left.
            if (proMonthly != null) {
                if (proMonthly.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "CONTINUE"
                } else {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "START FREE TRIAL"
                }
            }
        }
        val mCLYearLayout = findViewById<ConstraintLayout>(ViewIds.mCLYearLayout)
        // Mirror of the monthly handler: highlights the year tile, shows the savings badge again,
        // and switches productId back to yearly.
        mCLYearLayout.setOnClickAction {
            findViewById<ConstraintLayout>(ViewIds.mCLWeekLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner,
                    null
                )
            findViewById<ConstraintLayout>(ViewIds.mCLMonthLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner,
                    null
                )
            findViewById<ConstraintLayout>(ViewIds.mCLYearLayout).background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.new_kriadl_premium_round_corner_selection,
                    null
                )
            val yearlyPercentage = findViewById<ConstraintLayout>(ViewIds.mCLYearlyPercentage)
            yearlyPercentage.show()
            productId = "subscribe_yearly_bgcutout"
            val proYearly: ProductPurchaseHelper.ProductInfo? =
                ProductPurchaseHelper.getProductInfo("subscribe_yearly_bgcutout")
            if (proYearly != null) {
                if (proYearly.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "CONTINUE"
                } else {
                    findViewById<TextView>(ViewIds.txt_unlock_kriadl).text = "START FREE TRIAL"
                }
            }
        }
        val mCLUnlockLayout = findViewById<ConstraintLayout>(ViewIds.mCLUnlockLayout)
        mCLUnlockLayout.setOnClickAction {
            // The offline check comes before the debounce, so an offline tap does not update
            // lastClickTime and cannot block the next tap made once the device is online.
            if (!NetworkUtils.isOnline(this@SubscriptionActivity)) {
                Toast.makeText(
                    this@SubscriptionActivity,
                    "Please connect internet",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickAction
            }
            // ignore repeated taps within one second
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // Example: with lastClickTime at 4500, a tap at 5000 differs by 500 and is
                // ignored, while a tap at 5600 differs by 1100 and starts the purchase.
                lastClickTime = System.currentTimeMillis()
                if (productId == "subscribe_monthly_bgcutout") {
                    ProductPurchaseHelper.purchase(
                        this@SubscriptionActivity,
                        "subscribe_monthly_bgcutout"
                    )
                } else if (productId == "subscribe_yearly_bgcutout") {
                    ProductPurchaseHelper.purchase(
                        this@SubscriptionActivity,
                        "subscribe_yearly_bgcutout"
                    )
                }

            }
        }
    }

    /**
     * Left empty. The screen reacts only to onProductUnlocked and onPurchaseComplete.
     */
    override fun onProductPurchased(productId: String) {
    }

    override fun onBillingSetupFinished(br: BillingResult) {
    }

    /**
     * Marks the user as subscribed in four places: the Constant flag, the "subscribed" preference
     * that onBackPressed reads, the app-open ad flag and the premium flag. Because that preference
     * is now true, the following onBackPressed skips every ad branch.
     */
    override fun onProductUnlocked() {
        Constant.isSubscribed = true
        AppCenterPrefs.setFlag(this, "subscribed", true)
        AdFlags.setAppOpenShown(true)
        val store = PreferenceStore(this)
        store.setPremiumFlag(true)
        onBackPressed()
    }

    /**
     * Runs the same four updates and the same exit as onProductUnlocked, for a completed Purchase,
     * so the two methods must be changed together.
     */
    override fun onPurchaseComplete(p: Purchase) {
        Constant.isSubscribed = true
        AppCenterPrefs.setFlag(this, "subscribed", true)
        AdFlags.setAppOpenShown(true)
        val store = PreferenceStore(this)
        store.setPremiumFlag(true)
        onBackPressed()
    }

    /**
     * Opens the terms screen. The clicked view is passed in but not read.
     */
    private fun openTerms(activity: SubscriptionActivity, view: View) {
        val intent = Intent(activity, TermsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openPrivacy(activity: SubscriptionActivity, view: View) {
        val intent = Intent(activity, PrivacyPolicyActivity::class.java)
        activity.startActivity(intent)
    }

    // non-subscribers with a loaded interstitial see it before leaving the screen
    override fun onBackPressed() {
        // The extra is compared with Kotlin's nullable equals. A missing extra gives null, which
        // compares as false and falls through to the last branch instead of throwing.
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            if (!AppCenterPrefs.getFlagOr(
                    this@SubscriptionActivity,
                    "subscribed",
                    false
                ) && isInternetAvailable(this)
            ) {
                // The dialog cannot be cancelled and stays up for one second before the ad is
                // shown. It is created even when no ad is held, but in that case it is never
                // shown.
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Loading Ad...")
                progressDialog.setCancelable(false)
                if (InterstitialAdHelper.interstitialAd != null) {
                    progressDialog.show()
                    val activity = this
                    Handler(Looper.getMainLooper()).postDelayed({
                        dismissDialogThenShowAdAndHome(progressDialog, activity)
                    }, 1000)
                } else {
                    // With no interstitial loaded, the screen goes straight to HomeActivity, just
                    // as it does for subscribers or when offline.
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        } else if (intent.getStringExtra("AppOpen").equals("SettingsActivity")) {
            // When opened from settings, the screen always returns normally, with no ad.
            super.onBackPressed()
            intent.putExtra("AppOpen", "SettingsActivity")
        } else if (intent.getStringExtra("AppOpen").equals("BaseActivity")) {
            // When opened from BaseActivity, the same ad rule applies, but afterwards the screen
            // returns to the previous screen instead of opening HomeActivity.
            if (!AppCenterPrefs.getFlagOr(
                    this@SubscriptionActivity,
                    "subscribed",
                    false
                ) && isInternetAvailable(this)
            ) {
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Loading Ad...")
                progressDialog.setCancelable(false)
                if (InterstitialAdHelper.interstitialAd != null) {
                    progressDialog.show()
                    val activity = this
                    Handler(Looper.getMainLooper()).postDelayed({
                        dismissDialogThenShowAdAndExit(
                            progressDialog,
                            activity
                        )
                    }, 1000)
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } else if (!AppCenterPrefs.getFlagOr(
                this@SubscriptionActivity,
                "subscribed",
                false
            ) && isInternetAvailable(this)
        ) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Loading Ad...")
            progressDialog.setCancelable(false)
            if (InterstitialAdHelper.interstitialAd != null) {
                progressDialog.show()
                val activity = this
                Handler(Looper.getMainLooper()).postDelayed({
                    dismissDialogThenShowAdAndExitDefault(
                        progressDialog,
                        activity
                    )
                }, 1000)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Dismisses the dialog, shows the interstitial if one is still held, then attaches the
     * home-navigation callback. If anything throws, the dialog is dismissed again so it is not
     * left on screen.
     */
    private fun dismissDialogThenShowAdAndHome(progressDialog: ProgressDialog, activity: SubscriptionActivity) {
        try {
            progressDialog.dismiss()
            InterstitialAdHelper.interstitialAd?.show(activity)
            showAdThenOpenHome()
        } catch (e: Exception) {
            progressDialog.dismiss()
        }
    }

    /**
     * Same steps as the home variant, but attaches the callback that ends in the default back
     * navigation.
     */
    private fun dismissDialogThenShowAdAndExit(progressDialog: ProgressDialog, activity: SubscriptionActivity) {
        try {
            progressDialog.dismiss()
            InterstitialAdHelper.interstitialAd?.show(activity)
            showAdThenExit()
        } catch (e: Exception) {
            progressDialog.dismiss()
        }
    }

    /**
     * Its body is identical to dismissDialogThenShowAdAndExit. It is kept separate only for the
     * fallback branch of onBackPressed.
     */
    private fun dismissDialogThenShowAdAndExitDefault(progressDialog: ProgressDialog, activity: SubscriptionActivity) {
        try {
            progressDialog.dismiss()
            InterstitialAdHelper.interstitialAd?.show(activity)
            showAdThenExit()
        } catch (e: Exception) {
            progressDialog.dismiss()
        }
    }
}
