/*
 * Builds and runs a sticker grid for one category in StickerActivity's shared category list. When
 * its view is created it finds its views, starts loading interstitial and rewarded ads for
 * non-subscribers, and calls loadData. loadData reads the unlocked stickers from StickerLoader on
 * IO, maps each source sticker into a CategoryParametersItem with its lock state, then installs a
 * StickerAdapter on the main thread. A click is routed by lock state: premium items open the
 * subscription screen, coin items go through the unlock dialog into showRewardedAd, and free items
 * may wait behind an interstitial before reaching StickerActivity.onStickerSelected. State is
 * shared with other code through static flags such as StickerActivity.isAdLoaded, ClickTracker and
 * AdFlags, and through the ad slots held by InterstitialAdHelper and RewardVideoAds.
 */
package com.valtelor.eraser.remover.photo.layers.editor.StickerApi

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.StickerActivity
import com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionBackgroundActivity
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.database.StickerLoader
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import app.settings.ClickTracker
import app.settings.PreferenceStore
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import app.util.AppCenterPrefs
import app.flags.AdFlags
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import app.util.NetworkUtils
import app.sticker.StickerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows one sticker category, picked by categoryIndex as an index into StickerActivity.stickerCategories, as
 * a three-column grid. Each sticker is free, premium (opens the subscription screen) or
 * coin-locked (unlocked by a rewarded video). Chosen stickers are handed back to StickerActivity.
 */
