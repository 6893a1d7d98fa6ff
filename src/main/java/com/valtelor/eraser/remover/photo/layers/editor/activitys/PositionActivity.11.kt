package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.example.ads.helper.demo.base.BaseActivity
import app.ui.ids.ViewIds
import app.ads.BannerAdHelper
import app.ads.InterstitialAdHelper
import app.callbacks.EditorCallback
import app.dialogs.UnlockDialogFragment
import app.settings.ClickTracker
import app.util.AdBannerHost
import app.util.AppCenterPrefs
import app.util.AppConfig
import app.util.FontProvider
import colorpicker.ColorPickListener
import connectivity.NetworkHelper

/**
 * Editor screen for positioning. Ad work runs only while the "subscribed" flag is false; when it
 * is true the activity sets isAdFree and adsReady and hides the ad containers.
 */
class PositionActivity : BaseActivity(), View.OnClickListener, ColorPickListener, EditorCallback {

    var viewCache: MutableMap<Int, View> = HashMap()
    var appContext: Context? = null
    var adDialogFragment: UnlockDialogFragment? = null
    var adContainer: View? = null
    var imageView: ImageView? = null
    var colorAdapter2: FontProvider? = null
    var recyclerView: RecyclerView? = null
    var secondRecyclerView: RecyclerView? = null
    var loadingDialog: Dialog? = null
    var bottomBar: LinearLayout? = null
    var progressDialog: ProgressDialog? = null
    var isAdFree: Boolean = false
    var detailsDialog: Dialog? = null


    // ========== Inner Classes ==========
    inner class BackgroundLoadTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            prepareInBackground()
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The toggle is disabled for the whole background preparation and enabled again in
            // onPostExecute. imageToggle must be non-null by then.
            imageToggle!!.isEnabled = false
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            imageToggle!!.isEnabled = true
        }
    }

    companion object {
        fun hideKeyboard(activity: Activity?) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view, a fresh View has a null window token, so the hide call does
            // nothing instead of failing.
            val view = activity.currentFocus ?: View(activity)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    var adsReady = false
    var adBanner: AdBannerHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position)
        appContext = this
        ClickTracker.setClicked(false)
        // -1 is 0xFFFFFFFF, opaque white, and -16777216 is 0xFF000000, opaque black, as ARGB ints.
        AppConfig.setPrimaryColor(-1)
        AppConfig.setSecondaryColor(-1)
        AppConfig.setAccentColor(-16777216)
        val rootLayout =
            findViewById<View>(R.id.fl_adplaceholder_home_videoplay)
        BannerAdHelper.loadAdaptiveBanner(
            this,
            rootLayout as FrameLayout,
            findViewById<View>(R.id.view14)
        )
        // The flag defaults to false when unset, so a missing preference is treated as not
        // subscribed and the rewarded ad is shown.
        if (!AppCenterPrefs.getFlagOr(appContext, "subscribed", false)) {
            RewardVideoAds.getInstance()!!.show(this)
        } else {
            isAdFree = true
            adsReady = true
        }


        // Permission check on storage permission
        val storagePermPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Without storage permission the activity clears the task, goes to HomeActivity and
        // finishes. onCreate still runs to the end afterwards, so every later step must tolerate a
        // finishing activity.
        if (storagePermPermission != PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }

        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            loadAds()
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(this)
        } else {
            // Clearing the shared interstitial instance stops later screens from reusing an ad
            // loaded before the user subscribed.
            InterstitialAdHelper.setInstance(null)
        }
        // If the progress dialog cannot be created, the exception is swallowed and progressDialog
        // stays null, so callers must check for null.
        try {
            progressDialog = ProgressDialog(this).apply {
                setCancelable(false)
                setMessage("Please wait")
            }
        } catch (e: Exception) {
        }

        // Resource lists are filled before the views are set up and listeners are attached, since
        // those steps can read them.
        populateResourceLists()
        initViews()
        initViews2()
        setupViews()

        setupListeners()

    }

    override fun onPause() {
        super.onPause()
        // Detaches the banner host that onStart attached, so the banner never keeps a reference to
        // a paused activity.
        adBanner!!.setHost(null)

        // The click flag is reset before dismissing, so the next tap can open the dialog again
        // after resume.
        if (detailsDialog != null && detailsDialog!!.isShowing) {
            ClickTracker.setClicked(false)
            detailsDialog?.dismiss()
        }

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }

        // Re-enables both ratio buttons before closing the dialog fragment, so they are not left
        // disabled while it is gone.
        if (adDialogFragment != null && adDialogFragment!!.n0()) {
            (getCachedView(ViewIds.btnRatioPortrait) as ImageView).isEnabled = true
            (getCachedView(ViewIds.btnRatioLandScape) as ImageView).isEnabled = true
            adDialogFragment?.X1()
        }
    }

    override fun onResume() {
        super.onResume()

        // The subscription flag is read again on every resume, so a purchase made elsewhere takes
        // effect on return without recreating the activity.
        if (!AppCenterPrefs.getFlagOr(appContext, "subscribed", false)) {
            RewardVideoAds.getInstance()!!.show(this)
        } else {
            adsReady = true
            isAdFree = true

            (getCachedView(ViewIds.btnRatioPortrait) as ImageView).setImageResource(R.drawable.ic_portrait)
            (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setImageResource(R.drawable.ic_landscape)
        }

        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            loadAds()
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(this)

            // Offline, both ad containers are hidden and the layout is refreshed, so no empty ad
            // space is left on screen.
            if (NetworkHelper.isOnline(this)) {
                findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility =
                    View.VISIBLE
            } else {
                // Otherwise hide the ad containers
                findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
                findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
                postLayoutUpdate()
            }
        } else {
            InterstitialAdHelper.setInstance(null)

            // When subscribed, hide all ad containers
            findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
            findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE

            postLayoutUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        // adBanner is dereferenced with !! here and in onPause, so it must be assigned before
        // onStart runs; onCreate never assigns it.
        adBanner!!.setHost(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_position
    }

    /**
     * Lookups are memoized by id. Ids that are not found are not cached, so each later call
     * searches again.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    fun updateUi() {}

    override fun onSizeChanged(size: Int, position: Int) {}

    fun initViews2() {}

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    override fun onRatioChanged(ratio: Int) {}

}
