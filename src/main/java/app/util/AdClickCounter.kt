package app.util

import android.content.Context

/**
 * The tap counter behind "every third free tap shows an interstitial"; kept in the app's
 * preferences, so the cycle goes on across screens and starts.
 */
class AdClickCounter(context: Context) {
    private val prefs = context.getSharedPreferences("ad_click_counter", Context.MODE_PRIVATE)

    var count: Int
        get() = prefs.getInt("count", 0)
        set(value) = prefs.edit().putInt("count", value).apply()
}
