package lib.helper.app.core.base.common.shared.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** A new, empty entry in the shared pictures for a camera capture to write into. */
object MediaUris {
    fun create(context: Context, cropMode: Int): Uri? {
        val values = ContentValues()
        // The crop mode and the current millis make the name, e.g. capture_2_<millis>.jpg for crop
        // mode 2.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_${cropMode}_${System.currentTimeMillis()}.jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // Null when the resolver refuses the insert.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
