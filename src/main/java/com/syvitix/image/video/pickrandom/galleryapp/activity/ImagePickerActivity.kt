package com.syvitix.image.video.pickrandom.galleryapp.activity

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvitix.image.video.pickrandom.galleryapp.model.Config
import com.valtelor.eraser.remover.photo.layers.editor.R
import kotlin.math.abs
import kotlin.math.ln

/**
 * The image picker that ActivityPicker starts with the "ImagePickerConfig" extra. It lists the
 * device's images, newest first, and answers the tap on one with result 1212 and the image's
 * content URI as EXTRA_SELECTED_URI. When the caller enabled crop it also answers
 * EXTRA_SELECTED_RATIO: the caller's aspect ratio if one was set, else the one of "1:1", "9:16"
 * and "16:9" nearest to the image's shape.
 */
class ImagePickerActivity : AppCompatActivity() {

    private class Image(val uri: Uri, val width: Int, val height: Int)

    private lateinit var config: Config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        config = intent.getSerializableExtra("ImagePickerConfig") as? Config ?: Config()
        val title = findViewById<TextView>(R.id.imagepicker_title)
        title.text = config.title ?: getString(R.string.imagepicker_title_image)
        config.titleColor?.let { title.setTextColor(Color.parseColor(it)) }
        config.accentColor?.let { title.setBackgroundColor(Color.parseColor(it)) }
        config.backgroundColor?.let { findViewById<View>(R.id.imagepicker_root).setBackgroundColor(Color.parseColor(it)) }

        val images = loadImages()
        findViewById<View>(R.id.imagepicker_empty).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        val grid = findViewById<RecyclerView>(R.id.imagepicker_grid)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = ImageView(parent.context)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / 3)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = images[position]
                Glide.with(this@ImagePickerActivity).load(image.uri).into(holder.itemView as ImageView)
                holder.itemView.setOnClickListener { pick(image) }
            }

            override fun getItemCount() = images.size
        }
    }

    private fun pick(image: Image) {
        val data = Intent().putExtra("EXTRA_SELECTED_URI", image.uri.toString())
        if (config.isCropEnabled) data.putExtra("EXTRA_SELECTED_RATIO", ratioOf(image))
        setResult(1212, data)
        finish()
    }

    private fun ratioOf(image: Image): String {
        if (config.aspectRatioX > 0 && config.aspectRatioY > 0) return "${config.aspectRatioX}:${config.aspectRatioY}"
        if (image.width <= 0 || image.height <= 0) return "1:1"
        val shape = image.width.toDouble() / image.height
        return listOf("1:1" to 1.0, "9:16" to 9.0 / 16, "16:9" to 16.0 / 9).minByOrNull { abs(ln(shape / it.second)) }!!.first
    }

    private fun loadImages(): List<Image> {
        val images = ArrayList<Image>()
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        try {
            contentResolver.query(
                media,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    images.add(Image(ContentUris.withAppendedId(media, cursor.getLong(0)), cursor.getInt(1), cursor.getInt(2)))
                }
            }
        } catch (e: SecurityException) {
            // Without the storage permission the list stays empty.
        }
        return images
    }
}
