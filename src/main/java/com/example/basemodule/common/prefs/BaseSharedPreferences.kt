package com.example.basemodule.common.prefs

import android.content.Context

/**
 * The paywall schedule that the splash screen writes and BaseActivity and the paywall read:
 * subscribedFlag marks the first day, premiumDialogFirstTime a later day, premiumDialogSecondTime
 * that the paywall has come back a second time; firstTimeApp counts the starts since the schedule
 * was last reset.
 */
class BaseSharedPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("base_prefs", Context.MODE_PRIVATE)

    var activityOpen: Boolean
        get() = prefs.getBoolean("activityOpen", false)
        set(value) = prefs.edit().putBoolean("activityOpen", value).apply()

    var firstTimeApp: Int
        get() = prefs.getInt("firstTimeApp", 0)
        set(value) = prefs.edit().putInt("firstTimeApp", value).apply()

    var subscribedFlag: Boolean
        get() = prefs.getBoolean("oneDay", false)
        set(value) = prefs.edit().putBoolean("oneDay", value).apply()

    var premiumDialogFirstTime: Boolean
        get() = prefs.getBoolean("twoDay", false)
        set(value) = prefs.edit().putBoolean("twoDay", value).apply()

    var premiumDialogSecondTime: Boolean
        get() = prefs.getBoolean("secondTime", false)
        set(value) = prefs.edit().putBoolean("secondTime", value).apply()
}
