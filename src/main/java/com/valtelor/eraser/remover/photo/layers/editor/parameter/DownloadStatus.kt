/*
 * Serializable progress snapshot: download percentage plus running or complete state.
 */
package com.valtelor.eraser.remover.photo.layers.editor.parameter

import java.io.Serializable

data class DownloadStatus(var mPercentage: Int, var status: Status) : Serializable {

    enum class Status {
        RUNNING,
        COMPLETE;
    }
}
