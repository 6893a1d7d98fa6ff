package com.valtelor.eraser.remover.photo.layers.editor.utils

import android.app.Activity
import android.view.ViewGroup
import com.valtelor.eraser.remover.photo.layers.editor.R

/**
 * Whether a screen's banner slot has something to show: a banner has loaded into it.
 */
object AdVisibility {
    @JvmStatic
    fun isReady(activity: Activity): Boolean =
        (activity.findViewById<ViewGroup>(R.id.fl_adplaceholder_home_videoplay)?.childCount ?: 0) > 0
}
