/*
 * Media scanner callback that only logs the path when a scan completes; connecting does nothing,
 * so this client starts no scan itself.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

internal class PositionMediaScanListener : MediaScannerConnection.MediaScannerConnectionClient {

    override fun onMediaScannerConnected() {

    }

    override fun onScanCompleted(path: String, uri: Uri) {
        Log.e("TAG", "onScanCompleted: $path")
    }
}
