/*
 * Sets up the process at startup: MultiDex, subscription product IDs, ad SDK and helpers, activity
 * tracking, and process lifecycle observation. After that, the annotated methods react to
 * ProcessLifecycleOwner events. On ON_START an app-open ad may be shown over the current activity,
 * unless the user is subscribed, a listed screen is on top, a click was tracked, or an
 * interstitial was flagged. ON_STOP marks the app as backgrounded. AdFlags.interstitialShown is
 * shared between the two: it is read on stop, then read and cleared on start.
 */
package com.valtelor.eraser.remover.photo.layers.editor

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.multidex.MultiDex
import app.ads.InterstitialAdHelper
import app.ads.NativeAdLoader
import app.flags.AdFlags
import app.flags.AppStateFlag
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.promo.ads.AdUnitConfig
import app.settings.ClickTracker
import app.lifecycle.ActivityTracker
import app.util.AppCenterPrefs
import app.util.BackgroundCounter
import com.valtelor.eraser.remover.photo.layers.editor.ads.AppOpenManager
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper
import com.valtelor.eraser.remover.photo.layers.editor.helper.AdHelperForAppopen
import com.valtelor.eraser.remover.photo.layers.editor.helper.AdHelperForVideoModule
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class backgroundCutOutApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
/**
 * Stays null until onAppForegrounded decides to show an ad, which builds a new AppOpenManager each
 * time.
 */
var appOpenManager: AppOpenManager? = null
/**
 * Created in onCreate; before that, onEnteredBackground's increment throws and the exception is
 * silently swallowed.
 */
var backgroundCounter: BackgroundCounter? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so secondary dex files are loadable before onCreate; onCreate installs
        // again.
        MultiDex.install(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun lifeCycleObserverDestroy() {
        try {
            Log.e("TAG", "LifecycleObserverDestroy1: LifecycleObserverDestroy")
            // Any exception from releasing the cached native ad is printed, not rethrown.
            NativeAdLoader.destroyCachedNativeAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onEnteredBackground() {
        try {
            // Counts process-level ON_PAUSE events, which come when the app's last activity
            // pauses.
            backgroundCounter!!.count = backgroundCounter!!.count + 1
        } catch (e: Exception) {
        }
    }


    /**
     * Left unchanged while an app-open ad is showing, so the ad's own activity does not replace
     * it.
     */
    var currentActivity: Activity? = null
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        Log.e("BG_CutOutApp", "onEnteredBackground Started->" + activity + "==" + currentActivity +"==" + appOpenManager)
        // Throws NullPointerException if no AppOpenManager has been created yet.
        if (!appOpenManager!!.isShowingAd()) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Skipped when an interstitial is flagged, so leaving for the interstitial's screen is not
        // recorded as backgrounding.
        if (!AdFlags.interstitialShown) {
        AppStateFlag(this).setBackgrounded(true)
    }
        Log.d("BG_CutOutApp", "onAppBackgrounded: Is onAppBackgrounded-> " + AdFlags.interstitialShown )

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

        Log.d("BG_CutOutApp", "onAppBackgrounded: Is onAppForegrounded " + AdFlags.interstitialShown )

        if (!AdFlags.interstitialShown) {
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Reads the top activity of the first running task; an empty list or null activity
            // throws and is caught below.
            val cn: ComponentName = am.getRunningTasks(1).get(0).topActivity!!
            // Example: when SplashScreen or AdActivity is on top, or "subscribed" is set, no ad is
            // created.
            if (!AppCenterPrefs.getFlag(this, "subscribed") &&
                !cn.className.equals("com.valtelor.eraser.remover.photo.layers.editor.activitys.SplashScreen") &&
                !cn.className.equals("com.valtelor.eraser.remover.photo.layers.editor.activitys.ExitActivity")
                && !cn.className.equals("com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionActivity")
                && !cn.className.equals("com.google.android.gms.ads.AdActivity")
                && !ClickTracker.isClicked()

            ) {
                appOpenManager = AppOpenManager(applicationContext)
                // Uses ActivityTracker's activity, not this class's currentActivity field.
                val currentActivity = ActivityTracker.currentActivity
                Log.e("BG_CutOutApp", "onEnteredBackground " + cn.className + "==" + currentActivity +"==" + appOpenManager)
                if (currentActivity != null && appOpenManager != null) appOpenManager!!.show(
                    currentActivity,
                    AppOpenDismissCallback()
                )
            }
        } catch (e: Exception) {
        }
    }
        // Reset unconditionally so the next foreground is evaluated normally and the app is marked
        // foregrounded.
        AdFlags.interstitialShown = false
        AppStateFlag(this).setBackgrounded(false)
    }

    override fun onCreate() {

        super.onCreate()
        MultiDex.install(this)

        // Registers the weekly, monthly and yearly subscription IDs.
        ProductPurchaseHelper.Companion.setProductIds(
            "subscribe_weekly_bgcutout",
            "subscribe_monthly_bgcutout",
            "subscribe_yearly_bgcutout"
        )
        // Initialization completes asynchronously; the listener forwards the status to the
        // companion's onAdsInitialized.
        MobileAds.initialize(this,
            object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
                    onAdsInitialized(initializationStatus = initializationStatus)
                }
            })
        // Registers ActivityTracker, which supplies the activity used in onAppForegrounded.
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Subscribes this object so its @OnLifecycleEvent methods receive process lifecycle
        // events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        backgroundCounter =
            BackgroundCounter(this)
        AdUnitConfig.init(applicationContext, 205, false)
        AdHelperForVideoModule(applicationContext)
        AdHelperForAppopen(applicationContext)
        // Preloads an interstitial only if getInstance returns non-null.
        InterstitialAdHelper.getInstance()?.getOrLoadInterstitial(applicationContext)

        try {
            // Assigned inside the try, before the package lookup, so a failed lookup does not
            // leave it null.
            instance = this
            val info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            // Digests each signing certificate; the result is not used.
            for (signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }

    /**
     * Passed when showing an app-open ad; dismissal triggers no action.
     */
    class AppOpenDismissCallback : AppOpenManager.AppOpenCallback {
        override fun onAdDismissed() {
        }
    }

    companion object {
         /**
          * Null until onCreate runs.
          */
         var instance: backgroundCutOutApplication? = null

        init {
            // Runs when the class is initialized, before any instance exists; a missing library
            // throws UnsatisfiedLinkError.
            System.loadLibrary("ucrop")
        }

        /**
         * Receives the ad SDK's initialization status and does nothing with it.
         */
        fun onAdsInitialized(initializationStatus: InitializationStatus?) {
        }

    }
}
