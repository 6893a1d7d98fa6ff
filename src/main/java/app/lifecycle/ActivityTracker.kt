/*
 * Counts started and resumed activities and remembers the last started one, in static fields
 * readable once this object is registered for lifecycle callbacks. Each counter rises and falls in
 * start/stop or resume/pause pairs.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivities++
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivities--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the stored activity is the one destroyed, so destroying an older
        // activity keeps a newer one.
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        /**
         * Above zero while some activity is between resume and pause.
         */
        var resumedActivities = 0
        var startedActivities = 0

        /** The activity started last, while it lives: the screen an app-open ad is shown over. */
        var currentActivity: Activity? = null
    }
}
