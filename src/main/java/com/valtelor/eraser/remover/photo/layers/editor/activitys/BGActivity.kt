/*
 * Lets the user choose a background and hands it back to the caller through setResult: a
 * downloaded and unzipped background folder (2323, "bgImagePath"), a gallery image (1211,
 * "gallery") or a solid colour (2221, "colorPicker"). refreshLayout fetches categories through
 * Retrofit, copies the children of the matching category into the shared backgroundItems list and
 * builds the pager and its custom tabs from that list. onResume, onActivityResult and the
 * connectivity Receiver call it again. onBackgroundSelected first passes clicks through an
 * interstitial gate driven by adClickCounter. It then either returns an already unpacked folder or
 * downloads bg.zip with PRDownloader and extracts it with unzip. AppState.isEnabled works as a
 * guard against overlapping selections, and every exit path sets it back to true.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.flags.AdFlags
import app.util.NetworkUtils
import d.x.a.a.a.a.picker.ActivityPicker
import d.w.a.a.settings.AppSettings
import app.promo.ads.AdUnitConfig
import app.ui.showToast
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.cyberel.adapter.EditorPagerAdapter
import app.ads.BannerAdHelper
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.ads.TemplateView
import app.api.client.ApiService
import app.api.client.RetrofitClient
import app.api.model.ParameterItem
import app.api.model.ParametersResponse
import app.settings.PreferenceStore as MySharedPreferences
import app.util.AdClickCounter
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.utils.AppState
import app.util.ProgressDialogFragment
import app.util.ShareUtil
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.tabs.TabLayout
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class BGActivity : BaseActivity() {

    override fun getLayoutResId(): Int? = R.layout.activity_bg
    private var tabLayout: TabLayout? = null
    private var backButton: ImageView? = null
    /**
     * Public, so its visibility can be changed from outside this class; onCreate and onResume
     * switch it opposite to shareButton.
     */
    var premiumButton: ImageView? = null
    private var shareButton: ImageView? = null
    private var gallaryText: TextView? = null
    private var colorText: TextView? = null
    private var headerText: TextView? = null
    private var viewPager: ViewPager? = null
    private var myToolBar: ConstraintLayout? = null
    /**
     * Last tab or page position reported by the pager or tab listeners; it is only written in this
     * class.
     */
    private var selectedTab: Int? = null
    /**
     * Passed into EditorPagerAdapter when the pager is built, so the value at refreshLayout time
     * is what the fragments see.
     */
    var isSubscribed: Boolean = false
    /**
     * ratio1 and ratio2 form the crop aspect ratio handed to the image picker; onCreate derives
     * them from the "ratio" extra.
     */
    private var ratio1: Int = 1
    private var ratio2: Int = 1
    private var gallaryUri: String = ""
    private var query: String = ""
    /**
     * Id returned by PRDownloader for the current download; onPause uses it to cancel.
     */
    private var downloadID: Int = 0
    /**
     * Seeded from AppState.selectedColor in onCreate and only logged afterwards.
     */
    private var colorBgPicker: Int = Color.BLACK

    private var s = ""

    /**
     * True between onResume and onPause; an interstitial is shown only while it is true.
     */
    private var isActivityActive: Boolean = false
    private var connectionReceiver: Receiver? = null

    /**
     * Created in onCreate and dereferenced with !! in onBackgroundSelected, so clicks must not
     * arrive before onCreate.
     */
    private var adClickCounter: AdClickCounter? = null

    companion object {
        private const val TAG = "BGActivity"
        /**
         * Must be true for onBackgroundSelected to show an interstitial; nothing in this class
         * sets it.
         */
        var adBgReady = false
        /**
         * Lives in the companion, so it outlives any single activity instance and is shared by all
         * of them; refreshLayout clears and refills it.
         */
        var backgroundItems: ArrayList<ParameterItem> = ArrayList()
    }


    override fun getAppCompatActivity(): AppCompatActivity = this

    /**
     * Hides the main and offline layouts and shows the progress layout, then loads categories
     * asynchronously. Layout lookups are wrapped so a missing view does not stop the request.
     */
    private fun refreshLayout() {
        try {
            val mainLayout = findViewById<ConstraintLayout>(R.id.constainMain)
            mainLayout.visibility = View.GONE
            val constraintOffline = findViewById<ConstraintLayout>(R.id.constraintOffline)
            constraintOffline.visibility = View.GONE
            val constraintProgressLayout = findViewById<ConstraintLayout>(R.id.constraintProgressLayout)
            constraintProgressLayout.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
        // The call is enqueued, so onResponse and onFailure run later on the callback thread
        // Retrofit delivers to, and may arrive after the activity has finished.
        val call = RetrofitClient.getRetrofit().create(ApiService::class.java)?.fetchCategories()
        call?.enqueue(object : Callback<ParametersResponse> {
            override fun onResponse(call: Call<ParametersResponse>, response: Response<ParametersResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    // An empty or null item list on a successful response only shows a toast; the
                    // progress layout stays visible.
                    if (response.body()?.items != null && response.body()?.items?.isNotEmpty() == true) {
                        Log.d("789412312331", "onResponse: " + response.body()?.items)
                        response.body()?.items?.forEachIndexed { index, parametersItem ->

                            when (parametersItem.name) {
                                "NewBackground" -> {
                                    backgroundItems.clear()

                                    parametersItem.childs.forEachIndexed { index, item ->
                                        backgroundItems.add(item)

                                    }
                                }
                                else -> {
                                    if (parametersItem.id == 439) {
                                        backgroundItems.clear()

                                        parametersItem.childs.forEachIndexed { index, item ->
                                            backgroundItems.add(item)

                                        }
                                    }

                                }
                            }
                            // The steps from here to the end of the loop body run once per
                            // category. The pager and tabs are rebuilt each pass, so the final
                            // state comes from backgroundItems as it stands after the last
                            // category.
                            try {
                                val constraintProgressLayout = findViewById<ConstraintLayout>(R.id.constraintProgressLayout)
                                constraintProgressLayout.visibility = View.GONE
                            } catch (e: Exception) {
                            }
                            try {
                                val mainLayout = findViewById<ConstraintLayout>(R.id.constainMain)
                                mainLayout.visibility = View.VISIBLE
                            } catch (e: Exception) {
                            }




                            // A fresh adapter over the shared list; setupWithViewPager then
                            // creates one tab per page.
                            val adapter = EditorPagerAdapter(
                                supportFragmentManager, backgroundItems,
                                isSubscribed, this@BGActivity, this@BGActivity
                            )
                            viewPager?.adapter = adapter
                            tabLayout?.setupWithViewPager(viewPager)

                            // Items with an empty name keep the default tab. The others get rv_tab
                            // with the label white for index 0 (the tab selected after setup) and
                            // black for the rest, the same colours TabSelectionListener applies
                            // later.
                            backgroundItems.forEachIndexed { index, item ->
                                if (item.name != "") {
                                    try {
                                        val tabView = LayoutInflater.from(this@BGActivity).inflate(R.layout.rv_tab, null)
                                        tabLayout?.getTabAt(index)?.customView = tabView
                                        val tabTitle = tabView.findViewById<TextView>(R.id.textTab)
                                        tabTitle.text = item.name
                                        when (index) {
                                            0 -> tabTitle.setTextColor(Color.WHITE)

                                            else -> {
                                                tabTitle.setTextColor(Color.BLACK)
                                            }
                                        }
                                    } catch (e: java.lang.Exception) {

                                    }
                                }
                            }

                        }
                    } else {
                        Toast.makeText(this@BGActivity, "Try Again Later", Toast.LENGTH_SHORT).show()
                    }


                }
                // Installed after every response, successful or not, so tab colour updates work
                // even when the body was rejected.
                tabLayout?.setOnTabSelectedListener(
                    TabSelectionListener(
                        this@BGActivity
                    )
                )

            }

            // A network or parsing failure closes the activity with a toast, and no result is set.
            override fun onFailure(call: Call<ParametersResponse>, t: Throwable) {
                this@BGActivity.showToast("Please try again later")
                finish()
            }

        })

    }


    /**
     * Draws the layout behind a transparent status bar with dark status icons; the colour is set
     * only from API 21.
     */
    private fun setupStatusBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }


    /**
     * Fills the shared InterstitialAdHelper.interstitialAd slot. It does nothing if an ad is
     * already held or the user is subscribed, so repeated calls from onCreate, onResume and ad
     * dismissal do not stack loads.
     */
    private fun loadInterstitial(isPrimary: Boolean = false) {
        if (InterstitialAdHelper.interstitialAd != null) return
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) return

        val adRequest = AdRequest.Builder().build()
        // The default call uses the secondary ad id. A failed load retries once with the primary id.
        val adId = if (isPrimary) {
            // A missing AdUnitConfig instance gives an empty id; the load is still attempted and
            // any failure is handled by onAdFailedToLoad.
            AdUnitConfig.getInstance()?.getInterstitialAdId() ?: ""
        } else {
            AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary() ?: ""
        }

        // Synchronous exceptions from starting the load are swallowed; load errors arrive through
        // the callback instead.
        try {
            InterstitialAd.load(this, adId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adError.message?.let { Log.d("Ads123", it) }
                    AdFlags.rewardedShown = false
                    InterstitialAdHelper.interstitialAd = null
                    // Only the secondary attempt retries. The primary call passes true, so
                    // failures stop after two loads.
                    if (!isPrimary) loadInterstitial(true)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded.")
                    InterstitialAdHelper.interstitialAd = interstitialAd
                }
            })
        } catch (e: Exception) {
        }

    }


    /**
     * Called when a background item is picked, with the zip URL and the folder name it is cached
     * under. The counter gate comes first: on the click where the count is 2, with an ad loaded,
     * not subscribed, adBgReady set and the activity resumed, the ad is shown and the method
     * returns without processing the selection. Trace: count 0 gives 1 and 1 gives 2, with the
     * selection handled both times; then count 2 with an ad shows it and resets to 0. Count 2 with
     * no ad becomes 3, and the next click resets it to 0 and then to 1.
     */
    fun onBackgroundSelected(zipFile: String, name: String) {

        if (adClickCounter?.count == 2) {
            if (!isSubscribed) {
                if (adBgReady) {
                    if (isActivityActive) {
                        if (InterstitialAdHelper.interstitialAd != null) {

                            adClickCounter?.count = 0
                            // Set before show and cleared in both dismissal paths, so it is true
                            // only while this interstitial is on screen.
                            AdFlags.rewardedShown = true
                            InterstitialAdHelper.interstitialAd?.show(this)

                            // The callback is attached after show() is called; a failure to show
                            // is routed to the dismissal path so the slot is emptied and refilled.
                            InterstitialAdHelper.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    AdFlags.rewardedShown = false
                                    // The shown ad leaves the shared slot and a new one is loaded.
                                    InterstitialAdHelper.interstitialAd = null
                                    loadInterstitial()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    AdFlags.rewardedShown = false
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                }
                            }


                            return
                        }

                    }

                }
            }
        }

        // Keeps the counter within 0..2 before the increment below.
        if (adClickCounter?.count!! > 2) {
            adClickCounter?.count = 0

        }
        adClickCounter?.count = adClickCounter?.count!! + 1




        Log.d(TAG, "onBGItemClick: $zipFile")
        Log.d(TAG, "onBGItemClick: $name")


        // A click while another selection is in progress is ignored entirely, although the counter
        // has already advanced.
        if (AppState.isEnabled) {
            AppState.isEnabled = false

            if (NetworkUtils.isOnline(this)) {
                val separator = File.separator
                // cacheDir/backgrounds/<name>; if this folder exists from an earlier extraction it
                // is returned without downloading.
                val backgroundDir: File = File(
                    cacheDir.toString() + separator
                            + "backgrounds" + separator
                            + name
                )
                if (backgroundDir.exists()) {
                    AppState.isEnabled = true

                    // the background is already unpacked, return its path

                    val handler = Handler(Looper.getMainLooper())
                    // The result is posted 500 ms later on the main looper, and finish follows
                    // setResult so the caller receives "bgImagePath".
                    handler.postDelayed({
                        val data = Intent()
                        data.putExtra("bgImagePath", backgroundDir.absolutePath)
                        setResult(2323, data)
                        finish()
                    }, 500)
                } else {
                    // Always downloaded to the same cacheDir/downloads/bg.zip, so only one
                    // download can use this path at a time, which the isEnabled guard provides.
                    downloadDialog?.show(supportFragmentManager, "dialog")
                    downloadDialog?.setLoading(true)
                    val downloadDir = cacheDir.toString() + separator + "downloads"
                    val downloadRequestBuilder = PRDownloader.download(
                        zipFile, downloadDir, "bg.zip"
                    )
                    downloadID = downloadRequestBuilder.build()
                        .setOnStartOrResumeListener {
                        }
                        .setOnPauseListener {}
                        .setOnCancelListener(
                            {}
                        )
                        .setOnProgressListener { progress: Progress ->
                            val percent = progress.currentBytes * 100 / progress.totalBytes
                            Log.d(TAG, "onComboItemClick: $percent")
                            downloadDialog?.setProgressText(percent.toInt().toString())
                        }.start(object : OnDownloadListener {

                            override fun onDownloadComplete() {
                                try {
                                    // Extracts into cacheDir/backgrounds. The returned folder is
                                    // the first entry's folder, so a later click finds it in the
                                    // cache only when the archive's top folder equals name.
                                    unzip(
                                        File(downloadDir + "/bg.zip"),
                                        File(cacheDir.toString() + File.separator + "backgrounds")
                                    )
                                    // The zip is removed after a successful extraction so the next
                                    // download starts from an empty slot.
                                    val delete: Boolean =
                                        File(downloadDir + "/bg.zip").canonicalFile.delete()
                                    Log.d(TAG, "onDownloadComplete: $delete")
                                } catch (e: Exception) {
                                    // A failed extraction is handled as a failed download and
                                    // leaves no partial folder for the cache check to return.
                                    e.printStackTrace()
                                    backgroundDir.deleteRecursively()
                                    AppState.isEnabled = true
                                    downloadDialog?.dismiss()
                                    return
                                }


                                val handler = Handler(Looper.getMainLooper())
                                // As in the cached branch, the result and finish are delayed 500
                                // ms.
                                handler.postDelayed({
                                    AppState.isEnabled = true
                                    // return the path of the unzipped folder
                                    val data = Intent()
                                    // unzipDirectory is read after unzip has returned: the folder
                                    // of the first entry written in this run.
                                    data.putExtra("bgImagePath", unzipDirectory)
                                    setResult(2323, data)
                                    finish()
                                }, 500)

                                // Removes the dialog through its "dialog" tag and also dismisses
                                // it; isEnabled was already restored by the posted block or is
                                // restored here, whichever runs first.
                                if (downloadDialog?.isAdded == true) {
                                    AppState.isEnabled = true
                                    supportFragmentManager.beginTransaction()
                                        .remove(supportFragmentManager.findFragmentByTag("dialog")!!)
                                        .commit()
                                    downloadDialog?.dismiss()
                                }
                            }

                            // A failed download re-enables selection and closes the dialog. No
                            // result is set, so the activity stays open for another try.
                            override fun onError(error: Error) {
                                Log.d(TAG, "onError: " + error.isConnectionError)
                                AppState.isEnabled = true
                                downloadDialog?.dismiss()
                            }
                        })
                    // Status is read right after start and is used only for logging.
                    val status: Status = PRDownloader.getStatus(downloadID)
                    Log.d(TAG, "onItemClicked: $status")
                }
            } else {
                // Offline clicks re-enable selection at once and only show a toast.
                AppState.isEnabled = true
                Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Written by unzip when the first accepted entry is reached and read by the download
     * completion block. It is not reset at the start of a run, but a run that writes no entry
     * throws, so a successful run always overwrites it.
     */
    var unzipDirectory: String = ""

    /**
     * Entries are written below targetDirectory. Directory entries only create folders, and files
     * are streamed in 8 KB chunks. A failure, or an archive with no entry written, reaches the
     * caller.
     */
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDirectory: File) {
        // Both streams are closed by the outer finally, including when an entry fails part way.
        val zis = ZipInputStream(
            BufferedInputStream(FileInputStream(zipFile))
        )
        try {
            var ze: ZipEntry?
            var count: Int
            // One 8192-byte buffer is reused for every entry.
            val buffer = ByteArray(8192)
            var first = true
            while (true) {
                ze = zis.nextEntry
                if (ze == null) break
                val file = File(targetDirectory, ze.name)
                // skip entries that would resolve outside the target directory
                if (!file.canonicalPath.startsWith(targetDirectory.canonicalPath + File.separator)) continue
                // For a directory entry the entry itself, otherwise its parent. A root-level file
                // such as "a.png" gives targetDirectory itself.
                val dir = if (ze.isDirectory) file else file.parentFile
                if (first) {
                    unzipDirectory = dir!!.absolutePath
                    Log.d(TAG, "unzip: " + dir.canonicalPath)
                    first = false
                }
                // mkdirs creates any missing parents; if the folder is still not there the whole
                // extraction fails.
                if (dir != null && !dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                if (ze.isDirectory) continue
                // An existing file with the same name is overwritten.
                val fout = FileOutputStream(file)
                if (file.isDirectory) {
                    Log.d(TAG, "unzip22: " + file.absolutePath)
                }
                try {
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // entry is copied separately.
                    while (zis.read(buffer).also { count = it } != -1) {
                        fout.write(buffer, 0, count)
                    }
                } finally {
                    fout.close()
                }
            }
            // first is still true when every entry was skipped by the path check or the archive
            // was empty.
            if (first) throw IOException("No entry in $zipFile")
        } finally {
            zis.close()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode")

        // Re-reads the subscribed state from PreferenceStore, falling back to false on any
        // exception. When subscribed, categories are reloaded so the adapter gets the new
        // isSubscribed.
        if (requestCode == 1000 && resultCode == 1144) {
            isSubscribed = try {
                MySharedPreferences(this).isSubscribe
            } catch (e: Exception) {
                false
            }
            if (isSubscribed) {
                refreshLayout()
            }


        } else if (requestCode == 105) {
            if (resultCode == 1212 && data != null) {
                Log.d(TAG, "onActivityResult: " + data.getStringExtra("EXTRA_SELECTED_URI"))
                gallaryUri = data.getStringExtra("EXTRA_SELECTED_URI") ?: ""
                // return the selected image to the caller
                val data = Intent()
                data.putExtra("gallery", gallaryUri)
                setResult(1211, data)
                finish()
                return
            }
        }

    }


    /**
     * Builds the screen, registers the connectivity Receiver, reads the aspect ratio and
     * subscription state, and wires the gallery, colour, share, back and premium actions.
     * Categories are not fetched here.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bg)

        // The adaptive banner goes into fl_adplaceholder_home_videoplay only for users who are not
        // subscribed.
        if (!(AppCenterPrefs.getFlagOr(this, "subscribed", false))) {
            val bannerContainer = findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay)
            val divider = findViewById<View>(R.id.view14)
            BannerAdHelper.loadAdaptiveBanner(this, bannerContainer, divider)
        }

        colorBgPicker = AppState.selectedColor
        Log.d(TAG, "onCreate: $colorBgPicker")
        try {
            connectionReceiver = Receiver()
            // Receiver is unregistered in onDestroy; a failed registration is swallowed and leaves
            // connectionReceiver set but unregistered.
            registerReceiver(connectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: Exception) {

        }
        // get the value from the intent in string
        val ratio = intent.getStringExtra("ratio")
        ratio1 = 1
        ratio2 = 1
        // "1:1" gives 1:1 and "9:16" gives 9:16; any other value, including a missing extra, gives
        // 16:9.
        if (ratio == "1:1") {
            ratio1 = 1
            ratio2 = 1
        } else if (ratio == "9:16") {
            ratio1 = 9
            ratio2 = 16
        } else {
            ratio1 = 16
            ratio2 = 9
        }
        isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
        // Must be created before the first item click, since onBackgroundSelected dereferences its
        // count with !!.
        adClickCounter = AdClickCounter(this)

        setupStatusBar()
        if (!(AppCenterPrefs.getFlagOr(this, "subscribed", false))) {
            loadInterstitial()
        }
        myToolBar = findViewById(R.id.mTermsToolbar)
        tabLayout = findViewById(R.id.meterialTabLayout)
        headerText = findViewById(R.id.btnHeaderText)
        premiumButton = findViewById(R.id.btnPremium)
        shareButton = findViewById(R.id.imageShare)
        gallaryText = findViewById(R.id.txtGallery)
        colorText = findViewById(R.id.txtColor)
        backButton = findViewById(R.id.icBack)
        viewPager = findViewById(R.id.viewPagerCard)
        // BaseActivity restores no fragments: a pager state saved before a rotation would name
        // ones that are gone.
        viewPager?.isSaveEnabled = false
        downloadDialog = ProgressDialogFragment()
        // The download dialog cannot be cancelled by the user; onPause and the download callbacks
        // are what close it.
        downloadDialog?.setCancelable(false)

        try {
            headerText!!.text = "BACKGROUND"
        } catch (e: java.lang.Exception) {

        }

        // Subscribers see the share button and others the premium button; onResume repeats this
        // after returning from other screens.
        if (!isSubscribed) {
            shareButton?.visibility = View.GONE
            premiumButton?.visibility = View.VISIBLE
        } else {
            shareButton?.visibility = View.VISIBLE
            premiumButton?.visibility = View.GONE
        }

        shareButton?.setOnClickListener {
            ShareUtil.shareApp(this, packageName)
        }


        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // During a drag, i is the position of the first visible page, so selectedTab follows
            // the scroll before a page is settled.
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                selectedTab = i
                Log.d(TAG, "onPageScrolled: $i")
            }

            override fun onPageScrollStateChanged(i: Int) {
                Log.d(TAG, "onPageScrollStateChanged: $i")
            }

            override fun onPageSelected(i: Int) {
                Log.d(TAG, "onPageSelected: $i")
            }
        })

        backButton?.setOnClickListener {
            try {
                onBackPressed()
            } catch (e: Exception) {
            }
        }
        val imagePicker = findViewById<ConstraintLayout>(R.id.clImagePicker)
        // Request code 105 and crop at ratio1:ratio2 match the branch in onActivityResult that
        // returns the image.
        imagePicker.setOnClickListener {
            AppSettings.enabled = false
            ActivityPicker(this).setTitle("Gallery").setBackgroundColor("#FFFFFF").setAccentColor("#3cca98")
                .setIndicatorColor("#3cca98").setButtonColor("#3cca98").setTitleColor("#FFFFFF")
                .setIconColor("#FFFFFF").setCropEnabled(true).setAspectRatio(ratio1, ratio2)
                .setRequestCode(105).start()
        }
        val colorPicker = findViewById<ConstraintLayout>(R.id.clColorPicker)
        // The dialog starts from AppState.pickerDefaultColor, and a selected colour both updates
        // AppState.selectedColor and ends the activity with result 2221.
        colorPicker.setOnClickListener {
            val colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(1).setAllowPresets(false).setDialogId(0).setShowAlphaSlider(true)
                .setColor(AppState.pickerDefaultColor).create()
            colorPickerDialog?.setColorPickerDialogListener(object : ColorPickerDialogListener {
                override fun onColorSelected(dialogId: Int, color: Int) {
                    AppState.selectedColor = color
                    Log.d(TAG, "onColorSelected: " + AppState.selectedColor)
                    val intent = Intent()
                    intent.putExtra("colorPicker", color)
                    setResult(2221, intent)
                    finish()
                }

                // Dismissing without choosing leaves the activity open and sets no result.
                override fun onDialogDismissed(dialogId: Int) {
                }
            })
            colorPickerDialog.show(supportFragmentManager, "ColorPicker")
        }
        // Started without a request code, so onActivityResult is not called for it; onResume
        // re-reads the subscribed flag on return.
        premiumButton?.setOnClickListener {
            val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
            intent.putExtra("AppOpen", "SettingsActivity")
            startActivity(intent)
        }
    }


    /**
     * Created in onCreate; shown by onBackgroundSelected and dismissed by the download callbacks
     * or onPause.
     */
    private var downloadDialog: ProgressDialogFragment? = null


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped because unregistering a receiver that was never registered throws.
            unregisterReceiver(connectionReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing this stops onBackgroundSelected from showing an interstitial while paused.
        isActivityActive = false
        // if the progress dialog is showing, dismiss it and stop the download
        if (downloadDialog?.isAdded == true) {
            AppState.isEnabled = true
            // Cancelling means neither completion nor error callbacks run, so isEnabled is
            // restored here instead.
            PRDownloader.cancel(downloadID)
            downloadDialog?.dismiss()
        }
    }

    /**
     * Keeps the activity's selectedTab equal to the position of the tab in each event.
     */
    class TabSelectionListener(private val activity: BGActivity) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            // get text view from the custom view of the tab

            val z = tab.position
            activity.selectedTab = z
            try {
                val tab1 = tab.customView
                val textView = tab1?.findViewById<TextView>(R.id.textTab)
                textView?.setTextColor(Color.WHITE)

            } catch (e: java.lang.Exception) {

            }


        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

            val z = tab.position
            // TabLayout reports the old tab as unselected before the new one as selected, so after
            // a switch selectedTab holds the new position.
            activity.selectedTab = z
            try {
                val tab1 = tab.customView

                val textView = tab1?.findViewById<TextView>(R.id.textTab)
                // The unselected tab's label turns back to black.
                textView?.setTextColor(Color.BLACK)
            } catch (e: java.lang.Exception) {

            }

        }

        override fun onTabReselected(tab: TabLayout.Tab) {


            val z = tab.position
            activity.selectedTab = z
            try {
                val tab1 = tab.customView

                val textView = tab1?.findViewById<TextView>(R.id.textTab)
                // A reselected tab is still the selected one: its label stays white.
                textView?.setTextColor(Color.WHITE)
            } catch (e: java.lang.Exception) {

            }


        }
    }

    public override fun onResume() {
        super.onResume()
        // Re-reads the subscribed flag on every resume, so a purchase made on another screen
        // updates the buttons and hides the native template.
        isActivityActive = true
        try {
            isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
            if (isSubscribed) {
                premiumButton?.visibility = View.GONE
                shareButton?.visibility = View.VISIBLE
                val nativeTemplateView = findViewById<TemplateView>(R.id.my_template)
                nativeTemplateView.visibility = View.GONE
            } else {
                premiumButton?.visibility = View.VISIBLE
                shareButton?.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {

        }
        Log.d(TAG, "onResumenjnn: " + "network ")
        // Online and unsubscribed: the banner container is shown and an interstitial load is
        // requested, which does nothing if one is already held. Unsubscribed users get the
        // category fetch only through Receiver.
        if (NetworkUtils.isOnline(this)) {
            if (!(AppCenterPrefs.getFlagOr(this, "subscribed", false))) {
                val nativeAdPlaceHolder2 = findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay)
                nativeAdPlaceHolder2.visibility = View.VISIBLE
                loadInterstitial()
            } else {
                val nativeAdPlaceHolder2 = findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay)
                nativeAdPlaceHolder2.visibility = View.GONE
                val nativeAdPlaceHolderBg = findViewById<FrameLayout>(R.id.fl_adplaceholder_bg)
                nativeAdPlaceHolderBg.visibility = View.GONE
                val offlineAdLayout = findViewById<FrameLayout>(R.id.FlOfflineAdsss)
                offlineAdLayout.visibility = View.GONE
                refreshLayout()
            }
        } else {
            // Offline only the banner container is hidden; the offline layout is switched by
            // Receiver.
            val nativeAdPlaceHolder2 = findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay)
            nativeAdPlaceHolder2.visibility = View.GONE
        }
    }


    /**
     * Inner, so it can reach the activity's views and refreshLayout. Runs on each connectivity
     * broadcast.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Offline: the main layout is swapped for the offline one, and no request is made.
            if (!NetworkUtils.isOnline(context)) {

                try {
                    val constainMain = findViewById<ConstraintLayout>(R.id.constainMain)
                    constainMain.visibility = View.GONE
                    val offline = findViewById<ConstraintLayout>(R.id.constraintOffline)
                    offline.visibility = View.VISIBLE
                } catch (e: Exception) {

                }
                return
            } else {
                // Online: each broadcast starts a new category fetch, which replaces the offline
                // layout with the progress layout until a response arrives.
                refreshLayout()
            }
        }
    }


}
