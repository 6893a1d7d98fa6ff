/*
 * Connects billing through the helper; once connected, loads product keys and then calls the
 * completion callback.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.content.Context

suspend fun initProductsKeys(
    context: Context,
    onInitializationComplete: () -> Unit,
) {
    ProductPurchaseHelper.connectBilling(
        context
    ) {
        launchLoadProductKeys(context, onInitializationComplete)
    }
}
