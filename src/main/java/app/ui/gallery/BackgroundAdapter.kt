/*
 * Shows a row of background swatches, the first drawn from a drawable resource and the rest as
 * plain colours, and marks one of them as selected. The adapter alone holds the selection in
 * selectedPosition. A tap reports the index to the listener, moves the mark there and rebinds
 * every row so that the old mark is cleared.
 */
package app.ui.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R

class BackgroundAdapter(private val mColors: ArrayList<Int>, private val mContext: Context, private val mListener: BackgroundSelectListener) :
    RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {
    /**
     * Index of the marked row. It starts at 0, so the drawable entry shows as selected until a tap
     * or the caller changes it. A caller that sets it directly has to notify the adapter before
     * the rows redraw.
     */
    var selectedPosition = 0

    interface BackgroundSelectListener {
        fun onColorSelected(position: Int)
    }
    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        // The first entry is a drawable resource, the others are colours
        if(position==0){
            holder.backgroundImage.setBackgroundResource(mColors[position])
        }else{
            holder.backgroundImage.setBackgroundColor(mColors[position])
        }

        holder.selectImage.visibility=View.GONE
        if(selectedPosition==position){
            holder.selectImage.visibility=View.VISIBLE
        }
        holder.backgroundImage.setOnClickListener {
            // The listener gets the position, not the colour.
            mListener.onColorSelected(position)
            selectedPosition=position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BackgroundViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_row_background, null)
        return BackgroundViewHolder(view)
    }

    override fun getItemCount(): Int = mColors.size

    inner class BackgroundViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val backgroundImage: ImageView = itemView.findViewById(R.id.imageBackground)
        val selectImage: ImageView = itemView.findViewById(R.id.imgSelect)


    }

}
