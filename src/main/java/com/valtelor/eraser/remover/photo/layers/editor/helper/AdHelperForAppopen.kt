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
         var mAppOpenManager: AppOpenManager? = null
        AdHelper.loadAd = { ctx: Context, onLoad: () -> Unit, onError: () -> Unit ->
            mAppOpenManager = AppOpenManager(ctx)
            mAppOpenManager!!.setOpenAdListener(object : AppOpenManager.OpenAdListener {
                override fun onAdUnavailable() {
                    onError.invoke()
                }
            })

        }
        // Assumes the load handler already ran, otherwise the non-null assertion throws; onShow
        // and onError are never invoked here.
        AdHelper.showAd = { ctx: Context, onShow: () -> Unit, onError: () -> Unit ->
            mAppOpenManager!!.showAdIfAvailable { type ->
                when (type) {
                    AppOpenManager.CallBackTypeAppOpen.DISMISS -> {
                        Log.d("TAG", "loadOpenAppAd: DISMISS")
                    }
                    AppOpenManager.CallBackTypeAppOpen.FAILED -> {
                        Log.d("TAG", "loadOpenAppAd: FAILED")
                    }
                    AppOpenManager.CallBackTypeAppOpen.ERROR -> {
                        Log.d("TAG", "loadOpenAppAd: ERROR")
                    }
                    AppOpenManager.CallBackTypeAppOpen.SHOW -> {
                        Log.d("TAG", "loadOpenAppAd: SHOW")
                    }
                }

            }
        }
    }
}
