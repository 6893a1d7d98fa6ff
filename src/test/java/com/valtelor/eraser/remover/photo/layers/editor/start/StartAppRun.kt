package com.valtelor.eraser.remover.photo.layers.editor.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.valtelor.eraser.remover.photo.layers.editor.activitys.OnlineHost
import com.valtelor.eraser.remover.photo.layers.editor.activitys.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the app under Robolectric as a device runs it. Robolectric creates the manifest's
 * Application; DeviceHost launches the launcher activity and each activity that the app starts,
 * advancing the clock while screens wait. Each screen's activity and visible texts are printed and
 * a PNG of it is written to target/screens. A launch ends when its screen waits for the user; the
 * app is then launched again, as the user opening it later, until a launch rests on Home (at most
 * three launches: the first shows the paywall, and so does the second on the same day).
 * The device is online, with the content server stand-in (the content that ships in stubs/) on a
 * loopback port: the splash schedules the sync, and after the screens the start prints how many
 * apps and ad ids the sync stored.
 *
 *     mvn -q -B test -pl app -Dtest=StartAppRun
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppRun {
    private val screens = File("target/screens")
    private var count = 0

    @Test
    fun start() {
        // Cleared first so the folder holds only this run's screens. The numbering in show()
        // starts again at 1 for each test instance.
        screens.deleteRecursively()
        screens.mkdirs()
        val host = DeviceHost { show(it) }
        val server = OnlineHost.start()
        // Set before the first launch, because the splash schedules the sync during that launch.
        OnlineHost.online(host.app)
        for (launch in 1..3) {
            println("Launch $launch")
            val rest = host.launch()
            // A null result or Home ends the loop. Any other resting screen is closed and the app
            // is launched again, so at most three launches run.
            if (rest == null || rest.javaClass.simpleName == "HomeActivity") break
            host.close()
        }
        val sync = WorkManager.getInstance(host.app).getWorkInfosByTag("SyncData")
        // Waits for every work tagged SyncData to finish before the server stops. An empty list
        // passes at once, since all() over nothing is true.
        await("the sync finished") { sync.get().all { it.state.isFinished } }
        server.stop(0)
        val db = AppDatabase.getDatabase(host.app).openHelper.readableDatabase
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        println("Sync: ${sync.get().map { it.state }}, stored ${count("AppEntity")} apps and ${count("IdEntity")} ad ids")
    }

    private fun show(activity: Activity) {
        count++
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        // For example, the third screen, a MainActivity, gives 03-MainActivity.png. The number
        // keeps the files in screen order.
        val file = File(screens, "%02d-%s.png".format(count, activity.javaClass.simpleName))
        // A view not yet laid out has zero size, and createBitmap throws on that. In that case
        // only the texts are printed, and the printed png path names a file that was not written.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("  [$count] ${activity.javaClass.name}")
        println("      texts: " + texts.joinToString(" | ") { "\"$it\"" })
        println("      png:   ${file.absolutePath}")
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // Hidden views and all their children are skipped, so only texts actually on screen are
        // listed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
