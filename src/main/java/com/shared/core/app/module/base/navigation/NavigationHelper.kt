package com.shared.core.app.module.base.navigation

import android.app.Activity
import android.content.Intent
import com.valtelor.eraser.remover.photo.layers.editor.activitys.HomeActivity

/**
 * Where a screen's back button leads: Home, brought to the front over the screens above it.
 */
class NavigationHelper private constructor() {

    fun getBackIntent(activity: Activity): Intent =
        Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    companion object {
        private var instance: NavigationHelper? = null

        @JvmStatic
        fun getInstance(): NavigationHelper = instance ?: NavigationHelper().also { instance = it }
    }
}
