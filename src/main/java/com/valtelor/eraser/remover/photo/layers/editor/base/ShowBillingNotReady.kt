/*
 * Shows a short toast saying billing isn't ready; needs a thread with a Looper.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.app.Activity
import android.widget.Toast

suspend fun showBillingNotReady(activity: Activity) {
    Toast.makeText(
        activity,
        "The Billing Client Is Not Ready",
        Toast.LENGTH_SHORT
    ).show()
}
