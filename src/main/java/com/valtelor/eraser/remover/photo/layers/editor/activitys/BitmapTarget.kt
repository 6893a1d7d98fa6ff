/*
 * Receives a bitmap loaded by Glide and turns it into the overlay of the overlay screen. It scales
 * the bitmap to the editing view's current size and passes it to the exposure view. It sets the
 * blend strength from the overlay seek bar, then refreshes the undo and redo state.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import app.util.ThemeColors
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(private val activity: OverlayActivity) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        ThemeColors.backgroundColor = Color.BLACK
        // The editing view must already be laid out, because a zero width or height makes
        // createScaledBitmap throw.
        val scaledBitmap = Bitmap.createScaledBitmap(resource, activity.editingView.width, activity.editingView.height, true)
        activity.mExposureView.setOverlay(scaledBitmap, scaledBitmap.width, scaledBitmap.height)
        // The new overlay starts at the strength the slider already shows.
        activity.mExposureView.blendAlpha = activity.sbOverlay.progress

        activity.updateUndoState()
        activity.updateRedoState()
    }
}
