/*
 * Applies the scan result on the main thread. If any non-transparent sample was found, it records
 * edgePath as a stroke in the hover view's history lists; otherwise it shows a toast. Both
 * branches redraw the view, switch it to unerase mode, and then reset the brush size controls and
 * dismiss the progress dialog.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.util.Log
import android.view.View
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.model.PathStroke
import com.valtelor.eraser.remover.photo.layers.editor.widgets.HoverViewFreeCrop

internal fun autoBackgroundTraceFinish(
    host: FreeHandCropNewActivity, edgePath: android.graphics.Path
) {
    if (host.isResultReady) {
        host.hoverView!!.history.add(PathStroke(path = edgePath, paint = host.hoverView!!.brushPaint))
        host.hoverView!!.redoHistory.add(host.hoverView!!.history[host.hoverView!!.history.size - 1])
        // blackHistory gets a separate PathStroke wrapping the same path and paint.
        host.hoverView!!.blackHistory.add(
            PathStroke(
                path = edgePath, paint = host.hoverView!!.brushPaint
            )
        )
        host.findViewById<View>(R.id.undo).alpha = 0.5f
        host.findViewById<View>(R.id.undo).alpha = 1.0f
        host.hoverView!!.invalidateView()
        host.hoverView!!.setMode(HoverViewFreeCrop.MODE_UNERASE)
        Log.d(host.TAG, "autoBackgraoundTras: ontext(Dispatchers.M if")
    } else {
        host.findViewById<View>(R.id.undo).alpha = 0.5f
        host.findViewById<View>(R.id.undo).alpha = 0.5f
        android.widget.Toast.makeText(
            host, "Face not detected", android.widget.Toast.LENGTH_SHORT
        ).show()
        host.hoverView!!.invalidateView()
        host.hoverView!!.setMode(HoverViewFreeCrop.MODE_UNERASE)
        Log.d(host.TAG, "autoBackgraoundTras: ontext(Dispatchers.M el")
    }
    // The control reset runs after either branch, so the seek bar and brush end at 75 even when
    // nothing was traced.
    try {
        host.onclickSize(null)
        host.sizeSeekBar!!.progress = 75
        host.sizeSeekBar!!.max = 100
        host.hoverView?.let {
            it.setBrushSize(75)
        }
        if (!host.isFinishing) {
            host.progressDialog?.dismiss()
        }
        host.saveImage.isEnabled = true
    } catch (e: Exception) {
    }
}
