/*
 * Shows a settings screen with rating, sharing, a subscription upgrade and a Play Store update
 * check, and shows banner and interstitial ads to users who are not subscribed. The "subscribed"
 * flag in AppCenterPrefs decides in onCreate, onStart and onResume whether the ad containers are
 * hidden and whether the subscription card shows the PRO state. A tappable loading animation shows
 * the interstitial held in the shared InterstitialAdHelper slot. Dismissing that ad clears the
 * slot and loads another, and each load result swaps the animation with the share icon.
 * UpdateCheckTask reads the store page in the background and compares its text with the installed
 * versionName on the main thread.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.example.ads.helper.demo.base.BaseActivity
import app.util.NetworkUtils
import app.util.ShareUtil
import app.util.AppCenterPrefs
import app.ads.BannerAdHelper
import app.ads.InterstitialAdHelper
import app.flags.AdFlags
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ui.openWebsite
import app.ui.showToast
import app.promo.ads.AdUnitConfig
import app.rate.RateAppDialog
import com.shared.core.app.module.base.navigation.NavigationHelper
import org.jsoup.Jsoup
import pl.droidsonroids.gif.GifImageView

/**
 * One onClick serves every view registered in setClickListeners and picks the action by view id.
 */
class SettingsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var backButton: ImageView
    private lateinit var rateUsCard: CardView
    private lateinit var shareCard: CardView
    private lateinit var subscriptionCard: CardView
    private lateinit var checkForUpdateCard: CardView
    /**
     * Set to the activity itself in onCreate; it is used only for the network checks in onStart
     * and onResume.
     */
    private lateinit var appContext: Context
    private lateinit var shareButton: ImageView
    private lateinit var loadingAnimation: LottieAnimationView

    /**
     * Read once in onCreate and then used by onStart, while onResume reads the preference again on
     * every resume.
     */
    private var isSubscribed = false
    /**
     * Stays null when the package lookup in onCreate throws, and a null value never equals a
     * fetched store version.
     */
    private var versionName: String? = null

    /**
     * bindViews must run first, because reading an unassigned lateinit card throws
     * UninitializedPropertyAccessException.
     */
    private fun setClickListeners() {
        backButton.setOnClickListener(this)
        rateUsCard.setOnClickListener(this)
        shareCard.setOnClickListener(this)
        subscriptionCard.setOnClickListener(this)
        checkForUpdateCard.setOnClickListener(this)
        shareButton.setOnClickListener(this)
    }

    private fun bindViews() {
        backButton = findViewById(R.id.imgBackSetting)
        rateUsCard = findViewById(R.id.clRateUs)
        shareCard = findViewById(R.id.clShare)
        subscriptionCard = findViewById(R.id.clSubscription)
        checkForUpdateCard = findViewById(R.id.clCheckForUpdate)
        shareButton.visibility = View.VISIBLE
    }

    /**
     * Keeps at most one interstitial in the shared InterstitialAdHelper slot. It returns early
     * when one is already held or the user is subscribed. isPrimary picks the primary ad unit
     * id, otherwise the secondary one. An empty string is passed when AdUnitConfig has no
     * instance.
     */
    private fun loadInterstitialAd(isPrimary: Boolean = false) {
        if (InterstitialAdHelper.interstitialAd != null) return
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) return

        val adRequest = AdRequest.Builder().build()
        val adUnitId = if (isPrimary) {
            AdUnitConfig.getInstance()?.getInterstitialAdId() ?: ""
        } else {
            AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary() ?: ""
        }

        // The load callbacks swap the two views: a loaded ad shows loadingAnimation and hides
        // shareButton, and a failure does the reverse.
        InterstitialAd.load(this, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("Ads123", adError.message)
                InterstitialAdHelper.interstitialAd = null
                loadingAnimation.visibility = View.GONE
                shareButton.visibility = View.VISIBLE
                // After a failure on the secondary unit it asks once more, with the primary unit id.
                if (!isPrimary) loadInterstitialAd(true)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d("Ads123", "Ad was loaded.")
                InterstitialAdHelper.interstitialAd = ad
                loadingAnimation.visibility = View.VISIBLE
                shareButton.visibility = View.GONE
            }
        })
    }

    /**
     * The callback is attached to whatever ad is in the slot at call time, so it must be called
     * after a load succeeds and before show().
     */
    private fun setInterstitialCallbacks() {
        InterstitialAdHelper.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("Ads123", "Ad was dismissed.")
                // The slot is cleared (also after a failed show, which comes here) so that the
                // following load call does not return early.
                InterstitialAdHelper.interstitialAd = null
                AdFlags.setRewardedShown(false)
                loadingAnimation.visibility = View.GONE
                loadInterstitialAd()
            }

            // Routes a failed show through the dismissal path, so both outcomes clear the slot and
            // start a new load.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("Ads123", "Ad failed to show.")
                loadingAnimation.visibility = View.GONE
                AdFlags.setRewardedShown(false)
                onAdDismissedFullScreenContent()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("Ads123", "Ad showed fullscreen content.")
                loadingAnimation.visibility = View.GONE
            }
        }
    }

    /**
     * The PRO text is a fixed English string, which the SuppressLint annotation allows to be set
     * directly.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgBackSetting -> {
                // Opens the screen given by NavigationHelper as a new activity; this activity is
                // not finished here.
                startActivity(NavigationHelper.getInstance().getBackIntent(this))
            }
            R.id.clRateUs -> {
                // Only a submitted rating sets the interstitial flag; closing the dialog without a
                // rating leaves it unchanged.
                RateAppDialog(packageName, object : RateAppDialog.RatingListener {
                    override fun onRatingSubmitted(dialog: RateAppDialog) {
                        AdFlags.setInterstitialShown(true)
                    }
                }).show(supportFragmentManager, "dialog")
            }
            R.id.clShare -> {
                AdFlags.setInterstitialShown(true)

                // Both cards stay disabled for 2000 ms after the share sheet opens, so more taps
                // in that window do nothing.
                shareCard.isEnabled = false
                subscriptionCard.isEnabled = false
                ShareUtil.shareApp(this, packageName)

                Handler(Looper.getMainLooper()).postDelayed({
                    shareCard.isEnabled = true
                    subscriptionCard.isEnabled = true
                }, 2000)
            }
            R.id.clSubscription -> {
                // For subscribers the card only switches to the PRO state, and any missing view is
                // ignored by the catch.
                if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    try {
                        findViewById<TextView>(R.id.mTVSubscribe).text = "You Are a PRO User"
                        findViewById<CardView>(R.id.clSubscription).isEnabled = false
                        findViewById<LottieAnimationView>(R.id.uptodates).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.mIVSubsriptionArrow).visibility = View.GONE
                        findViewById<GifImageView>(R.id.animationQureka)?.visibility = View.GONE
                        shareButton.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        // Ignore exception here
                    }
                } else {
                    shareCard.isEnabled = false
                    subscriptionCard.isEnabled = false
                    // The extra tells SubscriptionBackgroundActivity that it was opened from this
                    // screen, and the cards are disabled for 2000 ms as in the share case.
                    startActivity(
                        Intent(this, SubscriptionBackgroundActivity::class.java)
                            .putExtra("AppOpen", "SettingsActivity")
                    )

                    Handler(Looper.getMainLooper()).postDelayed({
                        shareCard.isEnabled = true
                        subscriptionCard.isEnabled = true
                    }, 2000)
                }
            }
            R.id.clCheckForUpdate -> {
                AdFlags.setInterstitialShown(true)
                try {
                    // The market scheme needs a store app to handle it; if none can, startActivity
                    // throws and the catch swallows the exception.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    startActivity(intent)
                } catch (e: Exception) {
                    // Ignore exception here
                }
            }
            // Does the same as the share card, but locks only shareButton for 2000 ms.
            R.id.ivShare -> {
                AdFlags.setInterstitialShown(true)
                shareButton.isEnabled = false
                ShareUtil.shareApp(this, packageName)

                Handler(Looper.getMainLooper()).postDelayed({
                    shareButton.isEnabled = true
                }, 2000)
            }
        }
    }

    public override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    /**
     * As an inner class it reads the activity's packageName and versionName and calls findViewById
     * on the activity's views.
     */
    inner class UpdateCheckTask : AsyncTask<Unit, String, String>() {
        override fun doInBackground(vararg params: Unit): String? {
            return try {
                // The page is fetched with a 30000 ms timeout. Any network or parse failure gives
                // null, which onPostExecute treats like an empty result.
                val doc = Jsoup.connect("https://play.google.com/store/apps/details?id=$packageName&hl=it")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                // Takes the eighth element that matches the selector. With seven or fewer matches,
                // get(7) throws, the catch turns that into null, and the check shows nothing.
                doc.select(".hAyfc .htlgb").get(7).text()
            } catch (e: Exception) {
                null
            }
        }

        override fun onPostExecute(onlineVersion: String?) {
            super.onPostExecute(onlineVersion)

            if (onlineVersion != null && onlineVersion.isNotEmpty()) {
                // Compares plain strings, so "1.2" and "1.2.0" count as different, and a null
                // versionName always counts as out of date.
                if (versionName != onlineVersion) {
                    findViewById<ImageView>(R.id.checkForUpdate).visibility = View.VISIBLE
                    // This replaces the activity's onClick for that card, so later taps open the
                    // store without setting the interstitial flag.
                    findViewById<CardView>(R.id.clCheckForUpdate).setOnClickListener {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                        } catch (e: Exception) {
                            // Ignore exception here
                        }
                    }
                } else {
                    // The uptodate animation is hidden both when the versions match and when no
                    // version was fetched.
                    findViewById<LottieAnimationView>(R.id.uptodate).visibility = View.GONE
                }
            } else {
                findViewById<LottieAnimationView>(R.id.uptodate).visibility = View.GONE
            }
            Log.d("update", "Current version ${versionName}playstore version $onlineVersion")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same layout that getLayoutResId returns.
        setContentView(R.layout.activity_settings)
        appContext = this

        // These two views are bound before anything else, because bindViews and the ad load
        // callbacks both use them.
        loadingAnimation = findViewById(R.id.animationView)
        shareButton = findViewById(R.id.ivShare)

        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Pixel sizes divided by density give dp. For example, 720x1184 px at density 2.0 is
        // 360x592 dp, so bannerHeight is 1184*0.12 = 142.08, which becomes 142. A 1920 px tall
        // screen of another size gets 1920*0.16 = 307.2, which becomes 307.
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        Log.e("onCrdasfdsfeate", "height==${(height / resources.displayMetrics.density).toInt()}===weight==${(width / resources.displayMetrics.density).toInt()}")

        // A 360x592 dp screen gets a smaller ad area
        val bannerHeight=if ((height / resources.displayMetrics.density).toInt()==592 && (width / resources.displayMetrics.density).toInt()==360) height*.12
        else height*.16
        Log.d(
            tag,
            "onCrdasfdsfeate:--${findViewById<ConstraintLayout>(R.id.mTermsToolbar).height}--${findViewById<View>(R.id.view121).height}--${
                findViewById<ConstraintLayout>(R.id
        .constraintLayout9).height}==Orignal Height->$bannerHeight")

        // This snapshot is taken once per activity creation, so onStart does not see a
        // subscription bought after that.
        isSubscribed = AppCenterPrefs.getFlag(this, "subscribed")

        // The banner is requested only for users who are not subscribed, and it gets the pixel
        // height worked out above.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            BannerAdHelper.loadFixedBanner(
                this,
                findViewById(R.id.fl_adplaceholder_home_videoplay),
                findViewById(R.id.view13),
                adHeight = bannerHeight.toInt()
            )
        }

        // For subscribers the ad areas are made INVISIBLE rather than GONE, so they still take up
        // layout space.
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            findViewById<FrameLayout>(R.id.fl_adplaceholder_setting).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.adsCardView_setting).visibility = View.INVISIBLE
            findViewById<LottieAnimationView>(R.id.animationView).visibility = View.GONE
        }

        findViewById<GifImageView>(R.id.animationQureka).setOnClickListener {
            openWebsite()
        }

        try {
            // versionName is read from the installed package info and later compared with the
            // store text.
            versionName = this.packageManager.getPackageInfo(this.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        bindViews()
        setClickListeners()

        // setInterstitialCallbacks must come before show() so the callbacks are in place. The
        // rewarded flag is set before showing and cleared in both dismissal and failure.
        loadingAnimation.setOnClickListener {
            // With no ad held, a tap shows the toast about the connection instead of an ad.
            if (InterstitialAdHelper.interstitialAd != null) {
                setInterstitialCallbacks()
                AdFlags.setRewardedShown(true)
                // The not-null check and the !! read the shared slot at different moments.
                InterstitialAdHelper.interstitialAd!!.show(this)
            } else {
                showToast("Check Your Internet Connection")
            }
        }
    }
    override fun onRestart() {
        super.onRestart()
    }
    /**
     * The preference is read again here, so a subscription made in SubscriptionBackgroundActivity
     * is shown when the user returns.
     */
    override fun onResume() {
        super.onResume()
        Log.d("TAG", "onResume: is User Premium ${AppCenterPrefs.getFlagOr(this, "subscribed", false)}")
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            // When online, only the banner frame is made visible; when offline, the other ad areas
            // are hidden.
            if (NetworkUtils.isOnline(this))
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
            else {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_setting).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.adsCardView_setting).visibility = View.INVISIBLE
            }
        } else {
            findViewById<FrameLayout>(R.id.fl_adplaceholder_setting).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.adsCardView_setting).visibility = View.INVISIBLE
            findViewById<LottieAnimationView>(R.id.animationView).visibility = View.GONE
        }

        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            try {
                findViewById<TextView>(R.id.mTVSubscribe).text = "You Are a PRO User"
                findViewById<CardView>(R.id.clSubscription).isEnabled = false
                findViewById<LottieAnimationView>(R.id.uptodates).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIVSubsriptionArrow).visibility = View.GONE
                shareButton.visibility = View.VISIBLE
                findViewById<GifImageView>(R.id.animationQureka)?.visibility = View.GONE
            } catch (e: Exception) {
                // Ignore exception here
            }
        } else {
            // This text is set without a try block, unlike the subscriber branch.
            findViewById<TextView>(R.id.mTVSubscribe).text = "Upgrade To PRO"
        }

        // Starts a new update check on each resume while online, in addition to the one started in
        // onStart.
        if (NetworkUtils.isOnline(appContext)) {
            UpdateCheckTask().execute()
        }
    }

    override fun onStart() {
        super.onStart()
        // Uses the snapshot from onCreate, and onResume then updates these views from the current
        // preference.
        if (isSubscribed) {
            try {
                findViewById<GifImageView>(R.id.animationQureka).visibility = View.GONE
                findViewById<TextView>(R.id.mTVSubscribe).text = "You Are a PRO User"
                findViewById<CardView>(R.id.clSubscription).isEnabled = false
                findViewById<LottieAnimationView>(R.id.uptodates).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIVSubsriptionArrow).visibility = View.GONE
            } catch (e: Exception) {
                // Ignore exception here
            }
        } else {
            findViewById<TextView>(R.id.mTVSubscribe).text = "Upgrade To PRO"
        }

        Log.e("s", "onStart: ")

        // The same online check and update task as in onResume, run each time the activity becomes
        // visible.
        if (NetworkUtils.isOnline(appContext)) {
            UpdateCheckTask().execute()
        }
    }

}
