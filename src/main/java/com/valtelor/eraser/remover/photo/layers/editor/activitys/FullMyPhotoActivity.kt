package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.valtelor.eraser.remover.photo.layers.editor.R
import java.io.File

/**
 * One saved creation at full size, opened from My creations with its path in "image_url".
 */
class FullMyPhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_photo_full_new)
        // The layout is shared with the publish screen; home and share are its buttons.
        findViewById<View>(R.id.imgBtnHome).visibility = View.GONE
        findViewById<View>(R.id.imgShare).visibility = View.GONE
        // Back only finishes this screen.
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        // The extra holds a file path, not a Uri. Without "image_url" the image view simply stays
        // empty.
        intent.getStringExtra("image_url")?.let {
            findViewById<ImageView>(R.id.full_image).setImageURI(Uri.fromFile(File(it)))
        }
    }
}
