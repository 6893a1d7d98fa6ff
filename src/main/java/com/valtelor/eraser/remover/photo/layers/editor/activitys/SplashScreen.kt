/*
 * Shows a six-second splash, then either plays an app-open ad or goes straight to the home screen,
 * based on a stored "subscribed" flag. onCreate registers for billing callbacks, schedules a sync,
 * builds the AppOpenManager and starts the countdown. onBillingSetupFinished writes the
 * subscription result that the countdown's onFinish later reads. When an ad is shown,
 * SplashScreenAdCallback calls back into routeToNextScreen or scheduleHomeNavigation.
 * routeToNextScreen uses the stored first-launch date and dialog flags to choose between the
 * subscription screen and another ad, and every path in this class that reaches home goes through
 * scheduleHomeNavigation.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.AppOpenManager
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper
import com.elroria.aill.inpaint.Constant
import com.example.basemodule.common.prefs.BaseSharedPreferences as AdFlagStore
import app.flags.AdFlags
import app.placeholder.PlaceholderChecker
import app.promo.SyncManager
import app.settings.PreferenceStore as MySharedPreferences
import app.util.AppCenterPrefs
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("CustomSplashScreen", "SimpleDateFormat")
class SplashScreen : AppCompatActivity(), ProductPurchaseHelper.PurchaseCallback {

    /**
     * Built in onCreate from the application context; onFinish and routeToNextScreen use it to
     * show the app-open ad.
     */
    private var appOpenManager: AppOpenManager? = null

    private val splashDurationSeconds = 6L
    /**
     * Seconds left, rounded up: with 2500 ms remaining, onTick sets 2500 / 1000 + 1 = 3. Every
     * onFinish branch sets it to 0.
     */
    private var secondsLeft = 0L
    /**
     * Kept so that onDestroy can cancel it.
     */
    private var countdown: CountDownTimer? = null

    override fun onProductUnlocked() {
    }

    override fun onProductPurchased(productId: String) {
        TODO("Not yet implemented")
    }

    override fun onPurchaseComplete(purchase: Purchase) {

    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The result is stored in four places (AppCenterPrefs, Constant.isSubscribed, AdFlags.appOpenShown,
        // premiumFlag), which must be kept in step when changing it.
        ProductPurchaseHelper.checkSubscription(this) {
            // The flag is the negation of PlaceholderChecker.check(), so subscribed is true when
            // check() returns false.
            val subbbb = !PlaceholderChecker(this).check()
            // This "subscribed" key is the one read by the countdown's onFinish and by
            // SplashScreenAdCallback to choose between the ad and home.
            AppCenterPrefs.setFlag(this, "subscribed", subbbb)
            Constant.isSubscribed = subbbb
            AdFlags.appOpenShown = subbbb
            Log.d("SplashScreen", "onStartsdfdsfdsf: BaseActivity Start-->"+AdFlags.appOpenShown)
            MySharedPreferences(this).premiumFlag = subbbb
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        setupFullscreen()
        // Registers this activity so that billing setup results reach onBillingSetupFinished.
        ProductPurchaseHelper.registerCallback(this, this)
        SyncManager().apply {
            scheduleSync(this@SplashScreen, this@SplashScreen)
        }
        appOpenManager = AppOpenManager(applicationContext)

        try {
            // Logs the Base64 SHA digest of each signing certificate under the KeyHash tag; lookup
            // and digest failures are caught and ignored so startup goes on.
            val info = this.getPackageManager().getPackageInfo(
                this.getPackageName(),
                PackageManager.GET_SIGNATURES
            )
            for (sign in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(sign.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }

        // Lets the window draw beyond the screen bounds for an edge-to-edge splash.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        try {
            val info = this.getPackageManager().getPackageInfo(
                this.getPackageName(),
                PackageManager.GET_SIGNATURES
            )
            for (sign in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(sign.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        // The countdown drives all navigation out of the splash; nothing leaves this screen before
        // it finishes.
        startCountdown(splashDurationSeconds)
        // This runs after setupFullscreen and assigns the whole systemUiVisibility value. The
        // hide-navigation, fullscreen and immersive flags set earlier are therefore replaced by
        // the stable, layout-fullscreen and light-bar flags.
        setupSystemBars()

    }

    private fun startCountdown(durationSeconds: Long) {
        // With a 1000 ms interval onTick fires about once a second; for 6 seconds, onFinish comes
        // after 6000 ms.
        countdown = object : CountDownTimer(durationSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                secondsLeft = millisUntilFinished / 1000 + 1
            }

            override fun onFinish() {
                // With no application object, the ad is skipped and home is opened directly.
                if (this@SplashScreen.application == null) {
                    secondsLeft = 0
                    scheduleHomeNavigation()
                } else {
                    // Defaults to false when the key was never written, so without a stored result
                    // the user is shown the ad. SplashScreenAdCallback then routes onward after
                    // the ad is dismissed.
                    if (!AppCenterPrefs.getFlagOr(this@SplashScreen, "subscribed", false)) {
                        secondsLeft = 0
                        appOpenManager?.show(
                            this@SplashScreen,
                            SplashScreenAdCallback(this@SplashScreen)
                        )
                    } else {
                        secondsLeft = 0
                        // Subscribed users skip the ad.
                        scheduleHomeNavigation()
                    }
                }
            }
        }.start()
    }

    private fun setupFullscreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            val decorView = window.decorView
            // Forwards each visibility change, together with the same immersive flag set, to
            // onSystemUiVisibility.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                onSystemUiVisibility(
                    decorView,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                    visibility
                )
            }
        }
    }

    private fun setupSystemBars() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        // statusBarColor is set only from API 21 up.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    // Counts the launch and opens the home screen after a short delay
    fun scheduleHomeNavigation() {

        // trailDialogCount goes up on every trip home, in addition to the increments in
        // routeToNextScreen's subscription-screen paths.
        MySharedPreferences(this).run {
            trailDialogCount += 1
        }
        // Posts to the main looper with a 100 ms delay; openHomeActivity then starts HomeActivity
        // and finishes the splash.
        Handler(Looper.getMainLooper()).postDelayed({
            openHomeActivity()
        }, 100)
    }

    private fun onSystemUiVisibility(
        decorView: View,
        flags: Int,
        visibility: Int
    ) {

    }

    fun routeToNextScreen() {

        // Stops a second routing once the activity is already finishing, for example when a
        // callback arrives after finish().
        if (isFinishing) return

        // First launch, when premium-dialog-first-time is not yet set. It marks that flag, saves
        // today as firstDate in dd/MM/yyyy form, sets the ad flags and opens the subscription
        // screen instead of an ad.
        if (!MySharedPreferences(this).getPremiumDialogFirstTime()) {
            MySharedPreferences(this).setPremiumDialogFirstTime(true)
            val date = SimpleDateFormat("dd/MM/yyyy").format(Date())
            MySharedPreferences(this).firstDate = date
            AdFlagStore(this).subscribedFlag = true
            AdFlagStore(this).firstTimeApp = 0
            MySharedPreferences(this).trailDialogCount += 1
            val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
            intent.putExtra("AppOpen", "SplashScreen")
            this.startActivity(intent)
            finish()
        } else {
            // Compare current date with saved first date
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            // Today is formatted and then parsed back, so c is midnight of the current day. That
            // makes it comparable with the parsed firstDate, which has no time part either.
            val currentDate = sdf.format(Date())
            val c: Date? = sdf.parse(currentDate)
            val d1: Date? = sdf.parse(MySharedPreferences(this).firstDate)
            // On any day after the first launch, the subscription screen is shown once more if
            // premiumDialogSecondTime is unset; otherwise an ad is shown.
            if (d1!!.before(c)) {
                // First date is before current date
                if (!MySharedPreferences(this).premiumDialogSecondTime) {
                    AdFlagStore(this).subscribedFlag = false
                    AdFlagStore(this).premiumDialogFirstTime = true
                    AdFlagStore(this).premiumDialogSecondTime = true
                    AdFlagStore(this).firstTimeApp = 0
                    // Once this is set, later days always take the ad branch, so this second
                    // showing of the subscription screen happens only once.
                    MySharedPreferences(this).premiumDialogSecondTime = true

                    val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
                    intent.putExtra("AppOpen", "SplashScreen")
                    startActivity(intent)
                    finish()
                } else {  // OPEN AD SHOW
                    Log.d(
                        "SplashScreen",
                        "newFallo: Else First Date Show Second Time Ads Show"
                    )
                    // adsShown stays true while the ad is up and is cleared in onAdDismissed
                    // before going home.
                    MySharedPreferences(this).adsShown = true
                    appOpenManager?.show(this, object : AppOpenManager.AppOpenCallback {
                        override fun onAdDismissed() {
                            MySharedPreferences(this@SplashScreen).adsShown = false

                            scheduleHomeNavigation()
                        }
                    })
                }
            } else {
                // Same day as the first launch with subscribedFlag set: Date equality holds
                // because both sides are midnight of the same day. The subscription screen may
                // then be shown again if AdFlagStore's premiumDialogSecondTime is still false;
                // otherwise an ad is shown.
                if (AdFlagStore(this).subscribedFlag == true && sdf.parse(
                        MySharedPreferences(this).firstDate
                    ) == c
                ) {
                    if (MySharedPreferences(this).getPremiumDialogFirstTime() && !AdFlagStore(this).premiumDialogSecondTime) {
                        AdFlagStore(this).subscribedFlag = true
                        AdFlagStore(this).premiumDialogSecondTime = true
                        MySharedPreferences(this).trailDialogCount += 1
                        val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
                        intent.putExtra("AppOpen", "SplashScreen")
                        startActivity(intent)
                        finish()
                    } else { // Normal Ads
                        MySharedPreferences(this).adsShown = true
                        appOpenManager?.show(this, object : AppOpenManager.AppOpenCallback {
                            override fun onAdDismissed() {
                                MySharedPreferences(this@SplashScreen).adsShown = false
                                scheduleHomeNavigation()
                            }
                        })
                    }
                } else {
                    // Every other case, including subscribedFlag not true on the first-launch day,
                    // shows the ad and goes home when it is dismissed.
                    MySharedPreferences(this).adsShown = true
                    appOpenManager?.show(this, object : AppOpenManager.AppOpenCallback {
                        override fun onAdDismissed() {
                            MySharedPreferences(this@SplashScreen).adsShown = false
                            scheduleHomeNavigation()
                        }
                    })
                }

            }
        }
    }

    // A splash left before the countdown ends neither shows the ad nor opens home.
    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }

    private fun openHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing takes the splash off the back stack, so Back from home does not return to it.
        finish()
    }
}
