package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdHelper
import app.api.client.RetrofitClient
import app.promo.PromoServer
import app.settings.ClickTracker
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The online screens' surroundings in tests: the content server stand-in on a loopback port with
 * the content folder that ships in stubs/, a validated network, and the device's connectivity
 * broadcast. The catalog client reads the setting content.server.url when it is built; these tests
 * point it at the free port that the promo tests use too (PromoServer.port), the same for the whole run.
 */
object OnlineHost {
    /**
     * The catalog tests reuse the promo tests' port, so one free port serves the whole run.
     */
    val port: Int get() = PromoServer.port

    /**
     * Resolves whether the run starts in the module folder or one level up; if neither folder
     * exists, first() throws.
     */
    val content = listOf(File("../stubs/contentserver/content"), File("stubs/contentserver/content")).first { it.isDirectory }

    /** Starts the server (the caller stops it) and lets the catalog client see its port. */
    fun start(): HttpServer {
        // Read only for its getter, before the client is dropped on the next line.
        port
        // With no client held, the next catalog call builds one and reads content.server.url
        // again.
        RetrofitClient.retrofit = null
        return ContentServer.start(port, content)
    }

    /** Opens a [type] screen, lets its tabs arrive, turns the device and returns the tab labels that arrive again. */
    fun <T : Activity> tabsAfterRotation(type: Class<T>, count: Int): List<String> {
        val controller = Robolectric.buildActivity(type).setup()
        connectivityChanged(controller.get())
        tabs(controller.get(), count)
        controller.recreate()
        connectivityChanged(controller.get())
        return tabs(controller.get(), count)
    }

    /** Starts the server on a copy of the content whose zip [path] is cut in half, as a broken transfer leaves it. */
    fun startWithCutZip(context: Context, path: String): HttpServer {
        // Overwrite is on, so a copy left by an earlier run in filesDir is replaced, not merged.
        val copy = File(context.filesDir, "content").also { content.copyRecursively(it, true) }
        // Keeps the first half of the bytes. A 1000-byte zip is left as its first 500 bytes.
        File(copy, path).let { it.writeBytes(it.readBytes().copyOf(it.length().toInt() / 2)) }
        RetrofitClient.retrofit = null
        return ContentServer.start(port, copy)
    }

    /** Taps item 0, whose zip the server cut, and waits until the [download] in the cache is complete; whether the screen then closed with a result. */
    fun finishesOnACutDownload(activity: Activity, download: String): Boolean {
        tap(activity, 0)
        // Either outcome ends the wait: the screen closing, or the cut file landing in the cache.
        waitFor { activity.isFinishing || File(activity.cacheDir, download).exists() }
        // Gives the screen a second to react to the finished file before it is judged.
        idle(1000)
        return activity.isFinishing
    }

