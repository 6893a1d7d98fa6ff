/*
 * Supplies ad unit ID strings for several ad slots, each read through a fresh Utility call that
 * gets the shared appContext and adIndex. Every getter follows the same rule: take the list entry
 * at position, fall back to entry 0 when position is past the end, and use a fixed built-in ID
 * when the list is null or empty. init sets appContext and adIndex, which every getter reads, so a
 * getter called before init passes a null context. getInstance lazily creates one shared object.
 */
package app.promo.ads

import android.content.Context
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid.Utility

class AdUnitConfig {

    /**
     * The list comes from Utility's getAdxOpenAds; with three IDs, position 2 returns the third,
     * position 5 returns the first, and a null or empty list returns the built-in string.
     */
    fun getBannerAdId(position : Int = 0): String {
        val adIds = Utility().getAdxOpenAds(appContext, adIndex)
        var bannerAdId = "ca-app-pub-0000000000000000/0000000001"
        // Only the size is checked, so an entry is returned exactly as the list holds it.
        if (adIds != null && adIds.size > position){
            bannerAdId = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            bannerAdId = adIds[0]
        }
        return bannerAdId
    }

    fun getNativeAdId(position : Int = 0): String {
        val adIds = Utility().getGoogleAdxBanner(appContext, adIndex)
        var nativeAdId = "ca-app-pub-0000000000000000/0000000002"
        if (adIds != null && adIds.size > position){
            nativeAdId = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            nativeAdId = adIds[0]
        }
        return nativeAdId
    }

    /**
     * Declared String? for callers, though every branch here yields a non-null string.
     */
    fun getInterstitialAdId(position : Int = 0): String? {
        val adIds = Utility().getGoogleAdxInterstitial(appContext, adIndex)
        var interstitialAdId = "ca-app-pub-0000000000000000/0000000003"
        if (adIds != null && adIds.size > position){
            interstitialAdId = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            interstitialAdId = adIds[0]
        }
        return interstitialAdId
    }

    /**
     * Reads Utility's getGoogleADxNative list and falls back to a built-in ID different from those
     * of the other primary getters.
     */
    fun getTestAdId(position : Int = 0): String? {
        val adIds = Utility().getGoogleADxNative(appContext, adIndex)
        var testAdId = "ca-app-pub-3940256099942544/2247696110"
        if (adIds != null && adIds.size > position){
            testAdId = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            testAdId = adIds[0]
        }
        return testAdId
    }

    fun getRewardedAdId(position : Int = 0): String? {
        val adIds = Utility().getGoogleAdxRewardVideo(appContext, adIndex)
        var rewardedAdId = "ca-app-pub-0000000000000000/0000000004"
        if (adIds != null && adIds.size > position){
            rewardedAdId = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            rewardedAdId = adIds[0]
        }
        return rewardedAdId
    }

    /**
     * The Secondary getters repeat the same selection over Utility's lists whose names lack Adx,
     * with the same built-in fallbacks as their primary counterparts.
     */
    fun getNativeAdIdSecondary(position : Int = 0): String? {
        val adIds = Utility().getGoogleBanner(appContext, adIndex)
        var nativeAdIdSecondary = "ca-app-pub-0000000000000000/0000000002"
        if (adIds != null && adIds.size > position){
            nativeAdIdSecondary = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            nativeAdIdSecondary = adIds[0]
        }
        return nativeAdIdSecondary
    }

    fun getInterstitialAdIdSecondary(position : Int = 0): String? {
        val adIds = Utility().getGoogleInterstitial(appContext, adIndex)
        var interstitialAdIdSecondary = "ca-app-pub-0000000000000000/0000000003"
        if (adIds != null && adIds.size > position){
            interstitialAdIdSecondary = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            interstitialAdIdSecondary = adIds[0]
        }
        return interstitialAdIdSecondary
    }

    fun getTestAdIdSecondary(position : Int = 0): String? {
        val adIds = Utility().getGoogleNative(appContext, adIndex)
        var testAdIdSecondary = "ca-app-pub-3940256099942544/2247696110"
        if (adIds != null && adIds.size > position){
            testAdIdSecondary = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            testAdIdSecondary = adIds[0]
        }
        return testAdIdSecondary
    }

    fun getBannerAdIdSecondary(position : Int = 0): String? {
        val adIds = Utility().getGoogleOpenAds(appContext, adIndex)
        var bannerAdIdSecondary = "ca-app-pub-0000000000000000/0000000001"
        if (adIds != null && adIds.size > position){
            bannerAdIdSecondary = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            bannerAdIdSecondary = adIds[0]
        }
        return bannerAdIdSecondary
    }

    fun getRewardedAdIdSecondary(position : Int = 0): String? {
        val adIds = Utility().getGoogleRewardVideo(appContext, adIndex)
        var rewardedAdIdSecondary = "ca-app-pub-0000000000000000/0000000004"
        if (adIds != null && adIds.size > position){
            rewardedAdIdSecondary = adIds[position]
        }else if (adIds != null && adIds.size != 0){
            rewardedAdIdSecondary = adIds[0]
        }
        return rewardedAdIdSecondary
    }



    companion object {
        var appContext: Context? = null
        /**
         * Passed to every Utility lookup; it stays 0 until init sets it.
         */
        var adIndex = 0
        /**
         * Only init reads this, copying it into Utility.enabled.
         */
        var testMode = false
        private var instance: AdUnitConfig? = null
        /**
         * Creates the shared instance on the first call and returns it afterwards; the getters
         * keep no per-instance state, so every instance behaves the same.
         */
        @JvmStatic
        fun getInstance(): AdUnitConfig? {
            if (null == instance) {
                setInstance(AdUnitConfig())
            }
            return instance
        }

        private fun setInstance(instance: AdUnitConfig?) {
            AdUnitConfig.instance = instance
        }

        /**
         * Storing into the companion means a later init replaces the context and index for all
         * getters, and Utility.enabled always follows testModeEnable.
         */
        fun init(appContext: Context, adIndex: Int, testModeEnable: Boolean) {
            AdUnitConfig.adIndex = adIndex
            AdUnitConfig.appContext = appContext
            testMode = testModeEnable
            Utility.enabled = testMode
        }
    }
}
