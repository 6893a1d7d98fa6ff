package d.x.a.a.a.a.picker

import android.app.Activity

/**
 * Each setter changes config and returns this so calls can be chained before start().
 */
abstract class PickerBuilder(activity: Activity) : BasePickerConfig(activity) {
    abstract fun start()

    fun setTitle(title: String): PickerBuilder {
        config.setTitle(title)
        return this
    }

    fun setFolderTitle(title: String): PickerBuilder {
        config.setFolderTitle(title)
        return this
    }

    fun setMultiSelect(isMulti: Boolean): PickerBuilder {
        config.setMultipleMode(isMulti)
        return this
    }

    fun setCameraTitle(title: String): PickerBuilder {
        config.setCameraTitle(title)
        return this
    }

    fun setLimit(num: Int): PickerBuilder {
        config.setLimit(num)
        return this
    }

    /**
     * Both bounds are stored exactly as given; min is not checked against max.
     */
    fun setSize(min: Int, max: Int): PickerBuilder {
        config.setMinSize(min)
        config.setMaxSize(max)
        return this
    }

    fun setSavePath(path: String): PickerBuilder {
        config.setSavePathName(path)
        return this
    }

    fun setDoneText(text: String): PickerBuilder {
        config.setDoneText(text)
        return this
    }

    fun setEmptyText(text: String): PickerBuilder {
        config.setEmptyText(text)
        return this
    }

    /**
     * Writes the image text, not the image title that was set in init.
     */
    fun setImageTitle(text: String): PickerBuilder {
        config.setImageText(text)
        return this
    }

}
