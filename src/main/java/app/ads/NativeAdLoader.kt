/*
 * Loads Google native ads and places them into caller-supplied FrameLayouts for three slots: a top
 * banner, a bottom banner and a main native ad whose result is reported through an (Int) -> Unit
 * callback. All slots share one cached NativeAd, which populateNativeAdView stores each time it
 * fills a view, so an ad loaded for one slot can be redrawn in another without a request. Each
 * load path returns early for subscribed users and drops the cache when offline. Otherwise it
 * reuses the cache or builds an AdLoader whose listener retries with the primary id after a
 * secondary-id failure and may reload after a click. loadingInProgress blocks overlapping main-ad
 * requests only.
 */
package app.ads

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdLoader.Builder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import android.view.WindowManager
import app.util.NetworkUtils.isOnline
import app.flags.AdFlags
import app.promo.ads.AdUnitConfig
import app.util.AppCenterPrefs

object NativeAdLoader {
    /**
     * The simple class name, "NativeAdLoader", used as the tag by every log call here.
     */
    private val TAG = NativeAdLoader::class.java.simpleName
    /**
     * The one ad shared by all slots; only populateNativeAdView sets it to an ad, and offline
     * checks, clicks and destroyCachedNativeAd clear it.
     */
    var cachedNativeAd: NativeAd? = null
    /**
     * Set just before a main-ad request is sent and cleared by NativeAdListener on load, failure
     * or click; the top and bottom banners neither read nor set it.
     */
    var loadingInProgress = false

