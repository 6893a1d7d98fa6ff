/*
 * Suspending wrapper that fetches product details for the given params from the given client,
 * returning the billing result with the details list.
 */
package com.valtelor.eraser.remover.photo.layers.editor.base

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

suspend fun queryProductDetails(
    billingClient: BillingClient,
    params: QueryProductDetailsParams
): ProductDetailsResult {
    return billingClient.queryProductDetails(params)
}
