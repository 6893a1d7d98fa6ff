/*
 * Starts loading product keys in a new main-dispatcher coroutine, so a non-suspending callback
 * such as the connection hook can start suspend work.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun launchLoadProductKeys(
    context: Context,
    onInitializationComplete: () -> Unit
) {
    CoroutineScope(Dispatchers.Main).launch {
        loadProductKeys(context, onInitializationComplete)
    }
}
