package com.elroria.aill.inpaint.Utils

import android.content.Context

/**
 * Holds replaceable ad callbacks. Callers can invoke them before any ad setup without a null
 * check.
 */
class AdHelper {
    companion object {
    // No-op defaults until an ad implementation is assigned.
    var loadAd: (context: Context,onFinished: () -> Unit,closeActivity: () -> Unit) -> Unit = { context, onShow, onError -> }
    var showAd: (context: Context,onLoadAd: () -> Unit,closeActivity: () -> Unit) -> Unit = { context, onShow, onError -> }
    }
}
