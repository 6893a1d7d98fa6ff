/*
 * Shows a three-column grid of backgrounds for one category of the hosting activity's parameter
 * list and applies the picked one as an overlay on that activity. loadData copies the category's
 * images into CategoryParametersItem entries on a background coroutine, then hands the list to a
 * CybeRelAdapter on the main thread. Subscribers get every lock cleared; for others a coin lock is
 * cleared when the image appears in the StickerLoader cursor. A tap routes by lock: premium opens
 * the subscription screen, coin-locked opens an unlock dialog that can play a rewarded ad, and
 * free images apply the overlay, sometimes behind an interstitial paced by the "adsCount"
 * preference.
 */
package com.valtelor.eraser.remover.photo.layers.editor.ExposureApiImage

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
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
import app.ads.InterstitialAdHelper
import app.exposure.pager.CybeRelAdapter
import app.flags.AdFlags
import app.settings.PreferenceStore
import app.sticker.StickerLoader
import app.unlock.UnlockDialogFragment
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.ExposureBgActivity
import com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionBackgroundActivity
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.check.NetworkChecker

/**
 * categoryIndex picks which entry of ExposureBgActivity.getParameters() this fragment lists, and
 * the same index is used again when a rewarded ad finishes, so it must stay valid for the
 * fragment's whole life.
 */
