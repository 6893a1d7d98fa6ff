/*
 * Holds replaceable ad show and load callbacks, each a no-op until assigned.
 */
package com.example.basemodule

import android.content.Context

object AdHelper {

    var showAd: (Context, () -> Unit, () -> Unit) -> Unit = { context, onShow, onError -> }

    var loadAd: (Context, () -> Unit, () -> Unit) -> Unit = { context, onShow, onError -> }
}
