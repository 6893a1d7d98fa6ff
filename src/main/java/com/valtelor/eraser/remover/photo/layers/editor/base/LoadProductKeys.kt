/*
 * Has the helper load product keys, then hands the completion callback to a main-thread launch.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.content.Context

suspend fun loadProductKeys(context: Context, onInitializationComplete: () -> Unit) {
    ProductPurchaseHelper.loadProductKeys(context) {
        launchInitializationComplete(onInitializationComplete)
    }
}
