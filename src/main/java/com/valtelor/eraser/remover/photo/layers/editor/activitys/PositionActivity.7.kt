package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.StickerIconEvent
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import app.flags.AdFlags
import app.network.isNetworkAvailable
import app.ui.color.ColorPickListener
import app.ui.dialog.UnlockDialogFragment
import app.ui.editor.EditorCallback
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ui.gallery.FontAdapter
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class PositionActivity : BaseActivity(), View.OnClickListener, ColorPickListener, EditorCallback {

    var isColorSelected = false
    companion object {
        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With nothing focused, a throwaway View stands in; its window token is null, so the
            // hide request has no window to act on.
            val view = activity.currentFocus ?: View(activity)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    private var savedPosition: Int = 0
    private var hasBackgroundUri: Boolean = false
    private lateinit var analytics: FirebaseAnalytics
    private var currentPosition: String? = null
    private lateinit var bottomPanel: RelativeLayout
    var backgroundBitmap: Bitmap? = null
    private lateinit var adapterMain: ComboAdapter

    private fun addStickers() {
        val ICON_DELETE = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP, resources.getDimension(R.dimen._12sdp))
        ICON_DELETE.iconEvent = DeleteIconEvent()
        val ICON_SCALE = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM, resources.getDimension(R.dimen._12sdp))
        ICON_SCALE.iconEvent = ZoomIconEvent()
        val ICON_FLIP = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP, resources.getDimension(R.dimen._12sdp))
        ICON_FLIP.iconEvent = FlipHorizontallyEvent()
        val ICON_EDIT_TXT = ContextCompat.getDrawable(this, R.drawable.pen)
        DrawableCompat.setTint(ICON_EDIT_TXT!!, Color.WHITE)
        val mEditIcon = BitmapStickerIcon(ICON_EDIT_TXT, BitmapStickerIcon.LEFT_BOTTOM, resources.getDimension(R.dimen._12sdp))
        mEditIcon.iconEvent = object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView, event: MotionEvent) {
                findViewById<RelativeLayout>(R.id.relativeCombo).visibility = View.INVISIBLE
            }

            override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
                // A fresh Dialog is built on every move event routed to the edit icon, and each
                // one replaces the reference in textinput without dismissing the previous one.
                textinput = Dialog(this@PositionActivity, R.style.DialogStyle)
                textinput!!.setCancelable(true)
                textinput!!.setContentView(R.layout.input_text_dialog)
                val edt = textinput!!.findViewById<EditText>(R.id.edittxt)
                // The placeholder "Hello" is shown as an empty field so the user types over
                // nothing; this cast assumes the current sticker is always a TextSticker and
                // throws otherwise.
                if ((stickerView.currentSticker as TextSticker).text!!.trim { it <= ' ' } == "Hello") {
                    edt.setText("") // clear default text
                } else {
                    edt.setText((stickerView.currentSticker as TextSticker).text)
                }
                val done = textinput!!.findViewById<TextView>(R.id.edittxtdone)
                // An empty or whitespace-only entry falls back to "Hello", so a text sticker never
                // ends up with blank text that would size to nothing.
                done.setOnClickListener { view ->
                    if (edt.text.toString().trim() == "") {
                        (stickerView.currentSticker as TextSticker).setText("Hello")
                        (stickerView.currentSticker as TextSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        // The keyboard is hidden before dismissing, while the dialog's focused
                        // view still holds a window token to hide it from.
                        hideKeyboard(getHostContext() as Activity)
                        textinput!!.dismiss()
                        (stickerView.currentSticker as TextSticker).resizeText()
                        stickerView.invalidate()
                    } else {
                        (stickerView.currentSticker as TextSticker).setText(edt.text.toString().trim())
                        (stickerView.currentSticker as TextSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        hideKeyboard(getHostContext() as Activity)
                        textinput!!.dismiss()
                        (stickerView.currentSticker as TextSticker).resizeText()
                        stickerView.invalidate()
                    }
                }
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val deviceWidth = displayMetrics.widthPixels
                // The dialog takes 92% of the screen width, for example 1080 px wide gives 993 px;
                // its height follows its content.
                textinput!!.window!!.setLayout((deviceWidth * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default frame.
                textinput!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                textinput!!.show()
            }

            override fun onActionUp(stickerView: StickerView, event: MotionEvent) {}
        }
        // The order here fixes the icon list handed to the sticker view: delete at top left, scale
        // at bottom right, flip at top right, edit at bottom left.
        stickerView!!.setIcons(listOf(ICON_DELETE, ICON_SCALE, ICON_FLIP, mEditIcon))
    }

    var adDialogFragment: UnlockDialogFragment? = null


    /**
     * Restores the colour and font selections held in savedPosition and currentPosition; both
     * adapters must already exist or the non-null assertions throw.
     */
    private fun saveRatioSettings() {
        // Update the ColorAdapter
        colorAdapter!!.setSelectedColor(savedPosition)

        // Update the FontAdapter
        fontAdapter!!.currentSelectedFont = currentPosition
    }

    var colorAdapter: ColorAdapter? = null
    lateinit var ratioButton: ImageView
    lateinit var addTextButton: ImageView
    lateinit var toggleButton: ImageView
    lateinit var comboLayout: ConstraintLayout
    var fontAdapter: FontAdapter? = null
    /**
     * Builds a non-cancelable unlock dialog; every action re-enables the three ratio buttons and
     * their layouts, so the ratio controls stay usable whatever the user picks.
     */
    private fun showAdDialog(mRewardedAd: RewardedAd?, dataString: String?) {
        adDialogFragment = UnlockDialogFragment(
            title = "Unlock Ratio",
            subtitle = "Get PRO",
            description = "To Access All Ratio",
            logoResId = R.drawable.ic_dialog_background,
            btnText = "Watch Video Ad",
            reasonOfView = "To Use This Ratio"
        ) { action,discard ->
            if (action == "subscribe"){
                // The dialog is dismissed before opening the subscription screen so it does not
                // remain on the back stack behind it.
                discard.dismiss()
                val layoutGroupA = findViewById<ImageView>(R.id.btnRatioPortrait)
                layoutGroupA.isEnabled = true
                val layoutGroupB = findViewById<ImageView>(R.id.btnRatioLandScape)
                layoutGroupB.isEnabled = true
                val layoutGroupC = findViewById<ImageView>(R.id.btnRatioSquare)
                layoutGroupC.isEnabled = true
                val layoutGroupAA = portraitLayout!!
                layoutGroupAA.isEnabled = true
                val layoutGroupBB = landscapeLayout!!
                layoutGroupBB.isEnabled = true
                val layoutGroupCC = squareLayout!!
                layoutGroupCC.isEnabled = true
                val intent = Intent(this@PositionActivity, SubscriptionBackgroundActivity::class.java)
                intent.putExtra("AppOpen","SettingsActivity")
                startActivity(intent)
            }
            else if (action == "watchAd") {
                // The network check comes first; offline, only a toast is shown and the dialog
                // stays open.
                if (isNetworkAvailable(getHostContext())) {

                if (mRewardedAd != null) {
                    discard.dismiss()
                    val layoutGroupA = findViewById<ImageView>(R.id.btnRatioPortrait)
                    layoutGroupA.isEnabled = true
                    val layoutGroupB = findViewById<ImageView>(R.id.btnRatioLandScape)
                    layoutGroupB.isEnabled = true
                    val layoutGroupC = findViewById<ImageView>(R.id.btnRatioSquare)
                    layoutGroupC.isEnabled = true
                    val layoutGroupAA = portraitLayout!!
                    layoutGroupAA.isEnabled = true
                    val layoutGroupBB = landscapeLayout!!
                    layoutGroupBB.isEnabled = true
                    val layoutGroupCC = squareLayout!!
                    layoutGroupCC.isEnabled = true
                    showRewardedAd(mRewardedAd, dataString)
                } else {
                    val layoutGroupA = findViewById<ImageView>(R.id.btnRatioPortrait)
                    layoutGroupA.isEnabled = true
                    val layoutGroupB = findViewById<ImageView>(R.id.btnRatioLandScape)
                    layoutGroupB.isEnabled = true
                    val layoutGroupAA = portraitLayout!!
                    layoutGroupAA.isEnabled = true
                    val layoutGroupBB = landscapeLayout!!
                    layoutGroupBB.isEnabled = true
                    val layoutGroupCC = squareLayout!!
                    layoutGroupCC.isEnabled = true
                    val layoutGroupC = findViewById<ImageView>(R.id.btnRatioSquare)
                    layoutGroupC.isEnabled = true
                    // When no ad is loaded, whichever cached slot matches is cleared, after which
                    // getAds() is asked to show; getAds() must be non-null here or this throws.
                    if (mRewardedAd == RewardVideoAds.getRewardedAd()) {
                        RewardVideoAds.setRewardedAd(null)
                    } else if (mRewardedAd == RewardVideoAds.getInterstitialAd()) {
                        RewardVideoAds.setInterstitialAd(null)
                    }
                    RewardVideoAds.getAds()!!.show(this@PositionActivity)
                    Toast.makeText(getHostContext(), "Try Again Later", Toast.LENGTH_SHORT).show()
                }
                } else {
                    Toast.makeText(
                        this@PositionActivity,
                        "Please check internet connection.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val layoutGroupA = findViewById<ImageView>(R.id.btnRatioPortrait)
                layoutGroupA.isEnabled = true
                val layoutGroupB = findViewById<ImageView>(R.id.btnRatioLandScape)
                layoutGroupB.isEnabled = true
                val layoutGroupAA = portraitLayout!!
                layoutGroupAA.isEnabled = true
                val layoutGroupBB = landscapeLayout!!
                layoutGroupBB.isEnabled = true
                val layoutGroupCC = squareLayout!!
                layoutGroupCC.isEnabled = true
                val layoutGroupC = findViewById<ImageView>(R.id.btnRatioSquare)
                layoutGroupC.isEnabled = true
                discard.dismiss()
            }
        }
        // Not cancelable, so the only way out is one of the three actions, each of which restores
        // the ratio controls.
        adDialogFragment?.isCancelable = false

        adDialogFragment?.show(supportFragmentManager, "dialog_fragment")

    }

    /**
     * Shows the rewarded ad and applies the ratio named by ratioLabel only after dismissal, and
     * only when adsReady is set.
     */
    private fun showRewardedAd(rewardedAd: RewardedAd?, ratioLabel: String?) {
        // The callback is attached before show() so no full-screen event is missed.
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad was shown.")
                // Both AdFlags and RewardVideoAds record that a full-screen ad is up, so other ad
                // code can tell one is already showing.
                AdFlags.isRewardedShown = true
                RewardVideoAds.setShowing(true)
                AdFlags.isRewardedShown = true
            }

            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                // The ad is matched against the primary slot; any other ad resets the secondary
                // state.
                if (RewardVideoAds.getRewardedAd() == rewardedAd) {
                    RewardVideoAds.getAds()?.setPrimaryState(RewardVideoAds.State.NONE)
                } else {
                    RewardVideoAds.getAds()?.setSecondaryState(RewardVideoAds.State.NONE)
                }
                // The used or failed ad is cleared from whichever slot holds it, so the same
                // instance is never shown twice.
                if (RewardVideoAds.getRewardedAd() == rewardedAd) {
                    RewardVideoAds.setRewardedAd(null)
                } else if (RewardVideoAds.getInterstitialAd() == rewardedAd) {
                    RewardVideoAds.setInterstitialAd(null)
                }
                // getAds() must be non-null here; the dismiss path below uses a safe call instead.
                RewardVideoAds.getAds()!!.show(this@PositionActivity)
                // Code to be invoked when the ad failed to show.
                Log.d(TAG, "Ad failed to show.")
            }


            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                // Code to be invoked when the ad is dismissed.
                Log.d(TAG, "Ad was dismissed.")
                // Showing flags are cleared first so the follow-up request below is not blocked by
                // a stale "showing" state.
                RewardVideoAds.setShowing(false)
                AdFlags.isRewardedShown = false
                Log.d(TAG, "onRewardedAdOpened: ad close")
                if (RewardVideoAds.getRewardedAd() == rewardedAd) {
                    RewardVideoAds.getAds()?.setPrimaryState(RewardVideoAds.State.NONE)
                } else {
                    RewardVideoAds.getAds()?.setSecondaryState(RewardVideoAds.State.NONE)
                }
                if (RewardVideoAds.getRewardedAd() == rewardedAd) {
                    RewardVideoAds.setRewardedAd(null)
                } else if (RewardVideoAds.getInterstitialAd() == rewardedAd) {
                    RewardVideoAds.setInterstitialAd(null)
                }
                RewardVideoAds.getAds()?.show(this@PositionActivity)
                // The ratio is applied only when adsReady is set; any label other than "Portrait"
                // is treated as landscape 16:9.
                if (adsReady) {
                    isFontSelected = false
                    if (ratioLabel == "Portrait") {
                        isStickerSelected = true
                        findViewById<ImageView>(R.id.btnRatioPortrait).setImageResource(R.drawable.ic_portrait)
                        applyRatio("Portrait")
                        applyRatioText("9:16")
                    } else {
                        isColorSelected = true
                        findViewById<ImageView>(R.id.btnRatioLandScape).setImageResource(R.drawable.ic_landscape)
                        applyRatio("Landscape")
                        applyRatioText("16:9")
                    }
                }
            }
        }
        // rewardedAd must be non-null by now; the earlier safe call only skips attaching the
        // callback, while this line throws on null.
        rewardedAd!!.show(this, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                val rewardAmount = rewardItem.amount
                try {
                    // The reward only sets isFontSelected; rewardAmount is read but not used.
                    isFontSelected = true
                } catch (ignore: Exception) {
                }
            }
        })

    }

    var borderIdList: ArrayList<Int> = ArrayList()

    /**
     * Runs prepareBackground off the main thread; the toggle stays disabled from start to finish
     * so it cannot be pressed while the background is being built.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            imageToggle!!.isEnabled = false
        }


        override fun doInBackground(vararg p0: Void?): Void? {
            prepareBackground()
            return null
        }


        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
                // Runs on the main thread after the work ends, so touching the view here is
                // allowed.
                imageToggle!!.isEnabled = true

        }

    }

    private var stickerView: StickerView? = null
}
