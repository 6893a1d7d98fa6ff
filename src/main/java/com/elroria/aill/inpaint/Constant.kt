package com.elroria.aill.inpaint

import android.os.Environment
import java.io.File

/** Values that the object remover shares with the rest of the app. */
object Constant {
    /** Where the object remover saves its results: Pictures/BackgroundCutOut, beside the editor's. */
    @JvmField
    val savePath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        .path + File.separator + "BackgroundCutOut"

    /** The last result the object remover saved. */
    @JvmField
    var savedImagePath: String? = null

    /** Whether the user is subscribed; the object remover then shows no ad. */
    @JvmField
    var isSubscribed = false

    enum class CAPTURE_SITE {
        GALLERY
    }
}
