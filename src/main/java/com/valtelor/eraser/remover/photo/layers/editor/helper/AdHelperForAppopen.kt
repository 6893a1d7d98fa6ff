package com.valtelor.eraser.remover.photo.layers.editor.helper

import android.content.Context
import android.util.Log
import com.valtelor.eraser.remover.photo.layers.editor.ads.AppOpenManager
import com.example.basemodule.AdHelper

/**
 * Registers load and show handlers on the shared AdHelper as soon as an instance is built, so
 * creating it once is enough.
 */
class AdHelperForAppopen(val appContext: Context) {

    init {
        initShowAd()
    }

    fun initShowAd() {
         // Shared by both handlers; it stays null until the load handler has run at least once.
         var appOpenManager: AppOpenManager? = null
        AdHelper.loadAd = { ctx: Context, onLoad: () -> Unit, onError: () -> Unit ->
            appOpenManager = AppOpenManager(ctx)
            appOpenManager!!.setOpenAdListener(object : AppOpenManager.OpenAdListener {
                override fun onAdLoaded() {
                    onLoad.invoke()
                }

                override fun onAdUnavailable() {
                    onError.invoke()
                }
            })
            // An ad held from before makes the manager skip its load: it is ready already.
            if (appOpenManager!!.isAdAvailable()) onLoad.invoke()

        }
        // Assumes the load handler already ran, otherwise the non-null assertion throws. A
        // dismissed ad calls onShow; one that failed or could not show calls onError.
        AdHelper.showAd = { ctx: Context, onShow: () -> Unit, onError: () -> Unit ->
            appOpenManager!!.showAdIfAvailable { type ->
                when (type) {
                    AppOpenManager.CallBackTypeAppOpen.DISMISS -> {
                        Log.d("TAG", "loadOpenAppAd: DISMISS")
                        onShow.invoke()
                    }
                    AppOpenManager.CallBackTypeAppOpen.FAILED -> {
                        Log.d("TAG", "loadOpenAppAd: FAILED")
                        onError.invoke()
                    }
                    AppOpenManager.CallBackTypeAppOpen.ERROR -> {
                        Log.d("TAG", "loadOpenAppAd: ERROR")
                        onError.invoke()
                    }
                    AppOpenManager.CallBackTypeAppOpen.SHOW -> {
                        Log.d("TAG", "loadOpenAppAd: SHOW")
                    }
                }

            }
        }
    }
}
