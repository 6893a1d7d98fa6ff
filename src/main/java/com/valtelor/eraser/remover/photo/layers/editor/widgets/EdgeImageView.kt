package com.valtelor.eraser.remover.photo.layers.editor.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The cut-out subject on the editor's canvas, which the user moves, scales and rotates.
 */
class EdgeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
