package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.Log
import android.view.View
import android.widget.TextView
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.callbacks.EditorCallback
import app.util.FontProvider
import com.valtelor.eraser.remover.photo.layers.editor.util.tracking.ClickTracker
import com.example.ads.helper.demo.AdsState
import com.example.ads.helper.demo.base.BaseActivity
import com.xiaopo.flying.sticker.StickerView
import d.z.a.a.l_2

class PositionActivity : BaseActivity(), View.OnClickListener, d.r.a.a.d_2, EditorCallback {

    var savedPosition = 0
    var currentPosition: String? = null
    var textLabel: TextView? = null
    var stickerView: StickerView? = null
    var textSticker: l_2? = null
    var adReady = false
    var nativeAd: d.z.a.a.d_2? = null
    var colorList: ArrayList<Int>? = null
    var colorAdapter2: FontProvider? = null
    var layerColors = ArrayList<Int>()
    var comboIdList = ArrayList<Int>()
    var landscapeBackgrounds = ArrayList<Int>()
    var portraitFrames = ArrayList<Int>()
    var filterIds = ArrayList<Int>()
    var borderIdList = ArrayList<Int>()
    var backgroundIdList = ArrayList<Int>()

    /**
     * Runs prepareBackground() off the main thread; imageToggle is disabled in onPreExecute and
     * enabled again in onPostExecute, so it cannot be tapped while preparation is running.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg p0: Void?): Void? {


            prepareBackground()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            imageToggle!!.isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            imageToggle!!.isEnabled = false
        }
    }

    // populate drawable resource IDs for the backgrounds and frames
    fun populateResourceLists() {
        layerColors.add(R.drawable.ic_portrait_bg1)
        layerColors.add(R.drawable.ic_portrait_bg2)
        layerColors.add(R.drawable.ic_portrait_bg3)
        layerColors.add(R.drawable.ic_portrait_bg4)
        layerColors.add(R.drawable.ic_portrait_bg5)
        layerColors.add(R.drawable.ic_portrait_bg6)
        layerColors.add(R.drawable.ic_portrait_bg7)
        layerColors.add(R.drawable.ic_portrait_bg8)


        landscapeBackgrounds.add(R.drawable.ic_landscape_bg1)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg2)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg3)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg4)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg5)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg6)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg7)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg8)



        comboIdList.add(R.drawable.ic_square_bg1)
        comboIdList.add(R.drawable.ic_square_bg2)
        comboIdList.add(R.drawable.ic_square_bg3)
        comboIdList.add(R.drawable.ic_square_bg4)
        comboIdList.add(R.drawable.ic_square_bg5)
        comboIdList.add(R.drawable.ic_square_bg6)
        comboIdList.add(R.drawable.ic_square_bg7)
        comboIdList.add(R.drawable.ic_square_bg8)

        portraitFrames.add(R.drawable.ic_portrait_frame1)
        portraitFrames.add(R.drawable.ic_portrait_frame2)
        portraitFrames.add(R.drawable.ic_portrait_frame3)
        portraitFrames.add(R.drawable.ic_portrait_frame4)
        portraitFrames.add(R.drawable.ic_portrait_frame5)
        portraitFrames.add(R.drawable.ic_portrait_frame6)
        portraitFrames.add(R.drawable.ic_portrait_frame7)
        portraitFrames.add(R.drawable.ic_portrait_frame8)

        backgroundIdList.add(R.drawable.ic_landscape_frame1)
        backgroundIdList.add(R.drawable.ic_landscape_frame2)
        backgroundIdList.add(R.drawable.ic_landscape_frame3)
        backgroundIdList.add(R.drawable.ic_landscape_frame4)
        backgroundIdList.add(R.drawable.ic_landscape_frame5)
        backgroundIdList.add(R.drawable.ic_landscape_frame6)
        backgroundIdList.add(R.drawable.ic_landscape_frame7)
        backgroundIdList.add(R.drawable.ic_landscape_frame8)

        filterIds.add(R.drawable.ic_square_frame1)
        filterIds.add(R.drawable.ic_square_frame2)
        filterIds.add(R.drawable.ic_square_frame3)
        filterIds.add(R.drawable.ic_square_frame4)
        filterIds.add(R.drawable.ic_square_frame5)
        filterIds.add(R.drawable.ic_square_frame6)
        filterIds.add(R.drawable.ic_square_frame7)
        filterIds.add(R.drawable.ic_square_frame8)

        borderIdList.add(R.drawable.ic_new_square_frame1)
        borderIdList.add(R.drawable.ic_new_square_frame2)
        borderIdList.add(R.drawable.ic_new_square_frame3)
        borderIdList.add(R.drawable.ic_new_square_frame4)
        borderIdList.add(R.drawable.ic_new_square_frame5)
        borderIdList.add(R.drawable.ic_new_square_frame6)
        borderIdList.add(R.drawable.ic_new_square_frame7)
        borderIdList.add(R.drawable.ic_new_square_frame8)

    }

    /**
     * Shows the cached interstitial only when one exists; with none loaded nothing happens, so the
     * navigation in the dismiss callback never runs and the caller gets no fallback here.
     */
    fun showInterstitialAd() {
        val mInterstitialAd = InterstitialAdHelper.interstitialAd
        if (mInterstitialAd != null) {
            // The callbacks keep AdsState.isPopup in step with what is on screen: true once the ad
            // shows, false again on failure or dismissal, each followed by onAdStateChanged().
            mInterstitialAd.b(object : d.n.b.c.a.i_2() {
                override fun b(adError: d.n.b.c.a.a?) {
                    Log.d("Ads123", "Ad failed to show.")
                    AdsState.isPopup = false
                    onAdStateChanged()
                }

                override fun a() {
                    AdsState.isPopup = false
                    // The click tracker is reset two seconds after dismissal rather than at once,
                    // posted on the main looper so it runs on the UI thread whatever thread
                    // delivers the callback.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ClickTracker.resetSettings(false)
                    }, 2000)

                    Log.d("Ads123", "Ad was dismissed.")
                    val intent1 = Intent(this@PositionActivity, ViewPhotoActivity::class.java)
                    intent1.putExtra("image_url", getSourcePath())
                    intent1.putExtra("img_size", aspectRatio)

                    // The "type" preference is written with commit(), which blocks until stored,
                    // before ViewPhotoActivity starts, so the value is already saved when the next
                    // screen opens.
                    val editor = getSharedPreferences("data", MODE_PRIVATE).edit()
                    editor.putString("type", "photo")
                    editor.commit()
                    startActivity(intent1)
                    // The shared interstitial is cleared after use so the same ad object is not
                    // shown a second time.
                    InterstitialAdHelper.setInstance(null)
                    onAdStateChanged()
                }

                override fun d() {
                    Log.d("Ads123", "Ad showed fullscreen content.")
                    AdsState.isPopup = true
                    onAdStateChanged()
                }

            })

        }
    }


    // Add a text sticker
    fun addTextSticker(stickerText: String) {
        // addStickers() is called first so the sticker setup it performs is done before the new
        // sticker is built and added.
        addStickers()
        val textSticker = l_2(this@PositionActivity).apply {
            E(stickerText)
            // The first font from colorAdapter2 and the first entry of colorList are the defaults;
            // both lists must be non-empty or indexing [0] throws.
            H(colorAdapter2!!.getTypeface(colorAdapter2!!.getFonts()[0]))
            D(colorAdapter2!!.getFonts()[0])
            G(colorList!![0])
            F(Layout.Alignment.ALIGN_CENTER)
            A()
            C(true)
            // Keeps a reference to the newly built sticker in the activity field, which the local
            // of the same name would otherwise shadow.
            this@PositionActivity.textSticker = this
        }

        nativeAd = null
        // The saved colour and font name are set to the same defaults applied to the sticker, and
        // nativeAd is cleared, so the stored selection matches the new sticker.
        savedPosition = colorList!![0]
        currentPosition = colorAdapter2!!.getFonts()[0]
        stickerView!!.a(textSticker)
    }

    fun isReady(): Boolean {
        return adReady
    }
}
