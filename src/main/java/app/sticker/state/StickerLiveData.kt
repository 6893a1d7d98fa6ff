/*
 * Declares a LiveData of nullable Boolean that adds only a companion function and no methods for
 * setting a value.
 */
package app.sticker.state

import androidx.lifecycle.LiveData

class StickerLiveData : LiveData<Boolean?>() {
    /**
     * [unsupported] always throws a NullPointerException.
     */
    companion object {
        fun unsupported(liveData: StickerLiveData): Unit = throw NullPointerException()
    }
}
