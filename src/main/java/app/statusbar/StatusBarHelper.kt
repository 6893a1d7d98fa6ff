/*
 * Makes an activity's status bar transparent with content drawn beneath it. It then pads a given
 * app bar down by the status bar's pixel height so the bar's content sits below the system icons.
 */
package app.statusbar

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window

object StatusBarHelper {
    fun getStatusBarHeight(resources: Resources): Int {
        var result = 0
        // Looks up the platform status bar height dimension by name; a lookup miss returns id 0,
        // so the height stays 0 and no padding is added.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }


    @JvmStatic
    fun setTransparentStatusBar(
        window: Window, activity: Activity,
        appBar: View, resources: Resources
    ) {
        // Stable and fullscreen layout flags let content extend under the status bar, and the
        // light flag requests dark icons; this assignment replaces any flags set earlier.
        window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT

        }

        val statusbarSize = getStatusBarHeight(resources)
        Log.d("TAG", "setTransparent: $statusbarSize")

        // For a 63 px status bar this calls setPadding(0, 63, 0, 0), which also resets any left,
        // right and bottom padding to 0.
        appBar.setPadding(0, statusbarSize, 0, 0)
    }
}
