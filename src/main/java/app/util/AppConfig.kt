package app.util

/**
 * The colours the editor sets for the screens it opens: primary and secondary (bars) and accent,
 * as ARGB ints.
 */
object AppConfig {
    private var primaryColor = 0
    private var secondaryColor = 0
    private var accentColor = 0

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    fun setSecondaryColor(color: Int) {
        secondaryColor = color
    }

    fun setAccentColor(color: Int) {
        accentColor = color
    }
}
