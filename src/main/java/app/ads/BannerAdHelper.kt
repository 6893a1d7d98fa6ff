package app.ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.promo.ads.AdUnitConfig
import app.util.AppCenterPrefs
import app.util.NetworkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.valtelor.eraser.remover.photo.layers.editor.R

/**
 * Banners: the static loaders put one into a screen's banner slot (with the divider above it),
 * shown once loaded and hidden when it fails, offline or for subscribers. An instance follows
 * its host screen (setHost on start and pause) and refreshes that screen's slot.
 */
class BannerAdHelper(private var host: Activity?) {

    fun setHost(activity: Activity?) {
        host = activity
    }

    /** Loads the banner again into the host's slot; does nothing while no host is set. */
    fun refresh() {
        val activity = host ?: return
        // A screen without the slot is skipped; the divider may be absent and is then left alone.
        val slot = activity.findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay) ?: return
        loadAdaptiveBanner(activity, slot, activity.findViewById(R.id.view14))
    }

    companion object {
        @JvmStatic
        fun loadAdaptiveBanner(activity: Activity, container: FrameLayout, divider: View?) {
            val metrics = activity.resources.displayMetrics
            // Adaptive sizes take a width in dp: 1080 px at density 2.75 gives 392 dp, the
            // fraction dropped.
            val width = (metrics.widthPixels / metrics.density).toInt()
            load(activity, container, divider,
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width), null)
        }

        @JvmStatic
        fun loadFixedBanner(activity: Activity, container: FrameLayout, divider: View? = null, adHeight: Int) {
            load(activity, container, divider, AdSize.BANNER, adHeight)
        }

        private fun load(activity: Activity, container: FrameLayout, divider: View?, size: AdSize, height: Int?) {
            // Checked before any AdView is made: subscribers and offline users get no request, and
            // the slot and divider collapse.
            if (AppCenterPrefs.getFlagOr(activity, "subscribed", false) || !NetworkUtils.isOnline(activity)) {
                container.visibility = View.GONE
                divider?.visibility = View.GONE
                return
            }
            val adView = AdView(activity)
            adView.setAdSize(size)
            adView.adUnitId = AdUnitConfig.getInstance()?.getBannerAdId().orEmpty()
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The old banner stays until a new one loads, then is replaced, so refreshes
                    // never stack views.
                    container.removeAllViews()
                    container.addView(adView)
                    // Only fixed banners pass a height, in pixels; adaptive ones keep the layout's
                    // own height. Reassigning the params applies the change.
                    if (height != null) container.layoutParams?.let { it.height = height; container.layoutParams = it }
                    container.visibility = View.VISIBLE
                    divider?.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    container.visibility = View.GONE
                    divider?.visibility = View.GONE
                }
            }
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
