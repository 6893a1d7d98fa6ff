/*
 * Shows category items as thumbnail tiles, loads each thumbnail with Glide, and reports a tapped
 * tile's zip and name to a ComboSelectListener. onCreateViewHolder inflates bg_api_item, and the
 * holder looks up its views once. onBindViewHolder resets visibility, starts the image load and
 * wires the tap. Lock icons appear only after the thumbnail has loaded, chosen from the item's
 * is_premium and coins fields. Taps go through onItemClick, which accepts at most one tap per two
 * seconds and then, if clicks are enabled, notifies the listener and ClickTracker.
 */
package app.combo.pager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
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
 * imageItems is read with !! in every bind, count and click, so it must be non-null before the
 * adapter is attached. The list is read by reference at each use and is not copied.
 */
class BgApiAdapter(
    val context: Context, var imageItems: ArrayList<CategoryParametersItem>?, val listener: ComboSelectListener
) : RecyclerView.Adapter<BgApiAdapter.BgApiViewHolder>() {

    private var lastClickTime: Long = 0 // Initialize the last click time

    /**
     * A tap within 2000 ms of the last accepted one is dropped. For example, with lastClickTime at
     * 5000, a tap at 6500 (gap 1500) is ignored and a tap at 7100 (gap 2100) goes through.
     */
    private fun onItemClick(position: Int, view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) { // 2000 milliseconds = 2 seconds
            return
        }
        // The time is stored before the clickEnabled check, so a tap made while clicks are
        // disabled still starts a new two-second window.
        lastClickTime = SystemClock.elapsedRealtime()
        if (clickEnabled) {
            val url = imageItems!![position].zip
            val name = imageItems!![position].name
            // The listener receives the item's zip field as url, and ClickTracker is told the
            // position only after the listener returns.
            listener.onComboSelected(position, url, name)
            ClickTracker.setSelectedPosition(position)
        }
    }

    override fun onBindViewHolder(holder: BgApiViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Resets the image and hides the editing overlay and the lock icons so a recycled holder
        // starts from the same state.
        holder.imageBackground.visibility = View.VISIBLE
        holder.editingView.visibility = View.GONE
        holder.premiumLockIcon.visibility = View.GONE
        holder.lockIcon.visibility = View.GONE
        val requestManager = Glide.with(context)
        // The listener only reacts to the load result; the thumbImage still ends up in
        // imageBackground through into().
        requestManager.load(imageItems!![position].thumbImage).listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                glideException: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its normal failure handling for the
                // target, and the lock icons stay hidden.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                // The bind hid both lock icons; the item's own one shows once its image is in.
                holder.progressBar.visibility = View.GONE
                // is_premium takes precedence over coins. An item with is_premium 1 and coins 10
                // shows only the premium lock, and one with is_premium 0 and coins 0 shows no
                // lock.
                if (imageItems!![position].is_premium == 1){
                    holder.premiumLockIcon.visibility = View.VISIBLE
                }else if (imageItems!![position].coins == 10){
                    holder.lockIcon.visibility = View.VISIBLE
                }
                // Returning false lets Glide still set the loaded drawable into imageBackground.
                return false
            }
        }).into(holder.imageBackground)
        // The lambda captures the position passed to this bind, and onItemClick uses it to index
        // imageItems.
        holder.imageBackground.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgApiViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.bg_api_item, parent, false)
        return BgApiViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if imageItems is null, so the list must be set before RecyclerView asks for the
        // count.
        return imageItems!!.size
    }

    /**
     * Holds the tile's views so each bind reuses them instead of searching the layout again.
     */
    class BgApiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageBackground: ImageView = itemView.findViewById(R.id.imgBackground)
        val mainView: ImageView = itemView.findViewById(R.id.mainView)
        val editingView: ConstraintLayout = itemView.findViewById(R.id.editingView)
        val lockIcon: ImageView = itemView.findViewById(R.id.imgLock)
        val premiumLockIcon: ImageView = itemView.findViewById(R.id.imgLockPremium)
        val moreFrame: ImageView = itemView.findViewById(R.id.imageMoreFrame)
        val progressBar: ProgressBar = itemView.findViewById(R.id.ProgressBar)
    }
    /**
     * Gates only the listener and ClickTracker calls in onItemClick; the two-second throttle
     * applies whatever this flag is.
     */
    private var clickEnabled = true
    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }
    interface ComboSelectListener {
        /**
         * url is the item's zip field and name is its name field, both taken at the tapped
         * position.
         */
        fun onComboSelected(position: Int, url: String, name: String)
    }
}
