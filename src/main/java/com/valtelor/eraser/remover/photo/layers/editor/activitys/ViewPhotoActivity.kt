/*
 * Shows a saved image full-screen and lets the user share it, while sizing ad space and sometimes
 * prompting for a rating. onCreate sizes a fixed banner from the screen height and advances a
 * launch counter in the "israting" preferences that decides when RateAppDialog appears. It then
 * reads the image path and aspect ratio from the intent, loads the image into two cards shaped by
 * that ratio, and wires the back, home and two share buttons. onResume shows or hides the ad
 * containers from the "subscribed" flag and network state, and onPause dismisses any rating dialog
 * still open.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.util.NetworkUtils
import app.ui.ids.ViewIds
import app.ads.BannerAdHelper
import app.settings.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.helper.AdHelperForVideoModule as AdHelper
import app.util.AppCenterPrefs
import app.flags.AdFlags
import app.rate.RateAppDialog

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.manager.remote.Remote
import com.bumptech.glide.Glide
import com.example.ads.helper.demo.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.io.File

class ViewPhotoActivity :BaseActivity(){

    private var imageUrl: String? =null
    private var imageSize:String? =null
    private lateinit var fullImage: ImageView
    private lateinit var fullImage2: ImageView
    private lateinit var adHelper: AdHelper
    private var rateDialog: RateAppDialog? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var prefsEditor: SharedPreferences.Editor
    @SuppressLint("MissingPermission")

    private var eventBundle = Bundle()
    private var analytics: FirebaseAnalytics? = null



    /**
     * Fetches remote config and copies the boolean "rate_dialog" into
     * HomeActivity.isRateDialogShown. The value is read whether or not the fetch succeeded, so a
     * failed fetch leaves whatever value was last activated, or the default. The listener is
     * scoped to this activity and is dropped if the activity stops first.
     */
    private fun initRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = Remote.remoteConfig

        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            val rateDialogValue = remoteConfig.getBoolean("rate_dialog")

            HomeActivity.isRateDialogShown=rateDialogValue
            Log.d(tag, "initRemoteConfig: ViewPhotoActivity " + HomeActivity.isRateDialogShown)

        }
    }



    /**
     * Only called with false in this activity, from onResume for subscribers; that branch keeps
     * the image row visible and removes both ad views from the layout.
     */
    private fun  updateAdVisibility(showNativeAd:Boolean) {
        if (showNativeAd) {
            findViewById<LinearLayout>(ViewIds.imgConstraint).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.adsCardView_viewphoto).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayout>(ViewIds.imgConstraint).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.imgAdConstraint).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.adsCardView_viewphoto).visibility = View.GONE

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_photo)
        ClickTracker.setClicked(false)

        // Banner height is a share of the screen height, larger on 360x592dp screens
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        var heightInDp = (displayMetrics.heightPixels / this.resources.displayMetrics.density).toInt()
        val widthInDp = (displayMetrics.widthPixels / this.resources.displayMetrics.density).toInt()
        var screenpercentage =0.0
        // Example: 720x1184 px at density 2 is exactly 360x592 dp, giving 0.60 and a 710 px banner
        // (710.4 truncated); 1080x2340 px at density 3 is 360x780 dp, giving 0.10 and 234 px.
        if(heightInDp==592 && widthInDp==360){
            screenpercentage=0.60
        }
        else{
             screenpercentage=0.10
        }
        var heightInPixels=displayMetrics.heightPixels
        var bannerHeight= heightInPixels*screenpercentage
        BannerAdHelper.loadFixedBanner(this, findViewById(R.id.fl_adplaceholder_home_videoplay), adHeight = bannerHeight.toInt())



        analytics = FirebaseAnalytics.getInstance(this)


        // The file and the counter key share the name "israting"; the int under it counts how many
        // times this screen has been created, starting from 1 when absent.
        prefs = getSharedPreferences("israting", MODE_PRIVATE)
        prefsEditor = prefs.edit()

        var count = prefs.getInt("israting", 1);
        var isShow =prefs.getBoolean("isShow",false)
        Log.d(this.tag, "onCreate: count is "+isShow)


        // Each creation stores count+1, so the dialog appears when the stored value reaches 10: on
        // the 10th creation, then every 9th after that. Once "isShow" is true the counter keeps
        // rising past 10 and this never matches again.
        if (count == 10 && isShow==false) {

            rateDialog = RateAppDialog(packageName, object : RateAppDialog.RatingListener   {
                override fun onRatingSubmitted(dialog: RateAppDialog) {
                    AdFlags.setInterstitialShown(true)

                    eventBundle.clear()
                    eventBundle.putString("rate_dialog", "after_backpress")
                    analytics?.logEvent("cutpaste_click", eventBundle)

                    // "isShow" is the key the check above reads, so a submitted rating stops the
                    // dialog from coming back.
                    prefsEditor.putBoolean("isShow",true)
                    prefsEditor.apply()
                }
            })
            rateDialog?.show(supportFragmentManager, "dialog")
            // Resetting to 0 means the increment below stores 1, restarting the cycle.
            count = 0;
        }

        count++;
        prefsEditor.putInt("israting", count)
        prefsEditor.apply()
        Log.d(this.tag, "onCreate: count is "+count)



        // imageUrl is used both as the Glide source and as a file path for sharing. imageSize goes
        // straight into dimensionRatio, so it must be in ConstraintLayout's ratio format, such as
        // "3:4".
        imageUrl = intent.getStringExtra("image_url")
        imageSize=intent.getStringExtra("img_size")

        Log.d(tag, "onCreate: "+imageUrl)
        Log.d(tag, "onCreateSize: "+imageSize)



        initRemoteConfig()
        fullImage = findViewById(R.id.full_image)
         fullImage2 = findViewById(R.id.full_image_2)

        ClickTracker.setClicked(false)
        val cardviewimage: CardView = findViewById(ViewIds.cardViewImage)
        val layoutParams: ConstraintLayout.LayoutParams = cardviewimage.layoutParams as ConstraintLayout.LayoutParams
        // The params are edited in place before the first layout pass, so no setLayoutParams call
        // is needed for the ratio to take effect.
        layoutParams.dimensionRatio = imageSize

        // The second card gets the same ratio so the image keeps its shape in whichever card is
        // shown.
        val cardViewImageAd: CardView = findViewById(ViewIds.cardView)
        val layoutParams2: ConstraintLayout.LayoutParams = cardViewImageAd.layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.dimensionRatio = imageSize

        adHelper = AdHelper(this)
        // Without read access to storage the image cannot be shown, so control returns to
        // HomeActivity and this activity finishes.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            val newTaskIntent = Intent(this, HomeActivity::class.java)
            newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(newTaskIntent)
            finish()
        }

        // Set the image from the URI
        Glide.with(this).load(imageUrl).into(fullImage)
        Glide.with(this).load(imageUrl).into(fullImage2)



        // Back button click listener
        val backButton: ImageView = findViewById(ViewIds.back_image)
        backButton.setOnClickListener {
            onBackPressed()
        }

        val homeButton : ImageView =findViewById(ViewIds.imgBtnHome)
        homeButton.setOnClickListener {

            val intent = Intent(this@ViewPhotoActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()

        }


        // Share button click listener
        val shareButton: ImageView = findViewById(ViewIds.imgShare)
        shareButton.setOnClickListener {
            // Disabling the button for two seconds keeps a quick double tap from opening two share
            // choosers.
            shareButton.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                shareButton.isEnabled = true // Re-enable after 2 seconds
            }, 2000) // 2000 milliseconds = 2 seconds

                AdFlags.setInterstitialShown(true)
                // The authority must match a FileProvider declared in the manifest, and the file
                // must lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException. imageUrl!! throws if the intent had no "image_url"
                // extra.
                val imageUri = FileProvider.getUriForFile(
                    this@ViewPhotoActivity,
                    "com.valtelor.eraser.remover.photo.layers.editor.provider", File(imageUrl!!)
                )
                if (imageUri != null) {
                    // The shared content is the image as a content URI plus a store link built
                    // from this app's package name as text.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, imageUri)
                        putExtra(Intent.EXTRA_SUBJECT, "Background CutOut")
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + packageName
                        )
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share Image"))
                }
        }

        // Duplicate of the first share handler for the second image layout; any change to sharing
        // has to be made in both.
        val shareButton2: ImageView = findViewById(ViewIds.imgShare2)
        shareButton2.setOnClickListener {
            shareButton2.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                shareButton2.isEnabled = true // Re-enable after 2 seconds
            }, 2000) // 2000 milliseconds = 2 seconds

                AdFlags.setInterstitialShown(true)
                val imageUri = FileProvider.getUriForFile(
                    this@ViewPhotoActivity,
                    "com.valtelor.eraser.remover.photo.layers.editor.provider", File(imageUrl!!)
                )
                if (imageUri != null) {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, imageUri)
                        putExtra(Intent.EXTRA_SUBJECT, "Background CutOut")
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + packageName
                        )
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share Image"))
                }

        }

    }


    override fun onPause() {
        // dismissAllowingStateLoss avoids an IllegalStateException if state is already saved.
        // Pausing, for example when the share chooser opens, closes the dialog, and because the
        // counter was reset it does not return until 9 more creations.
        rateDialog?.dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume rather than once in onCreate, so a subscription bought elsewhere
        // hides the ads as soon as the user comes back.
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {

            updateAdVisibility(false)
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_viewphoto).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.adsCardView_viewphoto).visibility = View.INVISIBLE

        } else {
            // Online, only the banner container is shown. Offline, both placeholders are hidden,
            // and the banner one ends up GONE so it takes no space.
            if (NetworkUtils.isOnline(this)) {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE

            } else {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_viewphoto).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE

            }
        }

    }

    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    override fun getLayoutResId(): Int = R.layout.activity_view_photo

    override fun getAppCompatActivity(): AppCompatActivity = this

}
