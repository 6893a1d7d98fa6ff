/*
 * Shows combos, each row layering a background, a frame and a thumbnail, which Glide loads from
 * three parallel resource lists sharing one index. The selected index lives in ComboSelection
 * rather than in the adapter, so it is read at bind time and outlasts the adapter. A tap reports
 * the index, stores it there and rebinds all rows. clearSelection stores -1, which unmarks every
 * row.
 */
package app.ui.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ComboSelection
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.PositionActivity
import com.bumptech.glide.Glide

/**
 * The frame and thumbnail lists must be at least as long as mComboBGsSquare, since its size is the
 * item count and the other two are read at the same index.
 */
class ComboAdapter(
    private val mContext : PositionActivity,
    private val mComboBGsSquare: ArrayList<Int>,
    private val mComboFramesSquare: ArrayList<Int>,
    private val mComboFramesThumb: ArrayList<Int>,
    private val mListener: ComboSelectListener
) :
    RecyclerView.Adapter<ComboAdapter.ComboViewHolder>() {

    interface ComboSelectListener {
        fun onComboSelected(combo: Int)
    }

    override fun onBindViewHolder(holder: ComboViewHolder, position: Int) {
        if (ComboSelection.selected() == position) {
            holder.selectImage.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the mark's space, so a row keeps the same layout
            // whether it is marked or not.
            holder.selectImage.visibility = View.INVISIBLE
        }
        Glide.with(mContext).load(mComboBGsSquare.get(position)).override(500).into(holder.bgImage)
        Glide.with(mContext).load(mComboFramesSquare.get(position)).override(500).into(holder.frameImage)
        Glide.with(mContext).load(mComboFramesThumb.get(position)).override(500).into(holder.thumbImage)
        holder.itemView.setOnClickListener {
            mListener.onComboSelected(position)
            ComboSelection.select(position)
            notifyDataSetChanged()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComboViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val itemView: View = layoutInflater
            .inflate(R.layout.layout_row_combo, parent, false)
        return ComboViewHolder(itemView)
    }

    override fun getItemCount(): Int = mComboBGsSquare.size

    fun clearSelection() {
        ComboSelection.select(-1)
        notifyDataSetChanged()
    }

    class ComboViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val bgImage: ImageView = itemView.findViewById(R.id.imgBG)
        val frameImage: ImageView = itemView.findViewById(R.id.imgFrame)
        val thumbImage: ImageView = itemView.findViewById(R.id.imgthumpe)
        val selectImage: ImageView = itemView.findViewById(R.id.imgSelect)
    }
}
