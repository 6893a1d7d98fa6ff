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
        // The row's next load clears this one: its drawable goes back to Glide, so the row lets go of it
        holder.overlayImage.setImageDrawable(placeholder)
    }
}
