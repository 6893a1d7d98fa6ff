package com.valtelor.eraser.remover.photo.layers.editor.base

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's Play Billing helper: one billing client for the process, the subscription ids that the
 * Application sets, their prices, the purchase flow and the purchase check. The screen that last
 * registered and is not yet destroyed hears the results through [PurchaseCallback]. Only the
 * store's answers (a purchase update, an owned item, the purchases query) reach the callback.
 */
class ProductPurchaseHelper {

    interface PurchaseCallback {
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onProductPurchased(productId: String)
        fun onPurchaseComplete(purchase: Purchase)
        fun onProductUnlocked()
    }

    /** A plan's price as the store formats it; "Not Found" when the plan has no free trial. */
    class ProductInfo(val formattedPrice: String, val freeTrialPeriod: String)

    companion object {
        private const val TAG = "ProductPurchaseHelper"

        /**
         * One client for the whole process. connectBilling builds it on first use from the
         * application context and reuses it after.
         */
        private var billingClient: BillingClient? = null
        /**
         * A stack: the last registered screen gets results. Registering the same callback twice
         * puts it on the stack twice.
         */
        private val purchaseCallbacks = ArrayList<PurchaseCallback>()
        private val purchaseCallback: PurchaseCallback? get() = purchaseCallbacks.lastOrNull()
        private var productIds: List<String> = emptyList()
        /**
         * purchaseProduct overwrites this with the type last bought. shouldConsume reads it.
         */
        private var productType = BillingClient.ProductType.SUBS
        private val productDetails = HashMap<String, ProductDetails>()
        private var purchases: List<Purchase> = emptyList()

        private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
            log("onPurchasesUpdated: ", billingResult)
            // Only OK and ITEM_ALREADY_OWNED act; cancels and errors are just logged.
            when (billingResult.responseCode) {
                // Each purchase in the update is handled in its own main-thread coroutine.
                BillingClient.BillingResponseCode.OK -> list?.forEach { purchase ->
                    CoroutineScope(Dispatchers.Main).launch { handlePurchase(purchase) }
                }
                // An already owned item unlocks through the current callback, with no Purchase
                // object.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> purchaseCallback?.onProductUnlocked()
            }
        }

        fun setProductIds(vararg ids: String) {
            productIds = ids.toList()
        }

        fun productList(): List<String> = productIds

        fun billingClient(): BillingClient? = billingClient

        fun purchaseCallback(): PurchaseCallback? = purchaseCallback

        fun tag(): String = TAG

        fun log(message: String, billingResult: BillingResult) {
            Log.d(TAG, "$message${billingResult.responseCode} ${billingResult.debugMessage}")
        }

