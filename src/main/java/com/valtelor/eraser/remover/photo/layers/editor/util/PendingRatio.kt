package com.valtelor.eraser.remover.photo.layers.editor.util

import app.util.ComboSelection

/**
 * What the editor puts back on the canvas after a ratio change, -1 meaning nothing: the built-in
 * combo still selected (drawn again in the new ratio's art), or a pending ratio.
 */
object PendingRatio {
    /**
     * Passes ComboSelection's value on unchanged, so -1 there means nothing to redraw.
     */
    fun pendingComboLayout(): Int = ComboSelection.selected()

    // No screen leaves a ratio pending for the editor.
    fun pendingRatio(): Int = -1
}
