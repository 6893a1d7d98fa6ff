/*
 * Home screen that sends each of six tiles to its own flow: a cutout image picker, saved
 * creations, a more-apps page, settings, an overlay picker and the object remover. Picked images
 * go to FreeHandCropNewActivity. When the user is not subscribed and is online, that navigation
 * can be held back behind a cached interstitial ad. The ad's dismiss callback then opens the
 * target screen from the saved fields sourceType, selectedImagePath, selectedRatio and
 * selectedType. Storage permission results come back through onRequestPermissionsResult, keyed by
 * request codes 10, 30 and 1001. Back presses open an exit bottom sheet with an optional native
 * ad. A blurred copy of main_bg is handed to SyncManager once the background view is laid out.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.manager.remote.Remote
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.ads.helper.demo.base.BaseActivity
import com.elroria.aill.inpaint.Constant
import com.elroria.aill.inpaint.PhotoActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import app.image.util.CaptureSiteHolder
import lib.extras.app.core.base.common.shared.promo.MoreApps
import app.promo.SyncManager
import app.promo.ads.AdUnitConfig
import app.flags.AdFlags
import app.ads.InterstitialAdHelper
import app.ads.NativeAdLoader
import lib.helper.app.core.base.common.shared.media.MediaUris
import lib.helper.app.core.base.common.shared.permission.PermissionHelper
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import app.util.BlurUtil
import app.util.hide
import app.util.setOnClickAction
import app.util.show
import app.util.NetworkUtils
import d.x.a.a.a.a.picker.ActivityPicker
import d.w.a.a.settings.AppSettings

import java.util.concurrent.Executors

import org.wysaid.nativePort.CGENativeLibrary

/**
 * The activity registers itself as the click listener for all six tiles, and onClick tells them
 * apart by view id.
 */
class HomeActivity : BaseActivity(), View.OnClickListener {
    /**
     * These tiles are assigned in bindViews and used by setClickListeners, so bindViews must run
     * first or these lateinit reads throw.
     */
    lateinit var gallery: ConstraintLayout
    lateinit var myphoto: ConstraintLayout
    lateinit var moreapp: ConstraintLayout
    lateinit var setting: ConstraintLayout
    lateinit var doubleExposure: ConstraintLayout
    lateinit var objectremover: ConstraintLayout

    /**
     * This is one debounce timestamp shared by every tile, in SystemClock.elapsedRealtime
     * milliseconds. A tap accepted at 10,000 blocks a tap on any tile at 11,500, because 1,500 <
     * 2,000; a tap at 12,000 passes.
     */
    private var lastClickTime = 0L
    /**
     * A new sheet is built on each back press and stored here so that onPause can dismiss it.
     */
    private var exitDialog: BottomSheetDialog? = null
    var cropMode = 0
    private var prefs: SharedPreferences? = null
    private var prefsEditor: SharedPreferences.Editor? = null
    var clickState = 0
    var blurredBackground: BitmapDrawable? = null
    /**
     * Holds either "Gallery" or "Creation" and is read by the interstitial dismiss callback.
     * "Gallery" opens the crop screen and "Creation" opens MyPhotoActivity; any other value opens
     * nothing.
     */
    var sourceType = "Gallery"
    var backgroundDrawable: Drawable? = null
    /**
     * Created in onCreate. onPause dereferences it with !!, which relies on onCreate having run
     * first.
     */
    private var loadingDialog: Dialog? = null
    private var analyticsBundle = Bundle()
    private var analytics: FirebaseAnalytics? = null
    /**
     * Stays empty when the package lookup in onCreate throws NameNotFoundException.
     */
    private var appVersion = ""

    private var filterListener: CGENativeLibrary.LoadImageCallback =
        object : CGENativeLibrary.LoadImageCallback {
            override fun loadImage(name: String?, arg: Any?): Bitmap? = null

