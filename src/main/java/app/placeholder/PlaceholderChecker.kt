package app.placeholder

import android.content.Context
import com.android.billingclient.api.Purchase
import com.valtelor.eraser.remover.photo.layers.editor.base.ProductPurchaseHelper

/**
 * Tells whether the user holds only the placeholder, the free app: true unless the store's last
 * answer lists a bought subscription of this app to one of its plans.
 */
class PlaceholderChecker(private val context: Context) {

    /**
     * Pending purchases and other packages' purchases don't count; with no purchases at all,
     * none() returns true.
     */
    fun check(): Boolean = ProductPurchaseHelper.purchases().none { purchase ->
        purchase.packageName == context.packageName &&
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            purchase.products.any { it in ProductPurchaseHelper.productList() }
    }
}
