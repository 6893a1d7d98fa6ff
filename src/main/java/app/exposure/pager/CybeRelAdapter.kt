/*
 * Shows category items as image tiles in exposure_bg_more_api_item, loads each item's image with
 * Glide, and reports a tapped tile's image URL to an ImageSelectListener. onBindViewHolder hides
 * both lock icons, starts the load, and on success hides the progress bar, shows the card and
 * picks a lock icon from is_premium and coins. Taps pass through a two-second throttle in
 * onItemClick, then go to the listener and to ClickTracker. No flag turns clicks off here; the
 * throttle is the only filter.
 */
package app.exposure.pager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.settings.ClickTracker

/**
 * imageItems is dereferenced with !! in every bind, count and click, so it must be non-null while
 * the adapter is attached.
 */
class CybeRelAdapter(
    val context: Context, var imageItems: ArrayList<CategoryParametersItem>?, val listener: ImageSelectListener
) : RecyclerView.Adapter<CybeRelAdapter.CybeRelViewHolder>() {

    private var lastClickTime: Long = 0 // Initialize the last click time

    /**
     * A tap less than 2000 ms after the last accepted one is ignored. For example, with
     * lastClickTime at 3000, a tap at 4999 is dropped and a tap at 5000 is accepted.
     */
    private fun onItemClick(position: Int, view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) { // 2000 milliseconds = 2 seconds
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        // The same image field is both loaded as the tile picture and sent to the listener as the
        // selected url.
        val url = imageItems!![position].image
        listener.onImageSelected(position, url)
        ClickTracker.setSelectedPosition(position)
    }

    override fun onBindViewHolder(holder: CybeRelViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.imageBackground.visibility = View.VISIBLE
        holder.premiumLockIcon.visibility = View.GONE
        holder.lockIcon.visibility = View.GONE
        val requestManager = Glide.with(context)
        requestManager.load(imageItems!![position].image).listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                glideException: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide, and the lock icons stay hidden
                // for a failed item.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                // The bind hid both lock icons; the card is only made visible, never hidden.
                holder.progressBar.visibility = View.GONE
                holder.imageBackground.visibility = View.VISIBLE
                // mainCard is never hidden in this adapter, so any hiding it has comes from the
                // layout.
                holder.mainCard.visibility = View.VISIBLE

                // A premium item with is_premium 1 shows only the premium lock even if its coins
                // value is 10.
                if (imageItems!![position].is_premium == 1){
                    holder.premiumLockIcon.visibility = View.VISIBLE
                }else if (imageItems!![position].coins == 10){
                    holder.lockIcon.visibility = View.VISIBLE
                }
                // Returning false lets Glide go on to set the drawable into imageBackground.
                return false
            }
        }).into(holder.imageBackground)
        holder.imageBackground.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CybeRelViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.exposure_bg_more_api_item, parent, false)
        return CybeRelViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if imageItems is null, so the list must be assigned before RecyclerView asks for
        // the count.
        return imageItems!!.size
    }

    /**
     * Caches the tile's views from the inflated layout for reuse across binds.
     */
    class CybeRelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageBackground: ImageView = itemView.findViewById(R.id.imgBackground)
        val mainCard: CardView = itemView.findViewById(R.id.mainCard)
        val imageFrame: ImageView = itemView.findViewById(R.id.imgFrame)
        val progressBar: ProgressBar = itemView.findViewById(R.id.ProgressBar)
        val lockIcon: ImageView = itemView.findViewById(R.id.imgLock)
        val premiumLockIcon: ImageView = itemView.findViewById(R.id.imgLockPremium)
    }
    interface ImageSelectListener {
        /**
         * url is the item's image field at the tapped position.
         */
        fun onImageSelected(position: Int, url : String)
    }
}
