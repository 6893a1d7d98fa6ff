/*
 * Shows combo templates in a tabbed pager filled from a remote categories call, and downloads and
 * unzips a chosen combo into the cache, then finishes with result code 6363 and the extracted
 * folder in the "downloadedPath" extra. onResume reads the "subscribed" flag and the network state
 * to decide which ad containers show; it calls loadCombos only for subscribed users who are
 * online. The Receiver calls loadCombos on any connectivity broadcast that arrives while online.
 * loadCombos refills the shared companion list combos and rebuilds the pager and tabs from it.
 * downloadCombo checks the cache folder first; on a miss it downloads with PRDownloader and runs
 * unzip, which sets unzipPath for the result.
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.ads.BannerAdHelper
import app.api.client.ApiService
import app.api.client.RetrofitClient
import app.api.model.ParameterItem
import app.api.model.ParametersResponse
import app.combo.pager.ComboPagerAdapter
import app.util.NetworkUtils
import app.ui.ids.ViewIds
import app.ui.showToast
import app.util.AdClickCounter
import app.util.AppCenterPrefs
import app.util.ProgressDialogFragment
import app.util.ShareUtil
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.TemplateView
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComboActivity : BaseActivity() {


    private var tabLayout: TabLayout? = null
    private var backButton: ImageView? = null
    private var premiumButton: ImageView? = null
    private var headerText: TextView? = null
    private var shareButton: ImageView? = null
    private var viewPager: ViewPager? = null
    private var toolbarLayout: ConstraintLayout? = null
    /**
     * Written by the page listener below and by TabSelectionListener on every tab callback, so it
     * holds the position from whichever callback ran last.
     */
    var selectedTab: Int? = null


    /**
     * Cached copy of the "subscribed" flag, refreshed in onResume; it is handed to
     * ComboPagerAdapter when that adapter is built, so an adapter built earlier keeps the value it
     * was given.
     */
    private var isSubscribed = false


    /**
     * Registered in onCreate and unregistered in onDestroy; a failure in either call is swallowed.
     */
    private var connectivityReceiver: ComboActivity.Receiver? = null
    private var defaultText = ""
    /**
     * Id of the latest PRDownloader request, 0 before any download starts; onPause cancels this
     * id.
     */
    private var downloadId: Int = 0
    private var adClickCounter: AdClickCounter? = null
    private var loadingDialog: ProgressDialogFragment? = null
    /**
     * Empty until unzip reads its first entry, then the folder of that entry; sent back as
     * "downloadedPath" after a fresh download.
     */
    private var unzipPath: String = ""

    companion object {
        @JvmStatic
        var isBusy = false

        /**
         * Static list that outlives the activity; loadCombos clears and refills it, and each
         * ComboPagerAdapter is built from this same list object.
         */
        @JvmStatic
        var combos = arrayListOf<ParameterItem>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combo)

        try {
            connectivityReceiver = Receiver()
            // Listens for connectivity changes so the list can reload; if registration throws, the
            // screen still opens, without that live reload.
            registerReceiver(
                connectivityReceiver,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
        } catch (e: Exception) {
        }

        isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
        // Banner ads load only for non-subscribers; this reads the same flag again rather than
        // using isSubscribed.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            val bannerAdContainer = findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay)
            val view14 = findViewById<View>(R.id.view14)
            BannerAdHelper.loadAdaptiveBanner(this, bannerAdContainer, view14)
        }
        adClickCounter = AdClickCounter(this)
        loadingDialog = ProgressDialogFragment()
        // The user cannot dismiss the dialog; only the download callbacks and onPause close it.
        loadingDialog!!.isCancelable = false
        setupTransparentStatusBar()
        toolbarLayout = findViewById(R.id.mTermsToolbar)
        tabLayout = findViewById<TabLayout>(R.id.meterialTabLayout)
        headerText = findViewById<TextView>(R.id.btnHeaderText)
        premiumButton = findViewById<ImageView>(R.id.btnPremium)
        shareButton = findViewById<ImageView>(R.id.imageShare)
        backButton = findViewById<ImageView>(R.id.icBack)
        viewPager = findViewById<ViewPager>(R.id.viewPagerCard)
        // BaseActivity restores no fragments: a pager state saved before a rotation would name
        // ones that are gone.
        viewPager?.isSaveEnabled = false

        try {
            headerText!!.setText("TEMPLATE")
        } catch (e: Exception) {
        }
        // onPageScrolled fires repeatedly during a drag with the position of the leftmost visible
        // page, so selectedTab can trail the page that finally settles until the next callback.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                selectedTab = position
                Log.d(tag, "onPageScrolled: $position")
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.d(tag, "onPageScrollStateChanged: $state")
            }

            override fun onPageSelected(position: Int) {
                Log.d(tag, "onPageSelected: $position")
            }
        })

        backButton?.setOnClickListener { v -> try {
            onBackPressed()
        } catch (e: Exception) {
        } }

        premiumButton?.setOnClickListener { v ->
            val intent = Intent(this, SubscriptionBackgroundActivity::class.java)
            // The premium screen receives "SettingsActivity" under the "AppOpen" extra.
            intent.putExtra("AppOpen", "SettingsActivity")
            startActivity(intent)
        }
        shareButton?.setOnClickListener { v ->
            ShareUtil.shareApp(this, packageName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // isAdded is true only while the loading dialog is showing, so a download runs only while
        // the activity is in the foreground; leaving cancels it and closes the dialog.
        if (loadingDialog?.isAdded == true) {
            PRDownloader.cancel(downloadId)
            loadingDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)
            if (isSubscribed) {
                premiumButton?.visibility = View.GONE
                shareButton?.visibility = View.VISIBLE
                // Subscribers also lose the TemplateView.
                findViewById<TemplateView>(R.id.my_template).visibility = View.GONE
            } else {
                premiumButton?.visibility = View.VISIBLE
                shareButton?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        // Online non-subscribers see the banner; online subscribers get every ad container hidden
        // and a fresh list load; offline users get every ad container hidden.
        if (NetworkUtils.isOnline(this)) {
            if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility =
                    View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_frame).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.FlOfflineAdsss_frame).visibility = View.GONE
                loadCombos()
            }
        } else {
            findViewById<FrameLayout>(R.id.fl_adplaceholder_frame).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.FlOfflineAdsss_frame).visibility = View.GONE
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_combo
    }

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }


    /**
     * Shows the progress layout, then fetches the categories asynchronously; Retrofit on Android
     * delivers both callbacks on the main thread, so views are touched directly inside them.
     */
    private fun loadCombos() {
        try {
            findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.constraintProgressLayout).visibility = View.VISIBLE
        } catch (e: java.lang.Exception) {
        }

        RetrofitClient.getRetrofit().create(ApiService::class.java).fetchCategories().enqueue(object :
            Callback<ParametersResponse?> {
            override fun onFailure(call: Call<ParametersResponse?>, t: Throwable) {
                this@ComboActivity.showToast("Please try again later")
                // Any network failure closes the screen after the toast.
                finish()
            }
            override fun onResponse(call: Call<ParametersResponse?>, response: Response<ParametersResponse?>) {
                if (response.body() == null) {
                    this@ComboActivity.showToast("Please try again later")
                    // finish() does not return, but the safe call below skips the loop when the
                    // body is null.
                    finish()
                }

                if (response.body()?.items != null) {
                    // The pager and tabs are rebuilt for every category in the response
                    for (parameterItem in response.body()!!.items) {
                        // The matching category's childs replace combos. For items [A, Combo(x,
                        // y), B], iteration A rebuilds the pager from whatever combos held before,
                        // which is empty on a first load, and iterations Combo and B rebuild it
                        // from [x, y].
                        if (parameterItem.name.equals("Combo") || parameterItem.id == 216){
                            combos.clear()
                            for (item in parameterItem.childs){
                                combos.add(item)
                            }
                        }
                        Log.d("789412312331", "onResponse: $combos")

                        try {
                            findViewById<ConstraintLayout>(ViewIds.constraintProgressLayout).visibility = View.GONE
                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            findViewById<ConstraintLayout>(ViewIds.constainMain).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility = View.GONE
                        } catch (e: java.lang.Exception) {
                        }

                        // The adapter receives the shared combos list and the isSubscribed value
                        // current at this moment.
                        val comboPagerAdapter = ComboPagerAdapter(supportFragmentManager, combos, isSubscribed, this@ComboActivity, this@ComboActivity)
                        viewPager?.adapter = comboPagerAdapter

                        tabLayout?.setupWithViewPager(viewPager)

                        // Each combo with a non-empty name gets a custom tab view. Tab 0 starts
                        // white and the rest black; TabSelectionListener recolours them as the
                        // selection moves. An unnamed combo keeps the default tab view.
                        for (i in combos.indices) {
                            val combo = combos[i]
                            if (combo.name != "") {
                                val tabView = LayoutInflater.from(this@ComboActivity).inflate(R.layout.rv_tab, null)
                                tabLayout?.getTabAt(i)?.setCustomView(tabView)
                                val textView = tabView.findViewById<TextView>(R.id.textTab)
                                textView.text = combo.name
                                if (i == 0) {
                                    textView.setTextColor(Color.WHITE)
                                } else {
                                    textView.setTextColor(Color.BLACK)
                                }
                            }
                        }
                    }
                }
                // This runs even when items is null. It replaces the listener set by an earlier
                // load, so reloads do not stack listeners.
                tabLayout?.setOnTabSelectedListener(TabSelectionListener(this@ComboActivity))
            }
        })
    }
    fun getPremiumButton(): ImageView? {
        return premiumButton
    }

    /**
     * Returns an empty string until an extraction has run.
     */
    fun getUnzipPath(): String {
        return unzipPath
    }

    fun isSubscribed(): Boolean {
        return isSubscribed
    }

    /**
     * Lets the layout draw under the status bar and asks for dark status-bar icons; the bar colour
     * becomes transparent on API 21 and above.
     */
    fun setupTransparentStatusBar() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }


    /**
     * name is the folder name under cacheDir/combo; a cache hit returns at once, and a miss
     * downloads to cacheDir/downloads/shape.zip and extracts it into cacheDir/combo.
     */
    fun downloadCombo(zipLink: String, name: String) {
        Log.d(tag, "onComboItemClick: $zipLink")
        if (NetworkUtils.isOnline(this)) {
            val path =
                cacheDir.toString()
            val file = File(path + File.separator + "combo" + File.separator + name)
            // The cached branch returns cacheDir/combo/name, while a fresh download returns the
            // folder of the archive's first entry, so the two are the same path only when that
            // entry sits in a folder called name.
            if (file.exists()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    val intent = Intent()
                    intent.putExtra("downloadedPath", file.absolutePath)
                    // The caller receives result code 6363 with the folder path under
                    // "downloadedPath"; the 500 ms delay runs before finish().
                    setResult(6363, intent)
                    finish()
                }, 500)
            } else {
                loadingDialog?.show(supportFragmentManager, "dialog")
                loadingDialog?.setLoading(true)
                val downloadDir = path + File.separator + "downloads"
                // Every download writes to the same shape.zip, replacing any earlier archive
                // there.
                downloadId = PRDownloader
                    .download(zipLink, downloadDir, "shape.zip")
                    .build()
                    .setOnStartOrResumeListener {
                    }
                    .setOnPauseListener {
                    }
                    .setOnCancelListener {
                    }
                    .setOnProgressListener { progress: Progress ->
                        val percent = progress.currentBytes * 100 / progress.totalBytes
                        Log.d(tag, "onComboItemClick: $percent")
                        // Whole-number percent: 512000 of 2048000 bytes gives 25, shown as "25".
                        loadingDialog?.setProgressText(percent.toInt().toString())
                    }
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {
                            try {
                                // Extracts into the shared combo folder; the archive is deleted
                                // only after a successful extraction.
                                unzip(
                                    File("$downloadDir/shape.zip"),
                                    File(cacheDir.toString() + File.separator + "combo")
                                )
                                val deleted =
                                    File("$downloadDir/shape.zip").canonicalFile.delete()
                                Log.d(tag, "onDownloadComplete: $deleted")
                            } catch (e: Exception) {
                                // A failed extraction hands nothing back and leaves no partial
                                // folder for the cache check above to return later.
                                e.printStackTrace()
                                file.deleteRecursively()
                                loadingDialog?.dismiss()
                                return
                            }
                            // unzipPath is the folder of the archive's first entry.
                            Handler(Looper.getMainLooper()).postDelayed({
                                val intent = Intent()
                                intent.putExtra("downloadedPath", unzipPath)
                                setResult(6363, intent)
                                finish()
                            }, 500)
                            // The dialog closes at once, and the result and finish follow 500 ms
                            // later.
                            if (loadingDialog?.isAdded == true) {
                                loadingDialog?.dismiss()
                            }
                        }

                        override fun onError(error: Error) {
                            Log.d(tag, "onError: " + error.isConnectionError)
                            // On a failed download the dialog closes and the activity stays open,
                            // with no message to the user.
                            loadingDialog?.dismiss()
                        }
                    })
                // Logged right after start, so this is the status at queue time.
                val status: Status = PRDownloader.getStatus(downloadId)
                Log.d(tag, "onItemClicked: $status")
            }
        } else {
            // When offline, nothing is downloaded and the cache is not checked.
            Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Extracts every entry under targetDirectory. A failure, including the outside-target
     * IOException, reaches the caller; entries written before it remain on disk.
     */
    @Throws(IOException::class)
    fun unzip(zipFile: File?, targetDirectory: File) {
        val zis = ZipInputStream(
            BufferedInputStream(FileInputStream(zipFile))
        )
        try {
            var ze: ZipEntry
            var count: Int
            var first = true
            val buffer = ByteArray(8192)
            // Each entry's canonical path is compared against this one so that names with ".." or
            // symlinks cannot resolve outside the target.
            val targetPath = targetDirectory.canonicalPath
            while (true) {
                ze = zis.nextEntry ?: break
                val file = File(targetDirectory, ze.name)
                val filePath = file.canonicalPath
                // With target /c/combo, the entry "../a" resolves to /c/a and throws. Appending
                // the separator also keeps a sibling such as /c/combo2 from passing the prefix
                // test.
                if (filePath != targetPath && !filePath.startsWith(targetPath + File.separator)) {
                    throw IOException("Entry is outside of the target directory: " + ze.name)
                }
                // A directory entry is its own folder; a file entry uses its parent folder.
                val dir = if (ze.isDirectory) file else file.parentFile
                // Example: a first entry "pack/" or "pack/a.png" gives .../combo/pack, while a
                // first entry "a.png" gives .../combo itself.
                if (first) {
                    // The directory of the first entry is reported as the unzip result
                    unzipPath = dir.absolutePath
                    Log.d(tag, "unzip: " + dir.canonicalPath)
                    first = false
                }
                // Creates any missing parent folders before the file is written, because an
                // archive need not list directory entries before their files.
                if (dir != null) if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException(
                    "Failed to ensure directory: " +
                            dir.absolutePath
                )
                if (!ze.isDirectory) {
                    // An existing file at this path is overwritten.
                    val fout = FileOutputStream(file)
                    if (file.isDirectory) {
                        Log.d(tag, "unzip22: " + file.absolutePath)
                    }
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies only one entry's bytes, in 8192-byte chunks.
                        while (zis.read(buffer).also { count = it } != -1) fout.write(
                            buffer,
                            0,
                            count
                        )
                    } finally {
                        fout.close()
                    }
                }
            }
            // An archive with no entries fails here; downloadCombo catches the failure and hands
            // nothing back.
            if (first) throw IOException("No entry in $zipFile")
        } finally {
            zis.close()
        }
    }

    /**
     * An inner class, so it reaches the activity's views and loadCombos; each broadcast while
     * online fetches the list again, and each broadcast while offline swaps in the offline layout.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkUtils.isOnline(context)) {
                loadCombos()
            } else {
                try {
                    findViewById<ConstraintLayout>(ViewIds.constainMain).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.constraintOffline).visibility =
                        View.VISIBLE
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
