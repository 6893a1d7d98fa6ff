/*
 * Acknowledges a purchase first, then consumes it only when the helper's shouldConsume returns
 * true.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import com.android.billingclient.api.Purchase

suspend fun handlePurchase(purchase: Purchase) {

    ProductPurchaseHelper.acknowledgePurchase(purchase)

    if (ProductPurchaseHelper.shouldConsume()) {
        ProductPurchaseHelper.consumePurchase(purchase)
    }
}
