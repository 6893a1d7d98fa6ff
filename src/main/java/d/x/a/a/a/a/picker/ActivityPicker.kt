/*
 * Opens the picker screen from the given activity: createIntent packs the builder's config as the
 * ImagePickerConfig extra, and start launches it for a result, so the picked items come back to
 * that activity's onActivityResult.
 */
package d.x.a.a.a.a.picker

import android.app.Activity
import android.content.Intent
import com.syvitix.image.video.pickrandom.galleryapp.activity.ImagePickerActivity

class ActivityPicker(private val activity: Activity) : PickerBuilder(activity) {

    override fun start() {
        val intent = createIntent()
        // Falls back to request code 100 when none is configured
        val requestCode = if (config.getRequestCode() != 0) config.getRequestCode() else 100
        activity.startActivityForResult(intent, requestCode)
    }

    fun createIntent(): Intent {
        val intent = Intent(activity, ImagePickerActivity::class.java)
        intent.putExtra("ImagePickerConfig", config)
        return intent
    }
}
