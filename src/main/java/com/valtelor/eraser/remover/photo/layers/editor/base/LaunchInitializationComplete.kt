/*
 * Runs the completion callback in a new main-dispatcher coroutine; this returns at once and the
 * callback runs later.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun launchInitializationComplete(onInitializationComplete: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        notifyInitializationComplete(onInitializationComplete)
    }
}
