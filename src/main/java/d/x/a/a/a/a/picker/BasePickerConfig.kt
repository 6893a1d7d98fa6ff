/*
 * Seeds a fresh picker Config with defaults in the constructor, so every builder starts from the
 * same state before any of its setters run.
 */
package d.x.a.a.a.a.picker

import android.content.Context
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.syvitix.image.video.pickrandom.galleryapp.model.Config
import com.syvitix.image.video.pickrandom.galleryapp.model.SavePath

abstract class BasePickerConfig(context: Context) {
    var config: Config = Config()
        /**
         * Only this class hierarchy can replace the object, but callers can still change it in
         * place through its own setters.
         */
        private set

    init {

        val resource = context.resources

        config.setFolderMode(true)
        config.setShowCamera(true)
        config.setMaxCount(Integer.MAX_VALUE)
        config.setDoneTitle(resource.getString(R.string.imagepicker_action_done))
        config.setFolderTitle(resource.getString(R.string.imagepicker_title_folder))
        config.setImageTitle(resource.getString(R.string.imagepicker_title_image))
        config.setLimitMessage(resource.getString(R.string.imagepicker_msg_limit_images))
        config.setSavePath(SavePath.DEFAULT)
        config.setKeepScreenOn(false)
        // Single selection is the default, and PickerBuilder.setMultiSelect switches it.
        config.setMultipleMode(false)
    }
}
