/*
 * Keeps two rewarded-ad slots, primary and secondary, and fills each through RewardedAd.load. The
 * loaded ads live in the companion object, so every instance sees them, while each slot's load
 * progress is tracked in State fields on the instance returned by getInstance. Each loader skips
 * work when its slot is loading, loaded or already holds an ad, or when the "subscribed"
 * preference flag is set. On failure, each loader retries once with the other ad unit ID.
 * getAvailableRewardedAd hands out whichever slot is filled and starts loads for the empty ones.
 */
package com.valtelor.eraser.remover.photo.layers.editor.ads

import android.content.Context
import android.util.Log
import app.promo.ads.AdUnitConfig
import app.util.AppCenterPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardVideoAds {
    val logTag = "Ads_123"
    @JvmField
    var primaryState: State = State.NONE
    @JvmField
    var secondaryState: State = State.NONE

    fun setPrimaryState(state: State) {
        primaryState = state
    }

    fun setSecondaryState(state: State) {
        secondaryState = state
    }

    /**
     * A slot starts at NONE, is LOADING while a request is out, then becomes LOADED or FAILED; the
     * loaders only proceed from NONE or FAILED.
     */
    enum class State {
        LOADING, LOADED, FAILED, NONE
    }


    companion object {
        private var instance: RewardVideoAds? = null

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun getInstance(): RewardVideoAds? {
            if (instance == null) {
                instance = RewardVideoAds()
            }
            return instance
        }
        /**
         * These ad references are shared across instances, unlike primaryState and secondaryState,
         * which belong to each instance.
         */
        @JvmField
        var primaryRewardedAd: RewardedAd? = null
        @JvmField
        var secondaryRewardedAd: RewardedAd? = null
        var adEnabled: Boolean = false

        /** Set while a rewarded ad is on screen. */
        @JvmField
        var isShowing = false

        fun setPrimaryRewardedAd(ad: RewardedAd?) {
            primaryRewardedAd = ad
        }

        fun setSecondaryRewardedAd(ad: RewardedAd?) {
            secondaryRewardedAd = ad
        }

        fun setShowing(showing: Boolean) {
            isShowing = showing
        }

    }


    /*** Secondary Ad *****************************************************************/
    fun loadSecondaryRewardedAd(context: Context, usePrimaryId: Boolean = false) {
        if (secondaryState == State.LOADING || secondaryState == State.LOADED) return
        // A filled slot blocks a new load even if its state was reset, so the ad must also be
        // cleared with setSecondaryRewardedAd(null) before reloading.
        if (secondaryRewardedAd != null) return
        if (AppCenterPrefs.getFlagOr(context, "subscribed", false)) return

        val adId = if (usePrimaryId)
            AdUnitConfig.getInstance()?.getRewardedAdId().orEmpty()
        else
            AdUnitConfig.getInstance()?.getRewardedAdIdSecondary().orEmpty()

        Log.d(logTag, "loadRewardVideoAd: ${adId == "ca-app-pub-3940256099942544/5224354917"} ")
        Log.d(logTag, "loadRewardVideoAd: $adId ==  ca-app-pub-3940256099942544/5224354917")


        // Set before the asynchronous load, so a second call made before either callback runs
        // returns at the guard.
        secondaryState = State.LOADING
        RewardedAd.load(context,
            adId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.d(logTag, "onRewardedAdFailedToLoad: ${adError.code}")
                    secondaryState = State.FAILED
                    // A failure on getRewardedAdIdSecondary retries once with getRewardedAdId. The
                    // state is set to FAILED first so the guard lets the retry through.
                    if (!usePrimaryId) loadSecondaryRewardedAd(context, usePrimaryId = true)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    Log.d(logTag, "onAdLoaded: rewardedAd")
                    secondaryState = State.LOADED
                    secondaryRewardedAd = rewardedAd
                }
            })
    }

    fun loadPrimaryRewardedAd(context: Context, usePrimaryId: Boolean = false) {
        if (primaryState == State.LOADING || primaryState == State.LOADED) {
            Log.e(logTag, "loadVideoAdMain: loadRewardVideoAd")
            return
        }
        if (AppCenterPrefs.getFlagOr(context, "subscribed", false)) return
        if (primaryRewardedAd != null) return

        // With the default false, the first request uses getRewardedAdIdSecondary. For example,
        // from NONE the state goes to LOADING; a failure sets FAILED and retries with
        // getRewardedAdId; a second failure leaves FAILED with no further retry, because
        // usePrimaryId is then true.
        val adId = if (usePrimaryId)
            AdUnitConfig.getInstance()?.getRewardedAdId().orEmpty()
        else
            AdUnitConfig.getInstance()?.getRewardedAdIdSecondary().orEmpty()

        Log.d(logTag, "loadRewardVideoAd: ${adId == "ca-app-pub-3940256099942544/5224354917"} ")
        Log.d(logTag, "loadRewardVideoAd: $adId ==  ca-app-pub-3940256099942544/5224354917")

        // Marks the slot busy before the callback can run, so repeated calls from
        // getAvailableRewardedAd do not start parallel requests.
        primaryState = State.LOADING
       RewardedAd.load(context,
            adId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.d(logTag, "onRewardedAdFailedToLoad: ${adError.message}")
                    // Set to FAILED before retrying so the LOADING/LOADED guard does not block the
                    // one retry with getRewardedAdId.
                    primaryState = State.FAILED
                    if (!usePrimaryId) loadPrimaryRewardedAd(context, usePrimaryId = true)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    Log.d(logTag, "onAdLoaded: rewardedAd")
                    primaryState = State.LOADED
                    primaryRewardedAd = rewardedAd
                }
            })
    }


    // The secondary ad, when loaded, takes precedence over the primary one.
    fun getAvailableRewardedAd(context: Context): RewardedAd? {
        // Each slot is checked on its own, so one call can start loads for both empty slots. For
        // example, with primary filled and secondary empty, it returns the primary ad and starts a
        // secondary load. The returned ad stays in its slot, so repeat calls return the same ad
        // until a setter clears it.
        var rewardedAd: RewardedAd? = null
        if (primaryRewardedAd != null) {
            rewardedAd = primaryRewardedAd
            Log.e(logTag, "loadVideoAdMain: rewardedAd")
        } else {
            Log.e(logTag, "loadVideoAdMain: rewardedAd else")
            loadPrimaryRewardedAd(context, false)
        }
        if (secondaryRewardedAd != null) {
            Log.e(logTag, "loadVideoAdMain: rewardedAd1")
            rewardedAd = secondaryRewardedAd
        } else {
            Log.e(logTag, "loadVideoAdMain: rewardedAd1 else")
            loadSecondaryRewardedAd(context, false)
        }
        return rewardedAd
    }
}