    /** Binds the shown holder of locked item [locked] to free item [free], as scrolling recycles it; its lock views' visibility. */
    @Suppress("UNCHECKED_CAST")
    fun locksAfterRecycling(activity: Activity, locked: Int, free: Int): List<Int> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCard)
        // The holder exists only once the list has laid out that position.
        waitFor { list.findViewHolderForAdapterPosition(locked) != null }
        val holder = list.findViewHolderForAdapterPosition(locked)!!
        fun locks() = listOf(R.id.imgLock, R.id.imgLockPremium).map { holder.itemView.findViewById<View>(it).visibility }
        // Rebinding proves something only if the holder showed a lock first.
        waitFor { View.VISIBLE in locks() }
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, free)
        // Lets any late work for the old binding land before the locks are read.
        idle(1000)
        return locks()
    }

    /** Whether the device's network counts as online (validated). */
    fun online(context: Context, online: Boolean = true) {
        // Same order as start(): settle the port, drop the client, then change the network.
        port
        RetrofitClient.retrofit = null
        PromoServer.network(context, online)
    }

    /** The device's connectivity broadcast, which a device sends (sticky) when a screen registers for it. */
    fun connectivityChanged(context: Context) {
        // The action is deprecated, but it is the broadcast the screens register for.
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** Runs the main thread and lets worker threads answer until [done] holds. */
    fun waitFor(done: () -> Boolean) = await("the screen got there", done)

    /** The tab labels once the categories have arrived. */
    fun tabs(activity: Activity, count: Int): List<String> {
        val tabs = activity.findViewById<TabLayout>(R.id.meterialTabLayout)
        // Also waits for the list's adapter, so callers can tap right away.
        waitFor { tabs.tabCount == count && activity.findViewById<RecyclerView>(R.id.recyclerViewCard)?.adapter != null }
        // Each tab must carry a custom view with a textTab label, or the !! throws.
        return (0 until count).map { tabs.getTabAt(it)!!.customView!!.findViewById<android.widget.TextView>(R.id.textTab).text.toString() }
    }

    /**
     * The editor as the cut-out screen leaves it: a cut-out handed over, storage granted, the canvas
     * laid out (here it is only laid out when opened offline), then online.
     */
    fun editor(app: Application): PositionActivity {
        // Offline first, because the canvas is laid out only when the editor opens offline.
        online(app, false)
        ClickTracker.setCutoutBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, PositionActivity::class.java).putExtra("visible", true)
        val editor = Robolectric.buildActivity(PositionActivity::class.java, intent).setup().get()
        // A width above zero means the canvas is laid out.
        waitFor { editor.findViewById<View>(R.id.cardViewEdit).width > 0 }
        online(app)
        return editor
    }

    /** Answers the unlock dialog that a coins item opened: watch the rewarded ad. */
    fun watchAdToUnlock(activity: androidx.fragment.app.FragmentActivity) {
        val fragments = activity.supportFragmentManager
        waitFor { fragments.fragments.any { it is UnlockDialogFragment } }
        val dialog = fragments.fragments.first { it is UnlockDialogFragment } as UnlockDialogFragment
        dialog.requireView().findViewById<View>(R.id.btnUnlockWatch).performClick()
    }

    /**
     * Which of [visits] free picks of item [index], each on a fresh screen from [open], put an
     * interstitial up first (the list waits for it before it answers).
     */
    fun interstitialsOnFreePicks(visits: Int, index: Int, open: () -> Activity): List<Boolean> = (1..visits).map {
        val activity = open()
        tap(activity, index)
        // Read right after the tap, before the wait lets the screen close.
        val shown = app.flags.AdFlags.rewardedShown
        waitFor { activity.isFinishing }
        shown
    }

    /** An interstitial that the SDK cannot show: it reports so on the main thread, as the SDK does. */
    fun failingInterstitial(): InterstitialAd = object : InterstitialAd() {
        // The callback is read when the failure runs, so one set after show() still hears it.
        override fun show(activity: Activity?) = failLater { fullScreenContentCallback }
    }

    /** A rewarded ad that the SDK cannot show: no reward, only the failure. */
    fun failingRewarded(): RewardedAd = object : RewardedAd() {
        override fun show(activity: Activity?, rewardListener: OnUserEarnedRewardListener?) = failLater { fullScreenContentCallback }
    }

    private fun failLater(callback: () -> FullScreenContentCallback?) {
        // Posted rather than called inline, so the failure comes on a later main-looper turn.
        Handler(Looper.getMainLooper()).post { callback()?.onAdFailedToShowFullScreenContent(AdError(1, "The ad cannot show")) }
    }

    /**
     * On a list whose item 2 costs a rewarded ad and item 0 is free: the rewarded ad and then the
     * first free pick's interstitial fail to show; the premium button stays usable and item 0 is tapped.
     */
    fun adsFailToShowOnAnAdPickThenAFreePick(activity: androidx.fragment.app.FragmentActivity) {
        RewardVideoAds.secondaryRewardedAd = failingRewarded()
        tap(activity, 2)
        watchAdToUnlock(activity)
        idle(100)
        assertTrue(activity.findViewById<View>(R.id.btnPremium).isEnabled)
        InterstitialAdHelper.interstitialAd = failingInterstitial()
        tap(activity, 0)
    }

    /** [button] shows the held interstitial, here one that fails: a fresh ad brings the button back. */
    fun assertAFailedShowMakesWayForAFreshAd(activity: Activity, button: Int) {
        InterstitialAdHelper.interstitialAd = failingInterstitial()
        activity.findViewById<View>(button).performClick()
        // Runs the posted failure before the button is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(button).visibility)
    }

    /** Taps item [index] of the shown category, as a finger would (past the lists' 2 s tap guard). */
    fun tap(activity: Activity, index: Int) {
        // Three seconds clears the lists' 2 s guard against quick repeat taps.
        idle(3000)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCard)
        waitFor { list.findViewHolderForAdapterPosition(index) != null }
        // What the screens started before the tap is not the tap's doing.
        while (shadowOf(activity).nextStartedActivity != null) continue
        // The !! holds because the wait above found this holder.
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.imgBackground).performClick()
    }
}
