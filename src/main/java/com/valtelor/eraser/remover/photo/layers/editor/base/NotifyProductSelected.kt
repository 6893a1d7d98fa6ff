/*
 * Passes a product id to the purchase callback; does nothing if none is set.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

suspend fun notifyProductSelected(productId: String) {
    ProductPurchaseHelper.purchaseCallback()?.onProductPurchased(productId)
}
