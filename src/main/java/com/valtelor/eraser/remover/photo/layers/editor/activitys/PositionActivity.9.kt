package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.flags.AdFlags
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.gallery.ComboAdapter
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.callback.EditorCallback
import com.valtelor.eraser.remover.photo.layers.editor.util.AdBanner
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.widgets.EdgeImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.colorpicker.android.listener.ColorPickListener
import com.example.ads.helper.demo.Ad_Helper
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.xiaopo.flying.sticker.DrawableSticker
import java.io.File
import java.io.IOException

// Part of the PositionActivity class: the activity result handling, the sticker and
// background loading and the ad-gated picker flow.
class PositionActivity : BaseActivity(), View.OnClickListener, ColorPickListener, EditorCallback {

    lateinit var addTextButton: ImageView
    lateinit var textLabel: TextView

    var bgImagePath = ""

    lateinit var bottomPanel: RelativeLayout

    lateinit var backgroundImage: ImageView

    var selectedIndex = -1
    var comboIdList = ArrayList<Int>()
    lateinit var adapterMain: ComboAdapter

    var progressDialog: ProgressDialog? = null

    var adsReady = false
    var adReady = false

    var loadingDialog: Dialog? = null


    var hasBackground = false
    var hasBackgroundUri = false
    var hasStickerImage = false

    lateinit var edgeImage: EdgeImageView

    lateinit var backgroundLayout2: ConstraintLayout

    lateinit var imageTool5: ImageView

    var backgroundColor: Int = 0

