package app.util

import android.content.res.Resources
import android.graphics.Typeface

/**
 * The fonts offered for text stickers: the files under assets/fonts, named by their file names.
 */
class FontProvider(private val resources: Resources) {

    /** The font names in the order the font list shows them; the first is a new text's font. */
    fun getFonts(): List<String> = resources.assets.list(FONT_DIR)!!.sorted()

    fun getTypeface(fontName: String): Typeface =
        Typeface.createFromAsset(resources.assets, "$FONT_DIR/$fontName")

    companion object {
        private const val FONT_DIR = "fonts"
    }
}
