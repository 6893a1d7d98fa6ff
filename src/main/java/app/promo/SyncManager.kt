/*
 * Schedules a one-off background data sync through WorkManager under the tag SyncData and avoids
 * starting a second one. scheduleSync returns early when the device is offline or when
 * isSyncRunning finds a SyncData job already running or enqueued. Otherwise it enqueues
 * DataSyncWorker and observes the tag's work info through the given lifecycle owner, passing each
 * update to checkWorkFinished. The companion also keeps one static drawable, set through
 * setBackground.
 */
package app.promo

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.util.NetworkUtils
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks.DataSyncWorker
import java.util.concurrent.ExecutionException

class SyncManager {


    fun isSyncRunning(context: Context?): Boolean {
        val workInfos = WorkManager.getInstance(context!!).getWorkInfosByTag("SyncData")
        try {
            // get() blocks the caller until WorkManager's query completes; a failed or interrupted
            // wait is logged, and the method then reports false.
            val workInfoList = workInfos.get()
            // any running or enqueued work item counts
            var running = false
            for (workInfo in workInfoList) {
                val state = workInfo.state
                running = running || state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
            }
            return running
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return false
    }

    companion object {

        var drawable: Drawable? = null

        // HomeActivity hands over its blurred background here.
        @JvmStatic
        fun setBackground(background: Drawable?) {
            drawable = background
        }

        @JvmStatic
        fun checkWorkFinished(workInfoList: List<WorkInfo>?) {
            if (workInfoList != null && workInfoList.isNotEmpty()) {
                if (workInfoList[0].state.isFinished) {

                }
            }
        }
    }

    fun scheduleSync(context: Context, life: LifecycleOwner) {

        if (!NetworkUtils.isOnline(context)) return
        if (isSyncRunning(context)) return

        val dataSyncWork =
            OneTimeWorkRequest.Builder(DataSyncWorker::class.java).addTag("SyncData").build()
        WorkManager.getInstance(context).enqueue(dataSyncWork)

        // The observer is bound to life, so it stops when that owner is destroyed, and it sees
        // every job with the SyncData tag, not only the one enqueued above.
        WorkManager.getInstance(context).getWorkInfosByTagLiveData("SyncData")
            .observe(life) { workInfoList: List<WorkInfo>? ->
                checkWorkFinished(workInfoList)
            }

    }

}
