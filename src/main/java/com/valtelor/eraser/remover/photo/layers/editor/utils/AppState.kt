package com.valtelor.eraser.remover.photo.layers.editor.utils

import android.graphics.Color

/**
 * Process-wide state of the background screen: the colour last picked (the picker opens on it)
 * and the gate that lets one background open or download run at a time.
 */
object AppState {
    var selectedColor: Int = Color.BLACK
    /**
     * Always equals selectedColor; there is no separate stored default.
     */
    val pickerDefaultColor: Int
        get() = selectedColor
    var isEnabled: Boolean = true
}
