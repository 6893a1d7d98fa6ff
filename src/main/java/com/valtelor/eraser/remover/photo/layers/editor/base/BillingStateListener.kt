/*
 * Receives billing connection events and passes setup results to the helper's purchase callback,
 * if one is set.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingStateListener : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        ProductPurchaseHelper.log(
            "onBillingSetupFinished: ",
            billingResult
        )
        // Only OK and BILLING_UNAVAILABLE reach the callback; any other response code is logged
        // and dropped, so callers never hear about it.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            ProductPurchaseHelper.purchaseCallback()?.onBillingSetupFinished(billingResult)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            ProductPurchaseHelper.purchaseCallback()?.onBillingSetupFinished(billingResult)
        }
    }

    override fun onBillingServiceDisconnected() {
        // A disconnect is only logged; nothing here tries to reconnect.
        Log.d(ProductPurchaseHelper.tag(), "onBillingServiceDisconnected: =>> DISCONNECTED")

    }
}
