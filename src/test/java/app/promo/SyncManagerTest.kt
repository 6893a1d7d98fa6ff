package app.promo

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.promo.ads.AdUnitConfig
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: PromoServer

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun setUp() {
        try {
            WorkManager.initialize(app, Configuration.Builder().build())
        } catch (e: IllegalStateException) {
            // Already set up by an earlier test of this run.
            if (e.message?.contains("already") != true) throw e
        }
        PromoServer.network(app, true)
        server = PromoServer(folder.root)
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the sync as Splash does and waits until the job has finished. */
    private fun sync(outcome: WorkInfo.State = WorkInfo.State.SUCCEEDED) {
        WorkManager.getInstance(app).pruneWork().result.get()
        SyncManager().scheduleSync(app, owner)
        val deadline = System.currentTimeMillis() + 20000
        fun done() = WorkManager.getInstance(app).getWorkInfosByTag("SyncData").get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } }
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(outcome), WorkManager.getInstance(app).getWorkInfosByTag("SyncData").get().map { it.state })
    }

    private fun storedApps(): List<String> {
        val names = ArrayList<String>()
        AppDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT name FROM AppEntity ORDER BY position").use {
            while (it.moveToNext()) names.add(it.getString(0))
        }
        return names
    }

    private fun storedIds(appId: Int) = runBlocking { AppDatabase.getDatabase(app).secondDao.getIdsByCategory(appId) }

    @Test
    fun aSyncStoresTheAppsAndTheAdIdsThatAdUnitConfigThenAnswers() {
        server.answer(
            PromoServer.apps(PromoServer.app("First", "https://example.com/1", true, 1), PromoServer.app("Second", "https://example.com/2", false, 2)),
            PromoServer.adIds(
                PromoServer.adGroup(205, 8 to "ca-app-pub-1111111111111111/8888888888", 1 to "ca-app-pub-1111111111111111/1111111111"),
                PromoServer.adGroup(99, 8 to "ca-app-pub-9999999999999999/9999999999")
            )
        )
        sync()

        assertEquals(listOf("First", "Second"), storedApps())
        assertEquals(listOf(8 to "ca-app-pub-1111111111111111/8888888888", 1 to "ca-app-pub-1111111111111111/1111111111"),
            storedIds(205).map { it.categoryId to it.google })
        AdUnitConfig.init(app, 205, false)
        assertEquals("ca-app-pub-1111111111111111/8888888888", AdUnitConfig.getInstance()!!.getInterstitialAdId())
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
        assertEquals(listOf("ca-app-pub-1111111111111111/0000000002"), storedIds(205).map { it.google })
    }

    @Test
    fun aFailedFetchKeepsWhatIsStored() {
        server.answer(
            PromoServer.apps(PromoServer.app("Kept", "https://example.com/kept", false, 1)),
            PromoServer.adIds(PromoServer.adGroup(205, 1 to "ca-app-pub-1111111111111111/0000000003"))
        )
        sync()
        server.stop()
        sync(WorkInfo.State.FAILED)
        assertEquals(listOf("Kept"), storedApps())
        assertEquals(listOf("ca-app-pub-1111111111111111/0000000003"), storedIds(205).map { it.google })
    }
}
