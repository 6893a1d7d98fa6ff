/*
 * Shows saved photos in a list that mixes date header rows with image rows, and each image row
 * offers open, delete and share actions. Rows come from one PhotoModel list whose isHeader flag
 * picks both the view type and how the row is bound. Both types use the same holder, whose views
 * are looked up by id and stay null when a layout lacks them. Open and delete only forward the
 * index to the listener, while share builds a content URI through FileProvider and starts a
 * chooser itself.
 */
package app.ui.gallery

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.flags.AdFlags
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.model.PhotoModel
import com.bumptech.glide.Glide
import java.io.File

class MyPhotosAdapter(
    context: Context,
    myPhotos: ArrayList<PhotoModel>,
    photoActionListener: PhotoActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context
    private var photos = ArrayList<PhotoModel>()
    private val listener: PhotoActionListener
    private var loadingDialog: Dialog? = null
    /**
     * Time of the last accepted share tap, taken from SystemClock.elapsedRealtime. It is shared by
     * all rows, so a share tap on one row also blocks another row's share tap within the same
     * second.
     */
    private var lastClickTime: Long = 0

    init {
        this.context = context
        // The caller's list is held by reference rather than copied, so the caller's later changes
        // show up once the adapter is notified.
        this.photos = myPhotos
        listener = photoActionListener

    }

    fun dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        }
    }

    interface PhotoActionListener {
        fun onImageClick(pos: Int)
        fun onDelete(pos: Int)
    }

    override fun getItemCount(): Int {
        return photos.size
    }


    override fun getItemViewType(position: Int): Int {
        // Type 1 is a header row, whose layout holds the date view that binding sets, even when
        // the date is empty; everything else uses type 2.
        return if (photos[position].isHeader) 1 else 2
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (photos[position].isHeader) {
            val myPhotoViewHolder = viewHolder as MyPhotoViewHolder
            // Only the header layout holds dateText, so this cast and the !! depend on
            // getItemViewType giving header rows type 1.
            myPhotoViewHolder.dateText!!.text = photos[position].date
        } else {
            val myPhotoViewHolder = viewHolder as MyPhotoViewHolder

            Glide.with(context).load(photos[position].path).centerCrop().into(myPhotoViewHolder.image!!)
            myPhotoViewHolder.image?.setOnClickListener { listener.onImageClick(position) }
            myPhotoViewHolder.deleteImage?.setOnClickListener { listener.onDelete(position) }
            myPhotoViewHolder.shareImage?.setOnClickListener {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return@setOnClickListener
                }
                lastClickTime = SystemClock.elapsedRealtime()
                // The AdFlags interstitial flag is set before the URI is built, so it is set even
                // when no chooser opens.
                AdFlags.setInterstitialShown(true)
                // getUriForFile needs an authority that matches a FileProvider declared for the
                // app, and it throws IllegalArgumentException if the file lies outside that
                // provider's configured paths.
                val fileUri: Uri? = FileProvider.getUriForFile(
                    context,
                    "com.valtelor.eraser.remover.photo.layers.editor.provider",
                    File(photos[position].path)
                )
                if (fileUri != null) {
                    val shareIntent = Intent()
                    shareIntent.setAction(Intent.ACTION_SEND)
                    shareIntent.setType("image/*")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Background CutOut")
                    // The text extra carries a store link built from the running package name, so
                    // it follows the app id.
                    val senderMessage = "https://play.google.com/store/apps/details?id=" + context.packageName
                    shareIntent.putExtra(Intent.EXTRA_TEXT, senderMessage)
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val myPhotoViewHolder: MyPhotoViewHolder
        // viewType 1 matches the header code from getItemViewType; any other value inflates an
        // image row.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_photo_header_row, parent, false)
            view.tag = "date"
            myPhotoViewHolder = MyPhotoViewHolder(view)
        } else {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.my_photo_adapter, parent, false)
            view.tag = "image"
            myPhotoViewHolder =
                MyPhotoViewHolder(
                    view
                )
        }
        return myPhotoViewHolder
    }

    inner class MyPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView?
        val shareImage: ImageView?
        val deleteImage: ImageView?
        val dateText: TextView?


        init {
            image = itemView.findViewById(R.id.myphotos_image)
            shareImage = itemView.findViewById(R.id.myphotos_share)
            deleteImage = itemView.findViewById(R.id.myphotos_delete)
            dateText = itemView.findViewById(R.id.txtDate)
        }
    }

}
