/*
 * Wires interstitial ads into the shared AdHelper load and show hooks as soon as this class is
 * constructed, so other code calls AdHelper.loadAd and AdHelper.showAd without touching the ad
 * classes. Both hooks go through the InterstitialAdHelper singleton, which holds the current ad.
 * Showing attaches a callback that clears that stored ad and keeps AdFlags.interstitialShown
 * matched to whether the ad is on screen.
 */
package com.valtelor.eraser.remover.photo.layers.editor.helper

import android.app.Activity
import android.content.Context
import app.ads.InterstitialAdHelper
import com.elroria.aill.inpaint.Utils.AdHelper
import app.flags.AdFlags
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdHelperForVideoModule(val appContext: Context) {

    init {
        initShowAd()
    }

    fun initShowAd() {

        // Reports success only if getOrLoadInterstitial returns an ad at this moment; a null
        // result calls onError at once rather than waiting for a later load.
        AdHelper.loadAd = { ctx: Context, onLoad: () -> Unit, onError: () -> Unit ->
            if (InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(ctx) != null) {
                onLoad()
            } else {
                onError()
            }
        }
        AdHelper.showAd = { ctx: Context, onShow: () -> Unit, onError: () -> Unit ->
            val interstitialAd = InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(ctx)
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        InterstitialAdHelper.setInterstitialAd(null)
                        // Start loading the next ad right away
                        InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(ctx)
                        AdFlags.interstitialShown = false
                        onShow()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        AdFlags.interstitialShown = false
                        // Clears the stored ad only while it is still this one, so a newer ad
                        // stored in the meantime is kept.
                        if (interstitialAd == InterstitialAdHelper.getInterstitialAd()) {
                            InterstitialAdHelper.setInterstitialAd(null)
                        }
                        onError()
                    }

                    override fun onAdShowedFullScreenContent() {
                        AdFlags.interstitialShown = true
                        if (interstitialAd == InterstitialAdHelper.getInterstitialAd()) {
                            InterstitialAdHelper.setInterstitialAd(null)
                        }
                    }

                })
                // ctx must be an Activity here, otherwise the cast throws before the ad shows.
                interstitialAd.show(ctx as Activity)
            } else {
                onError()
            }

        }

    }

}
