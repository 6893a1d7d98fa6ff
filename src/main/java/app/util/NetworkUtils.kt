package app.util

import android.content.Context
import com.example.ads.helper.demo.base.isOnline

/**
 * The app's one online check (BaseActivity's Context.isOnline) for callers that pass a context,
 * Java ones included.
 */
object NetworkUtils {
    @JvmStatic
    fun isOnline(context: Context): Boolean = context.isOnline()
}
