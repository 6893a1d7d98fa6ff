package app.promo.ads

import android.content.Context
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid.Utility

class AdUnitConfig {

    fun getBannerAdId(position : Int = 0): String {
        val openAds = Utility().getAdxOpenAds(appContext, adIndex)
        var bannerAdId = "ca-app-pub-0000000000000000/0000000001"
        if (openAds != null && openAds.size > position){
            bannerAdId = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            bannerAdId = openAds[0]
        }
        return bannerAdId
    }

    fun getNativeAdId(position : Int = 0): String {
        val openAds = Utility().getGoogleAdxBanner(appContext, adIndex)
        var nativeAdId = "ca-app-pub-0000000000000000/0000000002"
        if (openAds != null && openAds.size > position){
            nativeAdId = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            nativeAdId = openAds[0]
        }
        return nativeAdId
    }

    fun getInterstitialAdId(position : Int = 0): String? {
        val openAds = Utility().getGoogleAdxInterstitial(appContext, adIndex)
        var interstitialAdId = "ca-app-pub-0000000000000000/0000000003"
        if (openAds != null && openAds.size > position){
            interstitialAdId = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            interstitialAdId = openAds[0]
        }
        return interstitialAdId
    }

    fun getTestAdId(position : Int = 0): String? {
        val openAds = Utility().getGoogleADxNative(appContext, adIndex)
        var testAdId = "ca-app-pub-3940256099942544/2247696110"
        if (openAds != null && openAds.size > position){
            testAdId = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            testAdId = openAds[0]
        }
        return testAdId
    }

    fun getRewardedAdId(position : Int = 0): String? {
        val openAds = Utility().getGoogleAdxRewardVideo(appContext, adIndex)
        var rewardedAdId = "ca-app-pub-0000000000000000/0000000004"
        if (openAds != null && openAds.size > position){
            rewardedAdId = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            rewardedAdId = openAds[0]
        }
        return rewardedAdId
    }

    fun getNativeAdIdSecondary(position : Int = 0): String? {
        val openAds = Utility().getGoogleBanner(appContext, adIndex)
        var nativeAdIdSecondary = "ca-app-pub-0000000000000000/0000000002"
        if (openAds != null && openAds.size > position){
            nativeAdIdSecondary = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            nativeAdIdSecondary = openAds[0]
        }
        return nativeAdIdSecondary
    }

    fun getInterstitialAdIdSecondary(position : Int = 0): String? {
        val openAds = Utility().getGoogleInterstitial(appContext, adIndex)
        var interstitialAdIdSecondary = "ca-app-pub-0000000000000000/0000000003"
        if (openAds != null && openAds.size > position){
            interstitialAdIdSecondary = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            interstitialAdIdSecondary = openAds[0]
        }
        return interstitialAdIdSecondary
    }

    fun getTestAdIdSecondary(position : Int = 0): String? {
        val openAds = Utility().getGoogleNative(appContext, adIndex)
        var testAdIdSecondary = "ca-app-pub-3940256099942544/2247696110"
        if (openAds != null && openAds.size > position){
            testAdIdSecondary = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            testAdIdSecondary = openAds[0]
        }
        return testAdIdSecondary
    }

    fun getBannerAdIdSecondary(position : Int = 0): String? {
        val openAds = Utility().getGoogleOpenAds(appContext, adIndex)
        var bannerAdIdSecondary = "ca-app-pub-0000000000000000/0000000001"
        if (openAds != null && openAds.size > position){
            bannerAdIdSecondary = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            bannerAdIdSecondary = openAds[0]
        }
        return bannerAdIdSecondary
    }

    fun getRewardedAdIdSecondary(position : Int = 0): String? {
        val openAds = Utility().getGoogleRewardVideo(appContext, adIndex)
        var rewardedAdIdSecondary = "ca-app-pub-0000000000000000/0000000004"
        if (openAds != null && openAds.size > position){
            rewardedAdIdSecondary = openAds[position]
        }else if (openAds != null && openAds.size != 0){
            rewardedAdIdSecondary = openAds[0]
        }
        return rewardedAdIdSecondary
    }



    companion object {
        var appContext: Context? = null
        var adIndex = 0
        var testMode = false
        private var instance: AdUnitConfig? = null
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

        fun init(appContext: Context, adIndex: Int, testModeEnable: Boolean) {
            AdUnitConfig.adIndex = adIndex
            AdUnitConfig.appContext = appContext
            testMode = testModeEnable
            Utility.enabled = testMode
        }
    }
}
