/*
 * Logs each path the media scanner reports as indexed and ignores connection events.
 */
package com.elroria.aill.inpaint

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

class ScanListener : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {}
    override fun onScanCompleted(path: String, uri: Uri) {
        Log.e("TAG", "onScanCompleted: $path")
    }
}
