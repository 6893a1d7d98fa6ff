/*
 * Holds process-wide ad and navigation flags as mutable static fields that any caller can read or
 * write directly; three flags also have setters that only assign the given value.
 */
package app.flags

class AdFlags {
    companion object {
        @JvmField
        var interstitialShown = false
        @JvmField
        var rewardedShown = false
        @JvmField
        var appOpenShown = false

        @JvmField
        var bannerShown = false

        /** Set before the app sends the user to the system app-settings screen. */
        @JvmField
        var settingsOpened = false

        fun setInterstitialShown(shown: Boolean) {
            interstitialShown = shown
        }

        fun setRewardedShown(shown: Boolean) {
            rewardedShown = shown
        }

        fun setAppOpenShown(shown: Boolean) {
            appOpenShown = shown
        }
    }
}
