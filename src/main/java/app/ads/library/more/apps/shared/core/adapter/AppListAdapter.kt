/*
 * A RecyclerView adapter over a fixed list of AppItem. onCreateViewHolder inflates one grid cell.
 * onBindViewHolder fills that cell from the item at its position and attaches both listeners to
 * that item. The adapter never changes the list, so getItemCount always equals the size it was
 * given.
 */
package app.ads.library.more.apps.shared.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.library.more.apps.shared.core.LayoutIds
import app.ads.library.more.apps.shared.core.model.AppItem
import app.res.drawable.ViewIds
import com.bumptech.glide.Glide

/**
 * A grid of apps: icon and name in the given text colour; a tap and a long press go to the
 * listeners.
 */
class AppListAdapter(
    private val context: Context,
    private val apps: List<AppItem>,
    private val clickListener: OnAppClickListener,
    private val textColor: Int,
    private val longClickListener: OnAppLongClickListener
) : RecyclerView.Adapter<AppListAdapter.AppHolder>() {

    interface OnAppClickListener {
        fun onAppClick(app: AppItem)
    }

    interface OnAppLongClickListener {
        fun onAppLongClick(app: AppItem)
    }

    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(ViewIds.imgAppIcon)
        val name: TextView = view.findViewById(ViewIds.txtAppName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
        AppHolder(LayoutInflater.from(context).inflate(LayoutIds.more_app_list_item, parent, false))

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        holder.name.setTextColor(textColor)
        // Glide loads the image URL in the background. Because a holder's icon view is reused, a
        // new load into it replaces any load still pending for the item previously bound there.
        Glide.with(context).load(app.image).into(holder.icon)
        // The listener captures the item itself, not its position, so a tap reports the app this
        // cell showed when it was bound.
        holder.itemView.setOnClickListener { clickListener.onAppClick(app) }
        holder.itemView.setOnLongClickListener {
            longClickListener.onAppLongClick(app)
            // Returning true marks the long press as handled, so the cell's click listener does
            // not also fire when the finger lifts.
            true
        }
    }

    override fun getItemCount(): Int = apps.size
}
