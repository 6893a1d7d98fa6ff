/*
 * Decides where the splash goes after its app-open ad is dismissed. Online users who are not
 * subscribed are recorded as having clicked and are sent through routeToNextScreen, while
 * subscribed users go home. Offline, all users go through routeToNextScreen.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.util.Log
import com.valtelor.eraser.remover.photo.layers.editor.ads.AppOpenManager
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import app.util.NetworkUtils

// Routes the splash screen once the app-open ad is done
class SplashScreenAdCallback(private val screen: SplashScreen) : AppOpenManager.AppOpenCallback {
    override fun onAdDismissed() {
        Log.d("SplashScreen", "NextActivity: openAppAddLoaded")
        if (NetworkUtils.isOnline(screen)) {
            if (!AppCenterPrefs.getFlag(screen, "subscribed")) {
                ClickTracker.setClicked(true)
                screen.routeToNextScreen()
            } else {
                screen.scheduleHomeNavigation()
            }
        } else {
            screen.routeToNextScreen()
        }
    }
}