class StickerDataFragment(
    val categoryIndex: Int,
    val stickerActivity: StickerActivity,
    val mContext: Context
) : Fragment() {

    /**
     * These views are found in onViewCreated, and loadData dereferences them with !!, so loadData
     * must not run before onViewCreated.
     */
    var recyclerView: RecyclerView? = null
        private set
    var progressBar: ProgressBar? = null
        private set
    var internetLayout: LinearLayout? = null
        private set
    private var noDataLayout: LinearLayout? = null
    /**
     * Set in onDestroy; loadData checks it and returns at once after that.
     */
    private var viewDestroyed: Boolean = false

    /**
     * Assigned on the main thread at the end of loadData's coroutine; click handlers and ad
     * callbacks read it, and they can only fire after that assignment.
     */
    private lateinit var stickerAdapter: StickerAdapter

    /**
     * Replaced with a new list on each loadData call; click handlers and the reward listener look
     * items up in it by adapter index.
     */
    var filterItems: ArrayList<CategoryParametersItem>? = null
        private set
    var stickerLoader: StickerLoader? = null
        private set

    /**
     * Preferences file holding the adsCount counter that decides when a free-sticker click shows
     * an interstitial.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var prefsEditor: SharedPreferences.Editor? = null

    /**
     * Holds the interstitial fetched on the latest free-sticker click; its dismissal callback
     * compares it with the helper's two slots to clear the one it came from.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Kept so onResume can close the dialog if it is still showing.
     */
    private var unlockDialog: UnlockDialogFragment? = null
    /**
     * Set true when the user earns a reward; the rewarded ad's dismissal callback checks and
     * clears it, so the unlocked sticker is applied only after the ad closes.
     */
    var pendingSticker : Boolean = false

    /**
     * Cached subscription state, written in onViewCreated and onActivityResult; the lock and ad
     * decisions below read AppCenterPrefs directly each time instead.
     */
    private var isSubscribed = false


    override fun onDestroy() {
        super.onDestroy()
        viewDestroyed = true
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, any unlock dialog still on screen is dismissed.
        unlockDialog?.let {
            if (it.isDialogShown()){
                it.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only asks the interstitial helper when the subscribed flag is true; onViewCreated
        // handles the case where it is false.
        if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new loader is created for each view; loadData uses it on IO to read the unlocked
        // items.
        stickerLoader = StickerLoader(mContext)



        // If reading the flag throws, the user counts as not subscribed.
        isSubscribed = try {
            AppCenterPrefs.getFlagOr(mContext, "subscribed", false)
        } catch (e: Exception) {
            false
        }
        sharedPreferences = mContext.getSharedPreferences(
            "data", Context.MODE_PRIVATE
        )


        // For non-subscribers, both ad types are requested early so one may be ready when a
        // sticker is tapped.
        if (!AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
        }

        recyclerView = view.findViewById(R.id.recyclerViewCard)
        progressBar = view.findViewById(R.id.progressBar1)
        internetLayout = view.findViewById(R.id.llInternetConnection)
        noDataLayout = view.findViewById(R.id.llNodataFound)

        loadData()
    }

    fun loadData() {
        if (viewDestroyed == true) {
            return
        }

        // A fresh list on each call, so a reload replaces the old lock states instead of appending
        // to them.
        filterItems = ArrayList()
        // Three columns, scrolling vertically.
        val recyclerViewLayoutManager: LinearLayoutManager = GridLayoutManager(mContext, 3)
        recyclerViewLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerView!!.layoutManager = recyclerViewLayoutManager

        // Precondition: categoryIndex must be a valid index and that category's images must be
        // non-null, or this line throws.
        if (StickerActivity.stickerCategories[categoryIndex].images!!.size != 0) {
            // Written in the first IO block and read in the second block of the same coroutine.
            var unlockedCursor: Cursor? = null
            GlobalScope.launch {
                // Move the query to a background thread
                withContext(Dispatchers.IO) {
                    // Query unlocked stickers
                    unlockedCursor = stickerLoader!!.getUnlockedItems()
                }

                withContext(Dispatchers.IO) {
                    // Update list of stickers based on subscription and unlocked stickers
                    StickerActivity.stickerCategories.get(categoryIndex).images!!.map {
                        // Only the lock flags and image paths are copied. Code that needs a
                        // sticker id reads it from the source list by the same index.
                        val categoryParametersItem = CategoryParametersItem()

                        // Premium sticker check
                        if (it.is_premium == 1 && !AppCenterPrefs.getFlagOr(
                                mContext, "subscribed", false
                            )
                        ) {
                            // An item stays premium only if its source is_premium is exactly 1 and
                            // the user is not subscribed; any other value, or a subscriber, gives
                            // 0.
                            categoryParametersItem.is_premium = 1
                        } else {
                            categoryParametersItem.is_premium = 0
                        }

                        // Coins check for paid stickers
                        if (it.coins == 10 && !AppCenterPrefs.getFlagOr(
                                mContext, "subscribed", false
                            )
                        ) {
                            // Only a coins value of exactly 10 keeps the coin lock, and only for
                            // non-subscribers. For example, coins 5 becomes 0, and the sticker is
                            // treated as free.
                            categoryParametersItem.coins = 10
                        } else {
                            categoryParametersItem.coins = 0
                        }

                        categoryParametersItem.image = it.image
                        categoryParametersItem.thumbImage = it.thumbImage

                        // Check if sticker is already unlocked
                        try {
                            if (!AppCenterPrefs.getFlagOr(
                                    mContext, "subscribed", false
                                )
                            ) {
                                // Compares column 1 of each unlocked row with this image path; a
                                // match clears the coin lock. If the cursor is null or empty, the
                                // access throws, and the empty catch leaves coins as set above.
                                unlockedCursor!!.moveToFirst()
                                if (unlockedCursor!!.getString(1) == it.image) {
                                    categoryParametersItem.coins = 0
                                }
                                // Row 0 was already checked after moveToFirst, so this loop starts
                                // from row 1.
                                while (unlockedCursor!!.moveToNext()) {
                                    if (unlockedCursor!!.getString(1) == it.image) {
                                        categoryParametersItem.coins = 0
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }

                        // Appended from the IO dispatcher; the adapter receives the list only
                        // after this block has finished for every image.
                        filterItems!!.add(categoryParametersItem)
                    }
                }

                // Now update the UI on the main thread
                withContext(Dispatchers.Main) {
                    // The adapter is created on Main once the list is complete, then attached to
                    // the grid and shown in place of the progress bar.
                    stickerAdapter = StickerAdapter(
                        stickerActivity,
                        filterItems,
                        object : StickerAdapter.StickerClickListener {
                            override fun onStickerClick(idx: Int, imagePath: String) {
                                // Branch order matters: premium is checked before coins, so an
                                // item with both flags set opens the subscription screen.
                                if (filterItems!![idx].is_premium == 1) {
                                    StickerActivity.isAdLoaded = false
                                    val intent = Intent(
                                        requireActivity(), SubscriptionBackgroundActivity::class.java
                                    )
                                    intent.putExtra("AppOpen", "SettingsActivity")
                                    startActivity(intent)
                                } else if (filterItems!![idx].coins == 10) {
                                    StickerActivity.isAdLoaded = false
                                    // Takes whatever rewarded ad the helper holds now, which may
                                    // be null; showAdDialog handles the null case.
                                    val rewardedAd = RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                                    showAdDialog(idx, rewardedAd, 1)
                                } else {
                                    StickerActivity.isAdLoaded = true
                                    if (!AppCenterPrefs.getFlagOr(
                                            mContext,
                                            "subscribed",
                                            false
                                        )
                                    ) {
                                        // An offline non-subscriber gets a toast and no sticker.
                                        if (NetworkUtils.isOnline(mContext)) {
                                            // An interstitial is offered on every third free sticker
                                            var adsClick = sharedPreferences.getInt("adsCount", 0)
                                            Log.d("TAG", "onItemClick: $adsClick = ${adsClick % 3}")
                                            // Fetched on every online free-sticker click, even
                                            // when the count says no ad is due.
                                            interstitialAd =
                                                InterstitialAdHelper.getInstance()!!
                                                    .getOrLoadInterstitial(mContext)
                                            // Worked example: with adsCount 0 an ad is shown and 1
                                            // is stored. Counts 1 and 2 apply the sticker directly
                                            // and store 2 and 3. Count 3 shows the next ad and
                                            // stores 1 again. If no interstitial is ready when one
                                            // is due, the sticker applies at once and the count
                                            // still moves on.
                                            if (adsClick % 3 == 0) {
                                                if (interstitialAd != null) {
                                                    // The count restarts once an ad is shown
                                                    adsClick = 0
                                                    // Grid clicks and the premium button stay disabled
                                                    // while the ad is up; the dismissal callback turns
                                                    // them back on.
                                                    ClickTracker.setClicked(true)
                                                    stickerAdapter.clickEnabled = false
                                                    stickerActivity.ivPremium!!.isEnabled = false
                                                    AdFlags.setRewardedShown(
                                                        true
                                                    )
                                                    // The callback is attached after show(); the sticker
                                                    // is applied from onAdDismissedFullScreenContent,
                                                    // not here.
                                                    interstitialAd!!.show(requireActivity())

                                                    interstitialAd?.setFullScreenContentCallback(object :
                                                        FullScreenContentCallback() {
                                                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                                            AdFlags.setRewardedShown(
                                                                false
                                                            )
                                                            Log.d("Ads123", "Ad failed to show.")
                                                            // As on dismissal: clicks back, sticker applied, ad dropped.
                                                            onAdDismissedFullScreenContent()
                                                            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
                                                        }

                                                        override fun onAdShowedFullScreenContent() {
                                                            Log.d(
                                                                "Ads123",
                                                                "Ad showed fullscreen content."
                                                            )
                                                        }

                                                        override fun onAdDismissedFullScreenContent() {
                                                            AdFlags.setRewardedShown(
                                                                false
                                                            )
                                                            Log.d("Ads123", "Ad was dismissed.")
                                                            // Clicks come back 2000 ms after dismissal, while
                                                            // the sticker is applied immediately below.
                                                            Handler(Looper.getMainLooper()).postDelayed(
                                                                {
                                                                    stickerAdapter.clickEnabled = true
                                                                    stickerActivity.ivPremium!!.isEnabled =
                                                                        true
                                                                }, 2000
                                                            )
                                                            ClickTracker.setClicked(false)

                                                            stickerActivity.onStickerSelected(imagePath)

                                                            // Clears whichever helper slot held the shown ad, so
                                                            // that slot no longer holds it.
                                                            if (interstitialAd == InterstitialAdHelper.interstitialAd) {
                                                                    InterstitialAdHelper.setInterstitialAd(null)
                                                            } else if (interstitialAd == InterstitialAdHelper.preloadedAd) {
                                                                    InterstitialAdHelper.setPreloadedAd(null)

                                                            }
                                                        }
                                                    })
                                                } else {
                                                    stickerActivity.onStickerSelected(imagePath)
                                                }
                                            } else {
                                                stickerActivity.onStickerSelected(imagePath)
                                            }
                                            // Runs on every online non-subscriber free click,
                                            // whether or not an ad was shown; after the reset
                                            // above, a shown ad leaves 1 stored.
                                            prefsEditor = sharedPreferences.edit()
                                            adsClick++
                                            prefsEditor!!.putInt("adsCount", adsClick)
                                            prefsEditor!!.apply()
                                        } else {
                                            Toast.makeText(
                                                mContext,
                                                "Please Check Your Internet Connection",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        // Subscribers get the sticker with no ad and no network
                                        // check.
                                        stickerActivity.onStickerSelected(imagePath)
                                    }
                                }
                            }

                        })

                    recyclerView!!.adapter = stickerAdapter
                    recyclerView!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.GONE
                    internetLayout!!.visibility = View.GONE
                }
            }
        } else {
            // Empty category: the connectivity check picks which message layout replaces the grid.
            if (NetworkUtils.isOnline(mContext)) {
                internetLayout!!.visibility = View.GONE
                noDataLayout!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
            } else {
                internetLayout!!.visibility = View.VISIBLE
                noDataLayout!!.visibility = View.GONE
                recyclerView!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
            }
        }
    }

    /**
     * Shows a non-cancelable unlock dialog for the coin-locked sticker at position; its callback
     * receives an action string. "subscribe" opens the subscription screen, "watchAd" plays the
     * given rewarded ad when online, and any other action only closes the dialog.
     */
    private fun showAdDialog(
        position: Int,
        rewardedAd : RewardedAd?,
       numberOfAd : Int
    ) {
        unlockDialog = UnlockDialogFragment(
            "Unlock Sticker",
            "Get PRO",
            "To Access All Sticker",
            R.drawable.ic_sticker_logo,
            "Watch Video Ads",
            "To Use This Sticker"
        ) { action, dialog ->
            when (action) {
                "subscribe" -> {
                    dialog.dismiss()
                    val intent =
                        Intent(requireActivity(), SubscriptionBackgroundActivity::class.java)
                    intent.putExtra("AppOpen", "SettingsActivity")
                    startActivity(intent)
                }

                "watchAd" -> {
                    if (NetworkUtils.isOnline(requireActivity())) {
                        // Grid and premium clicks are disabled before the ad plays; the callbacks
                        // set in showRewardedAd turn them back on.
                        rewardedAd?.let {
                            ClickTracker.setClicked(true)
                            stickerAdapter.clickEnabled = false
                            stickerActivity.ivPremium!!.isEnabled = false
                            dialog.dismiss()
                            showRewardedAd(
                                position,
                                it,
                                numberOfAd
                            )
                        } ?: run {
                            // No ad was at hand, so the matching RewardVideoAds slot is cleared,
                            // another load is requested and the user is told to retry, while the
                            // dialog stays open.
                            when (rewardedAd) {
                                RewardVideoAds.primaryRewardedAd -> RewardVideoAds.setPrimaryRewardedAd(null)
                                RewardVideoAds.secondaryRewardedAd -> RewardVideoAds.setSecondaryRewardedAd(null)
                            }
                            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                            Toast.makeText(mContext, "Try Again Later", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            "Please check internet connection.",
                            Toast.LENGTH_SHORT

                        ).show()
                    }
                }

                else -> {
                    dialog.dismiss()
                }
            }
        }
        // The back button and outside taps cannot close it; only the dialog's own actions do.
        unlockDialog!!.setCancelable(false)

        unlockDialog!!.show(
            parentFragmentManager, "dialog_fragment"
        )
    }


    /**
     * A subscriber returning with any activity result gets a full reload, which rebuilds every
     * item with is_premium 0 and coins 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
            loadData()
        }
        // Only this request and result code pair refreshes isSubscribed from PreferenceStore, and
        // a read failure counts as false.
        if (requestCode == 1000 && resultCode == 1144) {
            isSubscribed = try {
                val sharedPrefrancese = PreferenceStore(stickerActivity)
                sharedPrefrancese.isSubscribe
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Plays a rewarded ad for the coin-locked sticker at position. The reward listener records the
     * unlock in StickerLoader and sets pendingSticker, and the dismissal callback then applies the
     * sticker. A user who closes the ad without earning the reward gets nothing.
     */
    fun showRewardedAd(
        position: Int,
        rewardedAd: RewardedAd,
       numberOfAd: Int
    ) {

        rewardedAd.apply {
            // The callbacks are set before show(), so a failure or a dismissal is caught.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("FontDataFragment", "Ad failed to show.")
                    // The clicks disabled before show() come back, as after a dismissal.
                    stickerAdapter.clickEnabled = true
                    stickerActivity.ivPremium!!.isEnabled = true
                    // Resets the helper state and the slot that held this ad, then asks for a new
                    // one; the dialog is already closed, so the user must tap the sticker again.
                    when (this@apply) {
                        RewardVideoAds.primaryRewardedAd -> RewardVideoAds.getInstance()?.setPrimaryState(
                            RewardVideoAds.State.NONE
                        )

                        else -> RewardVideoAds.getInstance()?.setSecondaryState(
                            RewardVideoAds.State.NONE
                        )
                    }
                    when (this@apply) {
                        RewardVideoAds.primaryRewardedAd -> RewardVideoAds.setPrimaryRewardedAd(null)
                        RewardVideoAds.secondaryRewardedAd -> RewardVideoAds.setSecondaryRewardedAd(null)
                    }
                    RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("FontDataFragment", "Ad was shown.")
                    // Requests the next rewarded ad while this one is still on screen.
                    AdFlags.setRewardedShown(true)
                    RewardVideoAds.getInstance()?.getAvailableRewardedAd(mContext)
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d("FontDataFragment", "Ad was dismissed.")
                    RewardVideoAds.setShowing(false)
                    AdFlags.setRewardedShown(false)
                    // Clicks come back 5000 ms after dismissal.
                    Handler(Looper.getMainLooper()).postDelayed({
                        stickerAdapter.clickEnabled = true
                        stickerActivity.ivPremium!!.isEnabled = true
                    }, 5000)
                    Log.d("FontDataFragment", "onRewardedAdOpened: ad close")
                    // Any ad that does not match the primary slot resets the secondary state.
                    when (rewardedAd) {
                        RewardVideoAds.primaryRewardedAd -> RewardVideoAds.getInstance()?.setPrimaryState(
                            RewardVideoAds.State.NONE

                        )

                        else -> RewardVideoAds.getInstance()?.setSecondaryState(
                            RewardVideoAds.State.NONE
                        )
                    }

                    // Now safely set the current or pending ad to null
                    when (rewardedAd) {
                        RewardVideoAds.primaryRewardedAd -> RewardVideoAds.setPrimaryRewardedAd(null)
                        RewardVideoAds.secondaryRewardedAd -> RewardVideoAds.setSecondaryRewardedAd(null)
                    }
                    RewardVideoAds.getInstance()?.getAvailableRewardedAd(mContext)
                    if (pendingSticker) {
                        pendingSticker = false
                        // position indexes the source category list directly. This works because
                        // filterItems was built by mapping that list in order, so both lists
                        // share the same indices.
                        stickerActivity.onStickerSelected(StickerActivity.stickerCategories[categoryIndex].images!![position].image)
                    }



                }
            }
            // This listener runs when the reward is earned, before dismissal. pendingSticker is
            // set first, so even if storing the unlock throws and the empty catch ignores it, the
            // sticker is still applied on dismissal.
            show(requireActivity(), OnUserEarnedRewardListener { rewardItem ->
                // Handle the reward.
                try {
                    pendingSticker = true
                    stickerLoader!!.addUnlockedItem(
                        StickerActivity.stickerCategories[categoryIndex].images!![position].id,
                        filterItems!![position].image
                    )
                } catch (e: Exception) {
                }
                Log.d("FontDataFragment", "User earned the reward.")
            })
        }

    }




    /**
     * Inflates fragment_bg_data, which must contain the ids looked up in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bg_data, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
