package com.valtelor.eraser.remover.photo.layers.editor.start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The device's part, for the app under Robolectric (which has already created the manifest's
 * Application, but none of its content providers): creates the manifest's androidx.startup
 * provider, which starts WorkManager as on a device; launches the manifest's launcher activity,
 * opens each activity that the app starts, closes each one that it finishes, and advances the
 * clock while a screen waits.
 * [onScreen] hears each screen once, when it is left or when the app rests on it.
 */
class DeviceHost(private val onScreen: (Activity) -> Unit = {}) {
    val app: Application = RuntimeEnvironment.getApplication()

    init {
        val provider = ComponentName(app, InitializationProvider::class.java)
        // GET_META_DATA is needed: the provider finds its initializers in the meta-data of its
        // provider info.
        Robolectric.buildContentProvider(InitializationProvider::class.java).create(app.packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA))
    }

    /** Every intent that the app itself started, in order, also those it could not open. */
    val started = ArrayList<Intent>()

    private class Screen(val controller: ActivityController<Activity>) {
        var resumed = true
        var stopped = false
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Screen>()
    private val seen = HashSet<Activity>()

    val top: Activity? get() = stack.lastOrNull()?.activity

    /** Launches the app from its launcher entry and follows it until a screen waits [waitMs]. */
    fun launch(waitMs: Long = WAIT_MS): Activity? {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when the manifest has no launcher entry.
        val launcher = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        // NEW_TASK as the launcher adds it.
        intent.setClassName(launcher.packageName, launcher.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        open(intent)
        return follow(waitMs)
    }

    /** Advances the clock step by step until no screen has been opened for [waitMs]. */
    fun follow(waitMs: Long = WAIT_MS): Activity? {
        // quiet goes back to 0 at every start, so follow() returns only after waitMs without one:
        // with the defaults, 40 steps of 250 ms in a row.
        var quiet = 0L
        while (quiet < waitMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            // Lets the app's worker threads hand their results to the main thread.
            Thread.sleep(2)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                started += next
                open(next)
                quiet = 0
            } else {
                quiet += STEP_MS
            }
            // Run each step, so a finished screen leaves and the one below restarts and resumes
            // before the next step.
            closeFinished()
        }
        top?.let { report(it) }
        return top
    }

    /**
     * The user takes the app to the background and back: the screen on top stops, the process
     * stops once its delay has passed, then the screen starts again and is followed as at a launch.
     */
    fun backgroundAndBack(): Activity? {
        // Throws when no screen is open.
        val screen = stack.last()
        screen.controller.pause().stop()
        screen.resumed = false
        screen.stopped = true
        // 1 s outlasts the process lifecycle's stop delay, so the app counts as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        closeFinished()
        return follow()
    }

    /** The user leaves the app: every screen still open is stopped and destroyed. */
    fun close() {
        while (stack.isNotEmpty()) {
            // Taken from the top down, as the screens were stacked.
            val screen = stack.removeAt(stack.size - 1)
            report(screen.activity)
            end(screen)
        }
    }

    private fun open(intent: Intent) {
        // setClassName changes the intent itself, so the copy kept in started carries the resolved
        // component too.
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { intent.setClassName(it.packageName, it.name).component }
        // Intents for other apps, such as choosers and the store, stay recorded but are not
        // opened.
        if (component == null || component.packageName != app.packageName) return
        @Suppress("UNCHECKED_CAST")
        val type = try {
            Class.forName(component.className) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("   (not in the build: ${component.className})")
            return
        }
        val below = stack.lastOrNull()
        // The order Android keeps: the old screen pauses, the new one is created, started and
        // resumed, and only then does the old one stop.
        if (below != null && below.resumed) {
            report(below.activity)
            below.controller.pause()
            below.resumed = false
        }
        stack += Screen(Robolectric.buildActivity(type, intent).setup())
        if (below != null && !below.stopped) {
            below.controller.stop()
            below.stopped = true
        }
    }

    private fun closeFinished() {
        // Iterates a filtered copy, so removing from the stack inside the loop does not disturb
        // it.
        for (screen in stack.filter { it.activity.isFinishing }) {
            report(screen.activity)
            stack.remove(screen)
            end(screen)
        }
        val screen = stack.lastOrNull() ?: return
        // The screen now on top comes back through restart then resume.
        if (screen.stopped) {
            screen.controller.restart()
            screen.stopped = false
        }
        if (!screen.resumed) {
            screen.controller.resume()
            screen.resumed = true
        }
    }

    private fun end(screen: Screen) {
        // Only the callbacks the screen has not had yet are run, before destroy.
        if (screen.resumed) screen.controller.pause()
        if (!screen.stopped) screen.controller.stop()
        screen.controller.destroy()
    }

    private fun report(activity: Activity) {
        // seen holds each activity once, so onScreen never hears the same screen twice.
        if (seen.add(activity)) onScreen(activity)
    }

    companion object {
        const val STEP_MS = 250L
        const val WAIT_MS = 10_000L
    }
}
