/*
 * Lists the images saved under Pictures/BackgroundCutOut as a three-column grid, opens one in
 * FullMyPhotoActivity, and deletes them after the user confirms, with banner, interstitial and
 * offline promo views around the grid. onCreate checks read permission, binds views and fills the
 * shared photos list, and onStart then builds the adapter over that same list in initAction. A
 * delete records selectedIndex and deleteInProgress in showDeleteDialog, tries a plain file
 * delete, and otherwise goes through the media store in requestDeletePermission, whose outcome
 * comes back to onActivityResult as request code 333. Ad views are shown or hidden from the
 * subscribed flag and connectivity in onCreate and onResume, and again after the promo screen
 * returns with request code 1212.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.gallery.MyPhotosAdapter
import app.ads.BannerAdHelper
import app.ads.InterstitialAdHelper
import app.spacing.GridSpacingDecoration
import com.valtelor.eraser.remover.photo.layers.editor.model.PhotoModel
import lib.helper.app.core.base.common.shared.permission.PermissionHelper
import com.valtelor.eraser.remover.photo.layers.editor.utils.AdVisibility
import app.util.AppCenterPrefs
import app.util.NetworkUtils
import app.util.AdPreferences
import app.promo.ads.AdUnitConfig
import app.flags.AdFlags
import com.example.ads.helper.demo.base.BaseActivity
import app.ui.openWebsite
import app.ui.showToast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.FileFilter

/**
 * The View.OnClickListener interface serves only the back_image click, which setupBackButton
 * registers with this activity.
 */
