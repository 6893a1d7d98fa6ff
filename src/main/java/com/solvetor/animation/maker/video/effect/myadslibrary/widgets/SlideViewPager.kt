package com.solvetor.animation.maker.video.effect.myadslibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The more-apps screen's slider of featured apps, a ViewPager that the screen turns on a timer.
 */
class SlideViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
