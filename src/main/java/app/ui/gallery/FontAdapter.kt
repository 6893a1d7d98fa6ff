/*
 * Lists font previews, rendering the same sample text in each font, and lets a tap choose the font
 * for the text being edited. The marked row is selectedPosition, which is set from the
 * constructor, by a tap, or by setSelectedFont looking the name up in mFontNames. The marked row
 * shows black text on the highlight drawable, and the rest show white text on the plain one. Taps
 * only act while ClickTracker reports text stickers and text editing; otherwise a toast appears.
 */
package app.ui.gallery

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.settings.ClickTracker
import app.util.FontProvider
import com.valtelor.eraser.remover.photo.layers.editor.R

class FontAdapter(
    private val mFontNames: List<String>,
    private val mContext: Context,
    private val mListener: FontSelectListener,
    private val mText: String,
    position: Int
) :
    RecyclerView.Adapter<FontAdapter.FontViewHolder>() {
    var selectedFontName: String? = null
    /**
     * Starts from the constructor's position argument, so the caller's current font is marked on
     * first display.
     */
    var selectedPosition = position
    private var currentPosition = position

    interface FontSelectListener {
        fun onFontSelected(position: Int)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val fontProvider: FontProvider = FontProvider(mContext.resources)
        holder.fontText.setTypeface(fontProvider.getTypeface(mFontNames[position]))
        holder.fontText.text = mText
        Log.d("TAG123", "onBindViewHolder: " + selectedFontName)

        if (selectedPosition == position) {
            holder.fontText.setTextColor(Color.BLACK)
            holder.backgroundImage.setImageResource(R.drawable.custom_bg_select)
        } else {
            holder.fontText.setTextColor(Color.WHITE)
            holder.backgroundImage.setImageResource(R.drawable.custom_bg)
        }
        holder.itemView.setOnClickListener{
            if(ClickTracker.textStickerCount()>0 && ClickTracker.isEditingText()){
                // The listener receives the list index, not the font name.
                mListener.onFontSelected(position)
                currentPosition = position
                selectedPosition = position
                // Clears the externally set name, which is only logged at bind time, so it no
                // longer stands beside a different tapped font.
                selectedFontName=null
                notifyDataSetChanged()
            }else{
                Toast.makeText(mContext,"Please select/add any text",Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_font, parent, false)
        return FontViewHolder(view)
    }

    override fun getItemCount(): Int = mFontNames.size

    fun setSelectedFont(fontName: String?) {
        selectedFontName = fontName
        // indexOf returns -1 for null or an unlisted name, which leaves no row marked. If a name
        // is listed twice, the first match wins.
        selectedPosition=mFontNames.indexOf(fontName)
        currentPosition=mFontNames.indexOf(fontName)
        notifyDataSetChanged()
    }

    inner class FontViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val backgroundImage: ImageView = itemView.findViewById(R.id.imgTxt)
        val fontText: TextView = itemView.findViewById(R.id.txtFont)
    }
}
