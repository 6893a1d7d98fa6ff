package app.util

import android.content.Context
import android.content.Intent

/** Shares the app's store link through the system chooser. */
object ShareUtil {
    fun shareApp(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }
}
