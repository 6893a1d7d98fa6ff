/*
 * Base for the subscription screens. onCreate loads the cached prices, amounts in micros, trial
 * periods and currency from SubscriptionManager into maps and LiveData. It then hooks this
 * activity up to the application's BillingClientLifecycle. Purchase lists update the stored
 * subscribed flag and reach subclasses through onPurchaseRegistered. Billing-flow requests from
 * SubscriptionViewModel launch the purchase UI, and new product details are written back to
 * SubscriptionManager.
 */
package com.valrero.vision.subscription.ui

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.valrero.vision.subscription.AppSubscription
import com.valrero.vision.subscription.billing.BillingClientLifecycle
import lib.subscription.core.common.prefs.SubscriptionConfig
import lib.subscription.core.common.prefs.SubscriptionManager
import lib.subscription.core.common.viewmodel.SubscriptionViewModel

abstract class BaseSubscriptionActivity : AppCompatActivity() {
    private lateinit var subscriptionManager: SubscriptionManager
    private val viewModel: SubscriptionViewModel by viewModels()

    /**
     * This is the lifecycle-aware BillingClient that lets the SubscriptionViewModel perform
     * in-app subscription flows.
     */
    private lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * These maps are keyed by product id and filled once in onCreate from stored values or
     * defaults; the product-details observer never refreshes them.
     */
    private val prices = HashMap<String, String>()
    private val priceAmounts = HashMap<String, Long>()
    private val freeTrialPeriods = HashMap<String, String>()
    private val currencyCodes = HashMap<String, String>()

    /**
     * These hold the same map objects as the fields above, so observers get the values cached
     * during onCreate; currencyLiveData holds one code for all products.
     */
    private val pricesLiveData = MutableLiveData<HashMap<String, String>>()
    private val priceAmountsLiveData = MutableLiveData<HashMap<String, Long>>()
    private val freeTrialLiveData = MutableLiveData<HashMap<String, String>>()
    private val currencyLiveData = MutableLiveData<String>()


    fun getViewModel(): SubscriptionViewModel {
        return viewModel
    }

    fun getSubscriptionManager(): SubscriptionManager {
        return subscriptionManager
    }

    fun setSubscriptionManager(subscriptionManager: SubscriptionManager) {
        this.subscriptionManager = subscriptionManager
    }

    fun getCurrencyLiveData(): MutableLiveData<String> {
        return currencyLiveData
    }

    fun getPricesLiveData(): MutableLiveData<HashMap<String, String>> {
        return pricesLiveData
    }

    fun getPriceAmountsLiveData(): MutableLiveData<HashMap<String, Long>> {
        return priceAmountsLiveData
    }

    /**
     * A null list and an empty list both clear the flag; otherwise the flag is true if any
     * purchase is PURCHASED, so [PENDING, PURCHASED] gives true.
     */
    fun registerPurchases(purchases: List<Purchase>?) {
        if (purchases == null) {
            getSubscriptionManager().setSubscribed(false)
        } else {
            Log.d(TAG, "registerPurchases: " + purchases.size)
            if (purchases.isNotEmpty()) {
                getSubscriptionManager().setSubscribed(
                    purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                )
                // Only the first purchase and its first product id are reported, whatever its
                // state, so with [PENDING, PURCHASED] the subclass sees the pending one.
                onPurchaseRegistered(
                    purchases[0].orderId,
                    purchases[0].skus[0],
                    purchases[0].purchaseState
                )
            } else {
                getSubscriptionManager().setSubscribed(false)
            }
        }
    }

    /**
     * registerPurchases calls this only for a non-empty list; purchaseState is a
     * Purchase.PurchaseState value.
     */
    abstract fun onPurchaseRegistered(orderId: String, sku: String, purchaseState: Int)

    fun queryPurchases() {
        getViewModel().queryPurchases()
    }

    fun queryPurchaseHistory() {
        getViewModel().queryPurchaseHistory()
    }

