/*
 * Fluent builder over the inherited Config: each setter writes one or two values and returns the
 * same builder, so calls chain, and the concrete subclass's start launches the picker with
 * whatever was set. A setter called later overwrites an earlier value and the defaults from
 * BasePickerConfig. Because every setter returns PickerBuilder, a chain can end in start() without
 * a cast.
 */
package d.x.a.a.a.a.picker

import android.app.Activity

abstract class PickerBuilder(activity: Activity) : BasePickerConfig(activity) {
    abstract fun start()

    fun setTitle(title: String): PickerBuilder {
        config.setTitle(title)
        return this
    }

    /**
     * Replaces the localized folder title loaded from resources in BasePickerConfig.
     */
    fun setFolderTitle(title: String): PickerBuilder {
        config.setFolderTitle(title)
        return this
    }

    /**
     * Overrides the single-selection default set in BasePickerConfig.
     */
    fun setMultiSelect(isMulti: Boolean): PickerBuilder {
        config.setMultipleMode(isMulti)
        return this
    }

    fun setCameraTitle(title: String): PickerBuilder {
        config.setCameraTitle(title)
        return this
    }

    /**
     * Writes through Config.setLimit, which is separate from the setMaxCount default applied in
     * BasePickerConfig.
     */
    fun setLimit(num: Int): PickerBuilder {
        config.setLimit(num)
        return this
    }

    fun setSize(min: Int, max: Int): PickerBuilder {
        config.setMinSize(min)
        config.setMaxSize(max)
        return this
    }

    /**
     * Sets a path name on Config, while the SavePath default from BasePickerConfig goes through a
     * different setter.
     */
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

    fun setImageTitle(text: String): PickerBuilder {
        config.setImageText(text)
        return this
    }

    /**
     * Colors are passed as strings, and their format is left to Config.
     */
    fun setBackgroundColor(color: String): PickerBuilder {
        config.setBackgroundColor(color)
        return this
    }

    fun setAccentColor(color: String): PickerBuilder {
        config.setAccentColor(color)
        return this
    }

    fun setIndicatorColor(color: String): PickerBuilder {
        config.setIndicatorColor(color)
        return this
    }

    fun setButtonColor(color: String): PickerBuilder {
        config.setButtonColor(color)
        return this
    }

    fun setTitleColor(color: String): PickerBuilder {
        config.setTitleColor(color)
        return this
    }

    fun setIconColor(color: String): PickerBuilder {
        config.setIconColor(color)
        return this
    }

    /**
     * With crop enabled the picker also answers with the picked image's ratio.
     */
    fun setCropEnabled(enabled: Boolean): PickerBuilder {
        config.setCropEnabled(enabled)
        return this
    }

    fun setAspectRatio(x: Int, y: Int): PickerBuilder {
        config.setAspectRatio(x, y)
        return this
    }

    /**
     * A value of 0 makes ActivityPicker.start fall back to its default request code.
     */
    fun setRequestCode(requestCode: Int): PickerBuilder {
        config.setRequestCode(requestCode)
        return this
    }
}
