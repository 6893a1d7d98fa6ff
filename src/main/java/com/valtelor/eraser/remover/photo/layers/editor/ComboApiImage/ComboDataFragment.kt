/*
 * Builds a three-column grid for one category of the shared ComboActivity.combos list and routes
 * each tap to a subscription screen, a rewarded-ad unlock or a download through the hosting
 * ComboActivity. setupRecyclerView reads the unlocked-items cursor from StickerLoader in a
 * background coroutine. It turns each image into a CategoryParametersItem, clearing the premium
 * and coin markers for subscribers and for thumbnails already unlocked, and then attaches a
 * BgApiAdapter on the main thread. Free taps by unsubscribed users pass through a stored
 * "adsCount" counter, which decides whether an interstitial runs before downloadCombo. Locked taps
 * open UnlockDialogFragment, whose watch action calls showRewardedAd; the reward listener records
 * the unlock and the dismissal callback starts the download.
 */
package com.valtelor.eraser.remover.photo.layers.editor.ComboApiImage

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.flags.AdFlags
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.ComboActivity
import com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionBackgroundActivity
import app.combo.pager.BgApiAdapter
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.database.StickerLoader
import app.spacing.GridSpacingDecoration
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import app.settings.ClickTracker
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import app.util.AppCenterPrefs
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import app.util.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

/**
 * Shows one category of ComboActivity.combos, picked by position, as a three-column grid.
 * Taps lead to a subscription screen, a rewarded unlock, or a direct download through
 * comboActivity.
 */
class ComboDataFragment(val position:Int,val comboActivity: ComboActivity,val mContext: Context) : Fragment() {

    /**
     * Set by the reward listener in showRewardedAd, then read and reset by that ad's dismissal
     * callback. The dismissal callback downloads the item only when this is true.
     */
    var adRewardEarned = false
    /**
     * Cached subscription flag, read in onViewCreated and refreshed in onActivityResult. The tap
     * handling reads the stored flag through AppCenterPrefs, not this field.
     */
    private var isSubscribed: Boolean = false
    private lateinit var adapter: BgApiAdapter
    /**
     * Built by setupRecyclerView in the same order as the category's images, so an adapter
     * position indexes both lists. Each rebuild replaces it with a fresh list.
     */
    var filterItems: ArrayList<CategoryParametersItem>? = null
        private set
    /**
     * Preferences file "data", which holds the "adsCount" counter used to pace interstitials.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var prefsEditor: SharedPreferences.Editor? = null
    /**
     * Last interstitial handed out by InterstitialAdHelper. Its dismissal callback compares it
     * with the helper's two slots and empties the one that holds it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Unlock dialog most recently built by showAdDialog. onResume dismisses it if it is still
     * showing.
     */
    private var dialog: UnlockDialogFragment? = null
    /**
     * Set in onDestroy, so any later setupRecyclerView call returns before touching the views.
     */
    private var destroyed: Boolean = false
    var noInternetLayout: LinearLayout? = null
        private set
    private var noDataLayout: LinearLayout? = null
    var progressBar: ProgressBar? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    var dataHelper: StickerLoader? = null
        private set

    companion object {
    }
    override fun onDestroy()
    {
        super.onDestroy()
        destroyed = true
    }

