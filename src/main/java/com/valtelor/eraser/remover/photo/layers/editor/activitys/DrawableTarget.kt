/*
 * Glide target that puts the loaded drawable into the frame image and then calls onPreviewLoaded,
 * so that callback runs only after the image is set.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DrawableTarget(private val activity: PositionActivity) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Throws if frameImage is null when the load completes.
        activity.frameImage!!.setImageDrawable(resource)
        activity.onPreviewLoaded()
    }

    /**
     * Nothing is released here, so the last drawable stays in the frame image.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
