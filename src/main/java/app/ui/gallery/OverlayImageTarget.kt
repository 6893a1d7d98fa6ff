package app.ui.gallery

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class OverlayImageTarget(private val holder: OverlayAdapter.OverlayViewHolder) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The loaded drawable is put into the row's overlay image directly.
        holder.overlayImage.setImageDrawable(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to release
    }
}
