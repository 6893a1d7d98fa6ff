package app.flags

/**
 * Process-wide mutable flags shared through the companion object; they reset only when the process
 * restarts.
 */
class AdFlags {
    companion object {
        var interstitialShown = false
        var rewardedShown = false
        var appOpenShown = false

        var bannerShown = false
    }
}
