/*
 * Checks the promo sync under Robolectric. A PromoServer on loopback serves JSON files written
 * into a temporary folder, the sync runs as WorkManager work tagged SyncData, and the results are
 * read straight from AppDatabase. setUp marks the network validated and starts the server, and
 * tearDown stops it. awaitSync prunes finished work first, so each check sees only the run it
 * started.
 */
package app.promo

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.promo.ads.AdUnitConfig
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.valtelor.eraser.remover.photo.layers.editor.activitys.OnlineHost
import com.valtelor.eraser.remover.photo.layers.editor.start.DeviceHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val host = DeviceHost()
    private val app = host.app
    private lateinit var server: PromoServer

    /**
     * This owner is held at RESUMED and passed to scheduleSync.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun setUp() {
        // The network is marked validated before any work is scheduled.
        PromoServer.network(app, true)
        server = PromoServer(folder.root)
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the sync as Splash does and waits until the job has finished. */
    private fun sync(outcome: WorkInfo.State = WorkInfo.State.SUCCEEDED) = awaitSync(outcome) { SyncManager().scheduleSync(app, owner) }

    private fun awaitSync(outcome: WorkInfo.State = WorkInfo.State.SUCCEEDED, schedule: () -> Unit) {
        // pruneWork drops finished work, so a second sync in the same test does not see the first
        // run's job under the tag.
        WorkManager.getInstance(app).pruneWork().result.get()
        schedule()
        // The 20 s cap turns a job that never finishes into an assertion failure instead of a
        // hang.
        val deadline = System.currentTimeMillis() + 20000
        // This needs at least one SyncData job, with every one in a finished state: succeeded,
        // failed or cancelled.
        fun done() = WorkManager.getInstance(app).getWorkInfosByTag("SyncData").get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } }
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling the main looper between checks lets work posted to the main thread run while
            // the job proceeds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one job must exist, and it must have ended in outcome.
        assertEquals(listOf(outcome), WorkManager.getInstance(app).getWorkInfosByTag("SyncData").get().map { it.state })
    }

    private fun storedApps(): List<String> {
        val names = ArrayList<String>()
        // The names are read by plain SQL, ordered by each app's position field.
        AppDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT name FROM AppEntity ORDER BY position").use {
            while (it.moveToNext()) names.add(it.getString(0))
        }
        return names
    }

    private fun storedIds(appId: Int) = runBlocking { AppDatabase.getDatabase(app).idDao.getIdsByCategory(appId) }

    @Test
    fun theSplashSyncsTheShippedAppsAndAnIdForEveryAdSlotThatAdUnitConfigReads() {
        // The app's shipped content files are served, so the assertions check the real data.
        server.answer(File(OnlineHost.content, "more_app.json").readText(), File(OnlineHost.content, "advertisement_list.json").readText())
        awaitSync { host.launch() }

        assertEquals(listOf("Placeholder App One", "Placeholder App Two"), storedApps())
        // 205 is passed as appId to getIdsByCategory, as in adGroup(205, ...) below. The map goes
        // from ad category to its google id.
        val synced = storedIds(205).associate { it.categoryId to it.google }
        val ads = AdUnitConfig.getInstance()!!
        // The categories pair by position with the getters: 10 banner, 12 native, 8 interstitial,
        // 9 test, 11 rewarded, and 1, 2, 3, 4, 7 the secondary native, interstitial, test,
        // rewarded and banner ids.
        assertEquals(listOf(10, 12, 8, 9, 11, 1, 2, 3, 4, 7).map { synced[it] }, listOf(
            ads.getBannerAdId(), ads.getNativeAdId(), ads.getInterstitialAdId(), ads.getTestAdId(), ads.getRewardedAdId(),
            ads.getNativeAdIdSecondary(), ads.getInterstitialAdIdSecondary(), ads.getTestAdIdSecondary(), ads.getRewardedAdIdSecondary(), ads.getBannerAdIdSecondary()))
    }

    @Test
    fun aSecondSyncReplacesTheRowsRatherThanAddingToThem() {
        server.answer(
            PromoServer.apps(PromoServer.app("Old", "https://example.com/old", false, 1)),
            PromoServer.adIds(PromoServer.adGroup(205, 1 to "ca-app-pub-1111111111111111/0000000001"))
        )
        sync()
        server.answer(
            PromoServer.apps(PromoServer.app("New", "https://example.com/new", false, 1), PromoServer.app("Newer", "https://example.com/newer", false, 2)),
            PromoServer.adIds(PromoServer.adGroup(205, 1 to "ca-app-pub-1111111111111111/0000000002"))
        )
        sync()

        assertEquals(listOf("New", "Newer"), storedApps())
        // Only the second answer's single id is left.
        assertEquals(listOf("ca-app-pub-1111111111111111/0000000002"), storedIds(205).map { it.google })
    }

    @Test
    fun aFailedFetchKeepsWhatIsStored() {
        server.answer(
            PromoServer.apps(PromoServer.app("Kept", "https://example.com/kept", false, 1)),
            PromoServer.adIds(PromoServer.adGroup(205, 1 to "ca-app-pub-1111111111111111/0000000003"))
        )
        sync()
        // With the server stopped, the fetch cannot connect and the job must end FAILED.
        server.stop()
        sync(WorkInfo.State.FAILED)
        // Both tables still hold the first sync's rows.
        assertEquals(listOf("Kept"), storedApps())
        assertEquals(listOf("ca-app-pub-1111111111111111/0000000003"), storedIds(205).map { it.google })
    }
}
