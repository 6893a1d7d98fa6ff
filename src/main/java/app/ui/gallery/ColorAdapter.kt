/*
 * Lists colour swatches as rounded rectangles and lets a tap send a colour to the text being
 * edited. A row is marked either by a tap (selectedPosition) or because its value equals
 * selectedColor, which setSelectedColor pushes in from outside. Each path resets the other: a tap
 * clears the colour match and an outside colour clears the tapped index. Taps only take effect
 * while ClickTracker reports at least one text sticker and text editing; otherwise a toast asks
 * for text.
 */
package app.ui.gallery

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.settings.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.makeramen.roundedimageview.RoundedImageView

class ColorAdapter(private val mColors: ArrayList<Int>, private val mContext: Context, private val mListener: ColorSelectListener, private var selectedColor: Int) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    /**
     * -1 matches no row, so until a tap only the selectedColor comparison marks rows.
     */
    private var selectedPosition = -1


    interface ColorSelectListener {
        fun onColorSelected(color: Int)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val colorDrawable: GradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 10f
            setColor(mColors[position])
        }
        holder.colorImage.setImageDrawable(colorDrawable)

        // When the colour is set from outside, a colour listed twice is marked at every row that
        // holds it.
        if(selectedPosition==position){
            holder.selectImage.visibility=View.VISIBLE
        }else{
            if(selectedColor!=mColors[position]){
                holder.selectImage.visibility=View.GONE
            }else{
                holder.selectImage.visibility=View.VISIBLE
            }

        }
        holder.colorImage.setOnClickListener {
            if(ClickTracker.textStickerCount()>0 && ClickTracker.isEditingText()){
                mListener.onColorSelected(mColors[position])
                selectedPosition=position
                selectedColor=-1
                notifyDataSetChanged()
            }else{
                Toast.makeText(mContext,"Please select/add any text",Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_row_color, null)

        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int = mColors.size

    /**
     * Marks by value rather than by index. selectedPosition is reset so that an earlier tap no
     * longer marks its row, and every row is rebound to redraw the match.
     */
    fun setSelectedColor(color: Int) {
        selectedColor=color
        selectedPosition=-1
        notifyDataSetChanged()
    }

    inner class ColorViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val colorImage: RoundedImageView = itemView.findViewById(R.id.imgColor)
        val selectImage: ImageView = itemView.findViewById(R.id.imgSelect)


    }

}
