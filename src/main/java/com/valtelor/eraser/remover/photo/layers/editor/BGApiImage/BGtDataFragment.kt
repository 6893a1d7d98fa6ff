package com.valtelor.eraser.remover.photo.layers.editor.BGApiImage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cyberel.adapter.CybeRelAdapter
import app.util.AppCenterPrefs
import com.google.android.gms.ads.FullScreenContentCallback
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.activitys.BGActivity
import com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionBackgroundActivity
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.database.StickerLoader
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem

/**
 * One category of BGActivity.backgroundItems, picked by position, as a three-column grid. A premium
 * item opens the paywall, a coin item the unlock dialog (its rewarded ad unlocks the item for good),
 * any other item goes to BGActivity.onBackgroundSelected, which downloads and returns it.
 */
class BGtDataFragment(val position: Int, val bgActivity: BGActivity, val mContext: Context) : Fragment() {

    private var items = ArrayList<CategoryParametersItem>()
    private var adapter: CybeRelAdapter? = null
    private var unlockDialog: UnlockDialogFragment? = null
    private var rewardEarned = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bg_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.progressBar1).visibility = View.GONE
        val source = BGActivity.backgroundItems[position].images ?: arrayListOf()
        if (source.isEmpty()) {
            view.findViewById<View>(R.id.llNodataFound).visibility = View.VISIBLE
            return
        }
        // Locks hold for non-subscribers only; a coin item that a rewarded ad unlocked stays open.
        val subscribed = AppCenterPrefs.getFlagOr(mContext, "subscribed", false)
        val unlocked = HashSet<String>()
        StickerLoader(mContext).getUnlockedItems().use { while (it.moveToNext()) unlocked.add(it.getString(1)) }
        items = source.mapTo(ArrayList()) { item ->
            CategoryParametersItem().apply {
                id = item.id
                name = item.name
                zip = item.zip
                image = item.image
                thumbImage = item.thumbImage
                is_premium = if (item.is_premium == 1 && !subscribed) 1 else 0
                coins = if (item.coins == 10 && !subscribed && item.thumbImage !in unlocked) 10 else 0
            }
        }
        adapter = CybeRelAdapter(mContext, items, object : CybeRelAdapter.ItemSelectListener {
            override fun onItemSelected(position: Int, url: String, name: String) = select(position, url, name)
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCard)
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        recyclerView.visibility = View.VISIBLE
    }

    private fun select(index: Int, zip: String, name: String) {
        // Only a free pick may be paid for with an interstitial (BGActivity.adBgReady).
        BGActivity.adBgReady = items[index].is_premium != 1 && items[index].coins != 10
        when {
            items[index].is_premium == 1 -> openPaywall()
            items[index].coins == 10 -> showUnlockDialog(index, zip, name)
            else -> bgActivity.onBackgroundSelected(zip, name)
        }
    }

    private fun openPaywall() {
        val intent = Intent(requireActivity(), SubscriptionBackgroundActivity::class.java)
        intent.putExtra("AppOpen", "SettingsActivity")
        startActivity(intent)
    }

    private fun showUnlockDialog(index: Int, zip: String, name: String) {
        unlockDialog = UnlockDialogFragment(
            "Unlock Background", "Get PRO", "To Access All Backgrounds", R.drawable.online_bg_logo,
            "Watch Video Ad", "To Use This Background"
        ) { action, dialog ->
            when (action) {
                "subscribe" -> {
                    dialog.dismiss()
                    openPaywall()
                }
                "watchAd" -> {
                    val rewardedAd = RewardVideoAds.getInstance()!!.getAvailableRewardedAd(mContext)
                    if (rewardedAd == null) {
                        Toast.makeText(mContext, "Try Again Later", Toast.LENGTH_SHORT).show()
                    } else {
                        dialog.dismiss()
                        // The background is fetched once the ad is closed, and only if it paid out.
                        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // The shown ad leaves its slot, so the next unlock gets a fresh one.
                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                    RewardVideoAds.primaryRewardedAd = null
                                    RewardVideoAds.getInstance()?.primaryState = RewardVideoAds.State.NONE
                                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                                    RewardVideoAds.secondaryRewardedAd = null
                                    RewardVideoAds.getInstance()?.secondaryState = RewardVideoAds.State.NONE
                                }
                                RewardVideoAds.getInstance()?.getAvailableRewardedAd(mContext)
                                if (!rewardEarned) return
                                rewardEarned = false
                                bgActivity.onBackgroundSelected(zip, name)
                            }
                        }
                        rewardedAd.show(requireActivity()) {
                            rewardEarned = true
                            StickerLoader(mContext).addUnlockedItem(items[index].id, items[index].thumbImage)
                            items[index].coins = 0
                            adapter?.notifyItemChanged(index)
                        }
                    }
                }
                else -> dialog.dismiss()
            }
        }
        unlockDialog!!.isCancelable = false
        unlockDialog!!.show(parentFragmentManager, "dialog_fragment")
    }
}