    override fun onResume() {
        super.onResume()
        // Each resume closes any unlock dialog that is still showing.
        if (dialog != null && dialog!!.isDialogShown()) dialog!!.dismiss()
    }
    override fun onStart() {
        super.onStart()
        // For unsubscribed users, an interstitial and a rewarded ad are requested each time the
        // fragment starts, so an ad may already be loaded by the first tap.
        if (!AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must exist before setupRecyclerView runs, because both the cursor read and the reward
        // listener dereference it with !!.
        dataHelper = StickerLoader(mContext)
        // If reading the preference throws, the user is treated as not subscribed.
        isSubscribed = try {
            AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)
        } catch (e: java.lang.Exception) {
            false
        }
        sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (!AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
        }
        // All four views must be bound before setupRecyclerView, which uses each of them with
        // non-null assertions.
        recyclerView = view.findViewById(R.id.recyclerViewCard)
        progressBar = view.findViewById(R.id.progressBar1)
        noInternetLayout = view.findViewById(R.id.llInternetConnection)
        noDataLayout = view.findViewById(R.id.llNodataFound)
        setupRecyclerView()
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest one. For
     * example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
     */
    fun dpToPx(dp: Int): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics))
    }
    /**
     * With images present, it fills filterItems off the main thread and then attaches the adapter.
     * With no images, it shows the no-data layout when online and the no-internet layout when
     * offline. It is called from onViewCreated, and again from onActivityResult when the user is
     * subscribed.
     */
    fun setupRecyclerView() {
        if (destroyed) return
        filterItems = ArrayList()

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // Three columns, matching the span count passed to GridSpacingDecoration, with 10 dp gaps
        // converted through dpToPx.
        recyclerView!!.layoutManager = GridLayoutManager(context, 3)
        recyclerView!!.addItemDecoration(GridSpacingDecoration(3, dpToPx(10), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        if (ComboActivity.combos[position].images.size != 0) {
            // The launch returns at once. The progress bar keeps its layout visibility until the
            // main-thread block below hides it.
            GlobalScope.launch {
                var cursor: Cursor? = null
                withContext(Dispatchers.IO) {
                    // Rows whose second column equals an image's thumbImage mark that image as
                    // unlocked in the loop below.
                    cursor = dataHelper!!.getUnlockedItems()
                }
                withContext(Dispatchers.IO) {
                    // filterItems is filled in the same order as images. This lets
                    // selectedPosition index both lists, which showRewardedAd relies on.
                    ComboActivity.combos[position].images!!
                        .forEachIndexed { idx, item ->
                            val parametersItem = CategoryParametersItem()
                            // The premium marker is kept only for premium items when the user is
                            // not subscribed. For a subscriber, an item with is_premium 1 becomes
                            // 0.
                            parametersItem.is_premium = if (item.is_premium == 1 && !AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
                                1
                            } else {
                                0
                            }
                            // A coin value is kept only when it is exactly 10 and the user is not
                            // subscribed. Any other value, such as 5, becomes 0, and the item is
                            // then handled as free.
                            parametersItem.coins = if (item.coins ==10 && !AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
                                10
                            } else {
                                0
                            }
                            parametersItem.image = item.image
                            parametersItem.thumbImage = item.thumbImage
                            parametersItem.zip = item.zip
                            parametersItem.name = item.name
                            // If the cursor is null or empty, the !! or getString throws. The
                            // exception is swallowed, and the item keeps the coin value set above.
                            try {
                                if (!AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
                                    // Items already unlocked through a rewarded ad are free
                                    cursor!!.moveToFirst()
                                    // Scans every row. A match clears the coins, but the scan
                                    // continues until moveToNext reports the end.
                                    while (true) {
                                        if (cursor!!.getString(1) == item.thumbImage) {
                                            parametersItem.coins = 0
                                        }

                                        if (!cursor!!.moveToNext()) {
                                            break
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            filterItems!!.add(parametersItem)
                        }
                }
                // Back on the main thread, the adapter is created and the grid replaces the
                // progress bar and the no-internet layout.
                withContext(Dispatchers.Main) {
                    adapter = BgApiAdapter(
                        comboActivity,
                        filterItems,
                        object : BgApiAdapter.ComboSelectListener {
                            // selectedPosition comes from the adapter and indexes filterItems; zip
                            // and name are passed on to downloadCombo. The branches are checked in
                            // order: premium first, then coin-locked, then free.
                            override fun onComboSelected(selectedPosition: Int,zip: String,name: String) {
                                // After every tap, whichever branch runs, the RecyclerView is
                                // disabled for 3 seconds.
                                recyclerView!!.setEnabled(false)
                                Log.e("FontDataFragment", "OnItemClickedBG: "+ComboActivity.isBusy)
                                Handler(Looper.getMainLooper()).postDelayed({
                                    recyclerView!!.setEnabled(true)
                                }, 3000)
                                val item = filterItems!![selectedPosition]
                                // Premium items only open the subscription screen, so isBusy is
                                // cleared because nothing is downloaded.
                                if (item.is_premium == 1) {
                                    ComboActivity.isBusy = false
                                    val intent =
                                        Intent(requireActivity(), SubscriptionBackgroundActivity::class.java)
                                    intent.putExtra("AppOpen", "SettingsActivity")
                                    startActivity(intent)
                                }else if(item.coins ==10) {
                                    // Coin-locked items take the rewarded-ad route. The ad passed
                                    // on may be null, in which case the dialog's watch action
                                    // shows a "Try Again Later" toast.
                                    ComboActivity.isBusy = false
                                    val ad =
                                        RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                                    showAdDialog(selectedPosition, ad, 1)
                                }
                                else {
                                    // isBusy is set to true for free items before any of the
                                    // download paths below.
                                    ComboActivity.isBusy = true
                                    // Subscribers download at once, with no ad and no change to
                                    // the counter.
                                    if (AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) {
                                        comboActivity.downloadCombo(zip,name)
                                    }
                                    else if (NetworkUtils.isOnline(
                                            mContext
                                        )
                                    ) {
                                        // An interstitial is shown when the stored count is a multiple of the interval
                                        val adsCount = sharedPreferences.getInt("adsCount", 0)
                                        // Worked example: a stored count of 0 gives 0 % 3 = 0, so
                                        // an interstitial is shown if one is loaded. A stored 1 or
                                        // 2 gives a remainder of 1 or 2, and the item downloads at
                                        // once.
                                        val interval = 3
                                        val extraRound = adsCount % interval
                                        Log.d("TAG", "onItemClick: $adsCount = $extraRound")
                                        // Stays 0 when an interstitial is shown, so the counter
                                        // stored below restarts at 1. The other branches keep the
                                        // old count and store it plus one. For example, 3 with an
                                        // ad shown stores 1, 3 with no ad loaded stores 4, and 4
                                        // stores 5.
                                        var savedCount = 0

                                        interstitialAd = InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
                                        if (extraRound == 0) {
                                            ClickTracker.setClicked(true)
                                            adapter.setClickEnabled(false)
                                            comboActivity.getPremiumButton()!!.setEnabled(false)

                                            // With a loaded ad, the download waits for the
                                            // callback below rather than starting here.
                                            if (interstitialAd != null) {
                                                AdFlags.setRewardedShown(true)
                                                interstitialAd!!.show(requireActivity())
                                                interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                                    // On dismissal, clicks come back after 2 seconds and
                                                    // the download starts right away. Whichever helper
                                                    // slot holds this ad, interstitialAd or preloadedAd,
                                                    // is emptied so the same ad object is not shown
                                                    // again.
                                                    override fun onAdDismissedFullScreenContent() {
                                                        AdFlags.setRewardedShown(false)
                                                        Log.d(
                                                            "Ads123",
                                                            "Ad was dismissed."
                                                        )
                                                        Handler(Looper.getMainLooper()).postDelayed({
                                                            adapter.setClickEnabled(true)
                                                            comboActivity.getPremiumButton()!!.setEnabled(true)
                                                        }, 2000)
                                                        ClickTracker.setClicked(false)
                                                        comboActivity.downloadCombo(zip,name)
                                                        if (interstitialAd == InterstitialAdHelper.interstitialAd)
                                                            InterstitialAdHelper.interstitialAd =
                                                                null
                                                        else if (interstitialAd == InterstitialAdHelper.preloadedAd) InterstitialAdHelper.preloadedAd =
                                                            null
                                                    }

                                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                                        AdFlags.setRewardedShown(false)
                                                        Log.d("Ads123", "Ad failed to show.")
                                                        // After a failed show, the dismissal path releases
                                                        // the clicks, downloads and drops the ad; then a
                                                        // fresh interstitial is requested.
                                                        onAdDismissedFullScreenContent()
                                                        InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(
                                                            mContext
                                                        )
                                                    }

                                                    // Showing only logs; the rewarded-shown flag was
                                                    // already set before show was called.
                                                    override fun onAdShowedFullScreenContent() {
                                                        Log.d(
                                                            "Ads123",
                                                            "Ad showed fullscreen content."
                                                        )
                                                    }
                                                }
                                            } else {
                                                // No interstitial is loaded, so the download goes
                                                // ahead without an ad.
                                                comboActivity.downloadCombo(zip,name)
                                                savedCount = adsCount
                                            }
                                        }else{
                                            // Not an ad turn, so the item downloads directly.
                                            comboActivity.downloadCombo(zip,name)
                                            savedCount = adsCount
                                        }
                                        // The counter is written on every online tap by an
                                        // unsubscribed user, including taps where the interstitial
                                        // is still on screen.
                                        prefsEditor = sharedPreferences.edit()
                                        prefsEditor!!.putInt("adsCount", savedCount + 1)
                                        prefsEditor!!.apply()
                                    } else {
                                        Toast.makeText(
                                            mContext,
                                            "Please Check Your Internet Connection",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        },
                    )
                    // The grid becomes visible only after the adapter is attached.
                    recyclerView!!.adapter = adapter
                    recyclerView!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.GONE
                    noInternetLayout!!.visibility = View.GONE
                }
            }
            // Returning here means the empty-category handling below runs only for a category with
            // no images.
            return
        } else if (NetworkUtils.isOnline(mContext)) {
            // Online with no images: only the no-data layout is shown.
            noInternetLayout!!.visibility = View.GONE
            noDataLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            progressBar!!.visibility = View.GONE
            return
        }
        // Reached only when the category is empty and the device is offline.
        noInternetLayout!!.visibility = View.VISIBLE
        noDataLayout!!.visibility = View.GONE
        recyclerView!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return, the grid is rebuilt whenever the user is now subscribed, so the locks from
        // the earlier build are cleared.
        if (AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)) setupRecyclerView()
        // Only request code 1000 with result code 1144 refreshes isSubscribed; any other result
        // leaves it unchanged.
        if (requestCode == 1000 && resultCode == 1144) isSubscribed = try {
            AppCenterPrefs.getFlagOr(mContext, "subscribed" , false)
        } catch (e: java.lang.Exception) {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bg_data, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds and shows the unlock dialog for the item at position within this category. The
     * callback switches on the action string: "subscribe" opens the subscription screen, "watchAd"
     * starts the rewarded ad, and any other action only dismisses. numberOfAd is passed through to
     * showRewardedAd.
     */
    private fun showAdDialog(position: Int, rewardedAd: RewardedAd?, numberOfAd: Int) {
        dialog = UnlockDialogFragment("Unlock Template", "Get PRO", "To Access All Templates", R.drawable.ic_template_logo, "Watch Video Ad", "To Use This Template") { action: String, dialog: UnlockDialogFragment ->
            if (action == "subscribe") {
                dialog.dismiss()
                val intent = Intent(requireActivity(), SubscriptionBackgroundActivity::class.java)
                intent.putExtra("AppOpen", "SettingsActivity")
                startActivity(intent)
            } else if (action == "watchAd") {
                if (rewardedAd != null) {
                    // Clicks are locked before the dialog closes and the ad starts; the callbacks
                    // in showRewardedAd release them.
                    if (NetworkUtils.isOnline(requireActivity())) {
                        ClickTracker.setClicked(true)
                        adapter.setClickEnabled(false)
                        comboActivity.getPremiumButton()!!.setEnabled(false)
                        dialog.dismiss()
                        showRewardedAd(position, rewardedAd, numberOfAd)
                    } else {
                        // When offline, the ad is dropped from whichever RewardVideoAds slot holds
                        // it and a replacement is requested, while the dialog stays open.
                        if(rewardedAd == RewardVideoAds.primaryRewardedAd)RewardVideoAds.primaryRewardedAd =
                            null
                        else if (rewardedAd == RewardVideoAds.secondaryRewardedAd) RewardVideoAds.secondaryRewardedAd =
                            null
                        RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                        Toast.makeText(requireActivity(),"Please check internet connection." , Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // With no ad loaded, the dialog stays open so the user can retry or choose to
                    // subscribe.
                    Toast.makeText(mContext, "Try Again Later", Toast.LENGTH_SHORT).show()
                }
            } else {
                dialog.dismiss()
            }
        }
        // Back presses and outside taps do not close it; only its own actions or onResume do.
        dialog!!.isCancelable = false
        dialog!!.show(parentFragmentManager, "dialog_fragment")
    }

    fun showRewardedAd(position: Int, rewardedAd: RewardedAd, numberOfAd: Int) {
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            // The shared click flag and RewardVideoAds.isShowing are cleared at once, but adapter
            // clicks and the premium button come back only 5 seconds after dismissal.
            override fun onAdDismissedFullScreenContent() {
                Log.d("FontDataFragment", "Ad was dismissed.")
                Log.d("FontDataFragment", "Ad was dismissed.")

                 Handler(Looper.getMainLooper()).postDelayed({
                      adapter.setClickEnabled(true)
                     comboActivity.getPremiumButton()!!.setEnabled(true)
                }, 5000)
                 ClickTracker.setClicked(false)
                 RewardVideoAds.isShowing = false

                AdFlags.setRewardedShown(false)
                Log.d("FontDataFragment", "onRewardedAdOpened: ad close")
                // The state reset chooses primaryState when this ad is primaryRewardedAd and
                // secondaryState otherwise. A slot is nulled only if it still holds this ad.
                if(RewardVideoAds.primaryRewardedAd == rewardedAd)RewardVideoAds.getInstance()?.primaryState =
                    RewardVideoAds.State.NONE
                else RewardVideoAds.getInstance()?.secondaryState = RewardVideoAds.State.NONE
                if(RewardVideoAds.primaryRewardedAd == rewardedAd)
                    RewardVideoAds.primaryRewardedAd =null
                else if (RewardVideoAds.secondaryRewardedAd == rewardedAd)
                    RewardVideoAds.secondaryRewardedAd = null
                RewardVideoAds.getInstance()?.getAvailableRewardedAd(mContext)

                // The flag is cleared before downloading, so a later dismissal without a reward
                // does not download again.
                if(adRewardEarned){
                    adRewardEarned = false
                    // zip and name are read from the source images, which share their indexes with
                    // filterItems.
                    val zip= ComboActivity.combos[this@ComboDataFragment.position].images!![position].zip
                    val name= ComboActivity.combos[this@ComboDataFragment.position].images!![position].name
                    comboActivity.downloadCombo(zip,name)
                }
             }

            // A failed show releases the clicks, frees the slot and reloads. No reward flag is
            // set, so nothing is downloaded.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
               Log.d("FontDataFragment", "Ad failed to show.")
               adapter.setClickEnabled(true)
               comboActivity.getPremiumButton()!!.setEnabled(true)
               ClickTracker.setClicked(false)
               if(RewardVideoAds.primaryRewardedAd == rewardedAd)RewardVideoAds.getInstance()?.primaryState =
                   RewardVideoAds.State.NONE
               else RewardVideoAds.getInstance()?.secondaryState = RewardVideoAds.State.NONE
               if(RewardVideoAds.primaryRewardedAd == rewardedAd)RewardVideoAds.primaryRewardedAd =
                   null
               else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) RewardVideoAds.secondaryRewardedAd =
                   null
               RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("FontDataFragment", "Ad was shown.")

                // A replacement ad is requested as soon as this one is on screen.
                AdFlags.setRewardedShown(true)

                 RewardVideoAds.getInstance()?.getAvailableRewardedAd(mContext)
             }
        }
        // The callback is assigned before show is called, so every event of this ad reaches it.
        rewardedAd.show(requireActivity(), object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                try {
                    adRewardEarned = true
                    // The unlock is stored under the item's id and thumbImage. setupRecyclerView
                    // later matches the thumbImage column to clear this item's coins. If storing
                    // fails, the exception is ignored; adRewardEarned is already true, so the
                    // download still happens on dismissal.
                    dataHelper!!.addUnlockedItem(
                        ComboActivity.combos[this@ComboDataFragment.position].images!![position].id,
                        filterItems!![position].thumbImage
                    )
                } catch (e: java.lang.Exception) {
                }
                Log.d("FontDataFragment", "User earned the reward.")
            }
        })
    }
}