    lateinit var adBanner: AdBanner

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("TAG_OnActivity", "onActivityResult: $requestCode")
        Log.d("TAG_OnActivity", "onActivityResult: $resultCode")
        // Results from the launch with request code 6666 are told apart only by the custom result
        // codes checked below, not by RESULT_OK. Each code is tested separately, so one result
        // runs at most one branch.
        if (requestCode == 6666) {
            if (resultCode == 3232) {
                progressDialog?.show()
                val cardViewEdit = getCachedView(R.id.cardViewEdit) as CardView
                cardViewEdit.visibility = View.INVISIBLE
                // Both the intent and its "bgImagePath" extra are asserted non-null here, so a
                // result with 3232 and no data throws. An empty path returns early and leaves the
                // progress dialog showing with the edit card already hidden.
                bgImagePath = data!!.getStringExtra("bgImagePath")!!
                if (bgImagePath == "") return

                // This branch marks the background as URI-backed (hasBackgroundUri true), while
                // 2323 loads the same extra but sets the flag false. Code that reads these flags
                // later tells the two sources apart by this.
                hasBackground = true
                hasBackgroundUri = true
                hasStickerImage = false
                adapterMain.clearSelection()
                backgroundImage.setImageDrawable(null)
                loadBackgroundFromPath(bgImagePath)
                // The edit card is shown again one second later on the main looper. The background
                // load is not awaited, so the delay is the only thing ordering the two.
                Handler(Looper.getMainLooper()).postDelayed({
                    showEditCard(this)
                }, 1000)
            }
            if (resultCode == 1010) {
                val filePath = data!!.getStringExtra("sticker")
                // getStringExtra may return null. The empty-string check does not catch null, so a
                // missing extra still reaches Glide.
                if (filePath == "") return
                Glide.with(this).load(filePath)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            @NonNull resource: Drawable,
                            @Nullable transition: Transition<in Drawable?>?
                        ) {
                            // The edit refresh runs before the sticker is added, and only once the
                            // drawable has loaded, so a failed load adds nothing and leaves the
                            // view unchanged.
                            runEditRefresh(this@PositionActivity)
                            getStickerView(this@PositionActivity).addSticker(DrawableSticker(resource))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            if (resultCode == 2323) {
                if (data != null) {
                    Log.d(TAG, "Path : " + data.getStringExtra("bgImagePath") + " ")
                    bgImagePath = data.getStringExtra("bgImagePath")!!
                    hasBackground = true
                    hasBackgroundUri = false
                    hasStickerImage = false
                    backgroundImage.setImageResource(0)
                    adapterMain.clearSelection()
                    loadBackgroundFromPath(bgImagePath)
                    Handler(Looper.getMainLooper()).postDelayed({
                        showEditCardAgain(this)
                    }, 1000)

                } else {
                    Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show()
                }
            }
            // A colour pick clears the image and the adapter selection and resets selectedIndex to
            // -1, so no combo stays marked as chosen. The background falls back to Color.BLUE when
            // the extra is absent.
            if (resultCode == 2221) {
                hasBackground = true
                hasBackgroundUri = false
                hasStickerImage = true
                backgroundColor = data!!.getIntExtra(
                    "colorPicker",
                    Color.BLUE
                )
                backgroundImage.setImageResource(0)
                adapterMain.clearSelection()
                selectedIndex = -1
                backgroundLayout2.setBackgroundColor(backgroundColor)
            }


        } else if (requestCode == 103) {
            if (data != null) {
                Log.d(TAG, "onActivityResult: " + data.getStringExtra("EXTRA_SELECTED_URI"))

                val intent = Intent(this, FreeHandCropStickerActivity::class.java)
                    .putExtra("stickerPath", data.getStringExtra("EXTRA_SELECTED_URI"))
                // The crop screen always opens with request 108 in the end. The only exception is
                // a non-subscriber who is online with an interstitial loaded: there it opens only
                // from the dismiss callback, after the ad.
                if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    if (Ad_Helper.isOnline(this)) {
                        if (InterstitialAdHelper.interstitialAd != null) {
                            // The flag is set before show() and cleared in both the dismissed and
                            // failed callbacks, so it stays true only while the ad is on screen.
                            AdFlags.rewardedShown = true

                            InterstitialAdHelper.interstitialAd?.show(this)
                            // The callback is attached after show() is called. If showing fails,
                            // the crop screen is never started; only refreshAfterAd runs.
                            InterstitialAdHelper.interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    AdFlags.rewardedShown = false
                                    Log.d("Ads123", "Ad was dismissed.")

                                    startActivityForResult(intent, 108)
                                    // The shown ad is dropped so it is not reused. The next check
                                    // on interstitialAd then goes straight to the crop screen.
                                    InterstitialAdHelper.interstitialAd = null
                                    refreshAfterAd(this@PositionActivity)
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    AdFlags.rewardedShown = false
                                    Log.d("Ads123", "Ad failed to show.")
                                    refreshAfterAd(this@PositionActivity)

                                }

                                override fun onAdShowedFullScreenContent() {
                                    Log.d("Ads123", "Ad showed fullscreen content.")

                                }
                            })
                        } else {
                            startActivityForResult(intent, 108)
                        }
                    } else {
                        startActivityForResult(intent, 108)
                    }
                } else {
                    startActivityForResult(intent, 108)
                }


            }
        } else if (requestCode == 108) {
            if (data != null) {
                Log.d(TAG, "onActivityResult: " + data.getStringExtra("sticker"))
                // The asserted "sticker" extra is treated as a local file path. The decode is
                // capped at 700x700 to bound the sticker bitmap's memory.
                Glide.with(this)
                    .asDrawable()
                    .load(Uri.fromFile(File(data.getStringExtra("sticker")!!)))
                    .override(700, 700)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            @NonNull resource: Drawable,
                            @Nullable transition: Transition<in Drawable?>?
                        ) {
                            runEditRefresh(this@PositionActivity)
                            getStickerView(this@PositionActivity).addSticker(DrawableSticker(resource))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })


            }
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            // PICK_IMAGE_REQUEST is 0. It is tested only after 6666, 103 and 108 have not matched.
            if (resultCode == RESULT_OK) {
                try {
                    var bitmap =
                        MediaStore.Images.Media.getBitmap(contentResolver, data!!.data)
                    if (bitmap != null) {
                        Log.d(
                            TAG,
                            "onActivityResult: imageView size" + edgeImage.getWidth() + " = " + edgeImage.getHeight()
                        )
                        Log.d(
                            TAG,
                            "onActivityResult: image size" + bitmap.getWidth() + " = " + bitmap.getHeight()
                        )
                        // The bitmap is fitted to edgeImage one axis at a time. If it is at least
                        // as large in both axes, cropToFit handles it. If only one axis is too
                        // large, that axis is scaled to the view and the other is kept, so the
                        // aspect ratio changes. Example: a 2000x500 bitmap in a 1000x800 view
                        // becomes 1000x500. A bitmap smaller in both axes is used as is.
                        bitmap =
                            if (bitmap.getWidth() >= edgeImage.getWidth() && bitmap.getHeight() >= edgeImage.getHeight()) {
                                cropToFit(bitmap)
                            } else if (bitmap.getWidth() >= edgeImage.getWidth()) {
                                Bitmap.createScaledBitmap(bitmap, edgeImage.getWidth(), bitmap.getHeight(), true)
                            } else if (bitmap.getHeight() >= edgeImage.getHeight()) {
                                Bitmap.createScaledBitmap(
                                    bitmap,
                                    bitmap.getWidth(),
                                    edgeImage.getHeight(),
                                    true
                                )
                            } else {
                                bitmap
                            }
                        Log.d(
                            TAG,
                            "onActivityResult: image size" + bitmap.getWidth() + " = " + bitmap.getHeight()
                        )
                        // setBackgroundDrawable is used only below API 16, where setBackground
                        // does not exist.
                        if (Build.VERSION.SDK_INT < 16) {
                            edgeImage.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                        } else {
                            edgeImage.setBackground(BitmapDrawable(resources, bitmap))
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught. A null data intent or null data.data throws
                    // before or inside getBitmap and is not handled here.
                    e.printStackTrace()
                    Log.d("TAG", "onActivityResult: " + e.message)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed: ")
        // Back first closes a showing loading dialog and only finishes the activity when none is
        // shown.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        } else {
            finish()
        }
    }

    /**
     * prepareBackground runs off the main thread. The image toggle is disabled for the whole run
     * so it cannot be used while the background is being prepared.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            prepareBackground(this@PositionActivity)
            return null
        }


        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            getImageToggle(this@PositionActivity).isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            getImageToggle(this@PositionActivity).isEnabled = false
        }
    }

    companion object {

        @JvmField
        val PICK_IMAGE_REQUEST = 0

        fun hideKeyboard(activity: Activity?) {
            // The activity argument is asserted non-null. When nothing has focus, a fresh
            // unattached View stands in; its window token is null, so nothing may be hidden in
            // that case.
            val imm =
                activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = activity.currentFocus
            if (view == null) {
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
