package app.settings

import android.graphics.Bitmap
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Process-wide state that the screens hand to each other: the loaded app-open ad, the cut-out and
 * its inverse from the crop screen, the overlay screen's tool and selection, the editor's text
 * stickers, and the flag that keeps the app-open ad away when the user comes back from something
 * the app itself opened (picker, ad, share, save).
 */
object ClickTracker {
    var ad: AppOpenAd? = null

    private var clicked = false
    private var cutoutBitmap: Bitmap? = null
    private var invertedBitmap: Bitmap? = null
    private var toolMode = 0
    private var selectedOverlayId = -1
    private var selectedPosition = 0
    private var textStickerCount = 0
    private var textSelected = false

    fun setClicked(value: Boolean) {
        clicked = value
    }

    fun isClicked(): Boolean = clicked

    fun setCutoutBitmap(bitmap: Bitmap?) {
        cutoutBitmap = bitmap
    }

    fun getCutoutBitmap(): Bitmap? = cutoutBitmap

    fun setInvertedBitmap(bitmap: Bitmap?) {
        invertedBitmap = bitmap
    }

    fun getInvertedBitmap(): Bitmap? = invertedBitmap

    fun setToolMode(mode: Int) {
        toolMode = mode
    }

    fun getToolMode(): Int = toolMode

    fun setSelectedOverlayId(id: Int) {
        selectedOverlayId = id
    }

    fun selectedOverlayId(): Int = selectedOverlayId

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun previousSelectedPosition(): Int = selectedPosition

    fun updateTextStickerCount(count: Int) {
        textStickerCount = count
    }

    fun textStickerCount(): Int = textStickerCount

    fun setTextSelected(selected: Boolean) {
        textSelected = selected
    }

    fun isEditingText(): Boolean = textSelected
}