    fun refreshSubscriptions() {
        getViewModel().refreshSubscriptions()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come first, because getSubscriptionManager reads a lateinit field and throws
        // UninitializedPropertyAccessException if that field is read before it is set.
        setSubscriptionManager(SubscriptionManager(this))

        // Each price falls back to a rupee-formatted default while nothing is stored, as on a
        // first launch before product details arrive.
        prices.put("subscribe_monthly_bgcutout",getSubscriptionManager().getString(SubscriptionConfig.monthlySku(), "\u20B9300.00"));
        prices.put("subscribe_yearly_bgcutout", getSubscriptionManager().getString(SubscriptionConfig.yearlySku(), "\u20B91,800.00"))
        prices.put("subscribe_weekly_bgcutout",getSubscriptionManager().getString(SubscriptionConfig.weeklySku(), "\u20B9120.00"));

        // Amounts are in micros, millionths of a unit, like priceAmountMicros: 300000000 is 300.00
        // and 1800000000 is 1,800.00.
        priceAmounts.put("subscribe_monthly_bgcutout",getSubscriptionManager().getLong(SubscriptionConfig.monthlyPriceMicros(), 300000000))
        priceAmounts.put("subscribe_yearly_bgcutout",getSubscriptionManager().getLong(SubscriptionConfig.yearlyPriceMicros(), 1800000000))
        priceAmounts.put("subscribe_weekly_bgcutout",getSubscriptionManager().getLong(SubscriptionConfig.weeklyPriceMicros(), 120000000))

        // The trial defaults are ISO 8601 periods, where P3D means three days.
        freeTrialPeriods.put("subscribe_monthly_bgcutout", getSubscriptionManager().getString(SubscriptionConfig.monthlyTrialPeriod(), "P3D"))
        freeTrialPeriods.put("subscribe_yearly_bgcutout", getSubscriptionManager().getString(SubscriptionConfig.yearlyTrialPeriod(), "P3D"))
        freeTrialPeriods.put("subscribe_weekly_bgcutout", getSubscriptionManager().getString(SubscriptionConfig.weeklyTrialPeriod(), "P3D"))


        currencyLiveData.value=getSubscriptionManager().getString(SubscriptionConfig.currencyCode(),"INR")
        pricesLiveData.value = prices
        priceAmountsLiveData.value = priceAmounts
        freeTrialLiveData.value = freeTrialPeriods

        // The cast throws ClassCastException unless the application class is AppSubscription; the
        // billing client comes from the application and is not created here.
        billingClientLifecycle = (application as AppSubscription).billingClientLifecycle

        lifecycle.addObserver(billingClientLifecycle)

        // Every list the billing client publishes, null included, goes through registerPurchases,
        // and the observer is removed when this activity is destroyed.
        billingClientLifecycle.purchases().observe(this) { purchases ->
            registerPurchases(
                purchases
            )
        }

        // A null value is ignored, so clearing the LiveData opens no purchase UI;
        // launchBillingFlow needs this activity as its host.
        getViewModel().billingFlowLiveData.observe(this) { billingFlowParams: BillingFlowParams? ->
            if (billingFlowParams != null) {
                billingClientLifecycle.launchBillingFlow(this, billingFlowParams)
            }
        }

        getViewModel().toastLiveData.observe(this) { toast: String? ->
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
        }

        // New details are saved to SubscriptionManager, not pushed into the maps or LiveData
        // above, so updated prices show there only on the next onCreate.
        getViewModel().skuDetailsLiveData
            .observe(this) { skuDetailsResults ->

                for ((key, skuDetailsResult) in skuDetailsResults) {


                    // Ids other than these three are skipped, and the map key is unused.
                    if (skuDetailsResult.sku == "subscribe_monthly_bgcutout") {
                        getSubscriptionManager().setMonthlyPrice(skuDetailsResult.price)
                        getSubscriptionManager().setMonthlyPriceAmount(skuDetailsResult.priceAmountMicros)
                        getSubscriptionManager().setMonthlyTrialPeriod(skuDetailsResult.freeTrialPeriod)
                        // Each matched product overwrites the one stored currency code, so the
                        // last matched product wins.
                        getSubscriptionManager().setCurrencyCode(skuDetailsResult.priceCurrencyCode)
                    } else if (skuDetailsResult.sku == "subscribe_yearly_bgcutout") {
                        getSubscriptionManager().setYearlyPrice(skuDetailsResult.price)
                        getSubscriptionManager().setYearlyPriceAmount(skuDetailsResult.priceAmountMicros)
                        getSubscriptionManager().setYearlyTrialPeriod(skuDetailsResult.freeTrialPeriod)
                        getSubscriptionManager().setCurrencyCode(skuDetailsResult.priceCurrencyCode)
                    } else if (skuDetailsResult.sku == "subscribe_weekly_bgcutout") {
                        getSubscriptionManager().setWeeklyPrice(skuDetailsResult.price)
                        getSubscriptionManager().setWeeklyPriceAmount(skuDetailsResult.priceAmountMicros)
                        getSubscriptionManager().setWeeklyTrialPeriod(skuDetailsResult.freeTrialPeriod)
                        getSubscriptionManager().setCurrencyCode(skuDetailsResult.priceCurrencyCode)
                    }
                }
            }
    }

    companion object {
        private const val TAG = "SubscriptionActivity"
    }
}