        /**
         * The screen becomes the callback until it is destroyed, then the one before it serves
         * again; billing connects and the plans' prices load.
         */
        fun registerCallback(context: Context, callback: PurchaseCallback) {
            // Only a LifecycleOwner is taken off automatically on ON_DESTROY. Any other callback
            // stays on the list.
            purchaseCallbacks += callback
            (callback as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) purchaseCallbacks.remove(callback)
            })
            // Returns at once; billing connects and prices load later on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                initProductsKeys(context) {}
            }
        }

        fun connectBilling(context: Context, onConnected: () -> Unit) {
            // The client holds the application context, so it can outlive the screen that first
            // asked for it.
            val client = billingClient ?: BillingClient.newBuilder(context.applicationContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
                .also { billingClient = it }
            val stateListener = BillingStateListener()
            // Every listener method goes to BillingStateListener; only setup-finished is wrapped.
            // Each call starts a connection again.
            client.startConnection(object : BillingClientStateListener by stateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    stateListener.onBillingSetupFinished(billingResult)
                    // onConnected never runs when setup fails.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onConnected()
                }
            })
        }

        suspend fun loadProductKeys(context: Context, onLoaded: () -> Unit) {
            // Without a client nothing loads and onLoaded never runs.
            val client = billingClient ?: return
            // With no ids set, onLoaded still runs, with no query.
            if (productIds.isNotEmpty()) {
                val result = queryProductDetails(client, detailsParams(productIds, productType))
                log("loadProductKeys: ", result.billingResult)
                // A failed query (null list) keeps earlier prices. Details are keyed by product
                // id, so newer answers replace older ones.
                result.productDetailsList?.forEach { productDetails[it.productId] = it }
            }
            onLoaded()
        }

        fun getProductInfo(productId: String): ProductInfo? {
            // Only the first offer is read. A product without subscription offers gives null.
            val offer = productDetails[productId]?.subscriptionOfferDetails?.firstOrNull() ?: return null
            val phases = offer.pricingPhases.pricingPhaseList
            // The last phase is taken as the recurring price and any zero-priced phase as the
            // trial. Example: phases [free P3D, $4.99 P1M] give ProductInfo("$4.99", "P3D").
            val base = phases.lastOrNull() ?: return null
            val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
            return ProductInfo(base.formattedPrice, trial?.billingPeriod ?: "Not Found")
        }

        /**
         * Hands [onResult] the yearly plan's saving against twelve months, in percent, and its
         * price per month, both worked out from the formatted prices.
         */
        fun getYearlyDiscount(monthlyPrice: String, yearlyPrice: String, onResult: (Double, Double) -> Unit) {
            val monthly = priceValue(monthlyPrice)
            val yearly = priceValue(yearlyPrice)
            // Example: monthly "$4.99", yearly "$29.99". 29.99 / 59.88 = 0.5008, so the saving is
            // 49.92 percent and the monthly cost 2.4992. A monthly value of 0 gives an infinite or
            // NaN result, not an exception.
            onResult((1 - yearly / (monthly * 12)) * 100, yearly / 12)
        }

        private fun priceValue(formattedPrice: String): Double =
            formattedPrice.filter { it.isDigit() || it == '.' }.toDouble()

        fun purchase(activity: Activity, productId: String) {
            // Fire and forget: returns before the store sheet opens.
            CoroutineScope(Dispatchers.Main).launch {
                subscribeProduct(activity, productId)
            }
        }

        suspend fun purchaseProduct(
            methodName: String,
            activity: Activity,
            productId: String,
            productList: List<String>,
            type: String
        ) {
            val client = billingClient
            // Stops here without querying or launching anything.
            if (client == null || !client.isReady) {
                Log.d(TAG, "$methodName: billing client not ready")
                showBillingNotReady(activity)
                return
            }
            // Set before the product is looked up, so it changes even when the product is not
            // found.
            productType = type
            // Cached details are used first. Otherwise the whole list is queried, only the
            // matching id is taken, and nothing is cached.
            val details = productDetails[productId]
                ?: queryProductDetails(client, detailsParams(productList, type)).productDetailsList
                    ?.firstOrNull { it.productId == productId }
            if (details == null) {
                Log.d(TAG, "$methodName: $productId not found")
                return
            }
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            // The first offer's token is used. A product without subscription offers gets no
            // token.
            details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
            val result = client.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
            )
            log("$methodName: ", result)
            // OK only means the store sheet opened; the outcome arrives later through
            // purchasesUpdatedListener.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) notifyProductSelected(productId)
        }


        private fun detailsParams(ids: List<String>, type: String): QueryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }).build()

        /** A bought purchase is acknowledged (once), then the callback hears it is complete. */
        suspend fun acknowledgePurchase(purchase: Purchase) {
            // A pending purchase gets neither acknowledgement nor callback here.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
            if (!purchase.isAcknowledged) {
                val result = ackPurchaseResult(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                ) ?: return
                log("acknowledgePurchase: ", result)
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
            }
            // An already acknowledged purchase goes straight here. The callback runs on the main
            // thread whichever dispatcher called this.
            withContext(Dispatchers.Main) { purchaseCallback?.onPurchaseComplete(purchase) }
        }

        /** Subscriptions are never consumed; only a one-time product would be. */
        fun shouldConsume(): Boolean = productType == BillingClient.ProductType.INAPP

        suspend fun consumePurchase(purchase: Purchase) {
            // Without a client nothing is consumed or logged.
            val client = billingClient ?: return
            log("consumePurchase: ", client.consumePurchase(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ).billingResult)
        }

        /** The purchases that the store reported on its last answer to [checkSubscription]. */
        fun purchases(): List<Purchase> = purchases

        /** Asks the store for this account's subscriptions; [onChecked] runs only on its answer. */
        fun checkSubscription(context: Context, onChecked: () -> Unit) {
            // Without a client onChecked never runs, so connectBilling must come first.
            val client = billingClient ?: return
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, list ->
                log("checkSubscription: ", billingResult)
                // A failed answer keeps the earlier purchases and skips onChecked. An OK with an
                // empty list replaces them with none.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchases = list
                    launchInitializationComplete(onChecked)
                }
            }
        }
    }
}
