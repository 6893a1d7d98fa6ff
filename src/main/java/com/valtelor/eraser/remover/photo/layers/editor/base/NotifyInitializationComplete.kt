/*
 * Invokes the callback directly on the caller's coroutine and thread.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

suspend fun notifyInitializationComplete(onInitializationComplete: () -> Unit) {
    onInitializationComplete()
}