class MyPhotoActivity : BaseActivity(), View.OnClickListener {
    var view: View? = null
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TextView
    val savedImageFiles = ArrayList<File>()
    lateinit var animationView: LottieAnimationView
    var adapter: MyPhotosAdapter? = null
    var imageFileArray: Array<File> = arrayOf()
    var context: Context? = null
    lateinit var backImage: ImageView
    /**
     * Assigned again on every initAction, which means once per onStart.
     */
    protected var analytics: FirebaseAnalytics? = null
    override fun getLayoutResId(): Int
        = R.layout.activity_my_photo
    override fun getAppCompatActivity(): AppCompatActivity
        = this
    /**
     * These three getters run a new findViewById lookup on each read and cache nothing, so they
     * can only be read after the content view is set.
     */
    private val animationQureka: View get() = findViewById(R.id.animationQureka)
    private val layoutOfflineAdsinclude: View get() = findViewById(R.id.layoutOfflineAdsinclude)
    private val native_ad_container: View get() = findViewById(R.id.native_ad_container)
    /**
     * Checked as a pair in onRequestPermissionsResult for request code 10, so initAction runs
     * there only when both permissions are held.
     */
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE )

    /**
     * Null until onCreate passes its permission check. The adapter, the preview intent and every
     * delete path share this one list instance, so any change to it shows in the grid only after
     * notifyDataSetChanged.
     */
    var photos: ArrayList<PhotoModel>? = null
    var showAds = true
    /**
     * Set to true once the delete dialog is shown. Each way of closing it (close icon, delete,
     * cancel, onPause) sets it back to false, and while it is true onDelete ignores new requests.
     */
    private var deleteInProgress = false

    var displayMode = 1
    val photoCount = 1
    /**
     * Remembers which entry a pending media store delete refers to, because the result for request
     * code 333 arrives later in onActivityResult without the index.
     */
    private var selectedIndex = 0
    private val nativeAds = ArrayList<NativeAd>()
    /**
     * One Dialog is reused: showDeleteDialog resets its content view and listeners each time it
     * opens.
     */
    lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_photo)
        context = this
        animationView = findViewById(R.id.animationViewNew)
        dialog = Dialog(this)
        animationQureka.setOnClickListener {
            this@MyPhotoActivity.openWebsite()
        }
        animationView.setOnClickListener {
            // showInterstitialAd only attaches the full-screen callback, so it has to run before
            // show() for the callback to receive the shown, dismissed or failed events.
            if (InterstitialAdHelper.getInterstitialAd() != null) {
                showInterstitialAd()
                AdFlags.setRewardedShown(true)
                val interstitialAd = InterstitialAdHelper.getInterstitialAd()
                interstitialAd!!.show(this@MyPhotoActivity)
            } else {
                showToast("Check Your Internet Connection")

            }
        }
        // If read permission is missing, finishing inside onCreate makes the platform go straight
        // to onDestroy without onStart, onResume or onPause. This is why the lateinit views and
        // the adapter are never touched in that case.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            finish()
            return
        } else {
            photos = ArrayList<PhotoModel>()

            bindViews()
            setupViews()
            // The adapter does not exist yet, so the notify step in loadPhotos is skipped here.
            // The grid is first filled when onStart calls initAction.
            loadPhotos()

            // The spacing decoration is added here, once, rather than in initAction. initAction
            // runs on every onStart, and each addItemDecoration call stacks another decoration.
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimension(R.dimen._7sdp).toInt(),
                    true,
                    0
                )
            )

            //Load Banner Ad
            if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                if (NetworkUtils.isOnline(this)) {
                    layoutOfflineAdsinclude.visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
                    BannerAdHelper.loadAdaptiveBanner(
                        this,
                        findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay),
                        findViewById(R.id.view14)
                    )

                } else {
                    layoutOfflineAdsinclude.visibility = View.VISIBLE
                    native_ad_container.visibility = View.GONE
                }
            } else {
                layoutOfflineAdsinclude.visibility = View.GONE
                native_ad_container.visibility = View.GONE
            }

            // Opening the store listing uses the market: scheme first and falls back to the web
            // URL when no activity handles it. Request code 1212 makes onActivityResult redo the
            // banner logic when the user comes back.
            layoutOfflineAdsinclude.setOnClickListener {
                AdPreferences(this).saveFlag("adsClickOrNot", true)
                AdFlags.setInterstitialShown(true)
                try {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.example.promoapp")
                        ), 1212
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + "com.example.promoapp"
                            )
                        ), 1212
                    )
                }
            }
        }
    }

    /**
     * Sends the chosen image's path together with the whole list. commit() writes the "type"
     * preference synchronously, so it is stored before the next activity starts.
     */
    fun startPreview(index: Int) {
        // The index comes from the adapter callback, and an index outside photos throws.
        val savedModel = photos!![index]

        val imageUrl = savedModel.path.toString()
        val i = Intent(this, FullMyPhotoActivity::class.java)
        i.putExtra("image_url", imageUrl)
        val editor =
            this.getSharedPreferences("data", MODE_PRIVATE).edit()


        editor.putString("type", "view")
        editor.commit()

        i.putExtra("list", photos)
        startActivity(i)
    }

    /**
     * Runs on every onStart, so each return to this screen creates a fresh adapter. The list is
     * not reloaded here: it still holds what onCreate loaded, minus any deletions since.
     */
    fun initAction() {
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        adapter = MyPhotosAdapter(
            this, photos!!,
            object : MyPhotosAdapter.PhotoActionListener {
                // A second delete tap is ignored while a dialog is already open. The grid is
                // disabled until one of the dialog buttons enables it again.
                override fun onDelete(index: Int) {
                    if (!isDeleteInProgress) {
                        recyclerView.isEnabled = false
                        showDeleteDialog(index)
                    }
                }

                override fun onImageClick(index: Int) {
                    startPreview(index)
                }


            })
        Log.d(tag, "initAction: $photos")
        recyclerView.adapter = adapter
        refreshAdapter()
        setupBackButton()
        // The adapter was just assigned, so only the list decides which view shows: with 0 photos
        // the grid is INVISIBLE and the empty text is VISIBLE.
        if (!photos!!.isEmpty() && adapter != null) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.INVISIBLE
        } else {
            recyclerView.visibility = View.INVISIBLE
            emptyView.visibility = View.VISIBLE
        }
        analytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Request code 10 is the storage permission request. When it is denied and no rationale should
     * be shown, which is the case after a permanent denial, the dialog sends the user to this
     * app's settings screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10) {
            if (PermissionHelper.hasPermissions(this, storagePermissions)) {
                initAction()
            } else {
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ))
                ) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Permission Required")
                    builder.setMessage("Storage Permission are required to save Image into External Storage")
                    builder.setPositiveButton("OK") { dialog, which ->
                        dialog.dismiss()
                        openAppSettings(this)
                    }
                    builder.setNegativeButton("Cancel"
                    ) { dialog, which -> dialog.dismiss() }
                    builder.create().show()
                }


            }
        }
    }

    fun setupViews() {


    }

    fun bindViews() {
        recyclerView = findViewById<RecyclerView>(R.id.recycler_saved_images)
        emptyView = findViewById<TextView>(R.id.empty_view)
        backImage = findViewById<ImageView>(R.id.back_image)
    }

    fun refreshAdapter() {

    }

    val isDeleteInProgress: Boolean
        get() = deleteInProgress

    /**
     * Returns early if an ad is already cached in InterstitialAdHelper or the user is subscribed.
     * A successful load caches the ad and shows animationView as the entry point to it, while a
     * failure clears the cache and hides that view.
     */
    private fun loadInterstitialAd(isPrimary: Boolean = false) {


        if (InterstitialAdHelper.getInterstitialAd() != null) {
            return
        }

        if (
            AppCenterPrefs.getFlagOr(
                this,
                "subscribed",
                false
            )
        ) {
            return
        }
        val adRequest = AdRequest.Builder().build()
        var interstitialAdUnitId = ""
        // The unit id comes from AdUnitConfig: getInterstitialAdId when isPrimary is true,
        // getBannerAdId otherwise. If the config or the id is null, the variable keeps its empty
        // start value.
        if (isPrimary) {
            AdUnitConfig.getInstance()?.getInterstitialAdId()?.let { interstitialAdUnitId = it }
        } else {
            AdUnitConfig.getInstance()?.getBannerAdId()?.let { interstitialAdUnitId = it }

        }
        InterstitialAd.load(this, interstitialAdUnitId, adRequest, object :
            InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("Ads123", "Ad was loaded.")
                InterstitialAdHelper.setInterstitialAd(interstitialAd)
                animationView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Handle the error
                Log.d("Ads123", adError.message)
                InterstitialAdHelper.setInterstitialAd(null)
                animationView.visibility = View.GONE
                // A failed load retries once with the primary unit.
                if (!isPrimary) loadInterstitialAd(true)
            }
        })
    }

    private fun setupBackButton() {
        backImage.setOnClickListener(this)
    }

    /**
     * Builds and shows the confirmation dialog. The actual deletion happens only in the DELETE
     * listener, which uses the index captured here.
     */
    private fun showDeleteDialog(index: Int) {
        val removeList = ArrayList<Uri>()
        selectedIndex = index
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.new_custom_dialog_layout_final)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val dialogLogo =
            dialog.findViewById<ImageView>(R.id.saveLogo)
        dialogLogo.setImageResource(R.drawable.ic_delete)
        val dialogTitle =
            dialog.findViewById<TextView>(R.id.custom_dialog_title)
        val dialogMessage =
            dialog.findViewById<TextView>(R.id.custom_dialog_message)
        val dialogSave =
            dialog.findViewById<TextView>(R.id.txtDialogSave)
        val dialogCancel =
            dialog.findViewById<TextView>(R.id.txtDialogCancel)
        val dialogClose = dialog.findViewById<ImageView>(R.id.imgclose)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // The dialog takes 85% of the screen width, so a 1080 px wide screen gives 918 px.
        val dialogWidth = (screenWidth * 0.85).toInt()
        dialog.window!!.setLayout(
            dialogWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogClose.setOnClickListener {
            recyclerView.isEnabled = true
            dialog.dismiss()
            deleteInProgress = false
        }
        dialogSave.text = "DELETE"
        dialogTitle.text = "DELETE"
        dialogMessage.text = "Are You Sure Want to Delete?"

        dialog.show()
        // The flag is set after show(), so it stays true until one of the three buttons or onPause
        // clears it.
        deleteInProgress = true

        // Closes the dialog first and then deletes. If the file system delete fails, the image's
        // media store row is found by its DATA path and turned into a content URI in removeList. A
        // non-empty list hands the deletion to requestDeletePermission, and the list entry is then
        // removed in onActivityResult. Otherwise the entry is removed right away.
        dialogSave.setOnClickListener {
            //Set Positive click
            recyclerView.isEnabled = true
            dialog.dismiss()
            deleteInProgress = false

            val savedModel = photos?.get(index)!!
            val imgPath = savedModel.path
            val file = File(imgPath)

            val deleted = file.delete()
            if (!deleted) {
                // Direct deletion failed: look up the media store entry so the user can be asked to delete it
                try {
                    val projection =
                        arrayOf(MediaStore.Images.Media._ID)
                    val selection =
                        MediaStore.Images.Media.DATA + " = ?"
                    val selectionArgs =
                        arrayOf(file.absolutePath)
                    val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val cursor = contentResolver.query(
                        queryUri,
                        projection, selection, selectionArgs, null
                    )
                    cursor?.apply {
                        if (moveToFirst()) {
                            // Only the first matching row is used, and getColumnIndexOrThrow
                            // throws if the projection lacks _ID.
                            val id = getLong(getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                            val deleteUri =
                                ContentUris.withAppendedId(queryUri, id)
                            try {
                                removeList.add(deleteUri)
                                Log.d(tag, "onPositive: ")
                            } catch (securityException: SecurityException) {
                                securityException.printStackTrace()
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (securityException !is RecoverableSecurityException) throw securityException
                                } else throw securityException
                            }
                        }
                        // close() runs only for a non-null cursor. An exception thrown before it
                        // goes to the outer catch.
                        close()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    // After a direct delete, the scan broadcast asks the media scanner to drop the
                    // entry for this path.
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(
                                File(file.absolutePath)
                            )
                        )
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            if (!removeList.isEmpty()) {
                requestDeletePermission(removeList)
            } else {
                photos!!.remove(photos!![index])
                if (photos!!.isEmpty()) {
                    setEmptyViewVisible(true)
                }
            }
            // The whole grid is rebound, because positions after the removed item shift down by
            // one.
            adapter!!.notifyDataSetChanged()

        }

        dialogCancel.setOnClickListener {
            //Set Negative click
            recyclerView.isEnabled = true
            dialog.dismiss()
            deleteInProgress = false
        }

    }

    // Asks the user to confirm deletion of the given media entries this app has no write access to
    fun requestDeletePermission(uris: List<Uri>) {
        // MediaStore.createDeleteRequest came with Android 11. Before it the entries are deleted
        // directly, and Android 10 asks the user through the RecoverableSecurityException it
        // throws for another app's entry; both end as the result of request code 333.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            try {
                uris.forEach { contentResolver.delete(it, null, null) }
                // After the direct deletes succeed, this calls onActivityResult itself with 333
                // and RESULT_OK. The same cleanup then runs as after a user confirmation.
                onActivityResult(333, RESULT_OK, null)
            } catch (securityException: SecurityException) {
                securityException.printStackTrace()
                // Any other SecurityException is only printed, so no result for 333 arrives and
                // the list entry stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException is RecoverableSecurityException)
                    startIntentSenderForResult(securityException.userAction.actionIntent.intentSender, 333, null, 0, 0, 0, null)
            }
            return
        }
        // Only the URIs this process lacks write permission for are passed on. Outside an IPC
        // call, Binder.getCallingPid and getCallingUid return this process's own ids. The system
        // dialog then returns RESULT_OK to request code 333 if the user approves.
        val pendingIntent: PendingIntent = MediaStore.createDeleteRequest(contentResolver, uris.filter {
            checkUriPermission(
                it,
                Binder.getCallingPid(),
                Binder.getCallingUid(),
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            ) != PackageManager.PERMISSION_GRANTED
        })
        startIntentSenderForResult(pendingIntent.intentSender, 333, null, 0, 0, 0, null)
    }


    /**
     * Passing false gives GONE here, whereas initAction uses INVISIBLE for the same view.
     */
    fun setEmptyViewVisible(visible: Boolean) {
        if (visible) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * finish() only schedules the activity's teardown, so cleanup still runs afterwards within
     * this call.
     */
    override fun onBackPressed() {
        finish()
        cleanup()
    }

    fun cleanup() {

    }

    override fun onClick(v: View) {
        if (v.id == R.id.back_image) {
            onBackPressed()
        }
    }

    /**
     * If read permission was revoked while the activity was away, it finishes, but the ad
     * visibility code below still runs. When online, the banner placeholder is shown only once
     * AdVisibility reports it is ready. super.onResume is called last.
     */
    override fun onResume() {
        Log.d(tag, "onResume: ")

        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            finish()
        }
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            if (NetworkUtils.isOnline(this)) {
                layoutOfflineAdsinclude.visibility = View.GONE
                if (AdVisibility.isReady(this)) {
                    findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
                }
            } else {
                layoutOfflineAdsinclude.visibility = View.VISIBLE
                native_ad_container.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
                findViewById<View>(R.id.view14).visibility = View.GONE
            }
        } else {
            layoutOfflineAdsinclude.visibility = View.GONE
            native_ad_container.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
            findViewById<View>(R.id.view14).visibility = View.GONE
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // initAction needs the lateinit views, which onCreate binds before onStart can run.
        initAction()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Empties the shared list and refills it from the folder, newest first. A missing folder or
     * one without matching files leaves the list empty.
     */
    fun loadPhotos() {
        photos!!.clear()



        //Fetch images from saving folder
        val dirPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .path + File.separator + "BackgroundCutOut"
        val dir = File(dirPath)
        if (dir.isDirectory) {
            val childrenFiles = dir.listFiles(FileFilter { file -> isImageFile(file) })
            if (childrenFiles.size > 0) {
                //Sorting fetched files in descending order according to lastModified date
                for (j in childrenFiles.indices) {
                    for (k in j + 1 until childrenFiles.size) {
                        if (childrenFiles[j].lastModified() < childrenFiles[k].lastModified()) {
                            val temp = childrenFiles[j]
                            childrenFiles[j] = childrenFiles[k]
                            childrenFiles[k] = temp
                        }
                    }
                }
                //Add the files in sorted order
                for (k in childrenFiles.indices) {
                    photos!!.add(
                        PhotoModel(
                            childrenFiles[k].absolutePath.toString(),
                            "", false,
                            false, null
                        )
                    )
                }
            }
        }

        Log.d(tag, "getPhotos: Nu $photoCount")
        // Null on the first call from onCreate. The refresh only matters once initAction has
        // created the adapter.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Only attaches callbacks and does not show the ad. On onAdShowed the helper still holds the
     * shown ad, so loadInterstitialAd returns at its first check. A real reload starts after
     * dismissal, once the helper has been cleared.
     */
    private fun showInterstitialAd() {
        val interstitialAd = InterstitialAdHelper.getInterstitialAd()
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {

                override fun onAdShowedFullScreenContent() {

                    Log.d("Ads123", "Ad showed fullscreen content.")
                    animationView.visibility = View.GONE
                    loadInterstitialAd()
                }

                override fun onAdDismissedFullScreenContent() {
                    AdFlags.setRewardedShown(false)
                    Log.d("Ads123", "Ad was dismissed.")
                    // Called when ad is dismissed.
                    InterstitialAdHelper.setInterstitialAd(null)
                    animationView.visibility = View.GONE
                    loadInterstitialAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AdFlags.setRewardedShown(false)
                    // Called when ad fails to show.
                    Log.d("Ads123", "Ad failed to show.")
                    // As on dismissal: the ad is dropped and a new one loaded.
                    onAdDismissedFullScreenContent()
                }
            })
        }

    }

    /**
     * Opens this package's app details screen in the system settings. NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep that screen out of the back stack and out of recent tasks.
     */
    fun openAppSettings(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the promo screen redoes the banner logic based only on connectivity,
        // without reading the subscribed flag.
        if (requestCode == 1212) {


            if (NetworkUtils.isOnline(this)) {
                layoutOfflineAdsinclude.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.VISIBLE
                BannerAdHelper.loadAdaptiveBanner(
                    this,
                    findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay),
                    findViewById(R.id.view14)
                )

            } else {
                layoutOfflineAdsinclude.visibility = View.VISIBLE
                findViewById<View>(R.id.native_ad_container).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
                findViewById<View>(R.id.view14).visibility = View.GONE


            }

        }
        // Handles the deletion the user approved, using the index saved by showDeleteDialog. The
        // file delete runs again here, and its result is ignored. A cancelled request arrives with
        // a result other than RESULT_OK, so the entry stays in the list.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            val savedModel = photos?.get(selectedIndex)!!
            val imgPath = savedModel.path
            val file = File(imgPath)
            file.delete()
            photos!!.remove(photos!![selectedIndex])
            if (photos!!.isEmpty()) {
                setEmptyViewVisible(true)
            }
            adapter!!.notifyDataSetChanged()
            try {
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(
                            File(file.absolutePath)
                        )
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // By the time onPause runs, onStart has created the adapter, since finishing in onCreate
        // skips onPause.
        adapter!!.dismissDialog()
        // Leaving the screen with the dialog open cancels the pending delete and resets the grid
        // and the flag the same way as the cancel button.
        if (dialog.isShowing()) {
            recyclerView.setEnabled(true)
            dialog.dismiss()
            deleteInProgress = false
        }
    }

    companion object {
        /**
         * The suffix match is case-sensitive, so "a.png" is listed while "a.PNG" is not.
         */
        private fun isImageFile(obj: File): Boolean {
            return obj.path.endsWith(".jpg") || obj.path.endsWith(".jpeg") || obj.path.endsWith(".png")
        }
    }
}
