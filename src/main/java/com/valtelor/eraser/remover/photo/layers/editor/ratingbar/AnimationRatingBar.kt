/*
 * Rating bar base that runs delayed work on a Handler tied to the Looper of the thread that built
 * it, tagging each posted runnable with this bar's uuid as its token.
 */
package com.valtelor.eraser.remover.photo.layers.editor.ratingbar

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import java.util.UUID

open class AnimationRatingBar : BaseRatingBar {


    /**
     * Random per-instance token, so posts from one bar can be told apart from another bar's.
     */
    var uuid = UUID.randomUUID().toString()
    private var handler: Handler? = null
    var pendingRunnable: Runnable? = null

    constructor(context: Context?) : super(context!!) {
        initHandler()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initHandler()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        initHandler()
    }

    fun initHandler() {
        handler = Handler()
    }

    // Posts the runnable after the given delay, tagged with this bar's uuid token.
    fun postAtTimeWithToken(runnable: Runnable?, delayMillis: Long) {
        if (handler == null) {
            handler = Handler()
        }
        // postAtTime needs an absolute uptime-clock time, so the delay is added to now: for
        // example, uptime 5000 plus a delay of 200 runs at 5200.
        val newTime = SystemClock.uptimeMillis() + delayMillis
        handler!!.postAtTime(runnable!!, uuid, newTime)
    }

}
