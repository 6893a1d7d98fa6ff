/*
 * Lists overlay thumbnails and keeps the chosen overlay in ClickTracker, which stores both its
 * resource id and its row index. A row shows the mark when its resource id equals the stored id. A
 * tap on a different overlay reports the index, rebinds both the tapped row and the previously
 * stored row, then stores the new index and id. Thumbnails load through each holder's
 * OverlayImageTarget, sized at 300 pixels.
 */
package app.ui.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.settings.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.bumptech.glide.Glide

class OverlayAdapter(private val context: Context,
                     private val mOverlayList: ArrayList<Int>,
                     private val mListener: OverlaySelectListener) :
    RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder>() {
    class OverlayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val overlayImage: ImageView = itemView.findViewById(R.id.overlayImage)
        val selectImage: ImageView = itemView.findViewById(R.id.selectImage)
        // One target per row: loading into it again cancels the row's earlier, pending load.
        val imageTarget = OverlayImageTarget(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverlayViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_layout_overlay, parent, false)
        return OverlayViewHolder(view)
    }

    override fun onBindViewHolder(holder: OverlayViewHolder, position: Int) {
        if(ClickTracker.selectedOverlayId()!=mOverlayList[position]){
            holder.selectImage.visibility=View.GONE
        }else{
            holder.selectImage.visibility=View.VISIBLE
        }
        Glide.with(context)
            .load(mOverlayList[position])
            .override(300)
            .into(holder.imageTarget)

        holder.itemView.setOnClickListener {
            // Tapping the overlay that is already selected does nothing
            if(ClickTracker.selectedOverlayId()!=mOverlayList[position]){
                mListener.onOverlaySelected(position)
                // Both rows are flagged before ClickTracker is updated, but the rebinds run on a
                // later layout pass, so they see the new id and the old row loses its mark. For
                // example, moving from row 2 to row 5 flags rows 5 and 2, then stores 5.
                notifyItemChanged(position)
                notifyItemChanged(ClickTracker.previousSelectedPosition())
                ClickTracker.setSelectedPosition(position)
                ClickTracker.setSelectedOverlayId(mOverlayList[position])
            }

        }
    }

    override fun getItemCount(): Int = mOverlayList.size

    fun resetSelection() {
        // -1 matches no overlay, so no row is marked. Only the last stored row is rebound, since
        // under the tap logic it is the row that showed the mark.
        ClickTracker.setSelectedOverlayId(-1)
        notifyItemChanged(ClickTracker.previousSelectedPosition())
    }

    interface OverlaySelectListener {
        fun onOverlaySelected(position: Int)
    }

}