class ExposureBGDataFragment(
    val categoryIndex: Int,
    val exposureBgActivity : ExposureBgActivity,
    val mContext: Context
) : Fragment() {
    /**
     * Set in the reward callback passed to rewardedAd.show and read and cleared in
     * onAdDismissedFullScreenContent, so the overlay is applied only after a reward and only once
     * per reward.
     */
    var rewardEarned = false
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var internetConnectionLayout: LinearLayout? = null
    var noDataLayout: LinearLayout? = null
    var dbHelper: StickerLoader? = null
    /**
     * Set in onDestroy and checked at the start of loadData, which then returns without touching
     * the views.
     */
    private var isDestroyed = false
    /**
     * Rebuilt on every loadData in the same order as the category's images, so a position from the
     * adapter indexes both this list and images; showRewardedAd relies on that match.
     */
    var filterList: ArrayList<CategoryParametersItem>? = null
    lateinit var sharedPreferences: SharedPreferences
    private var isSubscribed = false
    /**
     * Fetched anew from sharedPreferences on each counted tap before adsCount is written.
     */
    private var editor: SharedPreferences.Editor? = null
    /**
     * Holds the interstitial fetched for the latest free tap; the dismiss callback compares it
     * with the helper's current and preloaded ads to find which slot to clear.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Kept so onPause can close it; it is created in showUnlockDialog.
     */
    private var unlockDialog: UnlockDialogFragment? = null

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
    }

    /**
     * The unlock dialog is not cancelable, so it is dismissed here when the fragment pauses rather
     * than left open over the paused screen.
     */
    override fun onPause() {
        super.onPause()
        unlockDialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
    }

    companion object {

    }

    override fun onResume() {
        super.onResume()
        if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
        }
    }


    /**
     * Order matters: dbHelper, sharedPreferences and the four views must be set before loadData,
     * because its coroutine and tap handler use them through !!. Ads are preloaded only for
     * non-subscribers, who are the only ones shown them on taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = StickerLoader(mContext)
        // A failure reading the flag counts as not subscribed.
        isSubscribed = try {
            AppCenterPrefs.getFlagOr(mContext, "subscribed", false)
        } catch (e: Exception) {
            false
        }
        // The "data" file holds adsCount, the tap counter that decides when an interstitial is
        // shown.
        sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE)

        if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {

        } else {
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(mContext)
            RewardVideoAds.getInstance()!!.loadRewardedAd(mContext)
        }
        recyclerView = view.findViewById(R.id.recyclerViewCard)
        progressBar = view.findViewById(R.id.progressBar1)
        internetConnectionLayout = view.findViewById(R.id.llInternetConnection)
        noDataLayout = view.findViewById(R.id.llNodataFound)
        loadData()

    }

    /**
     * With images present, builds the items off the main thread and then installs the adapter;
     * with none, only chooses between the no-data and no-internet layouts.
     */
    private fun loadData() {

        if(isDestroyed) return
        filterList = java.util.ArrayList()
        // Three spans per row; the orientation is set through the LinearLayoutManager type that
        // GridLayoutManager extends.
        val layoutManager: LinearLayoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        // An empty images list for this category skips the coroutine entirely and goes to the
        // layout choice at the end.
        if (ExposureBgActivity.getParameters()[categoryIndex].images.size != 0) {
            // Declared outside the coroutine so the cursor read in the first block is visible to
            // the item-building block after it.
            var unlockedCursor: Cursor? = null
            GlobalScope.launch {
                withContext(Dispatchers.Default) {
                    // The cursor is loaded first, in its own block. The item-building pass that
                    // follows reads unlockedCursor and needs it set beforehand.
                    unlockedCursor = dbHelper!!.loadCursor()


                }
                withContext(Dispatchers.Default) {

                    // Example for a non-subscriber: an image with is_premium 1 and coins 10 keeps
                    // both values, and one with coins 5 gets coins 0, since only 10 is kept. For a
                    // subscriber both fields become 0 whatever the source holds.
                    for (item in ExposureBgActivity.getParameters()[categoryIndex].images!!) {
                        val categoryParametersItem = CategoryParametersItem()
                        if (item.is_premium==1) {
                            if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
                                categoryParametersItem.is_premium = 0
                            } else {
                                categoryParametersItem.is_premium = 1
                            }
                        } else {
                            categoryParametersItem.is_premium = 0
                        }
                        if (item.coins==10) {
                            if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
                                categoryParametersItem.coins = 0
                            } else {
                                categoryParametersItem.coins = 10
                            }
                        } else {
                            categoryParametersItem.coins = 0
                        }
                        categoryParametersItem.image = item.image
                        categoryParametersItem.thumbImage = item.thumbImage
                        // The cursor is scanned from its first row for every image, comparing
                        // column 1 with the image path; any match sets coins to 0. Any exception,
                        // such as reading a row from an empty cursor, is swallowed and the item
                        // keeps the coins value set above.
                        try {
                            if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
                            } else {
                                unlockedCursor!!.moveToFirst()
                                if (unlockedCursor!!.getString(1)==(item.image)) {
                                    categoryParametersItem.coins=0
                                }
                                while (unlockedCursor!!.moveToNext()) {
                                    if (unlockedCursor!!.getString(1)==(item.image)) {
                                        categoryParametersItem.coins=0
                                        break
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }

                        // Appended in source order, which keeps filterList positions equal to
                        // images positions.
                        filterList!!.add(categoryParametersItem)
                    }
                }
              // The adapter and visibility changes run on the main thread once the list is
              // complete; the progress bar is hidden only here.
              withContext(Dispatchers.Main) {
                  val adapter = CybeRelAdapter(
                      exposureBgActivity,
                      filterList,
                      object : CybeRelAdapter.ImageSelectListener {
                          override fun onImageSelected(position: Int, imgPath: String) {
                              // Premium is checked before coins, so an item with both locks always
                              // goes to the subscription screen.
                              if (filterList!![position].is_premium == 1) {

                                  // The activity's subscribed flag is set false on both locked
                                  // paths and true on the free path before anything else happens.
                                  ExposureBgActivity.setSubscribedFlag(false)

                                  val intent = Intent(
                                      requireActivity(),
                                      SubscriptionBackgroundActivity::class.java
                                  )
                                  intent.putExtra("AppOpen", "SettingsActivity")
                                  startActivity(intent)

                              } else {
                                  // loadRewardedAd's return value, which can be null, is passed
                                  // straight to the dialog; the dialog handles the null case when
                                  // the user asks for the ad.
                                  if (filterList!![position].coins == 10) {


                                      ExposureBgActivity.setSubscribedFlag(false)

                                      val rewardedAd = RewardVideoAds.getInstance()!!
                                          .loadRewardedAd(mContext)
                                      showUnlockDialog(position, rewardedAd, 1)

                                  } else {

                                      ExposureBgActivity.setSubscribedFlag(true)



                                      // Subscribers get the overlay at once, with no ad and no
                                      // change to adsCount.
                                      if (AppCenterPrefs.getFlagOr(
                                              mContext,
                                              "subscribed",
                                              false
                                          )
                                      ) {
                                          exposureBgActivity.setOverlay(imgPath)
                                      } else {


                                          // Offline taps by non-subscribers show a toast only: no
                                          // overlay and no count change.
                                          if (NetworkChecker.isOnline(mContext)) {
                                              // Example: counts 0, 1, 2 give c of 0, 1, 2; only c
                                              // == 0 tries to show an interstitial.
                                              val count = sharedPreferences.getInt("adsCount", 0)

                                              val c = count % 3
                                              // stays 0 when an interstitial is shown, so the count restarts
                                              var lastCount = 0

                                              Log.d("TAG", "onItemClick: " + count + " = " + c)
                                              interstitialAd =
                                                  InterstitialAdHelper.getInstance()!!
                                                      .getOrLoadInterstitial(mContext)
                                              // When c is 0 and an ad is available, lastCount
                                              // stays 0 so adsCount becomes 1; otherwise adsCount
                                              // becomes count + 1. From 0 this gives an ad on the
                                              // first tap, then taps at counts 1 and 2 without
                                              // one, then an ad again at count 3, which resets to
                                              // 1.
                                              if (c == 0) {
                                                  if (interstitialAd != null) {

                                                      // The flag is raised before show and lowered by both
                                                      // the failure and dismissal callbacks.
                                                      AdFlags.setRewardedShown(true)
                                                      interstitialAd!!.show(requireActivity())
                                                      // The callback is attached after show() is called.
                                                      // The overlay is applied only when the ad is
                                                      // dismissed, so the picked background waits until
                                                      // the interstitial closes. If the ad fails to show,
                                                      // the dismissal path applies it all the same.
                                                      interstitialAd?.fullScreenContentCallback =
                                                          object : FullScreenContentCallback() {
                                                              override fun onAdShowedFullScreenContent() {
                                                                  Log.d("Ads123", "Ad showed fullscreen content.")
                                                              }
                                                              // Calls the dismissal handler directly, so the
                                                              // overlay and slot clearing happen even without a
                                                              // shown ad, then asks the helper for another
                                                              // interstitial.
                                                              override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                                                  AdFlags.setRewardedShown(false)

                                                                  Log.d("Ads123", "Ad failed to show.")

                                                                  onAdDismissedFullScreenContent()
                                                                  InterstitialAdHelper.getInstance()!!
                                                                      .getOrLoadInterstitial(mContext)
                                                              }

                                                              override fun onAdDismissedFullScreenContent() {
                                                                  AdFlags.setRewardedShown(false)

                                                                  Log.d("Ads123", "Ad was dismissed.")
                                                                  exposureBgActivity.setOverlay(imgPath)


                                                                  // Clears whichever helper slot held this ad once it
                                                                  // has been used; if neither slot holds it, nothing
                                                                  // is cleared.
                                                                  if (interstitialAd == InterstitialAdHelper.getInterstitialAd()) {
                                                                      InterstitialAdHelper.setInterstitialAd(
                                                                          null
                                                                      )
                                                                  } else if (interstitialAd == InterstitialAdHelper.getPreloadedAd()) {
                                                                      InterstitialAdHelper.setPreloadedAd(
                                                                          null
                                                                      )
                                                                  }

                                                              }
                                                          }
                                                  } else {


                                                      // No ad was available, so the overlay is applied now
                                                      // and the count advances as usual. Example: count 3
                                                      // with no ad writes 4, so the next attempt waits
                                                      // until count 6.
                                                      exposureBgActivity.setOverlay(imgPath)
                                                      lastCount = count
                                                  }
                                              } else {
                                                  exposureBgActivity.setOverlay(imgPath)
                                                  lastCount = count
                                              }
                                              // apply writes asynchronously, so the new count is
                                              // visible in memory at once and reaches disk later.
                                              editor = sharedPreferences.edit()
                                              editor!!.putInt("adsCount", lastCount + 1)
                                              editor!!.apply()
                                          } else {
                                              Toast.makeText(
                                                  mContext,
                                                  "Please Check Your Internet Connection",
                                                  Toast.LENGTH_SHORT
                                              ).show()
                                          }


                                      }
                                  }
                              }

                          }
                      })
                  // The list is shown and the progress and no-internet views hidden; the no-data
                  // layout is left as it was.
                  recyclerView!!.adapter = adapter
                  recyclerView!!.visibility = View.VISIBLE

                  progressBar!!.visibility = View.GONE
                  internetConnectionLayout!!.visibility = View.GONE
              }
            }
        } else {
            // An empty category online shows the no-data layout; offline it shows the connection
            // layout, so the user can tell an empty category from a failed fetch.
            if (NetworkChecker.isOnline(mContext)) {

                internetConnectionLayout!!.visibility = View.GONE
                noDataLayout!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
            } else {
                internetConnectionLayout!!.visibility = View.VISIBLE
                noDataLayout!!.visibility = View.GONE
                recyclerView!!.visibility = View.GONE
                progressBar!!.visibility = View.GONE
            }

        }
    }


    /**
     * Builds the unlock dialog with its texts and icon and routes its button callback by type
     * string: "subscribe" opens the subscription screen, "watchAd" tries the rewarded ad, and any
     * other type just dismisses. position and numberOfAd are passed through to showRewardedAd.
     */
    private fun showUnlockDialog(position: Int, rewardedAd: RewardedAd?, numberOfAd: Int) {

        unlockDialog = UnlockDialogFragment(
            "Unlock Background",
            "Get PRO",
            "To Access All Backgrounds",
            R.drawable.ic_dialog_background,
            "Watch Video Ad",
            "To Use This Background"
        ) { buttonType, dialog ->
            when (buttonType) {
                "subscribe" -> {
                    dialog.dismiss()
                    val intent = Intent(requireActivity(), SubscriptionBackgroundActivity::class.java)
                    intent.putExtra("AppOpen", "SettingsActivity")
                    startActivity(intent)
                }

                "watchAd" -> {
                    if (NetworkChecker.isOnline(requireActivity())) {
                        // A loaded ad closes the dialog and plays. Without one, the matching
                        // RewardVideoAds slot is cleared, a new load is requested and the dialog
                        // stays open so the user can press again later.
                        if (rewardedAd != null) {
                            dialog.dismiss()
                            showRewardedAd(position, rewardedAd, numberOfAd)
                        } else {
                            if (rewardedAd == RewardVideoAds.getPendingRewardedAd()) {
                                RewardVideoAds.setPendingRewardedAd(null)
                            } else if (rewardedAd == RewardVideoAds.getSecondaryRewardedAd()) {
                                RewardVideoAds.setSecondaryRewardedAd(null)
                            }
                            RewardVideoAds.getInstance()!!.loadRewardedAd(mContext)
                            Toast.makeText(mContext, "Try Again Later", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(requireActivity(), "Please check internet connection.", Toast.LENGTH_SHORT).show()
                    }
                }

                else -> dialog.dismiss()
            }
        }
        // Not cancelable, so only the buttons or onPause close it.
        unlockDialog!!.isCancelable = false
        unlockDialog!!.show(parentFragmentManager, "dialog_fragment")
    }
    /**
     * Attaches the full-screen callback before calling show, so every state change of this ad
     * reaches the handlers below. Each failure or dismissal resets the slot that holds this ad and
     * requests another, and the overlay is applied only on dismissal after a reward.
     */
    fun showRewardedAd(position: Int, rewardedAd: RewardedAd, numberOfAd: Int) {
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d("FontDataFragment", "Ad was shown.")
                RewardVideoAds.getInstance()?.loadRewardedAd(mContext)
                AdFlags.setRewardedShown(true)
            }

            // If this ad is not the pending one, the secondary state is reset to NONE even when
            // the ad is in neither slot; the slot clearing below, by contrast, checks each slot.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("FontDataFragment", "Ad failed to show.")
                if (RewardVideoAds.getPendingRewardedAd() == rewardedAd) {
                    RewardVideoAds.getInstance()
                        ?.setStatePrimary(RewardVideoAds.State.NONE)
                } else {
                    RewardVideoAds.getInstance()
                        ?.setStateSecondary(RewardVideoAds.State.NONE)
                }
                if (RewardVideoAds.getPendingRewardedAd() == rewardedAd) {
                    RewardVideoAds.setPendingRewardedAd(null)
                } else if (RewardVideoAds.getSecondaryRewardedAd() == rewardedAd) {
                    RewardVideoAds.setSecondaryRewardedAd(null)
                }
                RewardVideoAds.getInstance()!!.loadRewardedAd(mContext)
            }

            // Clears the showing and rewarded flags and frees this ad's slot before loading the
            // next one, then applies the background only if the reward callback ran.
            override fun onAdDismissedFullScreenContent() {
                Log.d("FontDataFragment", "Ad was dismissed.")
                RewardVideoAds.setShowing(false)
                AdFlags.setRewardedShown(false)
                Log.d("FontDataFragment", "onRewardedAdOpened: ad close")
                if (RewardVideoAds.getPendingRewardedAd() == rewardedAd) {
                    RewardVideoAds.getInstance()
                        ?.setStatePrimary(RewardVideoAds.State.NONE)
                } else {
                    RewardVideoAds.getInstance()
                        ?.setStateSecondary(RewardVideoAds.State.NONE)
                }
                if (RewardVideoAds.getPendingRewardedAd() == rewardedAd) {
                    RewardVideoAds.setPendingRewardedAd(null)
                } else if (RewardVideoAds.getSecondaryRewardedAd() == rewardedAd) {
                    RewardVideoAds.setSecondaryRewardedAd(null)
                }
                RewardVideoAds.getInstance()?.loadRewardedAd(mContext)
                if (rewardEarned) {
                    rewardEarned = false
                    // Uses images[position].image, the same path held by filterList at that
                    // position, since both lists share order.
                    exposureBgActivity.setOverlay(
                        ExposureBgActivity.getParameters()[categoryIndex].images!![position].image

                    )
                }
            }
        }
        // The reward callback sets rewardEarned before updateSticker, so a failure recording the
        // unlock still lets the dismissal apply the overlay. The unlock is recorded with the
        // image's id and path; loadData clears a coin lock when column 1 of the loaded cursor
        // equals an image path.
        rewardedAd.show(
            requireActivity()
        ) { rewardItem ->
            try {
                rewardEarned = true
                dbHelper!!.updateSticker(ExposureBgActivity.getParameters()[categoryIndex].images!![position].id, filterList!![position].image)
            } catch (ignored: Exception) {
            }
            Log.d("FontDataFragment", "User earned the reward.")
        }
    }

    /**
     * A subscriber returning here gets the list rebuilt so premium and coin locks clear. For
     * request 1000 with result 1144 the subscription state is reread from PreferenceStore, falling
     * back to false if that throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppCenterPrefs.getFlagOr(mContext, "subscribed", false)) {
            loadData()
        }
        if (requestCode == 1000) {
            if (resultCode == 1144) {
                isSubscribed = try {
                    PreferenceStore(exposureBgActivity).subscribed
                } catch (e: Exception) {
                    false
                }
            }
        }
    }

    /**
     * The inflated layout supplies recyclerViewCard, progressBar1, llInternetConnection and
     * llNodataFound, which onViewCreated looks up before loadData runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bg_data, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
