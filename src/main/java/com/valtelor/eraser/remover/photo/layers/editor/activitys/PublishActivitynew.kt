/*
 * Shows a finished image whose file path arrives in the launching intent, and lets the user go
 * back, return to the home screen or share that file. onCreate sets up the layout and loads a
 * banner for users without the subscribed flag. It then advances a visit counter in shared
 * preferences that can open a rating dialog, and finally binds views, listeners and the image, in
 * that order. The loaded bitmap and its path stay in fields: the path is reused when sharing, and
 * the bitmap is recycled in onDestroy. onResume shows or hides the ad containers based on
 * subscription and network state.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.flags.AdFlags
import app.image.util.BitmapLoader
import app.ads.BannerAdHelper
import app.util.NetworkUtils
import app.rate.RateAppDialog
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.example.ads.helper.demo.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File

class PublishActivitynew:BaseActivity()
{
    /**
     * Kept in a field so onDestroy can recycle it when the screen goes away.
     */
    private var bitmap: Bitmap? = null
    private var backImage: ImageView? = null
    private var homeButton: ImageView? = null
    private var fullImage: ImageView? = null
    private var shareButton: ImageView? = null
    /**
     * Set by loadImage from the intent and read again by onShareClick to build the shared file
     * URI.
     */
    private var imagePath: String? = null
    private var rateDialog: RateAppDialog? = null
    var bundle: Bundle? = null
    var analytics: FirebaseAnalytics? = null
    private var preferences: SharedPreferences? = null
    private var preferencesEditor: SharedPreferences.Editor? = null
    /**
     * Elapsed-realtime timestamp of the last accepted share click; ignored clicks do not update
     * it, so the two-second window is measured from the accepted one.
     */
    private var lastClickTime: Long = 0
    // Function to initialize views using findViewById
    fun initViews() {
         backImage= findViewById(R.id.back_image)
         homeButton= findViewById(R.id.imgBtnHome)
         fullImage= findViewById(R.id.full_image)
         shareButton= findViewById(R.id.imgShare)

    }


    // Constant for the image path
    companion object {
        const val PATH_KEY = "PATH_KEY"
    }

    /**
     * Method to set click listeners on buttons
     */
    fun setClickListeners() {
        // The views come from initViews, so it must run first or these non-null assertions throw.
        backImage!!.setOnClickListener { view -> onBackClick(view) }
        homeButton!!.setOnClickListener { view -> onHomeClick(view) }
        shareButton!!.setOnClickListener { view -> onShareClick(view) }
    }

    /**
     * Method to load image from the given path
     */
    @SuppressLint("WrongConstant")
    fun loadImage() {
        try {
            // Any failure while reading or decoding is only logged, which leaves the image view
            // empty.
            imagePath = intent.getStringExtra(PATH_KEY)
            bitmap = BitmapLoader.loadBitmap(imagePath)
            fullImage!!.setImageBitmap(bitmap)

        } catch (e: Exception) {
            Log.e("PublishActivity", Log.getStackTraceString(e))
        }
    }

    // Click listener for the back button
    fun onBackClick(view: View?) {
        onBackPressed();

    }

    // Click listener for the home button
    fun onHomeClick(view: View?) {
        try {
            // finish removes this screen after the home screen starts; if the class lookup fails,
            // nothing starts and the user stays here.
            startActivity(Intent(this, Class.forName("com.valtelor.eraser.remover.photo.layers.editor.activitys.HomeActivity")))
            finish()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    // Click listener for the share button
    fun onShareClick(view: View?) {
        // Prevent double-click within 2 seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return
        }
        // Example: an accepted click at 5000 ms followed by another at 6500 ms gives a difference
        // of 1500, below 2000, so the second click returns early.
        lastClickTime = SystemClock.elapsedRealtime()
        AdFlags.interstitialShown = true

        // Share the shown image file through the FileProvider
        val uri = FileProvider.getUriForFile(this, "com.valtelor.eraser.remover.photo.layers.editor.provider", File(imagePath))

        // getUriForFile requires this authority to match a FileProvider declared by the app and
        // the file to lie under that provider's configured paths.
        uri?.let {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, it)
                putExtra(Intent.EXTRA_SUBJECT, "Background CutOut")
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            }
            startActivity(Intent.createChooser(shareIntent, "Share Image"))
        }

    }
    override fun onBackPressed() {
        super.onBackPressed()
    }
    override fun onDestroy() {
        super.onDestroy()
        // After recycle the bitmap can no longer be drawn, so this runs only when the screen is
        // being torn down.
        if (bitmap != null) {
            bitmap?.recycle()
            Log.e("PublishActivity", "Bitmap destroyd")
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_photo_full_new)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
        // Banner loading is skipped entirely when the subscribed flag is set.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    BannerAdHelper.loadAdaptiveBanner(
                        this@PublishActivitynew,
                        findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay),
                        findViewById(R.id.view14)
                    )

        }
        bundle = Bundle()
        analytics = FirebaseAnalytics.getInstance(this)
        preferences = getSharedPreferences("israting", 0)
        preferencesEditor = preferences?.edit();
        // With no stored value the count starts at 1. Visits that read 1 through 9 store 2 through
        // 10. The visit that reads 10 shows the dialog, resets to 0, and then stores 1, which
        // starts the cycle again.
        var count = preferences!!.getInt("israting", 1)
        var isShow = preferences?.getBoolean("isShow", false);
        Log.d("PublishActivity", "onCreate: count is $isShow")
        // If isShow is true when the count reads 10, no reset happens. The count then grows past
        // 10 and never matches this check again.
        if (count == 10 && isShow != true) {
            rateDialog = RateAppDialog("com.valtelor.eraser.remover.photo.layers.editor",  object :
                RateAppDialog.RatingListener {
                override fun onRatingSubmitted(rateDialogFragment: RateAppDialog) {
                    // Log the rating dialog event
                    bundle!!.clear()
                    bundle!!.putString("rate_dialog","after_backpress")
                    analytics!!.logEvent("cutpaste_click", bundle)

                }
            })

            rateDialog!!.show(supportFragmentManager, "dialog")
            // Restart the counter once the dialog has been shown
            count = 0
        }
        // The counter is written with apply on every creation, so rotations and other activity
        // recreations also advance it.
        count++
        preferencesEditor?.putInt("israting", count)
        preferencesEditor?.apply()
        Log.d("PublishActivity", "onCreate: count is $count")

        // Views must be bound before listeners are set and before the image is placed into
        // fullImage.
        initViews()
        setClickListeners()
        loadImage()



    }

    override fun getLayoutResId() : Int?
        = R.layout.activity_my_photo_full_new

    override fun getAppCompatActivity() :AppCompatActivity
        {
            return this@PublishActivitynew
        }


    override fun onResume() {
        super.onResume()
        // Containers are shown only for non-subscribed users who are online; otherwise both ad
        // areas are removed from the layout with GONE.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            if (NetworkUtils.isOnline(this@PublishActivitynew)) {
                findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
            } else {
                this.findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
                this.findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
            }
        }
        else {
            this.findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
            this.findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
        }

    }

}