    /**
     * Releases the cached ad's resources and clears the reference so the next load in any slot
     * fetches a fresh ad; exceptions from destroy are swallowed.
     */
    fun destroyCachedNativeAd() {
        try {
            if (cachedNativeAd != null) {
                cachedNativeAd!!.destroy()
                cachedNativeAd = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fills fAdContainer with a native ad in the top-banner layout, preferring the cached ad and
     * otherwise requesting one with the primary or secondary id chosen by usePrimaryId.
     */
    fun loadTopBanner(context: Context, usePrimaryId: Boolean, fAdContainer: FrameLayout) {
        // Logs the current method name, taken from the first frame of a freshly created stack
        // trace.
        Log.i(TAG, "" + (Throwable()).stackTrace[0].methodName)
        if (AppCenterPrefs.getFlagOr(context, "subscribed", false)) return
        val adLoader: AdLoader?
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView =
            inflater.inflate(R.layout.layout_google_native_banner_ad, null) as NativeAdView
        // Either id falls back to an empty string when AdUnitConfig has no instance or returns no
        // id.
        val adId: String = if (usePrimaryId) AdUnitConfig.getInstance()?.getNativeAdId() ?: "" else AdUnitConfig.getInstance()?.getNativeAdIdSecondary() ?: ""
        // Dropping the cache when offline forces the live-request branch below, so this method
        // does not redraw a cached ad without a connection.
        if (!isOnline(context)) cachedNativeAd = null
        if (cachedNativeAd == null) {
            Log.e(TAG, "loadOfflineNativeAdvance: live ad")
            // The ad reaches the screen through the forNativeAd callback, not through
            // TopBannerListener, whose onAdLoaded adds nothing.
            adLoader = Builder(context, adId)
                .forNativeAd {
                    attachNativeAdTop(adView, fAdContainer, it)
                }.withAdListener(TopBannerListener(context, fAdContainer, usePrimaryId)).build()

            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            Log.e(TAG, "loadOfflineNativeAdvance: offline ad")
            // The cached ad is bound to the freshly inflated view, and removeAllViews clears any
            // earlier ad so the container holds just this one.
            populateNativeAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
        }
    }

    /**
     * Same flow as loadTopBanner but with the bottom layout and BottomBannerListener, which
     * retries after a failure yet does not reload after a click.
     */
    fun loadBottomBanner(context: Context, usePrimaryId: Boolean, fAdContainer: FrameLayout) {
        Log.i(TAG, "" + (Throwable()).stackTrace[0].methodName)
        if (AppCenterPrefs.getFlagOr(context, "subscribed", false)) return
        val adLoader: AdLoader?
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView =
            inflater.inflate(R.layout.layout_google_native_banner_ad_bottom, null) as NativeAdView
        val adId: String = if (usePrimaryId) AdUnitConfig.getInstance()?.getNativeAdId() ?: "" else AdUnitConfig.getInstance()?.getNativeAdIdSecondary() ?: ""
        if (!isOnline(context)) cachedNativeAd = null
        if (cachedNativeAd == null) {
            Log.e(TAG, "loadOfflineNativeAdvance: live ad")
            adLoader = Builder(context, adId)
                .forNativeAd {
                    attachNativeAdBottom(adView, fAdContainer, it)
                }.withAdListener(BottomBannerListener(context, fAdContainer, usePrimaryId)).build()

            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            Log.e(TAG, "loadOfflineNativeAdvance: offline ad")
            populateNativeAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
        }
    }

    /**
     * Loads the main native ad and reports through listener: 1 when an ad is shown or loaded, 0
     * when offline without a cache or when a request fails.
     */
    fun loadNativeAd(
        context: Context,
        usePrimaryId: Boolean,
        fAdContainer: FrameLayout,
        listener: (Int) -> Unit
    ) {
        if (AppCenterPrefs.getFlagOr(context, "subscribed", false)) return
        // A call made while a request is pending returns without calling listener, so the caller
        // hears only from the pending request's NativeAdListener.
        if (loadingInProgress) {
            Log.e(TAG, " Return ")
            Log.e(TAG, "" + loadingInProgress)
            return
        }
        val adLoader: AdLoader
        val adId: String = if (usePrimaryId) AdUnitConfig.getInstance()?.getNativeAdId() ?: "" else AdUnitConfig.getInstance()?.getNativeAdIdSecondary() ?: ""
        // Reads the default display's size in pixels to pick the layout; for example, a height of
        // 1280 selects layout_native_ad_home_10ore, and any other height selects layout_native_ad.
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val width = dm.widthPixels
        Log.d(TAG, "onResume: $width $height")
        val adView: NativeAdView
        // These two screen heights get a separate native ad layout
        if (height == 1280 || height == 1776) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            adView =
                inflater.inflate(R.layout.layout_native_ad_home_10ore, null) as NativeAdView
        } else {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            adView = inflater.inflate(R.layout.layout_native_ad, null) as NativeAdView
        }
        // Offline, the listener hears 1 if an ad is cached and 0 if not; execution then continues
        // to the cache check below.
        if (!isOnline(context))
            if (cachedNativeAd != null) listener.invoke(1) else {
                cachedNativeAd = null
                listener.invoke(0)
            }
        if (cachedNativeAd == null) {
            Log.e(TAG, "NAtiveAD: live ad")
            adLoader = Builder(context, adId)
                .forNativeAd {
                    attachNativeAd(adView, fAdContainer, it)
                }.withAdListener(NativeAdListener(listener, context, fAdContainer, usePrimaryId)).build()
            // Set before loadAd so that any call made while this request is outstanding hits the
            // early return above.
            loadingInProgress = true
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            Log.e(TAG, "NAtiveAD loadOfflineNativeAdvance: offline ad")
            // The cached branch reports 1 at once and leaves loadingInProgress false, as no
            // request is started.
            populateNativeAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
            listener.invoke(1)
        }
    }

    /**
     * Binds a freshly loaded ad to its view and makes it the container's only child; through
     * populateNativeAdView it also becomes the shared cache.
     */
    private fun attachNativeAd(
        adView: NativeAdView,
        fAdContainer: FrameLayout,
        nativeAd: NativeAd
    ) {
        populateNativeAdView(nativeAd, adView)
        fAdContainer.removeAllViews()
        fAdContainer.addView(adView)
    }

    /**
     * Same steps as attachNativeAd, used for the bottom slot's view.
     */
    private fun attachNativeAdBottom(
        adView: NativeAdView,
        fAdContainer: FrameLayout,
        nativeAd: NativeAd,
    ) {
        populateNativeAdView(nativeAd, adView)
        fAdContainer.removeAllViews()
        fAdContainer.addView(adView)
    }

    private fun attachNativeAdTop(
        adView: NativeAdView,
        fAdContainer: FrameLayout,
        nativeAd: NativeAd
    ) {
        populateNativeAdView(nativeAd, adView)
        fAdContainer.removeAllViews()
        fAdContainer.addView(adView)
    }

    /**
     * Ties one main-ad request to its caller's listener and keeps the container and id choice so a
     * retry or click reload can call loadNativeAd again with them.
     */
    private class NativeAdListener internal constructor(
        private val listener: (Int) -> Unit,
        private val context: Context,
        private val fAdContainer: FrameLayout,
        private val usePrimaryId: Boolean
    ) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            Log.e(TAG, "NAtiveAD Loaded")
            // Cleared before the callback, so a listener that starts another load is not turned
            // away by the pending-request guard.
            loadingInProgress = false
            listener.invoke(1)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            listener.invoke(0)
            // Must be cleared before the retry call below, otherwise loadNativeAd would see a
            // pending request and return at once.
            loadingInProgress = false
            // A failed load reports 0; a failure on the secondary id retries once with the primary id.
            if (!usePrimaryId) loadNativeAd(context, true, fAdContainer, listener)
            Log.e(
                TAG,
                "NAtiveAD onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : " + error.message
            )
        }

        /**
         * A click drops the cached ad, clears the pending flag and starts a new request with the
         * secondary id, so the container is refilled once that request loads; exceptions from the
         * reload are ignored.
         */
        override fun onAdClicked() {
            super.onAdClicked()
            // Each of the three listeners sets AdFlags.interstitialShown to true when its ad is
            // clicked.
            AdFlags.interstitialShown = true
            Log.e(TAG, "NAtiveAD onAdClicked")
            cachedNativeAd = null
            loadingInProgress = false
            Log.e(TAG, "" + loadingInProgress)
            try {
                loadNativeAd(context, false, fAdContainer, listener)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Listener for top-banner requests; it reports to no caller, so on failure the container keeps
     * its current content apart from what the retry may load.
     */
    private class TopBannerListener internal constructor(
        private val context: Context,
        private val fAdContainer: FrameLayout,
        private val usePrimaryId: Boolean
    ) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            // As with the native listener, a failure on the secondary id retries once with the
            // primary id.
            if (!usePrimaryId) loadTopBanner(context, true, fAdContainer)
            Log.e(
                TAG,
                "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : " + error.message
            )
        }

        override fun onAdClicked() {
            super.onAdClicked()
            AdFlags.interstitialShown = true
            Log.e(TAG, "onAdClicked")
            // Clearing the cache here makes the reload below take the live-request branch instead
            // of redrawing the clicked ad.
            cachedNativeAd = null
            try {
                loadTopBanner(context, false, fAdContainer)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Bottom-banner counterpart of TopBannerListener.
     */
    private class BottomBannerListener internal constructor(
        private val context: Context,
        private val fAdContainer: FrameLayout,
        private val usePrimaryId: Boolean
    ) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            // A secondary-id failure retries with usePrimaryId true; that retry's listener is
            // built with true, so its own failure ends the chain, giving at most two requests per
            // call.
            if (!usePrimaryId) loadBottomBanner(context, true, fAdContainer)
            Log.e(
                TAG,
                "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : " + error.message
            )
        }

        override fun onAdClicked() {
            super.onAdClicked()
            AdFlags.interstitialShown = true
            Log.e(TAG, "onAdClicked")
            // Unlike the other two listeners, a click here only clears the cache; the bottom
            // banner keeps showing the clicked ad until loadBottomBanner is called again.
            cachedNativeAd = null
        }
    }


    /**
     * Shows the cached ad without starting a request: reports 0 and clears the cache when offline,
     * 1 after drawing the cached ad, and 2 when online with nothing cached, leaving any request to
     * the caller. Unlike loadNativeAd, it always uses layout_native_ad whatever the screen height.
     */
    fun showNativeAdOrRequest(context: Context, fAdContainer: FrameLayout, listener: (Int) -> Unit) {
        if (!isOnline(context)) {
            cachedNativeAd = null
            listener.invoke(0)
        } else if (cachedNativeAd != null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val adView = inflater.inflate(R.layout.layout_native_ad, null) as NativeAdView
            populateNativeAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
            listener.invoke(1)
        } else {
            listener.invoke(2)
        }
    }

    /**
     * Binds nativeAd's assets into adView and records nativeAd as the shared cache; callers must
     * pass a layout whose ids match the ones looked up here.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        Log.i(TAG, "" + (Throwable()).stackTrace[0].methodName)
        // Every display path goes through here, so whichever slot last showed an ad decides what
        // the next cached redraw shows.
        cachedNativeAd = nativeAd
        // Each asset view is registered on adView before setNativeAd runs at the end, the order
        // the Google Mobile Ads SDK uses to attach click and impression tracking to those views.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).setText(nativeAd.headline)
        if (nativeAd.mediaContent != null && adView.mediaView != null) adView.mediaView!!.setMediaContent(
            nativeAd.mediaContent!!
        )
        // A missing body uses GONE so the layout closes the gap, while a missing call-to-action,
        // rating or advertiser below uses INVISIBLE and keeps its space.
        if (nativeAd.body == null && adView.bodyView != null) adView.bodyView!!.visibility =
            View.GONE else if (adView.bodyView != null) {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null && adView.callToActionView != null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else if (adView.callToActionView != null) {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null && adView.iconView != null) {
            adView.iconView!!.visibility = View.GONE
        } else if (adView.iconView != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView!!.visibility = View.VISIBLE
        }
        // Price and store views are hidden whenever the view has them, since no price or store
        // text is bound here.
        if (adView.priceView != null) adView.priceView!!.visibility = View.GONE
        if (adView.storeView != null) adView.storeView!!.visibility = View.GONE
        if (nativeAd.starRating == null && adView.starRatingView != null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else if (adView.starRatingView != null) {
            (adView.starRatingView as RatingBar).setRating((nativeAd.starRating!!).toFloat())
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null && adView.advertiserView != null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else if (adView.advertiserView != null) {
            (adView.advertiserView as TextView).setText(nativeAd.advertiser)
            adView.advertiserView!!.visibility = View.VISIBLE
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }
}
