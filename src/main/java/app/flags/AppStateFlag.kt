package app.flags

import android.content.Context
import com.example.basemodule.common.prefs.BaseSharedPreferences

/**
 * Whether the app as a whole is in the background: set when its process stops, cleared on start.
 * It is BaseSharedPreferences.activityOpen, which BaseActivity.onStart reads.
 */
class AppStateFlag(private val context: Context) {
    fun setBackgrounded(backgrounded: Boolean) {
        // true stored here means backgrounded, whatever the name activityOpen suggests.
        BaseSharedPreferences(context).activityOpen = backgrounded
    }
}
