/*
 * Adds shorthand View visibility and click helpers, and Activity and Context online checks that
 * delegate to isOnline.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.example.ads.helper.demo.base.isOnline

/**
 * GONE also removes the view from layout, unlike INVISIBLE.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun Activity.isAvailable(): Boolean = isOnline()

fun Context.isAvailable(): Boolean = isOnline()

fun View.setOnClickAction(action: () -> Unit)
{
    setOnClickListener {
        action()
    }
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE
