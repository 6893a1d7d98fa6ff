/*
 * Binds a nullable list of sticker items to grid cells, and each cell loads its item's image with
 * Glide. When the image is ready, the cell hides its progress bar, reveals its card and picks at
 * most one lock icon. A tap passes the position and image string to the listener and then records
 * the position in ClickTracker, but only while clickEnabled is true. The list is read with !! in
 * every callback, so it must be non-null before the adapter is attached.
 */
package app.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.settings.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class StickerAdapter(
    var context: Context,
    var imageItems: ArrayList<CategoryParametersItem>?,
    private var listener: StickerClickListener
) :
    RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {
    /**
     * This is read when a tap happens, not at bind time, so changing it affects cells that are
     * already bound without rebinding them.
     */
    var clickEnabled: Boolean = true

    /**
     * Caches the five views of one sticker_api_item cell, and each id must exist in that layout
     * for construction to succeed.
     */
    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val background: ImageView = itemView.findViewById(R.id.imgBackground)
        val lockIcon: ImageView = itemView.findViewById(R.id.imgLock)
        val premiumLockIcon: ImageView = itemView.findViewById(R.id.imgLockPremium)
        val progressBar: ProgressBar = itemView.findViewById(R.id.stickerProgressbar)
        val cardView: CardView = itemView.findViewById(R.id.cvSticker)
    }

    interface StickerClickListener {
        fun onStickerClick(position: Int, image: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.sticker_api_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StickerViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Holders are recycled, so both lock icons are hidden before the new item loads; otherwise
        // a lock from a previous item could remain.
        holder.background.visibility = View.VISIBLE
        holder.premiumLockIcon.visibility = View.GONE
        holder.lockIcon.visibility = View.GONE
        Glide.with(context)
            .load(imageItems!![position].image)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the progress bar stays visible and the card is not revealed.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.progressBar.visibility = View.GONE
                    holder.cardView.visibility = View.VISIBLE
                    // Premium items show the premium lock; otherwise the plain lock shows only
                    // when coins equals exactly 10. The bind hid both before the load.
                    if (imageItems!![position].is_premium == 1) {
                        holder.premiumLockIcon.visibility = View.VISIBLE
                    } else {
                        if (imageItems!![position].coins == 10) {
                            holder.lockIcon.visibility = View.VISIBLE
                        }
                    }
                    return false
                }
            })
            .into(holder.background)
        // The lambda captures the position passed to this bind and looks up the item's image only
        // when the cell is tapped.
        holder.background.setOnClickListener { view ->

            if (clickEnabled) {
                listener.onStickerClick(position, imageItems!![position].image)
                ClickTracker.setSelectedPosition(position)

            }

        }
    }

    override fun getItemCount(): Int {
        // This throws when imageItems is null, and an empty list yields zero cells.
        return imageItems!!.size
    }
}
