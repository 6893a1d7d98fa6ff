/*
 * Turns a sticker picked in the gallery into a drawable sticker, adds it to the sticker view and
 * makes it the current one, so later opacity picks apply to it.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.drawable.BitmapDrawable
import com.xiaopo.flying.sticker.DrawableSticker

internal class StickerSelectListener(private val activity: PositionActivity) : app.ui.gallery.StickerAdapter.OnStickerClickListener {

    override fun onStickerSelected(position: Int) {
        PositionActivity.selectStickerTab(activity)
        val res = activity.resources
        // The position indexes bitmapList directly, so an index past its end throws.
        val bitmap = activity.bitmapList!![position]
        val bitmapDrawable = BitmapDrawable(res, bitmap)

        val sticker = DrawableSticker(bitmapDrawable)
        activity.currentSticker = sticker
        activity.stickerView!!.addSticker(sticker)
    }
}
