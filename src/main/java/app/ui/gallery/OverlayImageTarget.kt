package app.ui.gallery

import android.graphics.drawable.Drawable
import d.f.a.p.i.c_2
import d.f.a.p.j.b_2

class OverlayImageTarget(private val holder: OverlayAdapter.OverlayViewHolder) : c_2<Drawable>() {

    override fun b(resource: Drawable, transition: b_2<in Drawable>?) {
        // The loaded drawable is put into the row's overlay image directly.
        holder.overlayImage.setImageDrawable(resource)
    }

    override fun g(placeholder: Drawable?) {
        // Nothing to release
    }
}
