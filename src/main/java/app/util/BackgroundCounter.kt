package app.util

import android.content.Context

/** How many times the app has gone to the background, kept in the app's preferences. */
class BackgroundCounter(context: Context) {
    private val prefs = context.getSharedPreferences("background_counter", Context.MODE_PRIVATE)

    var count: Int
        get() = prefs.getInt("count", 0)
        set(value) = prefs.edit().putInt("count", value).apply()
}
