/*
 * Starts a subscription purchase for one product id, passing the helper's product list and the
 * SUBS product type.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.app.Activity
import com.android.billingclient.api.BillingClient

suspend fun subscribeProduct(activity: Activity, productId: String) {
    ProductPurchaseHelper.purchaseProduct(
        "subscribeProduct",
        activity,
        productId,
        ProductPurchaseHelper.productList(),
        BillingClient.ProductType.SUBS
    )
}
