/*
 * Runs the pixel scan on the IO dispatcher and then applies its result on the main thread. Both
 * steps run in order, so the finish step sees the completed path.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun autoBackgroundTraceLaunch(
    host: FreeHandCropNewActivity, firstTouch: Ref.BooleanRef, edgePath: android.graphics.Path
) {
    withContext(Dispatchers.IO) {
        autoBackgroundTraceScan(host, firstTouch, edgePath)
    }
    withContext(Dispatchers.Main) {
        autoBackgroundTraceFinish(host, edgePath)
    }
}
