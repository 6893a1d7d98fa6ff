/*
 * Acknowledges a purchase through the shared billing client, building the final params from the
 * supplied builder.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase

suspend fun ackPurchaseResult(acknowledgePurchaseParams: AcknowledgePurchaseParams.Builder): BillingResult? {
    // Returns null without building the params when the helper has no client.
    val billingClient = ProductPurchaseHelper.billingClient()
        ?: return null

    return billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
}
