package app.ads

import android.content.Context
import android.util.Log
import app.promo.ads.AdUnitConfig
import app.util.AppCenterPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The app's cached interstitials, shared by every screen: the first slot (interstitialAd, which
 * HomeActivity also fills itself) and a preloaded second one. A shown ad is cleared from its slot
 * by the caller that showed it.
 */
class InterstitialAdHelper {
    /**
     * Per instance, unlike isLoading, which lives in the companion and is shared.
     */
    private var loadingPreloaded = false

    /**
     * Returns a cached ad, the first slot before the preloaded one, and starts a load for each
     * empty slot; nothing is loaded for subscribers, so they get null.
     */
    fun getOrLoadInterstitial(context: Context): InterstitialAd? {
        // Subscribers start no load but still get any ad already cached by the return below.
        if (!AppCenterPrefs.getFlagOr(context, "subscribed", false)) {
            if (interstitialAd == null && !isLoading) {
                isLoading = true
                load(context, AdUnitConfig.getInstance()?.getInterstitialAdId().orEmpty()) { ad ->
                    isLoading = false
                    // A slot filled meanwhile is kept and the new ad dropped; a failure leaves the
                    // slot null.
                    if (interstitialAd == null) interstitialAd = ad
                }
            }
            // Independent of the first slot: both loads may run at once.
            if (preloadedAd == null && !loadingPreloaded) {
                loadingPreloaded = true
                load(context, AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary().orEmpty()) { ad ->
                    loadingPreloaded = false
                    if (preloadedAd == null) preloadedAd = ad
                }
            }
        }
        // Loads started here finish later, so they serve a later call, not this one.
        return interstitialAd ?: preloadedAd
    }

    private fun load(context: Context, adUnitId: String, onResult: (InterstitialAd?) -> Unit) {
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    onResult(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d("InterstitialAdHelper", "onAdFailedToLoad: ${error.message}")
                    // Reporting null on failure clears the loading flag, so the next call tries
                    // again.
                    onResult(null)
                }
            })
    }

    companion object {
        @JvmField
        var instance: InterstitialAdHelper? = null

        @JvmField
        var interstitialAd: InterstitialAd? = null

        @JvmField
        var preloadedAd: InterstitialAd? = null

        /** Set while the first slot is loading, so a second load is not started. */
        @JvmField
        var isLoading = false

        @JvmStatic
        fun getInstance(): InterstitialAdHelper? {
            // Created lazily and unsynchronized; setInstance can replace or clear it.
            if (instance == null) instance = InterstitialAdHelper()
            return instance
        }

        @JvmStatic
        fun setInstance(helper: InterstitialAdHelper?) {
            instance = helper
        }

        @JvmStatic
        fun getInterstitialAd(): InterstitialAd? = interstitialAd

        @JvmStatic
        fun setInterstitialAd(ad: InterstitialAd?) {
            interstitialAd = ad
        }

        @JvmStatic
        fun setPreloadedAd(ad: InterstitialAd?) {
            preloadedAd = ad
        }

        @JvmStatic
        fun setLoading(loading: Boolean) {
            isLoading = loading
        }
    }
}
