package com.valtelor.eraser.remover.photo.layers.editor.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.flags.AdFlags
import app.promo.ads.AdUnitConfig
import app.settings.ClickTracker
import app.settings.PreferenceStore
import com.valtelor.eraser.remover.photo.layers.editor.backgroundCutOutApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Registers for activity and process lifecycle events to track the front activity. The loaded app
 * open ad lives in ClickTracker.ad, shared with the rest of the app, not in this class.
 */
class AppOpenManager(context: Context) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private var loadingAd = false
    private var showingAd = false
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null
    private var openAdListener: OpenAdListener? = null
    private val application: backgroundCutOutApplication
    private val logTag = "AppOpenManager"
    private var appOpenAdUnitId = "ca-app-pub-3940256099942544/1033173712"
    private var fallbackAdUnitId = "ca-app-pub-3940256099942544/3419835294"

    init {
        // The context must be the backgroundCutOutApplication itself. Any other Context throws
        // ClassCastException here, before any callback is registered.
        application = context as backgroundCutOutApplication
        application?.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Starts the first load at construction so an ad can be ready by the time one is
        // requested.
        application?.let { loadAd(false, it) }
    }

    /**
     * Only checks that an ad is held; loadTime is recorded but not consulted here.
     */
    fun isAdAvailable(): Boolean {
        return ClickTracker.ad != null
    }


    fun isShowingAd(): Boolean {
        return showingAd
    }


    /**
     * With usePrimaryId false, the load uses getBannerAdIdSecondary. On failure it retries once
     * with usePrimaryId true, which uses getBannerAdId. If that also fails, openAdListener hears
     * onAdUnavailable, so one call makes at most two requests.
     */
    fun loadAd(usePrimaryId: Boolean, context: Context) {
        // Do not load ad if there is an unused ad or one is already loading.


        if (loadingAd || isAdAvailable()) {
            return
        }


        // Set before the request so a second call during the load returns at the guard instead of
        // starting a parallel request.
        loadingAd = true

        AppOpenAd.load(
            context, if (!usePrimaryId) AdUnitConfig.getInstance()?.getBannerAdIdSecondary()
                .orEmpty() else AdUnitConfig.getInstance()?.getBannerAdId()
                .orEmpty(), AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    ClickTracker.ad = ad
                    loadingAd = false
                    loadTime = Date().time
                    Log.d(logTag, "NextActivity :onAppOpenAdLoaded: $loadTime")
                    openAdListener?.onAdLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loadingAd = false
                    ClickTracker.ad = null
                    Log.d(logTag, "NextActivity : ->$usePrimaryId <- onAppOpenAdFailedToLoad: $loadAdError")
                    if (usePrimaryId) {
                        openAdListener?.onAdUnavailable()
                    } else {
                        loadAd(true, context = context)

                    }
                }
            })
    }


    /** Interface definition for a callback to be invoked when an app open ad is complete.  */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /** Hears that the app-open ad is over: dismissed, failed to show, or not shown at all. */
    interface AppOpenCallback {
        fun onAdDismissed()
    }

    /** Shows the app-open ad over activity when the gates of showAppOpenAdWithListener allow it. */
    fun show(activity: Activity, callback: AppOpenCallback) {
        showAppOpenAdWithListener(activity, object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {
                callback.onAdDismissed()
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the current activity itself is destroyed, so currentActivity stays
        // null until the next start or resume.
        if (currentActivity == activity) currentActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    interface OpenAdListener {
        fun onAdLoaded()
        fun onAdUnavailable()
    }

    fun setOpenAdListener(listener: OpenAdListener) {
        openAdListener = listener
    }

    /** Utility method that should be used to set showing ad flag */
    fun setShowingAd(isShowing: Boolean) {
        this.showingAd = isShowing
    }

    /***callBacks*/
    enum class CallBackTypeAppOpen {
        /**
         * ERROR means no show was attempted because one is already showing or nothing is loaded.
         * FAILED means the SDK could not display a held ad.
         */
        DISMISS, FAILED, ERROR, SHOW

    }

    /**
     * Shows the ad if one isn't already showing and one is loaded; otherwise reports ERROR to the
     * callback. The ad is set to null on dismissal to avoid showing the same ad twice.
     *
     */
    fun showAdIfAvailable(callback: (CallBackTypeAppOpen) -> Unit) {
        Log.d(logTag, "showAdIfAvailable: $showingAd ${isAdAvailable()}")

        // If the app open ad is already showing, do not show the ad again.
        if (showingAd || !isAdAvailable()) {
            Log.d(logTag, "Can not show ad.")
            callback(CallBackTypeAppOpen.ERROR)
            return
        }
        Log.d(logTag, "Will show ad.")
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                /** Set the reference to null so isAdAvailable() returns false. */
                ClickTracker.ad = null
                setShowingAd(false)
                callback(CallBackTypeAppOpen.DISMISS)

            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // The failed ad is dropped, as on dismissal, so the next load is not blocked.
                ClickTracker.ad = null
                callback(CallBackTypeAppOpen.FAILED)

            }

            override fun onAdShowedFullScreenContent() {
                // Here showingAd becomes true only once the SDK reports the ad on screen, after
                // the SHOW callback has run.
                callback(CallBackTypeAppOpen.SHOW)
                setShowingAd(true)
            }
        }
        // Exceptions from setting the callback or from show are printed and not rethrown.
        try {
            ClickTracker.ad?.fullScreenContentCallback = fullScreenContentCallback
            ClickTracker.ad?.show(currentActivity)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Creates and shows a full screen content ad with a listener.
     *
     */
    fun showAppOpenAdWithListener(
        activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener,
    ) {
        // Don't show the ad if it's already showing a full screen content.
        if (showingAd) {
            Log.d(logTag, "The app open ad is already showing.")
            return
        }

        // If the ad is not ready, don't show it.
        if (!isAdAvailable()) {
            Log.d(logTag, "The app open ad is not ready yet.")
            // The listener is released at once so the caller never waits on a load, and a fresh
            // load starts for the next request.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(false, activity)
            return
        }

        // Three gates are tried in order. The first needs both premium dialog flags set and at
        // least 3 launches. The second needs more than 4 launches. The third checks only the
        // adsShown preference, and only the first two also require that no interstitial was shown.
        // Example: on launch 5 with the dialog flags unset, the second gate shows the ad. If
        // AdFlags.interstitialShown is true, only adsShown decides.
        if (PreferenceStore(application).premiumDialogSecondTime == true && PreferenceStore(application).premiumDialogFirstTime == true && PreferenceStore(
                application
            ).trailDialogCount >= 3 && !AdFlags.interstitialShown
        ) {
            if (!showingAd && isAdAvailable()) {
                ClickTracker.ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        ClickTracker.ad = null
                        setShowingAd(false)
                        Log.d(logTag, "onAdDismissedFullScreenContent.")
                        onShowAdCompleteListener.onShowAdComplete()
                        // Dismissal and failure both clear the shared ad, reset the flag, release
                        // the caller and start the next load, so the listener is called once per
                        // shown ad.
                        loadAd(false, activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        ClickTracker.ad = null
                        setShowingAd(false)
                        Log.d(logTag, "onAdFailedToShowFullScreenContent: ${adError.message}")
                        onShowAdCompleteListener.onShowAdComplete()
                        loadAd(false, activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(logTag, "onAdShowedFullScreenContent.")
                    }
                }
                // Set before show so a call arriving while the ad opens returns at the showingAd
                // check; onAdShowedFullScreenContent therefore only logs.
                showingAd = true
                ClickTracker.ad!!.show(activity)
            } else {
                onShowAdCompleteListener.onShowAdComplete()
            }

        } else if (!showingAd && isAdAvailable() && PreferenceStore(application).trailDialogCount > 4 && !AdFlags.interstitialShown) {
            ClickTracker.ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    ClickTracker.ad = null
                    setShowingAd(false)
                    Log.d(logTag, "onAdDismissedFullScreenContent.")
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(false, activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    ClickTracker.ad = null
                    setShowingAd(false)
                    Log.d(logTag, "onAdFailedToShowFullScreenContent: ${adError.message}")
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(false, activity)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(logTag, "onAdShowedFullScreenContent.")
                }
            }
            showingAd = true
            ClickTracker.ad!!.show(activity)
        } else {
            // This last gate ignores the launch count and AdFlags.interstitialShown.
            if (isAdAvailable() && PreferenceStore(application).adsShown) {
                ClickTracker.ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        ClickTracker.ad = null
                        setShowingAd(false)
                        Log.d(logTag, "onAdDismissedFullScreenContent.")
                        onShowAdCompleteListener.onShowAdComplete()
                        loadAd(false, activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        ClickTracker.ad = null
                        setShowingAd(false)
                        Log.d(logTag, "onAdFailedToShowFullScreenContent: ${adError.message}")
                        onShowAdCompleteListener.onShowAdComplete()
                        loadAd(false, activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(logTag, "onAdShowedFullScreenContent.")
                    }
                }
                showingAd = true
                ClickTracker.ad!!.show(activity)
            } else {
                Log.d(logTag, "NextActivity :Can not show ad.")
                onShowAdCompleteListener.onShowAdComplete()
            }
        }
    }
}
