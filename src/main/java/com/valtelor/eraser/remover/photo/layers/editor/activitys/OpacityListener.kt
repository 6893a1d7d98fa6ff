/*
 * Uses the picked position as the alpha of the current sticker and redraws the sticker view; with
 * no current sticker it does nothing.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

internal class OpacityListener(private val activity: PositionActivity) : app.ui.gallery.ColorAdapter.ColorSelectListener {

    override fun onColorSelected(position: Int) {
        if (activity.currentSticker != null) {
            activity.currentSticker!!.setAlpha(position)
            activity.stickerView!!.invalidate()
        }
    }

}
