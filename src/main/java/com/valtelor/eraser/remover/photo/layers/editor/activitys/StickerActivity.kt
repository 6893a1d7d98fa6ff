/*
 * Lets the user pick a sticker from categories fetched over the network, and returns the choice to
 * the calling screen. `loadStickers` requests the category tree and copies the children of the
 * sticker category into the shared `stickerCategories` list. It then builds the pager, the tabs
 * and their custom tab views from that list. The subscription flag is read from preferences in
 * `onCreate` and again in `onResume`; it switches the premium and share buttons, the ad slots, and
 * whether `onResume` loads stickers itself. A connectivity receiver, registered from `onCreate`
 * until `onDestroy`, reloads on each online broadcast and shows the offline panel otherwise.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.ui.ids.ViewIds
import app.api.client.ApiService
import app.api.client.RetrofitClient
import app.ads.BannerAdHelper
import app.settings.PreferenceStore
import app.sticker.pager.StickerPagerAdapter
import app.util.AdClickCounter
import app.util.AppCenterPrefs
import app.util.ShareUtil
import app.api.model.ParameterItem
import app.api.model.ParametersResponse
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.TemplateView
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import app.util.NetworkUtils.isOnline as isNetworkAvailable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.ui.showToast

class StickerActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance. `loadStickers` clears and
         * refills it, and the same list object is handed to the pager adapter and walked to build
         * the tabs.
         */
        var stickerCategories = ArrayList<ParameterItem>()

        var isAdLoaded: Boolean = false
    }

    private var ivShare: ImageView? = null
    private var btnHeaderText: TextView? = null
    private var ivBack: ImageView? = null
    var ivPremium: ImageView? = null
    private var viewPager: ViewPager? = null
    /**
     * Set from `onPageScrolled`, so it follows the position reported during drags and settles, not
     * only final selections.
     */
    var selectedTab: Int? = null
    private var toolbarLayout: ConstraintLayout? = null
    private var tabLayout: TabLayout? = null
    private var adCounter: AdClickCounter? = null
    var isSubscribed: Boolean = false
    private var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    override fun getLayoutResId(): Int = R.layout.activity_sticker
    override fun getAppCompatActivity(): AppCompatActivity = this

    var interstitialReady: Boolean = false
    private var connectivityReceiver: Receiver? = null

    /**
     * The layout flags let content draw under the status bar and ask for dark status icons. The
     * colour is set only from Lollipop on, where `statusBarColor` exists.
     */
    fun setTransparentStatusBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)
        try {
            connectivityReceiver = Receiver()
            // Failures are swallowed, which leaves the receiver unregistered; `onDestroy` absorbs
            // the matching unregister error.
            registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        } catch (e: Exception) {
        }
        isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
        adCounter = AdClickCounter(this)

        // Non-subscribers get an adaptive banner placed into the home ad frame, with `view14`
        // passed alongside it.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            BannerAdHelper.loadAdaptiveBanner(
                this,
                findViewById(R.id.fl_adplaceholder_home_videoplay),
                findViewById<View>(R.id.view14),
            )
        }
        setTransparentStatusBar()
        // ----- Init views -----
        toolbarLayout = findViewById(R.id.mTermsToolbar)
        tabLayout = findViewById(R.id.meterialTabLayout)
        btnHeaderText = findViewById(R.id.btnHeaderText)
        ivPremium = findViewById(R.id.btnPremium)
        ivShare = findViewById(R.id.imageShare)
        ivBack = findViewById(R.id.icBack)
        viewPager = findViewById(R.id.viewPagerCard)
        // BaseActivity restores no fragments: a pager state saved before a rotation would name
        // ones that are gone.
        viewPager?.isSaveEnabled = false

        try {
            btnHeaderText!!.text = "STICKER"
        } catch (e: java.lang.Exception) {
        }

        // Same toggle as in `onResume`, which repeats it because the flag can change while the
        // subscription screen is open.
        if (isSubscribed) {
            ivShare!!.visibility = View.VISIBLE
            ivPremium!!.visibility = View.GONE
        } else {
            ivShare!!.visibility = View.GONE
            ivPremium!!.visibility = View.VISIBLE
        }

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                Log.d(tag, "onPageScrollStateChanged: $state")
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // `onPageScrolled` gives the leftmost visible page, so mid-swipe this is the page
                // being left or approached.
                selectedTab = position
                Log.d(tag, "onPageScrolled: $position")
            }

            override fun onPageSelected(position: Int) {
                Log.d(tag, "onPageSelected: $position")
            }
        })

        ivBack!!.setOnClickListener {
            try {
                onBackPressed()
            } catch (e: java.lang.Exception) {
            }
        }

        ivPremium!!.setOnClickListener {
            // Started without a request code, so its outcome is picked up by the flag check in
            // `onResume`, not by `onActivityResult`.
            val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
            intent.putExtra("AppOpen", "SettingsActivity")
            startActivity(intent)
        }

        ivShare!!.setOnClickListener {
            ShareUtil.shareApp(this, packageName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Throws if registration failed in `onCreate`; the empty catch keeps destruction
            // going.
            unregisterReceiver(connectivityReceiver)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
            if (isSubscribed) {
                ivPremium?.visibility = View.GONE
                ivShare?.visibility = View.VISIBLE
                // Only hidden here; the non-subscriber branch never makes it visible again.
                findViewById<TemplateView>(R.id.my_template).visibility = View.GONE
            } else {
                ivPremium?.visibility = View.VISIBLE
                ivShare?.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
        }
        // From `onResume`, stickers load only for a subscriber who is online. Non-subscribers get
        // the home ad frame shown, and the list loads only through the receiver or
        // `onActivityResult`.
        if (isNetworkAvailable(this)) {
            if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_sticker).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.FlOfflineAdsss_sticker).visibility = View.GONE
                loadStickers()
            }
        } else {
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
        }
    }

    /**
     * Shows the progress panel, then fills the pager asynchronously. Retrofit's Android callbacks
     * run on the main thread, so the callbacks below touch views directly.
     */
    private fun loadStickers() {
        try {
            findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.constraintProgressLayout).visibility = View.VISIBLE
        } catch (e: java.lang.Exception) {
        }

        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java)

        apiService.fetchCategories()
            .enqueue(object : Callback<ParametersResponse> {
                override fun onResponse(
                    call: Call<ParametersResponse>,
                    response: Response<ParametersResponse>,
                ) {
                    // An error status has no body: the screen closes as on a network failure.
                    if (response.body() == null) return onFailure(call, Throwable("HTTP " + response.code()))
                    Log.d("789412312331", "onResponse: " + response.body()!!.items)

                    // A category matches by name "Sticker" or by id 449. Clearing first keeps
                    // repeated loads from duplicating entries.
                    for (category in response.body()!!.items) {
                        if (category.name == "Sticker" || category.id == 449) {
                            stickerCategories.clear()
                            for (child in category.childs) {
                                stickerCategories.add(child)
                            }
                        }

                        // These steps sit inside the loop over top-level items, so they run once
                        // per item and each pass rebuilds the adapter and tabs from the list as it
                        // stands. An empty item list skips them entirely and leaves the progress
                        // panel showing.
                        try {
                            findViewById<ConstraintLayout>(ViewIds.constraintProgressLayout).visibility = View.GONE
                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            findViewById<ConstraintLayout>(ViewIds.constainMain).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility = View.GONE
                        } catch (e: java.lang.Exception) {
                        }

                        // Set adapter
                        val adapter = StickerPagerAdapter(
                            supportFragmentManager,
                            stickerCategories,
                            isSubscribed,
                            this@StickerActivity,
                            this@StickerActivity
                        )
                        viewPager!!.adapter = adapter
                        // `setupWithViewPager` creates one tab per adapter page. The loop below
                        // then replaces each tab's view, looking tabs up by the list index.
                        tabLayout!!.setupWithViewPager(viewPager)

                        // Custom tab views
                        for ((index, item) in stickerCategories.withIndex()) {
                            // Items with an empty name keep the default tab created by
                            // `setupWithViewPager`.
                            if (!item.name.equals("")) {
                                val tabView = LayoutInflater.from(this@StickerActivity)
                                    .inflate(R.layout.rv_tab, null)
                                tabLayout!!.getTabAt(index)!!.customView = tabView
                                val tabTextView = tabView.findViewById<TextView>(R.id.textTab)
                                tabTextView.text = item.name
                                // The first tab starts white to mark it as selected on load; all
                                // others start black.
                                if (index == 0) {
                                    tabTextView.setTextColor(Color.WHITE)
                                } else {
                                    tabTextView.setTextColor(Color.BLACK)
                                }
                            }
                        }
                    }

                    // Attached once, after all top-level items have been walked.
                    tabLayout!!.setOnTabSelectedListener(
                        TabSelectionListener(this@StickerActivity)
                    )
                }

                override fun onFailure(call: Call<ParametersResponse>, t: Throwable) {
                    this@StickerActivity.showToast("Please try again later")
                    finish()
                }
            })
    }

    /**
     * Read by the delayed runnable when it runs, so a second pick within 500 ms makes both pending
     * results carry the later value.
     */
    private var selectedSticker: String = ""

    // Shows an interstitial when the pick counter reaches 2, otherwise returns the sticker after a short delay
    fun onStickerSelected(value: String) {
        selectedSticker = value

        // The interstitial shows only when the counter is exactly 2, the user is not subscribed,
        // both ready flags are set and an ad object exists. That path resets the counter and does
        // not set a result or finish.
        if (adCounter != null && adCounter!!.count == 2 && !isSubscribed && isAdLoaded && interstitialReady && interstitialAd != null) {
            adCounter!!.count = 0
            interstitialAd!!.show(this)
        } else {
            // Worked example: a count of 1 becomes 2 and the sticker returns. At 2 with no ad
            // ready, the count becomes 3 and the sticker returns. At 3, the count resets to 0 and
            // then becomes 1.
            if (adCounter!!.count!! > 2) adCounter!!.count = 0
            adCounter?.count = adCounter?.count!! + 1

            Handler(Looper.getMainLooper()).postDelayed({
                val intent = Intent()
                intent.putExtra("sticker", selectedSticker)
                // The caller reads result code 1010 and the "sticker" extra.
                setResult(1010, intent)
                finish()
            }, 500)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 returning 1144 is handled. The flag is then read from
        // `PreferenceStore` rather than `AppCenterPrefs`, and it falls back to false if that read
        // throws.
        if (requestCode == 1000 && resultCode == 1144) {
            isSubscribed = try {
                PreferenceStore(this).isSubscribe
            } catch (e: java.lang.Exception) {
                false
            }
            if (isSubscribed) {
                loadStickers()
            }
        }
    }

    inner class Receiver : BroadcastReceiver() {
        /**
         * Inner, so it can reach the activity's views and `loadStickers`. It runs for every
         * connectivity broadcast while registered, including while the screen is paused, and loads
         * regardless of subscription.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (isNetworkAvailable(context)) {
                loadStickers()
            } else {
                try {
                    findViewById<ConstraintLayout>(ViewIds.constainMain).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility = View.VISIBLE
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
