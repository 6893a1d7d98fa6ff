/*
 * Binds a list of category items to cards in a RecyclerView. Each card loads its thumbnail with
 * Glide, and once the image has loaded it shows either a premium lock or a coin lock. Taps on a
 * thumbnail are throttled. When clicks are enabled, a tap sends the item's zip and name to
 * ItemSelectListener and records the position with ClickTracker. The items list is declared
 * nullable, but every access uses a non-null assertion, so the adapter needs a non-null list.
 */
package app.cyberel.adapter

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
import app.settings.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class CybeRelAdapter(
    private val context: Context,
    private val items: ArrayList<CategoryParametersItem>?,
    private val listener: ItemSelectListener
) :
    RecyclerView.Adapter<CybeRelAdapter.ItemViewHolder>() {
    /**
     * When false, taps still pass the two-second throttle and update lastClickTime, but they never
     * reach the listener or ClickTracker.
     */
    private var clickEnabled: Boolean = true

    /**
     * Holds the elapsedRealtime value, in milliseconds, of the last tap that passed the throttle;
     * starting at 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0

    private fun handleClick(position: Int, view: View) {
        // Ignore clicks that arrive within two seconds of the previous one
        if ((SystemClock.elapsedRealtime() - lastClickTime < 2000)) {
            return
        }
        // Only accepted taps reset the timer. For example, a tap at 10000 ms is accepted, one at
        // 11500 is dropped without resetting it, and one at 12000 passes.
        lastClickTime = SystemClock.elapsedRealtime()

        if (clickEnabled) {
            // The item's zip field is what the listener receives as its url argument.
            val url = items!![position].zip
            val name = items!![position].name
            listener.onItemSelected(position, url, name)
            // The position is recorded only after the listener has been called.
            ClickTracker.setSelectedPosition(position)
        }
    }


    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    interface ItemSelectListener {
        fun onItemSelected(position: Int, url: String, name: String)
    }

    fun getItems(): ArrayList<CategoryParametersItem>? {
        return items
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainCard: CardView = itemView.findViewById(R.id.mainCard)
        private val imageBackground: ImageView = itemView.findViewById(R.id.imgBackground)
        private val frameImage: ImageView = itemView.findViewById(R.id.imgFrame)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.ProgressBar)
        private val lockImage: ImageView = itemView.findViewById(R.id.imgLock)
        private val lockPremiumImage: ImageView = itemView.findViewById(R.id.imgLockPremium)

        fun getImageBackground(): ImageView {
            return imageBackground
        }

        fun getLockImage(): ImageView {
            return lockImage
        }

        fun getLockPremiumImage(): ImageView {
            return lockPremiumImage
        }

        fun getProgressBar(): ProgressBar {
            return progressBar
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.bg_more_api_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Holds the position from bind time and reads the item from the adapter's list when the image
     * is ready. It hides the progress bar, then shows the premium lock if is_premium is 1,
     * otherwise the coin lock if coins is at least 10. For example, is_premium 0 with coins 10
     * shows the coin lock, and coins 9 shows none.
     */
    class ImageLoadListener(
        private val holder: ItemViewHolder,
        private val adapter: CybeRelAdapter,
        private val position: Int
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.getProgressBar().visibility = View.GONE

            if (adapter.getItems()!![position].is_premium == 1) {
                holder.getLockPremiumImage().visibility = View.VISIBLE

            } else if (adapter.getItems()!![position].coins >= 10) {

                holder.getLockImage().visibility = View.VISIBLE

            }
            // Returning false lets Glide still set the drawable on the ImageView.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // On failure nothing is changed, so the progress bar stays as it was and no lock is
            // shown; false leaves error handling to Glide.
            return false
        }
    }

    /**
     * Both lock views are hidden here, so a recycled holder shows no lock from its previous item;
     * the listener shows the item's own once its image loads.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.getImageBackground().visibility = View.VISIBLE
        holder.getLockPremiumImage().visibility = View.GONE
        holder.getLockImage().visibility = View.GONE
        // override(400) asks Glide to size the image to 400 by 400 pixels.
        Glide.with(context)
            .load(items!![position].thumbImage)
            .override(400)
            .listener(ImageLoadListener(holder, this, position))
            .into(holder.getImageBackground())


        // The lambda keeps the position from this bind, which is then used to index items on
        // click.
        holder.getImageBackground().setOnClickListener {
            handleClick(position, it)
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }
}