            override fun loadImageOK(bmp: Bitmap?, arg: Any?) {
            }
        }
    /**
     * Set to "cutout" by the gallery tile and to "overlay" by the double exposure tile. It is sent
     * as the "type" extra to FreeHandCropNewActivity.
     */
    private var selectedType = "cutout"
    var selectedImagePath = ""
    /**
     * Only a request-104 result overwrites this. After an overlay pick at "4:5", a later cutout
     * pick (request 103) still sends "4:5" instead of "1:1".
     */
    var selectedRatio: String = "1:1"
    /**
     * Returns the same layout that onCreate also passes to setContentView.
     */
    override fun getLayoutResId(): Int? {
        return R.layout.activity_home_new_one
    }

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    /**
     * Order matters here. The click flag is reset and the ad load starts before the views are
     * touched, and bindViews runs before setClickListeners. prefs is created before any back press
     * can read it.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_new_one)
        ClickTracker.setClicked(false)
        // loadInterstitialAd checks the subscribed flag again itself, so this outer check only
        // skips the call.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            loadInterstitialAd()
        }
        loadingDialog = Dialog(this, R.style.DialogTheme)
        analytics = FirebaseAnalytics.getInstance(this)
        try {
            appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The bg_main drawable is never used; its readiness only starts the chain. The executor
        // task posts straight back to the main looper and waits for mainBG to be laid out. Only
        // then does it load main_bg as a bitmap to blur.
        Glide.with(this).load(R.drawable.bg_main).centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val executor = Executors.newSingleThreadExecutor()
                    val handler = Handler(Looper.getMainLooper())
                    executor.execute {
                        handler.post {
                            findViewById<View>(R.id.mainBG).post {
                                // Blur the main background once the view is laid out
                                Glide.with(this@HomeActivity).asBitmap().load(R.drawable.main_bg)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            // A single blurred bitmap backs both BitmapDrawable
                                            // fields below, so they share pixel data.
                                            val bitmap = BlurUtil.blurBitmap(this@HomeActivity, resource)
                                            blurredBackground = BitmapDrawable(resources, bitmap)
                                            backgroundDrawable = BitmapDrawable(resources, bitmap)
                                            // Only blurredBackground is handed on;
                                            // backgroundDrawable stays local to this activity.
                                            SyncManager.setBackground(blurredBackground)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })
                            }
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        // Must come before setClickListeners, which reads the lateinit tiles these lookups assign.
        bindViews()
        setClickListeners()
        // The "data" preferences file holds the back-press "count" that onBackPressed reads and
        // increments.
        prefs = getSharedPreferences("data", MODE_PRIVATE)
        prefsEditor = prefs!!.edit()
        prefs!!.getBoolean("isFirst", false)
        // The result arrives asynchronously and only updates the companion flag isRateDialogShown.
        initRemoteConfig()
    }

    private fun setClickListeners() {
        gallery.setOnClickListener(this)
        myphoto.setOnClickListener(this)
        moreapp.setOnClickListener(this)
        setting.setOnClickListener(this)
        doubleExposure.setOnClickListener(this)
        objectremover.setOnClickListener(this)
    }
    /**
     * Does not show an ad itself. It attaches the full-screen callback to whatever ad is cached,
     * and callers invoke show() on that ad just before this. It does nothing when no ad is cached,
     * in which case the caller's navigation never happens through this path.
     */
    private fun showInterstitialAd() {
        if (InterstitialAdHelper.interstitialAd != null) {
            InterstitialAdHelper.interstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing rewardedShown mirrors the true value the callers set right
                        // before show().
                        AdFlags.rewardedShown = false
                        // The click tracker is re-armed 2000 ms after the ad closes, not at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            ClickTracker.setClicked(false)
                        }, 2000)
                        Log.d("Ads123", "Ad was dismissed.")
                        // The intent is rebuilt from the fields saved before the ad, not from the
                        // intent the caller prepared. Those fields must therefore still hold the
                        // picked values when the ad closes.
                        if (sourceType == "Gallery") {
                            val intent =
                                Intent(
                                    this@HomeActivity,
                                    FreeHandCropNewActivity::class.java
                                )
                            intent.putExtra("ImagePath", selectedImagePath)
                            intent.putExtra("selectedRatio", selectedRatio)
                            intent.putExtra("type", selectedType)

                            startActivity(intent)

                        } else if (sourceType == "Creation") {
                            // The 100 ms delay applies only to the "Creation" route; the gallery
                            // route starts immediately.
                            Handler(Looper.getMainLooper()).postDelayed({
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        MyPhotoActivity::class.java
                                    )
                                )
                            }, 100)
                        }
                        // Must be cleared before the reload, because loadInterstitialAd returns
                        // early while any ad is still cached.
                        InterstitialAdHelper.interstitialAd = null
                        loadInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        AdFlags.rewardedShown = false
                        Log.d("Ads123", "Ad failed to show.")

                        // As on dismissal: the picked screen opens, the ad is dropped and reloaded.
                        onAdDismissedFullScreenContent()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("Ads123", "Ad showed fullscreen content.")
                    }
                }
        }
    }


    /**
     * Opens the system app-details page for the given activity's package and returns silently for
     * null. The flags start it in a new task, keep it out of history and hide it from recents.
     */
    private fun openAppSettings(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }


    /**
     * When SDK_INT equals 5, PhotoActivity opens directly. Otherwise read and write storage are
     * requested under code 1001, and the 1001 branch of onRequestPermissionsResult opens
     * PhotoActivity once both are granted.
     */
    private fun openObjectRemover() {
        if (Build.VERSION.SDK_INT == 5) {
            Log.d(TAG, "onRequestPermissionsResult: requestPermissions Version 5")

            // The capture site is set to GALLERY before PhotoActivity starts, on this path and in
            // the 1001 result branch alike.
            CaptureSiteHolder.captureSite =
                Constant.CAPTURE_SITE.GALLERY
            startActivity(Intent(this, PhotoActivity::class.java))
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), 1001
            )
        }
    }

    /**
     * Both the cutout picker and the saved-creations tile check this pair. Both request it under
     * code 10, whose result branch chooses a screen by isGalleryMode.
     */
    private val storagePermissions = arrayOf<String>(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * With both permissions held, the picker opens at once under request code 103. Otherwise
     * permission is requested under code 10, and a grant there reopens this same picker, since the
     * gallery tile sets isGalleryMode to true.
     */
    private fun openImagePicker() {
        if (PermissionHelper.hasPermissions(
                this,
                storagePermissions
            )
        ) {
            // Request code 103 must match the 103 branch of onActivityResult, which reads
            // EXTRA_SELECTED_URI from the returned data.
            ActivityPicker(this)
                .setTitle("Gallery")
                .setBackgroundColor("#FFFFFF")
                .setAccentColor("#3cca98")
                .setIndicatorColor("#3cca98")
                .setButtonColor("#3cca98")
                .setTitleColor("#FFFFFF")
                .setIconColor("#FFFFFF")
                .setCropEnabled(true)
                .setRequestCode(103)
                .start();
        } else {
            PermissionHelper.requestPermissions(this, storagePermissions, 10)
        }
    }

    /**
     * Any failed lookup is swallowed. Tiles after the failing one stay unassigned, and
     * setClickListeners then throws when it reads them.
     */
    private fun bindViews() {
        try {
            gallery = findViewById(R.id.gallery);
            myphoto = findViewById(R.id.myphoto)
            moreapp = findViewById(R.id.moreapp)
            setting = findViewById(R.id.setting)
            doubleExposure = findViewById(R.id.doubleExposure)
            objectremover = findViewById(R.id.objectremover)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The listener is bound to this activity and fires on completion whether the fetch succeeded
     * or not. On failure getBoolean returns the last activated or default value.
     */
    private fun initRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = Remote.remoteConfig
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            isRateDialogShown = remoteConfig.getBoolean("rate_dialog")
            Log.d(
                TAG,
                "initRemoteConfig: RemoteConfig Status " + remoteConfig.getBoolean("status")
            )
            Log.d(TAG, "initRemoteConfig: HomeActivity $isRateDialogShown")
        }
    }

    /**
     * The load is skipped when an ad is already cached, a load is in flight, or the user is
     * subscribed. The secondary ad unit is tried first. A failed load on it calls back once with
     * isPrimary = true, which requests the primary unit.
     */
    private fun loadInterstitialAd(isPrimary: Boolean = false) {
        if (InterstitialAdHelper.interstitialAd != null) {
            return
        }
        if (InterstitialAdHelper.isLoading) return

        val isUserSubscribed = AppCenterPrefs.getFlagOr(
            this, "subscribed",
            false
        )
        if (isUserSubscribed) {
            return
        }
        // The flag is raised before the asynchronous load so that a second call returns at the
        // isLoading check. Each of the two callbacks lowers it again.
        InterstitialAdHelper.isLoading = true
        val adRequest = AdRequest.Builder().build()
        var adId = ""
        // Example: onCreate calls with isPrimary false and loads the secondary id. If that fails,
        // the callback calls again with true for the primary id. A primary failure ends the chain
        // without a further retry.
        if (isPrimary) {
            adId =
                AdUnitConfig.getInstance()?.getInterstitialAdId().orEmpty()
        } else {
            adId =
                AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary().orEmpty()
        }
        InterstitialAd.load(
            this,
            adId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("Ads123", loadAdError.message)
                    InterstitialAdHelper.interstitialAd = null
                    InterstitialAdHelper.isLoading = false
                    // The retry passes through the cache, loading and subscribed checks again
                    // before it requests the primary unit.
                    if (!isPrimary) loadInterstitialAd(true)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded.")
                    InterstitialAdHelper.interstitialAd = interstitialAd
                    InterstitialAdHelper.isLoading = false
                }
            })
    }

    /**
     * Has three outcomes. When offline or subscribed, the logo and vector show and the ad slot is
     * hidden. Otherwise a native ad is requested into the slot. Callback code 0 shows the logo,
     * code 1 shows the ad, and any other code leaves the views as they were.
     */
    private fun updateNativeAd() {
        if (NetworkUtils.isOnline(
                this
            )
        ) {
            val isUserSubscribed = AppCenterPrefs.getFlagOr(
                this, "subscribed",
                false
            )
            if (isUserSubscribed) {
                findViewById<ImageView>(R.id.imgVector).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.home_logo).visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the slot's space in the layout, so the logo
                // does not shift.
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility = View.INVISIBLE
            } else {
                try {
                    val nativePlaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder_home)
                    // Exceptions from the load call and from the visibility callback are both
                    // swallowed, so a failure leaves the previous visibility in place.
                    NativeAdLoader.loadNativeAd(
                        this, false, nativePlaceholder
                    ) { code: Int ->
                        try {
                            if (code == 0) {
                                findViewById<ImageView>(R.id.imgVector).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.home_logo).visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility =
                                    View.INVISIBLE
                            }
                            if (code == 1) {
                                findViewById<ImageView>(R.id.imgVector).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.home_logo).visibility = View.INVISIBLE
                                findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility =
                                    View.VISIBLE
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        } else {
            findViewById<ImageView>(R.id.imgVector).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.home_logo).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility = View.INVISIBLE
        }
    }

    /**
     * Builds a fresh sheet on every call but does not show it; onBackPressed calls show() right
     * after. btnPositive and idBtnDismiss both clear the cutout bitmap and close every activity in
     * the task. btnNegative only dismisses the sheet.
     */
    private fun showExitDialog() {
        exitDialog = BottomSheetDialog(this, R.style.BottomSheet)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        val btnNo = view.findViewById<TextView>(R.id.idBtnDismiss)
        val nativePlaceholder = view.findViewById<FrameLayout>(R.id.frameAdsLayouts)
        val viewOffline = view.findViewById<ConstraintLayout>(R.id.viewOffline)
        val viewOnline = view.findViewById<ConstraintLayout>(R.id.viewOnline)
        val btnYes = view.findViewById<TextView>(R.id.btnPositive)
        val btnNo2 = view.findViewById<TextView>(R.id.btnNegative)
        btnYes.setOnClickAction {
            ClickTracker.setCutoutBitmap(null)

            finishAffinity()
        }
        btnNo2.setOnClickAction {
            exitDialog?.dismiss()
        }
        btnNo.setOnClickListener {
            ClickTracker.setCutoutBitmap(null)
            exitDialog!!.dismiss()
            finishAffinity()
        }
        // The native ad path needs all three conditions: online, an already cached native ad and
        // no subscription. Otherwise the offline layout shows and the placeholder keeps its
        // inflated visibility.
        if (NetworkUtils.isOnline(this) && NativeAdLoader.cachedNativeAd != null
            && !AppCenterPrefs.getFlagOr(this, "subscribed", false)
        ) {
            NativeAdLoader.showNativeAdOrRequest(
                this, nativePlaceholder
            ) { code ->
                if (code == 0 || code == 2) {
                    viewOnline.hide()
                    viewOffline.show()
                    nativePlaceholder.hide()
                } else {
                    viewOnline.show()
                    viewOffline.hide()
                    nativePlaceholder.show()
                }
            }
        } else {
            viewOffline.show()
            viewOnline.hide()
        }
        // The content view must be set before the sheet is shown. onBackPressed calls show() only
        // after this method returns.
        exitDialog!!.setCancelable(true)
        exitDialog!!.setContentView(view)
        // A back key press consumes the event, refreshes the home native ad and dismisses the
        // sheet. The dismiss listener then runs updateNativeAd a second time.
        exitDialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, _: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                updateNativeAd()
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        // Runs on every dismissal, including the one onPause triggers, so the home native ad is
        // refreshed whenever the sheet closes.
        exitDialog?.setOnDismissListener { dialog: DialogInterface? ->
            updateNativeAd()
            dialog?.dismiss()
        }
    }

    /**
     * Both picker branches save the pick into fields and set sourceType to "Gallery". They then
     * open the crop screen directly, or through the interstitial when one is cached and the user
     * is unsubscribed and online.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(TAG, "onActivityResult: $requestCode")
        // 103 is the same number passed to setRequestCode() when the picker is opened for cutout. The
        // result code is not checked. Any non-null data is treated as a pick, and a missing
        // EXTRA_SELECTED_URI throws.
        if (requestCode == 103) {
            if (data != null) {
                // Setting "Gallery" here is what makes the interstitial callback route to the crop
                // screen and not to MyPhotoActivity.
                sourceType = "Gallery"

                selectedImagePath = data.getStringExtra("EXTRA_SELECTED_URI")!!

                val intent =
                    Intent(this, FreeHandCropNewActivity::class.java)
                intent.putExtra("ImagePath", selectedImagePath)
                intent.putExtra("selectedRatio", selectedRatio)
                intent.putExtra("type", selectedType)

                // On the ad path, the intent built above is not started. The callback attached by
                // showInterstitialAd rebuilds it from the same fields after the ad closes.
                if (!AppCenterPrefs.getFlagOr(
                        this,
                        "subscribed",
                        false
                    ) && NetworkUtils.isOnline(this)
                ) {
                    if (InterstitialAdHelper.interstitialAd != null) {
                        AdFlags.rewardedShown = true
                        InterstitialAdHelper.interstitialAd!!.show(this)
                        // This call must follow show() on the same cached ad, because it attaches
                        // the callback that performs the navigation.
                        showInterstitialAd()

                    } else {
                        // With no ad cached, the crop screen opens at once and no new ad load
                        // starts from here.
                        startActivity(intent)

                    }
                } else {
                    startActivity(intent)

                }

            }
        } else if (requestCode == 104) {
            // Request 104 is the overlay picker, which also uses setRequestCode(104). Only result code
            // 1212 with data is accepted. Both the URI and the ratio extras must be present, or
            // the !! operators throw.
            if (resultCode == 1212) {
                if (data != null) {
                    // The same rules as the 103 branch apply, except that the ratio also comes
                    // from the result and overwrites selectedRatio for later picks.
                    sourceType = "Gallery"

                    selectedImagePath = data.getStringExtra("EXTRA_SELECTED_URI")!!
                    selectedRatio = data.getStringExtra("EXTRA_SELECTED_RATIO")!!
                    Log.d(TAG, "onActivityResult: $selectedRatio")

                    val intent =
                        Intent(this, FreeHandCropNewActivity::class.java)
                    intent.putExtra("ImagePath", selectedImagePath)
                    intent.putExtra("selectedRatio", selectedRatio)
                    intent.putExtra("type", selectedType)


                    // The ad gating is the same as in the 103 branch: unsubscribed, online and an
                    // ad cached, or else a direct start.
                    if (!AppCenterPrefs.getFlagOr(
                            this,
                            "subscribed",
                            false
                        ) && NetworkUtils.isOnline(this)
                    ) {
                        if (InterstitialAdHelper.interstitialAd != null) {
                            AdFlags.rewardedShown = true
                            InterstitialAdHelper.interstitialAd!!.show(this)
                            showInterstitialAd()

                        } else {
                            startActivity(intent)

                        }
                    } else {
                        startActivity(intent)

                    }
                }
            }
        }
    }

    /**
     * super is never called, so back never finishes the activity directly. Leaving happens only
     * through the exit sheet's buttons.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {
        Log.d(
            TAG, "onBackPressed: is User Premium " + AppCenterPrefs.getFlagOr(
                this, "subscribed",
                false
            )
        )
        // The count defaults to 1 when absent. The first back press logs 1 and stores 2, and the
        // second logs 2 and stores 3.
        val countVal = prefs!!.getInt("count", 1)
        Log.d(TAG, "onBackPressed: count is $countVal")
        showExitDialog()
        exitDialog?.show()
        // prefs!! relies on onCreate having run. A fresh editor is taken for each write and
        // applied asynchronously.
        prefsEditor = prefs!!.edit()
        prefsEditor!!.putInt("count", countVal + 1)
        prefsEditor!!.apply()

    }

    /**
     * Every tile branch first applies the shared 2000 ms debounce on lastClickTime, so a quick tap
     * on a different tile is dropped too.
     */
    override fun onClick(view: View) {
        clickState = 0
        when (view.id) {
            R.id.gallery -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                // The gallery tile is also disabled for 400 ms, on top of the shared debounce.
                gallery.isEnabled = false

                ClickTracker.setClicked(true)
                // This tells the code-10 permission result to reopen the cutout picker rather than
                // MyPhotoActivity.
                isGalleryMode = true

                // Reset here so that a cutout pick never carries "overlay" left over from the
                // double exposure tile.
                selectedType = "cutout"
                openImagePicker()
                Handler(Looper.getMainLooper()).postDelayed({
                    gallery.isEnabled = true
                }, 400)
            }


            R.id.myphoto -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                // With this false and sourceType "Creation", both the permission result and the ad
                // callback open MyPhotoActivity.
                isGalleryMode = false
                sourceType = "Creation"
                ClickTracker.setClicked(true)


                if (PermissionHelper.hasPermissions(
                        this,
                        storagePermissions
                    )
                ) {
                    if (!AppCenterPrefs.getFlagOr(
                            this,
                            "subscribed",
                            false
                        ) && NetworkUtils.isOnline(this)
                    ) {
                        // Show loading dialog
                        val adLoadingDialog = ProgressDialog(this).apply {
                            setMessage("Loading Ad...")
                            setCancelable(false)
                        }
                        if (InterstitialAdHelper.interstitialAd != null) {
                            // Show loading dialog
                            adLoadingDialog.show()
                            Handler(Looper.getMainLooper()).postDelayed({
                                try {
                                    adLoadingDialog.dismiss()

                                    AdFlags.rewardedShown = true

                                    // If showing throws, only the dialog is dismissed and no
                                    // screen opens for this tap.
                                    InterstitialAdHelper.interstitialAd?.show(this)
                                    showInterstitialAd()

                                } catch (e: Exception) {
                                    adLoadingDialog.dismiss()
                                }
                            }, 1000)
                        } else {
                            startActivity(
                                Intent(
                                    this@HomeActivity,
                                    MyPhotoActivity::class.java
                                )
                            )                        }

                    } else {
                        startActivity(Intent(this@HomeActivity, MyPhotoActivity::class.java))

                    }
                } else {
                    PermissionHelper.requestPermissions(this, storagePermissions, 10)
                }

            }

            // Only the debounce applies here; there is no ad, permission or subscription check.
            R.id.moreapp -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                startActivity(
                    MoreApps.getInstance().createIntent(this@HomeActivity)
                )
            }


            R.id.setting -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                startActivity(Intent(this, SettingsActivity::class.java))
            }

            // Permission goes through Dexter for WRITE_EXTERNAL_STORAGE alone, not through
            // PermissionHelper. A grant opens the picker under request code 104, whose result
            // branch accepts only result code 1212.
            R.id.doubleExposure -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                selectedType = "overlay"
                ClickTracker.setClicked(true)

                Dexter.withContext(this)
                    .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            // AppSettings.enabled is set only on this grant path, just before the
                            // overlay picker opens.
                            AppSettings.enabled = true
                            ActivityPicker(this@HomeActivity)
                                .setTitle("Gallery")
                                .setBackgroundColor("#FFFFFF")
                                .setAccentColor("#3cca98")
                                .setIndicatorColor("#3cca98")
                                .setButtonColor("#3cca98")
                                .setTitleColor("#FFFFFF")
                                .setIconColor("#FFFFFF")
                                .setCropEnabled(true)
                                .setRequestCode(104)
                                .start()
                        }

                        // Every denial reaches this handler, whether permanent or not. The
                        // dialog's OK button opens the app-details settings page the same way
                        // openAppSettings does.
                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            val builder = AlertDialog.Builder(this@HomeActivity)
                            builder.setTitle("Permission Required")
                            builder.setMessage("Storage Permission are required to save Image into External Storage")
                            builder.setPositiveButton(
                                "OK"
                            ) { dialog, which ->
                                dialog.dismiss()
                                // settingsOpened is raised before the settings page starts, as in
                                // each other settings route in this class.
                                AdFlags.settingsOpened = true
                                val intent = Intent()
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                intent.addCategory("android.intent.category.DEFAULT")
                                intent.data = Uri.parse("package:${this@HomeActivity.packageName}")
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                this@HomeActivity.startActivity(intent)
                            }
                            builder.setNegativeButton(
                                "Cancel"
                            ) { dialog, which -> dialog.dismiss() }
                            builder.create().show()
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest,
                            token: PermissionToken
                        ) {
                            // The rationale case continues straight to the system prompt without
                            // showing any explanation.
                            token.continuePermissionRequest()
                        }
                    }).check()
            }

            R.id.objectremover -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                // The debounce is the only guard here; the permission and version logic live in
                // openObjectRemover.
                openObjectRemover()
            }

        }
    }

    /**
     * Chooses what the code-10 permission result opens: the cutout picker when true and
     * MyPhotoActivity when false. The gallery and myphoto tiles set it before they request.
     */
    private var isGalleryMode = true
    /**
     * The request-30 branch compares only index 0, CAMERA, against denied keys.
     */
    var cameraPermissions: Array<String> = arrayOf<String>(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Code 10 re-checks storage, code 30 collects the denied permissions, and code 1001 serves the
     * object remover. A settings dialog appears only when shouldShowRequestPermissionRationale is
     * false, which is the case after a permanent denial; an ordinary denial shows nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10 -> {
                // Grant state is re-read through PermissionHelper rather than from grantResults.
                if (PermissionHelper.hasPermissions(
                        this@HomeActivity, storagePermissions
                    )
                ) {
                    if (isGalleryMode) {
                        ActivityPicker(this)
                            .setTitle("Gallery")
                            .setBackgroundColor("#FFFFFF")
                            .setAccentColor("#3cca98")
                            .setIndicatorColor("#3cca98")
                            .setButtonColor("#3cca98")
                            .setTitleColor("#FFFFFF")
                            .setIconColor("#FFFFFF")
                            .setCropEnabled(true)
                            .setRequestCode(103)
                            .start()
                    } else {
                        startActivity(
                            Intent(
                                this@HomeActivity,
                                MyPhotoActivity::class.java
                            )
                        )
                    }
                } else {
                    // Only WRITE_EXTERNAL_STORAGE is tested for rationale, even though both
                    // storage permissions were requested.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Permission Required")
                        builder.setMessage("Storage Permission are required to save Image into External Storage")
                        builder.setPositiveButton(
                            "OK"
                        ) { dialog, which ->
                            dialog.dismiss()
                            AdFlags.settingsOpened = true
                            openAppSettings(this)
                        }
                        builder.setNegativeButton(
                            "Cancel"
                        ) { dialog, which -> dialog.dismiss() }
                        builder.create().show()
                    }
                }
            }

            30 -> {
                // Only denied entries are kept. HashMap iteration order is unspecified, so the key
                // examined first is not necessarily the first one requested.
                val permissionResult = HashMap<String, Int>()
                var deniedCount = 0
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionResult[permissions[i]] = grantResults[i]
                        deniedCount++
                    }
                }
                if (deniedCount != 0) {
                    // Go to the system setting for the first permission denied permanently

                    for ((key, _) in permissionResult) {

                        Log.d(TAG, "onRequestPermissionsResult: $key")
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, key)) {
                            val builder = AlertDialog.Builder(this)
                            builder.setTitle("Permission Required")
                            // When the key is CAMERA the dialog gets a title but no message. Any
                            // other key gets the storage message.
                            if (key == cameraPermissions[0])
                            else builder.setMessage("Storage Permission are required to use this features")
                            builder.setPositiveButton(
                                "OK"
                            ) { dialog, which ->
                                AdFlags.settingsOpened = true
                                dialog.dismiss()
                                openAppSettings(this)
                            }
                            builder.setNegativeButton(
                                "Cancel"
                            ) { dialog, which -> dialog.dismiss() }
                            builder.create().show()
                            // The break limits the result to at most one settings dialog, even
                            // when several permissions were denied permanently.
                            break
                        }

                    }
                } else {
                    // This runs only when every result in grantResults was granted. It stores the
                    // URI in the companion, so it outlives this instance.
                    selectedUri = MediaUris.create(this, cropMode)
                }
            }

            1001 -> { // If request is cancelled, the result arrays are empty.
                Log.d("MainActivity", "onRequestPermissionsResult: Version 5")
                if (grantResults.isNotEmpty()) {
                    // Indexes 0 and 1 are READ and WRITE, in the order openObjectRemover requested
                    // them. Both must be granted.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        CaptureSiteHolder.captureSite =
                            Constant.CAPTURE_SITE.GALLERY
                        startActivity(Intent(this, PhotoActivity::class.java))
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            val builder = AlertDialog.Builder(this)
                            builder.setTitle("Permission Required")
                            builder.setMessage("Storage Permission are required to save Image into External Storage")
                            builder.setPositiveButton(
                                "OK"
                            ) { dialog, which ->
                                dialog.dismiss()
                                AdFlags.settingsOpened = true
                                openAppSettings(this)
                            }
                            builder.setNegativeButton(
                                "Cancel"
                            ) { dialog, which -> dialog.dismiss() }
                            builder.create().show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, so the home native ad is requested again each time the screen returns
     * while online and unsubscribed. updateNativeAd re-checks both conditions itself.
     */
    override fun onResume() {
        super.onResume()
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            findViewById<ImageView>(R.id.imgVector).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.home_logo).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility = View.INVISIBLE
        } else {
            if (NetworkUtils.isOnline(this@HomeActivity)) {
                updateNativeAd()
            } else {
                findViewById<ImageView>(R.id.imgVector).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.home_logo).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home).visibility = View.INVISIBLE
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // loadingDialog!! requires onCreate to have built it. Dismissing the exit sheet here also
        // fires its dismiss listener, which calls updateNativeAd.
        if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        exitDialog?.dismiss()


    }

    /**
     * These fields live in the companion, so they outlive one activity instance. isRateDialogShown
     * is overwritten on every remote config fetch.
     */
    companion object {
        private const val TAG = "HomeActivity"
        var isRateDialogShown: Boolean = false
        /**
         * In this class it is written only by the request-30 branch of onRequestPermissionsResult.
         */
        var selectedUri: Uri? = null

    }

    /**
     * The cached native ad is destroyed with this instance. The exit sheet of a later instance
     * then finds no cached ad and shows its offline layout until a new one is loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        NativeAdLoader.destroyCachedNativeAd()

    }

}
