/*
 * Holds mutable, app-wide color and theme settings shared through a singleton object.
 */
package app.util

import android.graphics.Color

object ThemeColors {

    var textColor = Color.BLACK
    var iconColor = Color.BLACK
    var backgroundColor = Color.WHITE
    var accentColor = Color.WHITE
    var darkTheme = true
}
