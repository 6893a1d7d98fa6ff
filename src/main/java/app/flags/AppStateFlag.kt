package app.flags

import android.content.Context

/** Whether the app as a whole is in the background: set when its process stops, cleared on start. */
class AppStateFlag(context: Context) {
    private val prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE)

    fun setBackgrounded(backgrounded: Boolean) {
        prefs.edit().putBoolean("backgrounded", backgrounded).apply()
    }
}
