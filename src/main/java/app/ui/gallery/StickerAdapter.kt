/*
 * A RecyclerView adapter over an in-memory list of sticker bitmaps. Each row, inflated from
 * layout_row_sticker, shows the bitmap at its position. A tap reports that position to the
 * listener.
 */
package app.ui.gallery

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R

/**
 * The built-in stickers of the editor's sticker panel; a tap hands the row's position on.
 */
class StickerAdapter(
    private val mStickers: ArrayList<Bitmap>,
    private val mContext: Context,
    private val mListener: OnStickerClickListener
) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    interface OnStickerClickListener {
        fun onStickerSelected(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_row_sticker, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.stickerImage.setImageBitmap(mStickers[position])
        // The listener receives the index, not the bitmap, so the caller must look it up in a list
        // with the same order as mStickers.
        holder.itemView.setOnClickListener { mListener.onStickerSelected(position) }
    }

    override fun getItemCount(): Int = mStickers.size

    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickerImage: ImageView = itemView.findViewById(R.id.imgSticker)
    }
}
