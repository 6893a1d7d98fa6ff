package com.valtelor.eraser.remover.photo.layers.editor.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that holds a native ad template in a screen's layout; the screens show or hide it. */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
