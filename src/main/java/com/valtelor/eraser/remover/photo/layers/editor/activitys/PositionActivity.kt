/*
 * Builds the editor screen where a cut-out bitmap, read from ClickTracker, is placed on a canvas.
 * The user can give that canvas a combo background and frame, a downloaded folder, a gallery image
 * or a plain colour, change its aspect ratio, and add text and image stickers before the
 * composition is saved as a PNG. onCreate fills the drawable lists, binds views in initViews, then
 * builds adapters, sticker callbacks and the save dialog in setupViews. After that, onClick
 * switches the bottom panels per tab, while selectTab only restyles the tab bar. Background
 * results arrive through onActivityResult or resultLauncher as three flags plus bgImagePath;
 * loadBackgroundFromPath reads those flags, and loadBackgroundImage replays them on every ratio
 * change. Portrait and landscape stay locked behind an unlock dialog and a rewarded ad until
 * isAdFree or adsReady is set, either by the subscribed preference or by an earned reward.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.BannerAdHelper
import app.ads.InterstitialAdHelper
import app.flags.AdFlags
import app.gesture.MultiTouchListener
import app.listener.EditorCallback
import app.util.NetworkUtils
import app.promo.ads.AdUnitConfig
import app.settings.ClickTracker
import app.ui.gallery.BackgroundAdapter
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ui.gallery.FontAdapter
import app.ui.gallery.StickerAdapter
import app.ui.ids.ViewIds
import app.util.AppCenterPrefs
import app.util.AppConfig
import app.util.FontProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.dialog.UnlockDialogFragment
import com.valtelor.eraser.remover.photo.layers.editor.util.PendingRatio
import com.valtelor.eraser.remover.photo.layers.editor.widgets.EdgeImageView
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerIconEvent
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import d.x.a.a.a.a.picker.ActivityPicker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Activity that hosts the editor tab bar and ratio choices. It also receives editor and color-pick
 * callbacks.
 *
 * Editor screen for positioning. Ad work runs only while the "subscribed" flag is false; when it
 * is true the activity sets isAdFree and adsReady and hides the ad containers.
 */
class PositionActivity : BaseActivity(), View.OnClickListener, ColorPickerDialogListener,
    EditorCallback {

    /**
     * Holds -1 whenever a non-combo background replaces the combo selection. onColorSelected
     * stores the picked colour int itself here, not a list index, so any value other than -1 can
     * be any int.
     */
    var selectedIndex = -1
    // Read by the viewer as img_size; it is the ratio currently applied, kept in selectedRatio.
    val aspectRatio: String?
        get() {
            return selectedRatio
        }
    /**
     * Starts at "1:1", which matches applyDefaultState marking the Square ratio. setComboLayout
     * and loadBackgroundFromPath branch only on "1:1", "16:9" and "9:16", so any other string
     * falls outside every ratio branch.
     */
    var selectedRatio: String? = "1:1"
    /**
     * isColorBackground, hasBackground and hasBackgroundUri together describe the current
     * background, and each result handler sets all three at once. loadBackgroundFromPath tests
     * isColorBackground first, then hasBackgroundUri, and otherwise treats bgImagePath as a folder
     * of ratio files.
     */
    var isColorBackground: Boolean = false
    /**
     * Holds either a folder containing ic_<ratio>_bg.webp and ic_<ratio>_frame.webp (result 2323
     * or ComboActivity's reply) or a whole-image location (result 1211). loadBackgroundImage
     * reloads it on every ratio change while hasBackground is true.
     */
    var bgImagePath: String = ""
    var hasBackground: Boolean = false
    var hasBackgroundUri: Boolean = false
    /**
     * Sent to ViewPhotoActivity as "image_url" once the interstitial set up in showInterstitialAd
     * closes.
     */
    var sourcePath: String? = null
    /**
     * Set to the activity itself in onCreate, and getHostContext returns it, so it is null before
     * onCreate runs.
     */
    var appContext: Context? = null
    var analytics: FirebaseAnalytics? = null
    var isFirstLoad = true
    /**
     * Font name last read from a text sticker or set by addTextSticker. applyTextSelection pushes
     * it into fontAdapter, and null clears the font highlight.
     */
    private var selectedFontName: String? = null
    private var saveDialog: Dialog? = null
    private var loadingDialog: Dialog? = null
    /**
     * isAdFree unlocks the portrait ratio and adsReady unlocks landscape. Both become true when
     * the subscribed flag is set (onCreate, onResume) or when a reward is earned in
     * showRewardedAd, and nothing here sets them back to false. adReady is true only between
     * onUserEarnedReward and the ad's dismissal, where it is consumed.
     */
    private var isAdFree = false
    private var adsReady = false
    private var adReady = false
    private var adShown = false
    /**
     * Last image sticker that was selected or added. addTextSticker sets it back to null.
     */
    var currentSticker: DrawableSticker? = null
    /**
     * The text sticker that the colour and font listeners write to. It is set when a text sticker
     * is added, clicked or double-tapped, and when addTextSticker creates one.
     */
    private var textSticker: TextSticker? = null
    /**
     * Parallel drawable lists filled by populateResourceLists. Index i of a ratio's background
     * list belongs with index i of that ratio's frame list, so setComboLayout uses one index for
     * both.
     */
    private var landscapeBackgrounds = ArrayList<Int>()
    private var portraitFrames = ArrayList<Int>()
    private var squareFrames = ArrayList<Int>()
    private var squareFrameThumbs = ArrayList<Int>()
    private var landscapeFrames = ArrayList<Int>()
    /**
     * Shared loading dialog. loadBackgroundImage and loadBackgroundFromPath show it; showEditCard,
     * onEditReady and the resultLauncher callback dismiss it. It stays null if construction in
     * onCreate throws, which every ?. call tolerates.
     */
    var progressDialog : ProgressDialog? = null
    var adBanner: BannerAdHelper?=null
    /**
     * Kept so that onPause can dismiss the unlock dialog if it is still attached.
     */
    var adDialogFragment: UnlockDialogFragment? = null

    /**
     * The cut-out layer (position_mainLayout). scaleBitmap and the PICK_IMAGE_REQUEST branch size
     * bitmaps against its current width and height, so both need it to be laid out.
     */
    private lateinit var edgeImage: EdgeImageView

    companion object {
        private val TAG = "PositionActivity"
        private const val PICK_IMAGE_REQUEST = 1001

        // Falls back to a new view's token when nothing has focus.
        fun hideKeyboard(activity: Activity?) {
            // The activity is asserted non-null. The text-edit dialog passes getHostContext() cast
            // to Activity, which is only non-null after onCreate.
            val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
        }

        /**
         * Re-enables the download-sticker button. onStickerClick posts this call one second after
         * launching StickerActivity, so taps in that second cannot open the screen twice.
         */
        fun resetStickerButton(activity: PositionActivity) {
            (activity.getCachedView(R.id.downloadSticker) as ImageView).isEnabled = true
        }

        /**
         * Wired to downloadFont by initDownloadButtons; it only shows a toast.
         */
        fun onFontClick(activity: PositionActivity, view: View?) {
            Toast.makeText(activity, "Font", Toast.LENGTH_SHORT).show()
        }

        /**
         * Launches StickerActivity under request 6666, the same code BGActivity uses, so
         * onActivityResult separates their replies only by result code. When offline, nothing
         * launches and only a toast appears.
         */
        fun onStickerClick(activity: PositionActivity, view: View?) {
            if (NetworkUtils.isOnline(activity)) {
                (activity.getCachedView(R.id.downloadSticker) as ImageView).isEnabled = false
                activity.startActivityForResult(Intent(activity, StickerActivity::class.java), 6666)
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetStickerButton(activity) },
                    1000L
                )
            } else {
                Toast.makeText(activity, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
            }
        }

        // An image sticker is added or picked: the sticker tab is marked as the current one.
        fun selectStickerTab(activity: PositionActivity) {
            activity.selectTab("Sticker")
        }

        // A text sticker is picked: the text tab is marked as the current one.
        fun selectTextTab(activity: PositionActivity) {
            activity.selectTab("Text")
        }
    }

    /**
     * Declared without an initializer and assigned in init because registerForActivityResult has
     * to be called before the activity reaches STARTED. Registering later, for example inside a
     * click handler, throws IllegalStateException.
     */
    private val resultLauncher: ActivityResultLauncher<Intent>

    init {
        // Receives ComboActivity's reply. Any non-null result intent is used whatever the result
        // code, and it is treated as a downloaded folder: hasBackground true, hasBackgroundUri and
        // isColorBackground false. loadBackgroundFromPath then picks the ratio files inside that
        // folder.
        resultLauncher=registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {  result ->
            val data = result.data
            if (data != null) {
                Log.d(TAG, "Path : "+data.getStringExtra("downloadedPath")+"" +" ")
                // The extra is asserted non-null, so a reply without "downloadedPath" throws
                // NullPointerException.
                bgImagePath = data.getStringExtra("downloadedPath")!!
                hasBackground= true
                hasBackgroundUri= false
                isColorBackground= false
                comboAdapter.clearSelection()
                loadBackgroundFromPath(bgImagePath)

                // The card is shown and the progress dialog dismissed after a fixed 1000 ms,
                // whether or not Glide has delivered the background by then.
                Handler(Looper.getMainLooper()).postDelayed({
                    val cardViewEdit = findViewById<CardView>(R.id.cardViewEdit)!!
                    cardViewEdit.visibility = View.VISIBLE
                    progressDialog?.dismiss()
                }, 1000)

            }
        }
    }

    private var bottomPanel: RelativeLayout?= null
    var backButton: ImageView?= null
    private var portraitLayout: ConstraintLayout?= null
    private var landscapeLayout: ConstraintLayout?= null
    private var squareLayout: ConstraintLayout?= null
    /**
     * The sticker layer. initViews binds it, and most handlers dereference it with !!, so those
     * handlers can only run after initViews.
     */
    var stickerView: StickerView?= null

    /**
     * Replaced by a new ColorAdapter on each Text tab click and on each text sticker touch-down.
     * applyTextSelection and the reset calls always reach the adapter that is current at that
     * moment.
     */
    private var colorAdapter: ColorAdapter? = null
    /**
     * Assigned in setupViews. Every background change calls clearSelection on it, so the combo
     * list stops highlighting an entry once another background replaces it.
     */
    lateinit var comboAdapter: ComboAdapter
    private var fontProvider: FontProvider?=null

    /**
     * Index 0 is a drawable id (R.drawable.bg) while the other entries are colour ints. Both
     * palette listeners map index 0 to transparent, so that id is never passed to
     * setBackgroundColor.
     */
    private var backgroundIds: ArrayList<Int>? = null
    /**
     * Parsed from R.array.colors in setupViews. Index 0 is the default colour for new text
     * stickers, so the array must not be empty.
     */
    private var colorList: ArrayList<Int>? = null
    /**
     * Filled by StickerLoadTask in file-listing order. The sticker tab builds a StickerAdapter
     * over it only when size > 0, and a sticker pick indexes it by adapter position.
     */
    var bitmapList: ArrayList<Bitmap>? = null
    var edgeRecview:RecyclerView? = null
    var colorRecview:RecyclerView? = null
    var gradientRecyclerView: RecyclerView? = null
    var comboRecview:RecyclerView? = null
    var fontRecview:RecyclerView? = null

    private var fontAdapter: FontAdapter? = null

    var backgroundLayout:ConstraintLayout?=null
    /**
     * The editingView container. Its background receives the combo, colour and image backgrounds,
     * and captureView sizes the export bitmap from it.
     */
    lateinit var layoutCanvas: ConstraintLayout
    var layoutGroupD:ConstraintLayout?=null
    var textLayout:ConstraintLayout?=null
    var comboLayout:ConstraintLayout?=null
    var frameLayout:ConstraintLayout?=null
    var gradientLayout:ConstraintLayout?=null

    private var addTextButton:ImageView?=null
    private var addStickerButton:ImageView?=null
    var selectBackgroundButton:ImageView?=null
    var selectStickerButton:ImageView?=null
    var toggleButton:ImageView?=null
    private var saveButton:ImageView?=null
    var imageTool2:ImageView?=null
    var imageTool3:ImageView?=null
    private var imageTool5:ImageView?=null
    private var leftImage:ImageView?=null
    var frameImage:ImageView?=null
    var imageTool4:ImageView?=null

    var backgroundLabel:TextView?=null
    var stickerLabel:TextView?=null
    var textLabel:TextView?=null
    private var fontLabel:TextView?=null

    private var colorSeparator:View?= null
    private var addTextSeparator:View?= null

    var backgroundPanel:LinearLayout?=null
    var bottomBar:LinearLayout?=null

    /**
     * A colour int copied from the current text sticker or from colorList[0]. Each new
     * ColorAdapter is seeded with it to preselect that colour.
     */
    private var selectedTextColor = 0

    private var layoutDrawRotation = 0

    private var drawableIdList: ArrayList<Int>? = null
    var portraitBackgrounds=ArrayList<Int>()
    var squareBackgrounds =ArrayList<Int>()

    /**
     * The cut-out bitmap. setupViews reads it back from ClickTracker, so ClickTracker's copy is
     * what the screen shows.
     */
    var editBitmap: Bitmap? = null
    /**
     * The export bitmap. captureView creates it at layoutCanvas size and hands it to saveBitmap.
     */
    var backgroundBitmap: Bitmap? = null
    var drawCanvas: Canvas? = null

    /**
     * Bound to the close icon of the save dialog.
     */
    fun onCloseDialogClick(view: View?) {
        saveDialog?.dismiss()
    }

    /**
     * Reveals the edit card that a background load hid, and dismisses the progress dialog. The
     * result handlers post it 1000 ms after starting a load.
     */
    fun showEditCard() {
        val cardViewEdit = findViewById<CardView>(R.id.cardViewEdit)!!
        cardViewEdit.visibility = View.VISIBLE
        progressDialog?.dismiss()
    }

    // Sizes every layer of the editing area to the card's current size.
    fun fitLayersToCard() {
        val cardViewEdit = findViewById<CardView>(R.id.cardViewEdit)!!
        val editingView = findViewById<View>(R.id.editingView)!!
        val position_mainLayout = findViewById<View>(R.id.position_mainLayout)!!
        val imageMoreFrame = findViewById<View>(R.id.imageMoreFrame)!!
        val imageFrame = findViewById<View>(R.id.imageFrame)!!
        // The card's current width and height are copied into five layers so they share one
        // coordinate space. editingView gets FrameLayout params and the others ConstraintLayout
        // params; each type must match that view's parent layout or layout throws
        // ClassCastException. If the card is not laid out yet, both sizes are 0, which is why
        // callers go through postLayoutUpdate.
        editingView.layoutParams = FrameLayout.LayoutParams(cardViewEdit.width, cardViewEdit.height)
        position_mainLayout.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit.width, cardViewEdit.height)
        imageMoreFrame.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit.width, cardViewEdit.height)
        imageFrame.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit.width, cardViewEdit.height)
        stickerView!!.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit.width, cardViewEdit.height)
    }

    /**
     * Tapping empty canvas goes through clearStickers, which acts only when hasStickers is true
     * and the view holds stickers.
     */
    fun onCanvasClick(view: View?) {
        clearStickers()
    }

    /**
     * setupViews posts this on editingLayout, so the banner refresh runs after that layout is
     * attached.
     */
    fun refreshBanner() {
        adBanner!!.refresh()
    }

    /**
     * Opens the gallery picker with cropping enabled under request 103. onActivityResult forwards
     * the reply's EXTRA_SELECTED_URI to FreeHandCropNewActivity, whose result comes back under 108
     * and becomes an image sticker.
     */
    fun openGalleryPicker(view: View?) {
        ActivityPicker(this).setTitle("Gallery").setBackgroundColor("#FFFFFF").setAccentColor("#3cca98").setIndicatorColor("#3cca98")
            .setButtonColor("#3cca98").setTitleColor("#FFFFFF").setIconColor("#FFFFFF").setCropEnabled(true).setRequestCode(103).start()
    }

    /**
     * Ends a ratio change that loadBackgroundImage scheduled 1500 ms earlier: it resizes the
     * sticker view, refits the layers, shows the card and dismisses the progress dialog.
     */
    fun onEditReady() {
        val cardViewEdit = findViewById<CardView>(R.id.cardViewEdit)!!
        cardViewEdit.post {
            // The resize runs inside post so it uses the card's size after layout has applied the
            // new dimension ratio.
            stickerView!!.resize(cardViewEdit.width, cardViewEdit.height)
        }

        // Calling onResume directly repeats its subscription check, ad loading and ad-container
        // visibility changes; the activity lifecycle is not involved.
        onResume();

        postLayoutUpdate()
        cardViewEdit.visibility = View.VISIBLE
        progressDialog?.dismiss()
    }

    /**
     * Square is never locked, so unlike portrait and landscape it has no unlock path.
     */
    fun onSquareRatioClick(view: View?) {
        val btnRatioPortrait = findViewById<ImageView>(R.id.btnRatioPortrait)!!
        val btnRatioLandScape = findViewById<ImageView>(R.id.btnRatioLandScape)!!
        // selectedRatio holds the current ratio as "W:H" text, so this compares strings, not
        // numbers.
        if (selectedRatio == "1:1") {
            Toast.makeText(this, "Image is already square", Toast.LENGTH_SHORT).show()
        } else {
            // The portrait and landscape buttons are disabled for a fixed 1000 ms, so no second
            // ratio load can start from them while this one is under way.
            btnRatioPortrait.setEnabled(false)
            btnRatioLandScape.setEnabled(false)
            selectTab("Square")
            // loadBackgroundImage("1:1") sets selectedRatio and the card's dimension ratio, then
            // replays the current background for the square files.
            loadBackgroundImage("1:1")
            Handler(Looper.getMainLooper()).postDelayed({
                btnRatioPortrait.setEnabled(true)
                btnRatioLandScape.setEnabled(true)
            }, 1000)

        }
    }

    // A locked ratio is offered through the unlock dialog first.
    fun onPortraitRatioClick(view: View?) {
        val btnRatioPortrait = findViewById<ImageView>(R.id.btnRatioPortrait)!!
        val btnRatioLandScape = findViewById<ImageView>(R.id.btnRatioLandScape)!!
        val btnRatioSquare = findViewById<ImageView>(R.id.btnRatioSquare)!!
        if (selectedRatio == "9:16") {
            Toast.makeText(this, "Image is already portrait", Toast.LENGTH_SHORT).show()
        } else {
            // Portrait is unlocked by isAdFree (subscribed, or a reward earned for "Portrait"),
            // not by adsReady, which gates landscape.
            if (isAdFree) {
                selectTab("Portrait")
                loadBackgroundImage("9:16")
            } else {
                // Every ratio control is disabled while the unlock dialog is up. The dialog's
                // branches re-enable them, except the offline "watchAd" branch, which only shows a
                // toast.
                btnRatioPortrait.setEnabled(false)
                btnRatioLandScape.setEnabled(false)

                portraitLayout!!.setEnabled(false)
                landscapeLayout!!.setEnabled(false)
                squareLayout!!.setEnabled(false)
                btnRatioSquare.setEnabled(false)

                // getAvailableRewardedAd may return no ad; showUnlockDialog receives whatever comes back.
                val rewardedAd = RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this)

                btnRatioPortrait.setEnabled(false)
                showUnlockDialog(
                    rewardedAd,
                    "Portrait"
                )

            }

        }
    }

    /**
     * Works like the portrait handler but is gated by adsReady and passes "Landscape", which
     * showRewardedAd turns into 16:9 after a reward.
     */
    fun onLandscapeRatioClick(view: View?) {
        val btnRatioPortrait = findViewById<ImageView>(R.id.btnRatioPortrait)!!
        val btnRatioLandScape = findViewById<ImageView>(R.id.btnRatioLandScape)!!
        val btnRatioSquare = findViewById<ImageView>(R.id.btnRatioSquare)!!
        if (selectedRatio == "16:9") {
            Toast.makeText(this, "Image is already landscape", Toast.LENGTH_SHORT).show()
        } else {
            if (adsReady) {
                selectTab("Landscape")
                loadBackgroundImage("16:9")
            } else {
                btnRatioPortrait.setEnabled(false)
                btnRatioLandScape.setEnabled(false)
                btnRatioSquare.setEnabled(false)

                portraitLayout!!.setEnabled(false)
                landscapeLayout!!.setEnabled(false)
                squareLayout!!.setEnabled(false)

                val rewardedAd = RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this)

                btnRatioLandScape.setEnabled(false)
                showUnlockDialog(
                    rewardedAd,
                    "Landscape"
                )
            }

        }
    }

    /**
     * Launches ComboActivity through resultLauncher rather than startActivityForResult, so its
     * reply arrives in the init callback, not in onActivityResult.
     */
    fun onComboClick(view: View?) {
        val downloadCombo = findViewById<ImageView>(R.id.downloadCombo)!!
        if (NetworkUtils.isOnline(
                this
            )
        ) {
            // The button is disabled for 1000 ms so that repeated taps open the screen only once.
            downloadCombo.setEnabled(false)
            val intent = Intent(this, ComboActivity::class.java)
            resultLauncher.launch(intent)

            Handler(Looper.getMainLooper()).postDelayed({
                downloadCombo.setEnabled(true)
            }, 1000)


        }
        else{
            Toast.makeText(this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Opens BGActivity with the current selectedRatio under request 6666. onActivityResult handles
     * the reply by result code under that request code.
     */
    fun onBackgroundClick(view: View?) {

        if (NetworkUtils.isOnline(
            this
        ) ) {
            startActivityForResult(Intent(this, BGActivity::class.java).putExtra("ratio", selectedRatio), 6666)

        }
        else{
            Toast.makeText(this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Backing map for getCachedView. Entries are never evicted, so each cached view stays
     * referenced for the activity's lifetime.
     */
    val viewCache: MutableMap<Int, View> = HashMap()



    /**
     * Called by the colour-picker dialog. It paints layoutCanvas directly without touching the
     * background flags, so a later ratio change that replays a stored background paints over this
     * colour.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        selectedIndex = color
        layoutCanvas.setBackgroundColor(color)
    }

    // The picker keeps nothing open for the editor, so a dismissed dialog changes nothing here.
    override fun onDialogDismissed(dialogId: Int) {
    }

    /**
     * Disables selectStickerButton while stickers are loading and enables it again when they are done, so
     * the user can't act on a partly filled bitmapList.
     */
    inner class StickerLoadTask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Decodes every asset sticker off the main thread; onPreExecute and onPostExecute run on
         * the main thread around it.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            loadStickers()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            selectStickerButton!!.isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            selectStickerButton!!.isEnabled = false
        }
    }

    /**
     * Builds the save confirmation dialog once, from setupListeners. The save button only calls
     * show() on it, so the same views and listeners serve every save.
     */
    fun showSaveDialog() {
        saveDialog = Dialog(this)
        saveDialog?.setCancelable(false)
        saveDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        saveDialog?.setContentView(R.layout.new_custom_dialog_layout_final)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The dialog is 85% of the screen width, for example 918 px on a 1080 px wide screen; its
        // height wraps the content.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        saveDialog?.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialogTitle = saveDialog?.findViewById<TextView>(R.id.custom_dialog_title)
        val dialogMessage = saveDialog?.findViewById<TextView>(R.id.custom_dialog_message)
        val btnSave = saveDialog?.findViewById<TextView>(R.id.txtDialogSave)
        val btnCancel = saveDialog?.findViewById<TextView>(R.id.txtDialogCancel)
        val imgClose = saveDialog?.findViewById<ImageView>(R.id.imgclose)
        dialogTitle?.text = "SAVE"
        dialogMessage?.text = "Are You Sure, You Want To\nSave This Image?"
        imgClose?.setOnClickListener { view -> onCloseDialogClick(view) }
        btnSave?.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("StaticFieldLeak")
            override fun onClick(view: View) {
                // clearStickers runs first, which drops the sticker selection before the export
                // task draws the canvas.
                clearStickers()
                saveDialog?.dismiss()
                val pd = ProgressDialog(getHostContext())
                // The progress dialog is shown only when no ad is cached, or when an ad is cached
                // and the user is not subscribed. A subscribed user with a cached ad gets no
                // dialog, but PositionExportTask still receives pd.
                if (InterstitialAdHelper.interstitialAd == null) {
                    pd.setMessage("Please Wait...")
                    pd.show()
                } else if (InterstitialAdHelper.interstitialAd != null && !AppCenterPrefs.getFlagOr(this@PositionActivity, "subscribed", false)) {
                    pd.setMessage("Loading Ad...")
                    pd.show()
                }
                pd.setCancelable(false)
                // PositionExportTask receives the activity and the progress dialog. Nothing here
                // waits for it, so the click returns at once.
                PositionExportTask(this@PositionActivity, pd).execute()
            }
        })
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                saveDialog?.dismiss()
            }
        })
    }

    /**
     * Loads into the shared InterstitialAdHelper.interstitialAd slot. It returns early when an ad
     * is already cached or the user is subscribed; a success stores the ad, and a failure clears
     * the slot.
     */
    private fun loadInterstitial(isPrimary: Boolean) {
        if (InterstitialAdHelper.interstitialAd != null) {
            return
        }
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            return
        }
        val adRequest = AdRequest.Builder().build()
        val adUnitId = if (isPrimary) {
            AdUnitConfig.getInstance()?.getInterstitialAdId() ?: ""
        } else {
            AdUnitConfig.getInstance()?.getInterstitialAdIdSecondary() ?: ""
        }
        // If loading on the secondary unit fails, the cache is cleared and one new load starts with
        // the primary unit.
        InterstitialAd.load(this, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError?) {
                Log.d("Ads123", error!!.message)
                InterstitialAdHelper.interstitialAd = null
                if (!isPrimary) loadInterstitial(true)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("Ads123", "Ad was loaded.")
                InterstitialAdHelper.interstitialAd = interstitialAd
            }
        })
    }

    /**
     * Decodes every file under the "stickers" assets folder, in listing order, into bitmapList. An
     * IOException on any file ends the loop but keeps the bitmaps decoded so far; a null listing
     * throws NullPointerException at the !!, which this catch does not handle.
     */
    private fun loadStickers() {
        System.gc()
        Runtime.getRuntime().gc()
        Runtime.getRuntime().freeMemory()
        try {
            val list = assets.list("stickers")
            Log.d(TAG, "loadSticker: " + list!!.size)
            for (i in list.indices) {
                val stream = assets.open("stickers/" + list[i])
                val bitmap = BitmapFactory.decodeStream(stream)
                bitmapList!!.add(bitmap)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private var fontRecycler: RecyclerView? = null

    private var colorRecycler: RecyclerView? = null

    private var stickerRecycler: RecyclerView? = null
    private var isHandled = false
    private var editContainer: ConstraintLayout? = null

    /**
     * Canvas over backgroundBitmap, created again on each captureView call.
     */
    lateinit var canvas: Canvas

    /**
     * Inserts a MediaStore row that points at the file through the raw "_data" column. saveBitmap
     * calls it only when the write succeeded.
     */
    fun insertIntoGallery(file: File) {
        val contentValues = ContentValues()
        contentValues.put("_data", file.absolutePath)
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } catch (e: IllegalArgumentException) {
            // Scoped storage (API 29 on) refuses _data; saveBitmap's media scan indexes the file.
        }
    }

    /**
     * Writes bitmap as a PNG at quality 100 into Pictures/BackgroundCutOut and returns its
     * absolute path. The file is named after the local time to the second, so two saves in the
     * same second reuse one name, and the second stream overwrites the first file.
     */
    fun saveBitmap(bitmap: Bitmap?): String {
        var savedPath: String
        val sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val mediaStorageDir = File(sdCard.path + File.separator + "BackgroundCutOut")
        // The result of mkdirs is not checked. If the folder cannot be created, opening the
        // FileOutputStream below throws and the catch returns an empty path.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        val dateTime = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // An empty string is returned when bitmap is null or the write fails, so callers can
        // tell that nothing was saved.
        savedPath = ""
        if (bitmap != null) {
            val imageFile = File(mediaStorageDir, "$dateTime.png")
            Log.e("TAG", "imageFile=>$imageFile")
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            savedPath = imageFile.absolutePath
            var fos: FileOutputStream? = null
            try {
                Log.e("save_task", "--> doInBackground")
                fos = FileOutputStream(imageFile)
                // A false return from compress is turned into an IOException, so the shared catch
                // resets savedPath.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw IOException("PNG not written")
                fos.close()
                try {
                    // The scan starts only after the stream has been closed, so the scanner reads
                    // a complete file. A failure of the scan is swallowed and does not change the
                    // returned path.
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(imageFile.absolutePath),
                        null,
                        PositionMediaScanListener()
                    )
                } catch (e: Exception) {
                }
                Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                savedPath = ""
            } finally {
                try {
                    // The stream was already closed on success. Closing a FileOutputStream again
                    // has no effect, and flush on it does nothing.
                    fos?.flush()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            System.gc()
            Runtime.getRuntime().gc()
            // This registers a written file in MediaStore through the raw "_data" column, in
            // addition to the media scan above, so the image can be indexed twice.
            if (savedPath != "") insertIntoGallery(imageFile)
        } else {
            Log.e("TAG", "Not Saved Image >")
        }
        return savedPath
    }

    fun captureView(view: View?): String {
        // The bitmap takes the size of layoutCanvas, not of the view that is passed in. If
        // the layout has not been measured, its width or height is 0 and createBitmap throws.
        backgroundBitmap = Bitmap.createBitmap(
            layoutCanvas.getWidth(),
            layoutCanvas.getHeight(),
            Bitmap.Config.ARGB_8888
        )

        canvas = Canvas(backgroundBitmap!!)
        // The view's layout params are changed to match layoutCanvas, but no new layout pass
        // runs before draw, so this draw still uses the current measured size.
        view!!.layoutParams.height = layoutCanvas.height;
        view.layoutParams.width = layoutCanvas.width

        // The background drawable is drawn first. With no background, the canvas is filled with
        // transparent, which is what a new ARGB_8888 bitmap already holds.
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.TRANSPARENT)
        }

        view.draw(canvas)
        // Returns saveBitmap's path, which is empty when the write failed.
        return saveBitmap(backgroundBitmap)
    }

    /**
     * Fits bitmap inside edgeImage by its longer side. edgeImage must be laid out: with a width of
     * 0 the landscape target becomes -10, and createScaledBitmap throws IllegalArgumentException
     * for sizes of 0 or below.
     */
    fun scaleBitmap(bitmap: Bitmap): Bitmap {
        var bitmapWidth = bitmap.width
        var bitmapHeight = bitmap.height
        Log.v("Pictures", "Width and height are $bitmapWidth--$bitmapHeight")
        // Landscape input: the width goes to edgeImage's width minus 10, and the height shrinks by
        // the same factor. Example: 2000x1000 into a 1010x800 view gives a ratio of 2.0 and a
        // 1000x500 result.
        if (bitmapWidth > bitmapHeight) {
            Log.d("Pictures", "scaleBitmap: l")
            val ratio = bitmapWidth.toFloat() / (edgeImage.width - 10)
            bitmapWidth = (edgeImage.width - 10)
            bitmapHeight = (bitmapHeight / ratio).toInt()
            if (bitmapWidth >= edgeImage.width) {
                bitmapWidth = edgeImage.width
            }
            if (bitmapHeight >= edgeImage.height) {
                bitmapHeight = edgeImage.height
            }
        } else if (bitmapHeight > bitmapWidth) {
            Log.d("Pictures", "scaleBitmap: p")
            val ratio = bitmapHeight.toFloat() / edgeImage.height
            bitmapHeight = edgeImage.height
            bitmapWidth = (bitmapWidth / ratio).toInt()
            if (bitmapWidth >= edgeImage.width) {
                bitmapWidth = edgeImage.width
            }
            if (bitmapHeight >= edgeImage.height) {
                bitmapHeight = edgeImage.height
            }
        } else {
            Log.d("Pictures", "scaleBitmap: s")
            bitmapHeight = edgeImage.height
            bitmapWidth = edgeImage.width
        }
        Log.v("Pictures", "after scaling Width and height are $bitmapWidth--$bitmapHeight")
        return Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true)
    }

    /**
     * Restyles the tab bar without showing or hiding any panels; onClick does that. For the five
     * main tabs it shows one drop indicator, bolds one label, and tints one icon colorPick while
     * turning the rest black. The three ratio names recolour only the ratio buttons and texts, and
     * an unknown name changes nothing.
     */
    fun selectTab(tab: String) {
        when (tab) {
            "Background" -> {
                (getCachedView(ViewIds.dropBG) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.dropCombo) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropTXT) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropSTICKER) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropFRAME) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropRatio) as ImageView).visibility = View.INVISIBLE
                backgroundLabel!!.setTypeface(null, Typeface.BOLD)
                (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.NORMAL)
                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.selectComboButton) as ImageView).setColorFilter(
                    ContextCompat.getColor(this, R.color.black)
                )
                (getCachedView(ViewIds.selectRatioButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                selectBackgroundButton!!.setColorFilter(resources.getColor(R.color.colorPick))
                (getCachedView(ViewIds.selectTextButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectStickerButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectFrameButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
            }

            "Ratio" -> {
                (getCachedView(ViewIds.dropBG) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropCombo) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropTXT) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropSTICKER) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropFRAME) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropRatio) as ImageView).visibility = View.VISIBLE
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.BOLD)
                (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.NORMAL)
                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.selectComboButton) as ImageView).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectRatioButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.colorPick
                    )
                )
                selectBackgroundButton!!.setColorFilter(resources.getColor(R.color.black))
                (getCachedView(ViewIds.selectTextButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectStickerButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectFrameButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
            }

            "Combo" -> {
                (getCachedView(ViewIds.dropBG) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropCombo) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.dropTXT) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropSTICKER) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropFRAME) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropRatio) as ImageView).visibility = View.INVISIBLE
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.BOLD)
                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.selectComboButton) as ImageView).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPick
                    )
                )
                (getCachedView(ViewIds.selectRatioButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                selectBackgroundButton!!.setColorFilter(resources.getColor(R.color.black))
                (getCachedView(ViewIds.selectTextButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectStickerButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectFrameButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
            }

            "Text" -> {
                (getCachedView(ViewIds.dropBG) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropCombo) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropTXT) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.dropSTICKER) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropFRAME) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropRatio) as ImageView).visibility = View.INVISIBLE
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.NORMAL)
                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.BOLD)
                (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.selectComboButton) as ImageView).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectRatioButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                selectBackgroundButton!!.setColorFilter(resources.getColor(R.color.black))
                (getCachedView(ViewIds.selectTextButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.colorPick
                    )
                )
                (getCachedView(ViewIds.selectStickerButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectFrameButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
            }

            "Sticker" -> {
                (getCachedView(ViewIds.dropBG) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropCombo) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropTXT) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropSTICKER) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.dropFRAME) as ImageView).visibility = View.INVISIBLE
                (getCachedView(ViewIds.dropRatio) as ImageView).visibility = View.INVISIBLE
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.NORMAL)
                stickerLabel!!.setTypeface(null, Typeface.BOLD)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                (getCachedView(ViewIds.selectComboButton) as ImageView).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectRatioButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                selectBackgroundButton!!.setColorFilter(resources.getColor(R.color.black))
                (getCachedView(ViewIds.selectTextButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
                (getCachedView(ViewIds.selectStickerButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.colorPick
                    )
                )
                (getCachedView(ViewIds.selectFrameButton) as ImageView).setColorFilter(
                    resources.getColor(
                        R.color.black
                    )
                )
            }

            "Square" -> {
                (getCachedView(ViewIds.btnRatioSquare) as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.colorPick))
                // The landscape icon is reset to black only when adsReady is true, and the
                // portrait icon only when isAdFree is true, so a locked ratio button keeps the
                // image and tint it already has.
                if (adsReady) {
                    (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setColorFilter(
                        ContextCompat.getColor(this, R.color.black)
                    )
                }
                if (isAdFree) {
                    (getCachedView(ViewIds.btnRatioPortrait) as ImageView).setColorFilter(
                        ContextCompat.getColor(this, R.color.black)
                    )
                }
                (getCachedView(ViewIds.txtSquare) as TextView).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPick)
                )
                (getCachedView(ViewIds.txtLandscape) as TextView).setTextColor(
                    ContextCompat.getColor(this, R.color.black)
                )
                (getCachedView(ViewIds.txtPortrait) as TextView).setTextColor(
                    ContextCompat.getColor(this, R.color.black)
                )
            }

            "Landscape" -> {
                (getCachedView(ViewIds.btnRatioSquare) as ImageView).setColorFilter(
                    ContextCompat.getColor(this, R.color.black)
                )
                (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setColorFilter(
                    ContextCompat.getColor(this, R.color.colorPick)
                )
                if (isAdFree) {
                    (getCachedView(ViewIds.btnRatioPortrait) as ImageView).setColorFilter(
                        ContextCompat.getColor(this, R.color.black)
                    )
                }
                (getCachedView(ViewIds.txtSquare) as TextView).setTextColor(ContextCompat.getColor(this, R.color.black))
                (getCachedView(ViewIds.txtLandscape) as TextView).setTextColor(ContextCompat.getColor(this, R.color.colorPick))
                (getCachedView(ViewIds.txtPortrait) as TextView).setTextColor(ContextCompat.getColor(this, R.color.black))
            }

            "Portrait" -> {
                (getCachedView(ViewIds.btnRatioSquare) as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.black))
                // As in Square, the landscape tint is reset only while landscape is unlocked.
                if (adsReady) {
                    (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setColorFilter(
                        ContextCompat.getColor(this, R.color.black)
                    )
                }
                (getCachedView(ViewIds.btnRatioPortrait) as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.colorPick))
                (getCachedView(ViewIds.txtSquare) as TextView).setTextColor(ContextCompat.getColor(this, R.color.black))
                (getCachedView(ViewIds.txtLandscape) as TextView).setTextColor(ContextCompat.getColor(this, R.color.black))
                (getCachedView(ViewIds.txtPortrait) as TextView).setTextColor(ContextCompat.getColor(this, R.color.colorPick))
            }

            else -> {

            }
        }

    }

    /**
     * Colour delivered with result 2221. loadBackgroundFromPath repaints it while
     * isColorBackground is true, so the colour survives ratio changes.
     */
    private var backgroundColor: Int = 0

    /**
     * Returns appContext, which is this activity from onCreate onward and null before that.
     */
    fun getHostContext(): Context? {
        return appContext
    }

    /**
     * Applies combo i for the current ratio. The background from that ratio's list reaches
     * layoutCanvas asynchronously through Glide, and the frame at the same index goes into
     * frameImage. An index outside 0..7 throws IndexOutOfBoundsException, which is caught and only
     * logged, and the layer refit still runs.
     */
    fun setComboLayout(i: Int) {

        try {
            when (selectedRatio) {
                "1:1" -> {

                    val builder1 = Glide.with(this).load(squareBackgrounds[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {


                            // The drawable goes through a custom target because layoutCanvas is a
                            // ConstraintLayout: its background must change, and Glide's into(view)
                            // only takes an ImageView.
                            layoutCanvas.background = resource


                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })
                    Glide.with(this).load(squareFrames[i]).into(frameImage!!)

                }
                "16:9" -> {
                    val builder1 = Glide.with(this).load(landscapeBackgrounds[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {

                            layoutCanvas.background = resource

                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })

                    Glide.with(this).load(landscapeFrames[i]).into(frameImage!!)

                }
                "9:16" -> {
                    val builder1 = Glide.with(this).load(portraitBackgrounds[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {

                           layoutCanvas.background = resource

                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })

                    Glide.with(this).load(portraitFrames[i]).into(frameImage!!)
                }
            }
        } catch (e: Exception) {
            Log.d(tag, "setComboLayout: " + e.message)
        }
        // Queued at once, not after the drawables arrive; it only refits the layers to the card's
        // current size.
        postLayoutUpdate()
    }


    /**
     * Exposes comboAdapter, which throws UninitializedPropertyAccessException if read before
     * setupViews assigns it.
     */
    fun getLayerDelegate(): ComboAdapter? {
        return comboAdapter
    }

    private fun postLayoutUpdate() {
        // findViewById can return null before setContentView, and the !! then throws, so this
        // method is for use after onCreate has set the layout.
        val cardViewEdit = findViewById<CardView>(R.id.cardViewEdit)
        // Runs once the card view has been laid out
        cardViewEdit!!.post(Runnable
        {
            fitLayersToCard()
        })
    }

    private var resolver: ContentResolver? = null
    private var optionsContainer: ConstraintLayout? = null
    private var toolsContainer: ConstraintLayout? = null
    private var panelContainer: ConstraintLayout? = null
    private var controlsContainer: ConstraintLayout? = null
    private var addBackgroundButton: ImageView? = null
    private var secondaryButton: ImageView? = null
    private var editingLayout: ConstraintLayout? = null
    private var isEdited = false
    private var colorPaletteRecycler: RecyclerView? = null
    private var comboRecycler: RecyclerView? = null
    private var stickerType: String? = null

    /**
     * Second stage of onCreate. It relies on initViews having bound the fields it dereferences
     * with !!. It builds the colour list, banner, adapters, sticker callbacks and background
     * palette, then opens the editor on the combo tab through applyDefaultState.
     */
    fun setupViews() {
        this.analytics = FirebaseAnalytics.getInstance(this)
        val colorNames =
            this.resources.getStringArray(R.array.colors)
        this.colorList = ArrayList()
        // Each entry of R.array.colors must be a string that Color.parseColor accepts, such as
        // "#RRGGBB"; any other string throws IllegalArgumentException and onCreate fails.
        for (colorName in colorNames) {
            colorList!!.add(Color.parseColor(colorName))
        }
        bottomPanel!!.visibility = View.GONE
        adBanner = BannerAdHelper(this)
        editingLayout!!.post(Runnable { refreshBanner() })
        resolver = getContentResolver()
        fontProvider = FontProvider(this.getResources())
        bitmapList = ArrayList()

        // ClickTracker holds the cut-out across screens. It is seeded from editBitmap only when it
        // is empty, and editBitmap is then read back from it.
        if(ClickTracker.getCutoutBitmap() == null) {
            ClickTracker.setCutoutBitmap(editBitmap)
        }

        // Optional extras. A non-empty framePath is loaded into frameImage and a non-empty bgPath
        // becomes layoutCanvas's background; null or empty values are skipped.
        val framePath = getIntent().getStringExtra("framePath")
        val intentBgPath = getIntent().getStringExtra("bgPath")
        this.editBitmap = ClickTracker.getCutoutBitmap()
        this.edgeImage =  findViewById<EdgeImageView>(R.id.position_mainLayout)!!
        this.frameImage =  findViewById<ImageView>(R.id.imageFrame)
        backgroundImage = findViewById<ImageView>(R.id.imageMoreFrame)!!
        if (framePath != null) {
            if (framePath.length != 0) {
                Glide.with(this)
                    .load(framePath).into(this.frameImage!!)
            }
        }
        if (intentBgPath != null) {
            if (intentBgPath.length != 0) {
                Glide.with(this)
                    .load(intentBgPath).into(object : CustomTarget<Drawable>() {

                        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                            layoutCanvas.setBackgroundDrawable(drawable)
                        }

                        override fun onLoadCleared(drawable: Drawable?) {
                        }
                    })
            }
        }


        findViewById<ProgressBar>(R.id.bitmaploader).visibility = View.VISIBLE

        edgeImage.setImageBitmap(ClickTracker.getCutoutBitmap())
        findViewById<ProgressBar>(R.id.bitmaploader).visibility = View.GONE
        // MultiTouchListener receives the sticker view's x and y as they are read at this point in
        // onCreate.
        this.edgeImage.setOnTouchListener(
            MultiTouchListener(this, stickerView!!.x, stickerView!!.y, this)
        )
        this.setupListeners()
        // Cached bitmaps load off the main thread; StickerLoadTask keeps selectStickerButton disabled
        // until that load finishes.
        StickerLoadTask().execute()
        colorPaletteRecycler = findViewById<RecyclerView>(R.id.ColorList)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        // colorRecycler (rv_color) is the text-colour list. colorPaletteRecycler (ColorList) is
        // the background-colour list, set up further down.
        colorRecycler!!.setLayoutManager(linearLayoutManager)
        // Only recolours textSticker. Until a text sticker exists, a pick here changes nothing.
        val colorListener = object : ColorAdapter.ColorSelectListener {
            override fun onColorSelected(i: Int) {
                if (textSticker != null) {
                    textSticker!!.setTextColor(i)
                    stickerView!!.invalidate()
                }
            }
        }
        // The add-sticker button opens the gallery picker (request 103). The chosen image is
        // cropped and comes back under 108 as an image sticker.
        addStickerButton!!.setOnClickListener { v -> openGalleryPicker(v) }
        comboRecycler = findViewById<RecyclerView>(R.id.mRecyclerCombo)
        val comboListener = object : ComboAdapter.ComboSelectListener {
            override fun onComboSelected(i: Int) {

                setComboLayout(i)
            }
        }
        // ComboAdapter gets the list instances themselves, not copies, so later changes to
        // squareBackgrounds, squareFrames or squareFrameThumbs show up in the adapter once it is
        // notified.
        comboAdapter = ComboAdapter(this, squareBackgrounds, squareFrames, squareFrameThumbs, comboListener)
        comboRecycler!!.setAdapter(comboAdapter)
        // selectedTextColor preselects the palette entry of that colour.
        colorAdapter = ColorAdapter(
            colorList!!,
            this,
            colorListener,
            selectedTextColor
        )
        colorRecycler!!.setAdapter(colorAdapter)
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL)
        fontRecycler!!.setLayoutManager(linearLayoutManager2)
        val fontSelectListener = object : FontAdapter.FontSelectListener {
            override fun onFontSelected(i: Int) {
                // The same index i selects both the typeface and the stored font name, so both
                // must come from one getFonts() ordering.
                if (textSticker != null) {
                    textSticker!!.setTypeface(
                        fontProvider!!.getTypeface(
                            fontProvider!!.getFonts()[i]
                        )
                    )
                    textSticker!!.setFontName(fontProvider!!.getFonts()[i])
                    // resizeText() is called after the typeface and name change so the sticker re-measures
                    // before the redraw.
                    textSticker!!.resizeText()
                    stickerView!!.invalidate()
                }
            }
        }
        // The font list shows "Aa" as its preview text and receives 0 as its initial selection
        // argument.
        fontAdapter = FontAdapter(
            fontProvider!!.getFonts(),
            this,
            fontSelectListener,
            "Aa",
            0
        )
        fontRecycler!!.setAdapter(fontAdapter)
        // The sticker view is left unlocked so stickers respond to touch.
        stickerView!!.setLocked(false)
        stickerView!!.setConstrained(true)
        // addStickers installs the four corner icons: delete, scale, flip and the text-edit pen.
        addStickers()
        stickerView!!.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {

            // Selecting a sticker hides the combo and ratio panels, then switches the toolbar to
            // the text or image variant depending on whether the sticker is the text type TextSticker.
            override fun onStickerClicked(sticker: Sticker) {
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                // Arms clearStickers. Every sticker callback with a body sets this flag, and
                // nothing in this class sets it back to false.
                setHasStickers(true)
                if (sticker is TextSticker) {
                    ClickTracker.setTextSelected(true)
                    stickerType = "Text"
                    stickerRecycler!!.visibility = View.GONE
                    addStickerButton!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.GONE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.GONE
                    // The text branch hides the image-sticker controls and reloads both pickers
                    // from the sticker's colour and font. Its return skips the image branch below.
                    selectTextTab(this@PositionActivity)
                    textSticker = sticker
                    selectedTextColor = sticker.getTextColor()
                    selectedFontName = sticker.getFontName()
                    applyTextSelection()
                    return
                }
                stickerType = "Sticker"
                stickerRecycler!!.visibility = View.VISIBLE
                addStickerButton!!.visibility = View.VISIBLE
                (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.VISIBLE
                selectStickerTab(this@PositionActivity)
                // Every non-text sticker is cast to DrawableSticker here; any other sticker type would throw
                // ClassCastException.
                currentSticker = sticker as DrawableSticker
            }

            // A finished drag only hides the combo and ratio panels; the selected tab and the
            // other panels stay as they are.
            override fun onStickerDragFinished(sticker: Sticker) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
            }

            // Runs for each sticker added through stickerView.addSticker. A text sticker raises
            // ClickTracker's text count by 1 and turns the toggle back to its colour state, and
            // both pickers are loaded from that sticker.
            override fun onStickerAdded(sticker: Sticker) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (sticker is TextSticker) {
                    stickerType = "Text"
                    ClickTracker.setTextSelected(true)
                    // Example: adding two text stickers and deleting one leaves textStickerCount
                    // at 1, because onStickerDeleted subtracts one.
                    ClickTracker.updateTextStickerCount(ClickTracker.textStickerCount() + 1)
                    Log.d(TAG, "onStickerAdded: ${ClickTracker.textStickerCount()}")
                    toggleButton!!.tag = "color"
                    toggleButton!!.visibility = View.VISIBLE
                    fontLabel!!.visibility = View.GONE
                    textSticker = sticker
                    selectedTextColor = sticker.getTextColor()
                    selectedFontName = sticker.getFontName()
                    applyTextSelection()
                    return
                }
                stickerType = "Sticker"
            }

            // Resets both pickers to no selection and lowers ClickTracker's text count for a text
            // sticker. When the last sticker of any kind is gone after a text deletion, it
            // restores the colour toggle.
            override fun onStickerDeleted(sticker: Sticker) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (colorAdapter != null) {
                    colorAdapter!!.setSelectedColor(0)
                    colorAdapter!!.notifyDataSetChanged()
                }
                if (fontAdapter != null) {
                    fontAdapter?.setSelectedFont(null)
                    fontAdapter?.notifyDataSetChanged()
                }
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                val isStickerType = sticker is TextSticker
                if (isStickerType) {
                    ClickTracker.updateTextStickerCount(ClickTracker.textStickerCount() - 1)
                    // Both branches clear the text-selected flag, so it ends up false whatever
                    // stickerView.currentSticker holds.
                    if (stickerView!!.currentSticker == null) {
                        ClickTracker.setTextSelected(false)
                    } else {
                        ClickTracker.setTextSelected(false)
                    }
                    Log.d(TAG, "onStickerAdded: ${ClickTracker.textStickerCount()}")
                    stickerType = "Text"
                } else {
                    stickerType = "Sticker"
                }
                // All three conditions must hold: nothing is selected, the deleted sticker was
                // text, and no stickers of any kind remain.
                if (stickerView!!.currentSticker == null && isStickerType && stickerView!!.getStickerCount() == 0) {
                    toggleButton!!.tag = "color"
                    toggleButton!!.visibility = View.VISIBLE
                    fontLabel!!.visibility = View.INVISIBLE
                }
            }

            // Behaves the same as onStickerClicked.
            override fun onStickerDoubleTapped(sticker: Sticker) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                if (sticker is TextSticker) {
                    ClickTracker.setTextSelected(true)
                    stickerType = "Text"
                    stickerRecycler!!.visibility = View.GONE
                    addStickerButton!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.GONE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.GONE
                    selectTextTab(this@PositionActivity)
                    textSticker = sticker
                    selectedTextColor = sticker.getTextColor()
                    selectedFontName = sticker.getFontName()
                    applyTextSelection()
                    return
                }
                stickerType = "Sticker"
                stickerRecycler!!.visibility = View.VISIBLE
                addStickerButton!!.visibility = View.VISIBLE
                (getCachedView(ViewIds.downloadSticker) as ImageView).visibility = View.VISIBLE
                (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility = View.VISIBLE
                selectStickerTab(this@PositionActivity)
                currentSticker = sticker as DrawableSticker
            }

            override fun onTouchedOutside() {}

            override fun onStickerZoomFinished(sticker: Sticker) {}

            // Runs on touch-down on a sticker and carries out the fullest panel switch. For text
            // it rebuilds the colour adapter and opens the text panels; for an image it opens the
            // sticker panels and hides every text control.
            override fun onStickerTouchedDown(sticker: Sticker) {
                setHasStickers(true)
                (getCachedView(ViewIds.relativeCombo) as RelativeLayout).visibility = View.INVISIBLE
                (getCachedView(ViewIds.relativeRatio) as ConstraintLayout).visibility = View.INVISIBLE
                val isStickerType = sticker is TextSticker
                if (isStickerType) {
                    selectTextTab(this@PositionActivity)
                    stickerType = "Text"
                    ClickTracker.setTextSelected(true)
                    // The cast copy is local and only feeds the colour and font reads. The
                    // textSticker field, which the colour listener uses, is set by the click, add
                    // and double-tap callbacks and by addTextSticker.
                    val textSticker = sticker as TextSticker
                    selectedTextColor = textSticker.getTextColor()
                    selectedFontName = textSticker.getFontName()
                } else {
                    selectStickerTab(this@PositionActivity)
                    stickerType = "Sticker"
                    currentSticker = sticker as DrawableSticker
                }
                if (isStickerType) {
                    applyTextSelection()
                    val textColorListener = object : ColorAdapter.ColorSelectListener {
                        override fun onColorSelected(i: Int) {
                            if (textSticker != null) {
                                textSticker!!.setTextColor(i)
                                stickerView!!.invalidate()
                            }
                        }
                    }
                    // Builds a new adapter each time instead of reusing the old one, so the
                    // palette highlight is reset from selectedTextColor on every open.
                    colorAdapter = ColorAdapter(
                        colorList!!,
                        this@PositionActivity,
                        textColorListener,
                        selectedTextColor
                    )
                    colorRecycler!!.setAdapter(colorAdapter)
                    this@PositionActivity.backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                    this@PositionActivity.stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                    this@PositionActivity.textLabel!!.setTypeface(null, Typeface.BOLD)
                    (this@PositionActivity.getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                    (this@PositionActivity.getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
                    this@PositionActivity.bottomPanel!!.visibility = View.VISIBLE
                    // This branch keeps the color list open if it already was and otherwise falls
                    // back to the font list and the toggle button.
                    if (this@PositionActivity.colorRecycler!!.getVisibility() == View.VISIBLE) {
                        this@PositionActivity.colorRecycler!!.visibility = View.VISIBLE
                        this@PositionActivity.fontRecycler!!.visibility = View.GONE
                        this@PositionActivity.fontLabel!!.visibility = View.VISIBLE
                        this@PositionActivity.toggleButton!!.visibility = View.INVISIBLE
                    } else {
                        this@PositionActivity.colorRecycler!!.visibility = View.GONE
                        this@PositionActivity.fontRecycler!!.visibility = View.VISIBLE
                        this@PositionActivity.toggleButton!!.visibility = View.VISIBLE
                        this@PositionActivity.fontLabel!!.visibility = View.GONE
                        this@PositionActivity.stickerRecycler!!.visibility = View.GONE
                        this@PositionActivity.addStickerButton!!.visibility = View.GONE
                        (getCachedView(ViewIds.downloadSticker) as ImageView).visibility =
                            View.GONE
                        (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility =
                            View.GONE
                        this@PositionActivity.colorSeparator!!.visibility = View.VISIBLE
                        this@PositionActivity.addTextButton!!.visibility = View.VISIBLE
                        (getCachedView(ViewIds.downloadFont) as ImageView).visibility = View.GONE
                        this@PositionActivity.addTextSeparator!!.visibility = View.VISIBLE
                    }
                    this@PositionActivity.bottomBar!!.visibility = View.GONE
                    this@PositionActivity.backgroundPanel!!.visibility = View.GONE
                } else {
                    val backgroundSelectListener = object : BackgroundAdapter.BackgroundSelectListener {
                        override fun onColorSelected(i: Int) {
                            if (i == 0) {
                                backgroundImage.setBackgroundColor(Color.TRANSPARENT)
                            } else {
                                backgroundImage.setBackgroundColor(backgroundIds!!.get(i))
                            }
                        }
                    }
                    // Image branch: the sticker label is bold, the sticker list and its download
                    // controls are shown, and every text control is hidden.
                    this@PositionActivity.backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                    this@PositionActivity.stickerLabel!!.setTypeface(null, Typeface.BOLD)
                    this@PositionActivity.textLabel!!.setTypeface(null, Typeface.NORMAL)
                    (this@PositionActivity.getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
                    this@PositionActivity.bottomPanel!!.visibility = View.VISIBLE
                    this@PositionActivity.colorRecycler!!.visibility = View.GONE
                    this@PositionActivity.stickerRecycler!!.visibility = View.VISIBLE
                    this@PositionActivity.addStickerButton!!.visibility = View.VISIBLE
                    (getCachedView(ViewIds.downloadSticker) as ImageView).visibility =
                        View.VISIBLE
                    (getCachedView(ViewIds.add_sticker_separator) as ImageView).visibility =
                        View.VISIBLE
                    this@PositionActivity.fontRecycler!!.visibility = View.GONE
                    this@PositionActivity.bottomBar!!.visibility = View.GONE
                    this@PositionActivity.backgroundPanel!!.visibility = View.GONE
                    this@PositionActivity.toggleButton!!.visibility = View.GONE
                    this@PositionActivity.fontLabel!!.visibility = View.GONE
                    this@PositionActivity.colorSeparator!!.visibility = View.GONE
                    this@PositionActivity.addTextButton!!.visibility = View.GONE
                    (getCachedView(ViewIds.downloadFont) as ImageView).visibility = View.GONE
                    this@PositionActivity.addTextSeparator!!.visibility = View.GONE
                }
            }

            override fun onTouchReleased(stickerView: StickerView) {}
            override fun onStickerFlipped(sticker: Sticker) {}
        })
        this.drawableIdList = ArrayList()
        // Index 0 is R.drawable.bg, followed by seven framework colours resolved to ints. The
        // palette listener maps index 0 to transparent and passes every other entry to
        // setBackgroundColor.
        this.backgroundIds = ArrayList()
        backgroundIds!!.add(R.drawable.bg)
        backgroundIds!!.add(
            ContextCompat.getColor(
                this,
                android.R.color.holo_orange_light
            )
        )
        backgroundIds!!.add(
            ContextCompat.getColor(
                this,
                android.R.color.holo_red_light
            )
        )
        backgroundIds!!.add(ContextCompat.getColor(this, android.R.color.white))
        backgroundIds!!.add(ContextCompat.getColor(this, android.R.color.black))
        backgroundIds!!.add(
            ContextCompat.getColor(
                this,
                android.R.color.holo_purple
            )
        )
        backgroundIds!!.add(
            ContextCompat.getColor(
                this,
                android.R.color.holo_green_light
            )
        )
        backgroundIds!!.add(
            ContextCompat.getColor(
                this,
                android.R.color.darker_gray
            )
        )
        // The background palette scrolls horizontally and uses the default item animations.
        this.colorPaletteRecycler!!.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        this.colorPaletteRecycler!!.setItemAnimator(
            DefaultItemAnimator()
        )
        this.colorPaletteRecycler!!.setAdapter(
            BackgroundAdapter(
                this.backgroundIds!!, this,
                object : BackgroundAdapter.BackgroundSelectListener {
                    override fun onColorSelected(i: Int) {
                        if (i == 0) {
                            backgroundImage.setBackgroundColor(Color.TRANSPARENT)
                        } else {
                            backgroundImage.setBackgroundColor(
                                backgroundIds!!
                                    .get(i)
                            )
                        }
                    }
                })
        )
        // Initial panel state: the combo label is bold, the background panel is visible, and the
        // text-colour and font lists are hidden.
        this.backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
        this.stickerLabel!!.setTypeface(null, Typeface.NORMAL)
        this.textLabel!!.setTypeface(null, Typeface.NORMAL)
        (getCachedView(ViewIds.txtFrame) as TextView).setTypeface(null, Typeface.NORMAL)
        (getCachedView(ViewIds.txtCombo) as TextView).setTypeface(null, Typeface.BOLD)
        (getCachedView(ViewIds.txtRatio) as TextView).setTypeface(null, Typeface.NORMAL)
        this.bottomPanel!!.visibility = View.VISIBLE
        this.colorRecycler!!.visibility = View.GONE
        this.fontRecycler!!.visibility = View.GONE
        this.bottomBar!!.visibility = View.GONE
        this.backgroundPanel!!.visibility = View.VISIBLE
        // applyDefaultState marks Combo and Square, which matches selectedRatio's starting value
        // of "1:1".
        applyDefaultState()
        (getCachedView(ViewIds.editingView) as ConstraintLayout).setOnClickListener(View.OnClickListener { v -> onCanvasClick(v) })
    }

    private var ratioLayout: ConstraintLayout? = null
    private var selectColorButton: ImageView? = null
    private var selectTextButton: ImageView? = null
    private var stickerLayout: ConstraintLayout? = null
    private var removeComboButton: ImageView? = null

    /**
     * Binds the views and registers this activity as the click listener for the tab areas, labels
     * and action buttons; onClick dispatches these by id. It must run before setupViews, which
     * dereferences the bound fields with !!.
     */
    fun initViews() {

        addBackgroundButton = findViewById(R.id.addBackGround)

        removeComboButton = findViewById(R.id.removeCombo)
        removeComboButton!!.setOnClickListener(this)
        addBackgroundButton!!.setOnClickListener(this)
        addTextButton = findViewById(R.id.iv_add_text)
        addStickerButton = findViewById(R.id.iv_add_sticker)
        addTextButton!!.setOnClickListener(this)

        addTextSeparator = findViewById(R.id.add_text_separator)

        backgroundLayout = findViewById(R.id.main_backgroundconstrain)
        comboLayout = findViewById(R.id.main_comboconstrain)
        ratioLayout = findViewById(R.id.main_ratioConstrain)
        textLayout = findViewById(R.id.main_textconstrain)
        stickerLayout = findViewById(R.id.main_stickerconstrain)
        frameLayout = findViewById(R.id.main_frameConstrain)

        backgroundLayout!!.setOnClickListener(this)
        comboLayout!!.setOnClickListener(this)
        ratioLayout!!.setOnClickListener(this)
        textLayout!!.setOnClickListener(this)
        stickerLayout!!.setOnClickListener(this)
        frameLayout!!.setOnClickListener(this)

        backgroundLabel = findViewById(R.id.txtBackground)
        textLabel = findViewById(R.id.txtText)
        stickerLabel = findViewById(R.id.txtSticker)

        backgroundLabel!!.setOnClickListener(this)
        selectBackgroundButton = findViewById<ImageView>(R.id.selectBackgroundButton)
        selectBackgroundButton!!.setOnClickListener(this)

        selectColorButton = findViewById<ImageView>(R.id.selectColorButton)
        selectColorButton!!.setOnClickListener(this)

        backButton = findViewById<ImageView>(R.id.backButton)
        backButton!!.setOnClickListener(this)

        toggleButton = findViewById<ImageView>(R.id.iv_toggle)
        toggleButton!!.setOnClickListener(this)

        fontLabel = findViewById(R.id.iv_toggle_text)
        fontLabel!!.setOnClickListener(this)

        colorSeparator = findViewById(R.id.color_separator)

        bottomPanel = findViewById(R.id.subBottomBar)

        stickerView = findViewById(R.id.stickerView)

        saveButton = findViewById(R.id.saveButton)
        saveButton!!.setOnClickListener(this)
        backgroundPanel = findViewById<LinearLayout>(R.id.showBackground)
        bottomBar = findViewById<LinearLayout>(R.id.showColors)
        selectTextButton = findViewById(R.id.selectTextButton)
        selectStickerButton = findViewById(R.id.selectStickerButton)
        editingLayout = findViewById(R.id.mainPositionLayout)
        // layoutCanvas is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        layoutCanvas = findViewById(R.id.editingView)!!

        colorRecycler = findViewById(R.id.rv_color)
        stickerRecycler = findViewById(R.id.rv_sticker)
        fontRecycler = findViewById(R.id.rv_font)

        (getCachedView(ViewIds.btnRatioSquare) as ImageView)
            .setOnClickListener { view -> onSquareRatioClick(view) }

        (getCachedView(ViewIds.btnRatioPortrait) as ImageView)
            .setOnClickListener { view -> onPortraitRatioClick(view) }

        (getCachedView(ViewIds.btnRatioLandScape) as ImageView)
            .setOnClickListener { view -> onLandscapeRatioClick(view) }

        // The three ratio containers are only toggled around the unlock dialog.
        portraitLayout = findViewById(R.id.clPortrait)
        landscapeLayout = findViewById(R.id.clLandscape)
        squareLayout = findViewById(R.id.clSquare)
    }

    /**
     * Only refits the layers through postLayoutUpdate.
     */
    fun applyPendingRatio(index: Int) {
        postLayoutUpdate()
    }


    /**
     * Switches the card to a "W:H" ratio and reloads the matching background. The card stays
     * hidden and the progress dialog up until onEditReady runs 1500 ms later.
     */
    fun loadBackgroundImage(path: String) {
        progressDialog?.show()
        val cardView = getCachedView(ViewIds.cardViewEdit) as CardView
        cardView.visibility = View.INVISIBLE
        val params = (getCachedView(ViewIds.cardViewEdit) as CardView).layoutParams as ConstraintLayout.LayoutParams
        // The path argument is used as a ConstraintLayout dimension ratio such as "16:9" and is
        // also kept in selectedRatio, which later selects which ratio files to load.
        params.dimensionRatio = path
        selectedRatio = path

        // Priority order: a pending combo index first, then a pending ratio, then a stored
        // background. With none of these, whether online or not, only the layers are refitted.
        when {
            PendingRatio.pendingComboLayout() > -1 -> {
                setComboLayout(PendingRatio.pendingComboLayout())
            }

            PendingRatio.pendingRatio() > -1 -> {
                applyPendingRatio(PendingRatio.pendingRatio())
            }

            hasBackground -> {
                loadBackgroundFromPath(bgImagePath)
            }
            !NetworkUtils.isOnline(this) -> {
                postLayoutUpdate()
            }
            else -> {
                postLayoutUpdate()

            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            onEditReady()
        }, 1500)

    }

    /**
     * Applies the selected background: a plain color, an image loaded from [path],
     * or the background and frame files of the current ratio inside the [path] directory.
     */
    fun loadBackgroundFromPath(path: String) {

        progressDialog?.show()

        val cardView = getCachedView(ViewIds.cardViewEdit) as CardView
        cardView.visibility = View.INVISIBLE

        // Colour backgrounds skip Glide and paint backgroundColor. The progress dialog shown above
        // is left for the caller's delayed showEditCard or onEditReady to dismiss.
        if (isColorBackground) {
            backgroundImage.setImageResource(0)
            comboAdapter.clearSelection()
            selectedIndex = -1
            postLayoutUpdate()
            layoutCanvas.setBackgroundColor(backgroundColor)
            return
        }

        // URI-backed background: path is loaded as one image. The combo selection is cleared only
        // once Glide delivers, and onPreviewLoaded then refits the layers.
        if (hasBackgroundUri) {

            Glide.with(this)
                .load(path)
                .into(object : CustomTarget<Drawable>() {

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {

                        comboAdapter.clearSelection()
                        selectedIndex = -1

                        layoutCanvas.setBackgroundDrawable(resource)

                        onPreviewLoaded()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            return
        }

        if (hasBackgroundUri) return

        val bgFile: File?
        val frameFile: File?

        when (selectedRatio) {

            "1:1" -> {
                // Example: with selectedRatio "16:9" and a folder F, the files read are
                // F/ic_landscape_bg.webp and F/ic_landscape_frame.webp.
                bgFile = File(path, "ic_square_bg.webp")
                frameFile = File(path, "ic_square_frame.webp")
            }

            "16:9" -> {
                bgFile = File(path, "ic_landscape_bg.webp")
                frameFile = File(path, "ic_landscape_frame.webp")
            }

            "9:16" -> {
                bgFile = File(path, "ic_portrait_bg.webp")
                frameFile = File(path, "ic_portrait_frame.webp")
            }

            else -> {
                bgFile = null
                frameFile = null
            }
        }

        // The frame loads only after the background arrives. If the background file cannot be
        // loaded, the frame is never requested and this path never calls onPreviewLoaded.
        Glide.with(this)
            .load(Uri.fromFile(bgFile))
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {

                    comboAdapter.clearSelection()
                    selectedIndex = -1

                    layoutCanvas.setBackgroundDrawable(resource)

                    // When a frame file exists, DrawableTarget delivers it. Otherwise the old
                    // frame is cleared so it does not stay over the new background.
                    if (frameFile!!.exists()) {

                        Glide.with(this@PositionActivity)
                            .load(Uri.fromFile(frameFile))
                            .into(
                                DrawableTarget(this@PositionActivity)
                            )

                    } else {

                        frameImage!!.setImageResource(0)
                        onPreviewLoaded()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Writes adsReady, the flag that unlocks landscape.
     */
    fun setColorSelected(selected: Boolean) {
        adsReady = selected
    }

    /**
     * Writes adReady, the flag that showRewardedAd consumes after a reward.
     */
    fun setFontSelected(selected: Boolean) {
        adReady = selected
    }

    /**
     * Writes isAdFree, the flag that unlocks portrait.
     */
    fun setStickerSelected(selected: Boolean) {
        isAdFree = selected
    }

    /**
     * Wires the four download buttons: combo through resultLauncher, background and sticker
     * through request 6666, and font to a toast.
     */
    @SuppressLint("ResourceType")
    fun initDownloadButtons() {

        (getCachedView(ViewIds.downloadCombo) as ImageView)
            .setOnClickListener { v -> onComboClick(v) }

        (getCachedView(ViewIds.downloadBG) as ImageView)
            .setOnClickListener { v -> onBackgroundClick(v) }

        (getCachedView(ViewIds.downloadFont) as ImageView)
            .setOnClickListener { v -> onFontClick(this, v) }

        (getCachedView(ViewIds.downloadSticker) as ImageView)
            .setOnClickListener { v -> onStickerClick(this, v) }
    }

    private var hasStickers: Boolean = false
    fun setHasStickers(selected: Boolean) {
        hasStickers = selected
    }

    /**
     * Deselects the handled sticker and returns the UI to the combo tab by clicking
     * main_comboconstrain, which also disables the ratio buttons. It does nothing when hasStickers
     * is false or the view holds no stickers.
     */
    fun clearStickers() {

        if (!hasStickers
        ) return
        if (!stickerView!!.stickers.isEmpty()
        ) {
            stickerView!!.setHandleStickerNull()
            (getCachedView(ViewIds.main_comboconstrain) as ConstraintLayout).performClick()
            // ClickTracker's clicked flag is reset, so the next save click starts from false.
            ClickTracker.setClicked(false)
        }
    }

    private var textInputDialog: Dialog? = null

    /**
     * Creates new icon objects on each call and replaces the sticker view's icon list. It runs
     * during setup, on each Text tab click and before each new text sticker. All four icons share
     * the _12sdp size.
     */
    private fun addStickers() {
        val ICON_DELETE = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP, resources.getDimension(R.dimen._12sdp))
        ICON_DELETE.iconEvent = DeleteIconEvent()
        val ICON_SCALE = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM, resources.getDimension(R.dimen._12sdp))
        ICON_SCALE.iconEvent = ZoomIconEvent()
        val ICON_FLIP = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP, resources.getDimension(R.dimen._12sdp))
        ICON_FLIP.iconEvent = FlipHorizontallyEvent()
        val ICON_EDIT_TXT = ContextCompat.getDrawable(this, R.drawable.pen)
        DrawableCompat.setTint(ICON_EDIT_TXT!!, Color.WHITE)
        val mEditIcon = BitmapStickerIcon(ICON_EDIT_TXT, BitmapStickerIcon.LEFT_BOTTOM, resources.getDimension(R.dimen._12sdp))
        mEditIcon.iconEvent = object : StickerIconEvent {
            override fun onActionDown(stickerView: StickerView, event: MotionEvent) {
                findViewById<RelativeLayout>(R.id.relativeCombo).visibility = View.INVISIBLE
            }

            override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
                // A fresh Dialog is built on every move event routed to the edit icon, and each
                // one replaces the reference in textInputDialog without dismissing the previous one.
                textInputDialog = Dialog(this@PositionActivity, R.style.DialogStyle)
                textInputDialog!!.setCancelable(true)
                textInputDialog!!.setContentView(R.layout.input_text_dialog)
                val edt = textInputDialog!!.findViewById<EditText>(R.id.edittxt)
                // A sticker whose trimmed text is still "Hello" opens with an empty field; any
                // other text is shown for editing.
                if ((stickerView.currentSticker as TextSticker).text!!.trim { it <= ' ' } == "Hello") {
                    edt.setText("") // clear default text
                } else {
                    edt.setText((stickerView.currentSticker as TextSticker).text)
                }
                val done = textInputDialog!!.findViewById<TextView>(R.id.edittxtdone)
                // Empty or blank input restores "Hello", and otherwise the trimmed text is
                // applied. Both paths centre the text, hide the keyboard and close the dialog,
                // then resize and redraw the sticker.
                done.setOnClickListener { view ->
                    if (edt.text.toString().trim() == "") {
                        (stickerView.currentSticker as TextSticker).setText("Hello")
                        (stickerView.currentSticker as TextSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        hideKeyboard(getHostContext() as Activity)
                        textInputDialog!!.dismiss()
                        (stickerView.currentSticker as TextSticker).resizeText()
                        stickerView.invalidate()
                    } else {
                        (stickerView.currentSticker as TextSticker).setText(edt.text.toString().trim())
                        (stickerView.currentSticker as TextSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        hideKeyboard(getHostContext() as Activity)
                        textInputDialog!!.dismiss()
                        (stickerView.currentSticker as TextSticker).resizeText()
                        stickerView.invalidate()
                    }
                }
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val deviceWidth = displayMetrics.widthPixels
                // The dialog is 92% of the screen width, for example 920 px on a 1000 px screen.
                textInputDialog!!.window!!.setLayout((deviceWidth * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                textInputDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                textInputDialog!!.show()
            }

            override fun onActionUp(stickerView: StickerView, event: MotionEvent) {}
        }
        stickerView!!.setIcons(listOf(ICON_DELETE, ICON_SCALE, ICON_FLIP, mEditIcon))
    }

    /**
     * Restores the colour and font selections held in selectedTextColor and selectedFontName; both
     * adapters must already exist or the non-null assertions throw.
     */
    private fun applyTextSelection() {
        // Update the ColorAdapter
        colorAdapter!!.setSelectedColor(selectedTextColor)

        // Update the FontAdapter
        fontAdapter!!.setSelectedFont(selectedFontName)
    }

    lateinit var ratioButton: ImageView
    /**
     * Shows a non-cancelable dialog for a locked ratio; the callback receives an action string and
     * the dialog to dismiss. "subscribe" opens SubscriptionBackgroundActivity, and "watchAd" plays
     * the rewarded ad when the device is online and an ad is loaded. Any other action re-enables
     * the ratio controls and closes the dialog.
     */
    private fun showUnlockDialog(mRewardedAd: RewardedAd?, ratioLabel: String?) {
        adDialogFragment = UnlockDialogFragment(
            title = "Unlock Ratio",
            subtitle = "Get PRO",
            description = "To Access All Ratio",
            logoResId = R.drawable.ic_dialog_background,
            btnText = "Watch Video Ad",
            reasonOfView = "To Use This Ratio"
        ) { action,discard ->
            if (action == "subscribe"){
                discard.dismiss()
                findViewById<ImageView>(R.id.btnRatioPortrait).isEnabled = true
                findViewById<ImageView>(R.id.btnRatioLandScape).isEnabled = true
                findViewById<ImageView>(R.id.btnRatioSquare).isEnabled = true
                portraitLayout!!.isEnabled = true
                landscapeLayout!!.isEnabled = true
                squareLayout!!.isEnabled = true
                val intent = Intent(this@PositionActivity, SubscriptionBackgroundActivity::class.java)
                intent.putExtra("AppOpen","SettingsActivity")
                startActivity(intent)
            }
            else if (action == "watchAd") {
                if (NetworkUtils.isOnline(this@PositionActivity)) {

                // The dialog is dismissed only when an ad can be shown. With no ad it stays open
                // after the "Try Again Later" toast, and so does the offline branch.
                if (mRewardedAd != null) {
                    discard.dismiss()
                    findViewById<ImageView>(R.id.btnRatioPortrait).isEnabled = true
                    findViewById<ImageView>(R.id.btnRatioLandScape).isEnabled = true
                    findViewById<ImageView>(R.id.btnRatioSquare).isEnabled = true
                    portraitLayout!!.isEnabled = true
                    landscapeLayout!!.isEnabled = true
                    squareLayout!!.isEnabled = true
                    showRewardedAd(mRewardedAd, ratioLabel)
                } else {
                    findViewById<ImageView>(R.id.btnRatioPortrait).isEnabled = true
                    findViewById<ImageView>(R.id.btnRatioLandScape).isEnabled = true
                    portraitLayout!!.isEnabled = true
                    landscapeLayout!!.isEnabled = true
                    squareLayout!!.isEnabled = true
                    findViewById<ImageView>(R.id.btnRatioSquare).isEnabled = true
                    // When no ad is loaded, whichever cached slot matches is cleared, after which
                    // getInstance() is asked to load; it must be non-null here or this throws.
                    if (mRewardedAd == RewardVideoAds.primaryRewardedAd) {
                        RewardVideoAds.primaryRewardedAd = null
                    } else if (mRewardedAd == RewardVideoAds.secondaryRewardedAd) {
                        RewardVideoAds.secondaryRewardedAd = null
                    }
                    RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this@PositionActivity)
                    Toast.makeText(getHostContext(), "Try Again Later", Toast.LENGTH_SHORT).show()
                }
                } else {
                    Toast.makeText(
                        this@PositionActivity,
                        "Please check internet connection.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                findViewById<ImageView>(R.id.btnRatioPortrait).isEnabled = true
                findViewById<ImageView>(R.id.btnRatioLandScape).isEnabled = true
                portraitLayout!!.isEnabled = true
                landscapeLayout!!.isEnabled = true
                squareLayout!!.isEnabled = true
                findViewById<ImageView>(R.id.btnRatioSquare).isEnabled = true
                discard.dismiss()
            }
        }
        adDialogFragment?.isCancelable = false

        adDialogFragment?.show(supportFragmentManager, "dialog_fragment")

    }

    /**
     * Shows the rewarded ad and applies the ratio named by ratioLabel only after dismissal, and
     * only when the reward was earned (adReady is set).
     */
    private fun showRewardedAd(rewardedAd: RewardedAd?, ratioLabel: String?) {
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad was shown.")
                AdFlags.rewardedShown = true
                RewardVideoAds.isShowing = true
                AdFlags.rewardedShown = true
            }

            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                // Whichever cache slot held this ad has its state set to NONE and is emptied, then
                // a new load is requested; dismissal runs the same cleanup.
                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                    RewardVideoAds.getInstance()?.primaryState = RewardVideoAds.State.NONE
                } else {
                    RewardVideoAds.getInstance()?.secondaryState = RewardVideoAds.State.NONE
                }
                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                    RewardVideoAds.primaryRewardedAd = null
                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                    RewardVideoAds.secondaryRewardedAd = null
                }
                // getInstance() must be non-null here; the dismiss path below uses a safe call instead.
                RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this@PositionActivity)
                // Code to be invoked when the ad failed to show.
                Log.d(TAG, "Ad failed to show.")
            }


            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                // Code to be invoked when the ad is dismissed.
                Log.d(TAG, "Ad was dismissed.")
                RewardVideoAds.isShowing = false
                AdFlags.rewardedShown = false
                Log.d(TAG, "onRewardedAdOpened: ad close")
                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                    RewardVideoAds.getInstance()?.primaryState = RewardVideoAds.State.NONE
                } else {
                    RewardVideoAds.getInstance()?.secondaryState = RewardVideoAds.State.NONE
                }
                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                    RewardVideoAds.primaryRewardedAd = null
                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                    RewardVideoAds.secondaryRewardedAd = null
                }
                RewardVideoAds.getInstance()?.getAvailableRewardedAd(this@PositionActivity)
                // The ratio is applied only when the reward was earned (adReady); any label other
                // than "Portrait" is treated as landscape 16:9.
                if (adReady) {
                    // adReady is cleared before it is used, so one reward unlocks one ratio
                    // change.
                    adReady = false
                    if (ratioLabel == "Portrait") {
                        // The unlock holds for the rest of this activity's life, because nothing
                        // here sets isAdFree or adsReady back to false.
                        isAdFree = true
                        findViewById<ImageView>(R.id.btnRatioPortrait).setImageResource(R.drawable.ic_portrait)
                        selectTab("Portrait")
                        loadBackgroundImage("9:16")
                    } else {
                        adsReady = true
                        findViewById<ImageView>(R.id.btnRatioLandScape).setImageResource(R.drawable.ic_landscape)
                        selectTab("Landscape")
                        loadBackgroundImage("16:9")
                    }
                }
            }
        }
        // rewardedAd is asserted non-null; showUnlockDialog calls this method only after its own
        // null check.
        rewardedAd!!.show(this, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                val rewardAmount = rewardItem.amount
                try {
                    // The reward only sets adReady; rewardAmount is read but not used.
                    adReady = true
                } catch (ignore: Exception) {
                }
            }
        })

    }

    // populate drawable resource IDs for the backgrounds and frames
    fun populateResourceLists() {
        // Each list gets eight entries in the same 1..8 order, so one index picks a background,
        // its frame and, for square, its thumbnail. Adding a design means adding it to every list
        // of that ratio.
        portraitBackgrounds.add(R.drawable.ic_portrait_bg1)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg2)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg3)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg4)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg5)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg6)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg7)
        portraitBackgrounds.add(R.drawable.ic_portrait_bg8)


        landscapeBackgrounds.add(R.drawable.ic_landscape_bg1)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg2)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg3)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg4)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg5)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg6)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg7)
        landscapeBackgrounds.add(R.drawable.ic_landscape_bg8)



        squareBackgrounds.add(R.drawable.ic_square_bg1)
        squareBackgrounds.add(R.drawable.ic_square_bg2)
        squareBackgrounds.add(R.drawable.ic_square_bg3)
        squareBackgrounds.add(R.drawable.ic_square_bg4)
        squareBackgrounds.add(R.drawable.ic_square_bg5)
        squareBackgrounds.add(R.drawable.ic_square_bg6)
        squareBackgrounds.add(R.drawable.ic_square_bg7)
        squareBackgrounds.add(R.drawable.ic_square_bg8)

        portraitFrames.add(R.drawable.ic_portrait_frame1)
        portraitFrames.add(R.drawable.ic_portrait_frame2)
        portraitFrames.add(R.drawable.ic_portrait_frame3)
        portraitFrames.add(R.drawable.ic_portrait_frame4)
        portraitFrames.add(R.drawable.ic_portrait_frame5)
        portraitFrames.add(R.drawable.ic_portrait_frame6)
        portraitFrames.add(R.drawable.ic_portrait_frame7)
        portraitFrames.add(R.drawable.ic_portrait_frame8)

        landscapeFrames.add(R.drawable.ic_landscape_frame1)
        landscapeFrames.add(R.drawable.ic_landscape_frame2)
        landscapeFrames.add(R.drawable.ic_landscape_frame3)
        landscapeFrames.add(R.drawable.ic_landscape_frame4)
        landscapeFrames.add(R.drawable.ic_landscape_frame5)
        landscapeFrames.add(R.drawable.ic_landscape_frame6)
        landscapeFrames.add(R.drawable.ic_landscape_frame7)
        landscapeFrames.add(R.drawable.ic_landscape_frame8)

        squareFrames.add(R.drawable.ic_square_frame1)
        squareFrames.add(R.drawable.ic_square_frame2)
        squareFrames.add(R.drawable.ic_square_frame3)
        squareFrames.add(R.drawable.ic_square_frame4)
        squareFrames.add(R.drawable.ic_square_frame5)
        squareFrames.add(R.drawable.ic_square_frame6)
        squareFrames.add(R.drawable.ic_square_frame7)
        squareFrames.add(R.drawable.ic_square_frame8)

        // Passed to ComboAdapter together with squareBackgrounds and squareFrames.
        squareFrameThumbs.add(R.drawable.ic_new_square_frame1)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame2)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame3)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame4)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame5)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame6)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame7)
        squareFrameThumbs.add(R.drawable.ic_new_square_frame8)

    }

    /**
     * Attaches callbacks to the cached interstitial. When it closes or fails to show, they open
     * ViewPhotoActivity with sourcePath and the ratio, drop the ad and load the next one. With no
     * cached ad it does nothing.
     */
    fun showInterstitialAd() {
        val mInterstitialAd = InterstitialAdHelper.interstitialAd
        if (mInterstitialAd != null) {
            // The callbacks keep AdFlags.rewardedShown in step with what is on screen: true once the
            // ad shows, false again on failure or dismissal, each followed by loadAds().
            mInterstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("Ads123", "Ad failed to show.")
                    AdFlags.rewardedShown = false
                    // As on dismissal: the viewer opens, the ad is dropped and reloaded.
                    onAdDismissedFullScreenContent()
                }

                override fun onAdDismissedFullScreenContent() {
                    AdFlags.rewardedShown = false
                    // The save-click flag is reset two seconds after dismissal rather than at once,
                    // posted on the main looper so it runs on the UI thread whatever thread
                    // delivers the callback.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ClickTracker.setClicked(false)
                    }, 2000)

                    Log.d("Ads123", "Ad was dismissed.")
                    val intent1 = Intent(this@PositionActivity, ViewPhotoActivity::class.java)
                    intent1.putExtra("image_url", sourcePath)
                    intent1.putExtra("img_size", aspectRatio)

                    // type "photo" is written with commit, which writes synchronously, so the
                    // value is stored before ViewPhotoActivity starts.
                    val editor = getSharedPreferences("data", MODE_PRIVATE).edit()
                    editor.putString("type", "photo")
                    editor.commit()
                    startActivity(intent1)
                    InterstitialAdHelper.interstitialAd = null
                    loadAds()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("Ads123", "Ad showed fullscreen content.")
                    AdFlags.rewardedShown = true
                    // At this point the shown ad is still in InterstitialAdHelper, so
                    // loadInterstitial returns early; the real reload happens after dismissal.
                    loadAds()
                }

            })

        }
    }


    // Add a text sticker
    fun addTextSticker(stickerText: String) {
        // addStickers runs first, installing a new icon set before the sticker is added.
        addStickers()
        val textSticker = TextSticker(this@PositionActivity).apply {
            setText(stickerText)
            // The first font from fontProvider and the first entry of colorList are the defaults;
            // both lists must be non-empty or indexing [0] throws.
            setTypeface(fontProvider!!.getTypeface(fontProvider!!.getFonts()[0]))
            setFontName(fontProvider!!.getFonts()[0])
            setTextColor(colorList!![0])
            setTextAlign(Layout.Alignment.ALIGN_CENTER)
            resizeText()
            setEditable(true)
            // The field points at the new sticker before it is added, so colour and font picks
            // apply to it at once.
            this@PositionActivity.textSticker = this
        }

        currentSticker = null
        // The saved colour and font name are set to the same defaults applied to the sticker, and
        // currentSticker is cleared, so the stored selection matches the new sticker.
        selectedTextColor = colorList!![0]
        selectedFontName = fontProvider!!.getFonts()[0]
        stickerView!!.addSticker(textSticker)
    }

    /**
     * True only between an earned reward and the ad's dismissal.
     */
    fun isReady(): Boolean {
        return adReady
    }

    /**
     * The imageMoreFrame layer. It is assigned in setupViews and cleared whenever a non-combo
     * background is chosen.
     */
    lateinit var backgroundImage: ImageView

    /**
     * Routes replies by request code. Under 6666, each result code is tested by its own if (1211,
     * 1010, 2323, 2221) and an unknown one does nothing. 103 passes a gallery pick to the crop
     * screen, 108 adds the cropped sticker, PICK_IMAGE_REQUEST sets edgeImage's background, and
     * any other request goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("TAG_OnActivity", "onActivityResult: $requestCode")
        Log.d("TAG_OnActivity", "onActivityResult: $resultCode")
        if (requestCode == 6666) {
            if (resultCode == 1211) {
                progressDialog?.show()
                val cardViewEdit = getCachedView(R.id.cardViewEdit) as CardView
                cardViewEdit.visibility = View.INVISIBLE
                // Both the intent and its "gallery" extra (BGActivity's gallery pick) are asserted
                // non-null here, so a result with 1211 and no data throws. An empty path returns
                // early and leaves the progress dialog showing with the edit card already hidden.
                bgImagePath = data!!.getStringExtra("gallery")!!
                if (bgImagePath == "") return

                // This branch marks the background as URI-backed (hasBackgroundUri true), while
                // 2323 (a downloaded folder in "bgImagePath") sets it false. Code that reads these flags
                // later tells the two sources apart by this.
                hasBackground = true
                hasBackgroundUri = true
                isColorBackground = false
                comboAdapter.clearSelection()
                backgroundImage.setImageDrawable(null)
                loadBackgroundFromPath(bgImagePath)
                Handler(Looper.getMainLooper()).postDelayed({
                    showEditCard()
                }, 1000)
            }
            if (resultCode == 1010) {
                // 1010 carries a "sticker" path. The intent is asserted non-null, and an empty
                // path returns before loading.
                val filePath = data!!.getStringExtra("sticker")
                if (filePath == "") return
                Glide.with(this).load(filePath)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            @NonNull resource: Drawable,
                            @Nullable transition: Transition<in Drawable?>?
                        ) {
                            selectStickerTab(this@PositionActivity)
                            // Adding through stickerView triggers onStickerAdded, which records
                            // the type as "Sticker".
                            stickerView!!.addSticker(DrawableSticker(resource))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            // 2323 carries "bgImagePath", a folder of ratio files that is loaded the same way as
            // ComboActivity's reply; a null intent only shows a toast.
            if (resultCode == 2323) {
                if (data != null) {
                    Log.d(TAG, "Path : " + data.getStringExtra("bgImagePath") + " ")
                    bgImagePath = data.getStringExtra("bgImagePath")!!
                    hasBackground = true
                    hasBackgroundUri = false
                    isColorBackground = false
                    backgroundImage.setImageResource(0)
                    comboAdapter.clearSelection()
                    loadBackgroundFromPath(bgImagePath)
                    Handler(Looper.getMainLooper()).postDelayed({
                        showEditCard()
                    }, 1000)

                } else {
                    Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show()
                }
            }
            // 2221 carries a colour, with Color.BLUE as the fallback when the extra is missing. It
            // is stored in backgroundColor, so ratio changes repaint it through
            // loadBackgroundFromPath.
            if (resultCode == 2221) {
                hasBackground = true
                hasBackgroundUri = false
                isColorBackground = true
                backgroundColor = data!!.getIntExtra(
                    "colorPicker",
                    Color.BLUE
                )
                backgroundImage.setImageResource(0)
                comboAdapter.clearSelection()
                selectedIndex = -1
                layoutCanvas.setBackgroundColor(backgroundColor)
            }


        } else if (requestCode == 103) {
            // The picked image's URI string goes to FreeHandCropNewActivity. Non-subscribed,
            // online users with a cached interstitial see the ad first, and the crop screen opens
            // only once the ad closes; all others go straight to cropping.
            if (data != null) {
                Log.d(TAG, "onActivityResult: " + data.getStringExtra("EXTRA_SELECTED_URI"))

                // The crop screen cuts the sticker out: type "sticker" returns it as request 108's
                // "sticker" path.
                val intent = Intent(this, FreeHandCropNewActivity::class.java)
                    .putExtra("ImagePath", data.getStringExtra("EXTRA_SELECTED_URI"))
                    .putExtra("type", "sticker").putExtra("selectedRatio", selectedRatio)
                if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
                    if (NetworkUtils.isOnline(this)) {
                        if (InterstitialAdHelper.interstitialAd != null) {
                            // The flag is true from before show() until either dismissal path sets
                            // it back to false.
                            AdFlags.rewardedShown = true

                            InterstitialAdHelper.interstitialAd?.show(this)
                            // The callback is attached after show() is called. If showing fails,
                            // the dismissal path still starts the crop screen.
                            InterstitialAdHelper.interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    AdFlags.rewardedShown = false
                                    Log.d("Ads123", "Ad was dismissed.")

                                    startActivityForResult(intent, 108)
                                    // The used ad is dropped and a new load begins once the crop
                                    // screen has been launched.
                                    InterstitialAdHelper.interstitialAd = null
                                    loadAds()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    AdFlags.rewardedShown = false
                                    Log.d("Ads123", "Ad failed to show.")
                                    onAdDismissedFullScreenContent()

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
                // The cropped sticker file is decoded for a 700x700 target through Glide's
                // override, which bounds the size of each sticker bitmap.
                Glide.with(this)
                    .asDrawable()
                    .load(Uri.fromFile(File(data.getStringExtra("sticker")!!)))
                    .override(700, 700)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            @NonNull resource: Drawable,
                            @Nullable transition: Transition<in Drawable?>?
                        ) {
                            selectStickerTab(this@PositionActivity)
                            stickerView!!.addSticker(DrawableSticker(resource))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })


            }
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            // PICK_IMAGE_REQUEST is tested only after 6666, 103 and 108 have not matched.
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
                        // as large in both axes, scaleBitmap handles it. If only one axis is too
                        // large, that axis is scaled to the view and the other is kept, so the
                        // aspect ratio changes. Example: a 2000x500 bitmap in a 1000x800 view
                        // becomes 1000x500. A bitmap smaller in both axes is used as is.
                        bitmap =
                            if (bitmap.getWidth() >= edgeImage.getWidth() && bitmap.getHeight() >= edgeImage.getHeight()) {
                                scaleBitmap(bitmap)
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
                        // setBackground does not exist below JELLY_BEAN, so the older
                        // setBackgroundDrawable is used there.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            edgeImage.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                        } else {
                            edgeImage.setBackground(BitmapDrawable(resources, bitmap))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.d("TAG", "onActivityResult: " + e.message)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back first closes loadingDialog when it is showing; only when it is not does the activity
     * finish.
     */
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed: ")
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        } else {
            finish()
        }
    }

    // Handles the toolbar clicks that switch between the background, combo, frame, ratio,
    // sticker, text and colour panels.
    override fun onClick(v: View) {

        when (v.id) {
            R.id.backButton -> {
                onBackPressed()
            }

            // Marks the save click in ClickTracker, deselects the handled sticker and shows the
            // dialog that showSaveDialog built once. saveDialog is non-null only after
            // setupListeners has run.
            R.id.saveButton -> {
                ClickTracker.setClicked(true)
                stickerView!!.setHandleStickerNull()
                saveDialog!!.show()
            }

            R.id.iv_toggle -> {
                // With no current sticker the colour and font pickers return to their defaults
                // (index 0, no font); otherwise the current settings are kept through
                // applyTextSelection.
                if (stickerView!!.currentSticker == null) {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                } else {
                    this@PositionActivity.applyTextSelection()
                }

                // The tag switches between "font" here and "color" in the iv_toggle_text branch;
                // together with the visibility changes it records which list is open.
                toggleButton!!.setTag("font")
                fontLabel!!.visibility = View.VISIBLE
                toggleButton!!.visibility = View.INVISIBLE
                colorRecycler!!.visibility = View.VISIBLE
                fontRecycler!!.visibility = View.GONE
            }

            // Returns to the font list with the toggle shown and the font label hidden.
            R.id.iv_toggle_text -> {
                colorRecycler!!.visibility = View.GONE
                fontRecycler!!.visibility = View.VISIBLE
                if (ClickTracker.isEditingText()) {
                    // When a text sticker is being edited, its text colour and font name are
                    // copied into selectedTextColor and selectedFontName before saving, so the panels
                    // reopen on that sticker's values. The !! throws if ClickTracker reports
                    // editing while textSticker is null.
                    selectedTextColor = textSticker!!.getTextColor()
                    selectedFontName = textSticker!!.getFontName()
                    applyTextSelection()
                } else {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                }
                toggleButton!!.setTag("color")
                toggleButton!!.visibility = View.VISIBLE
                fontLabel!!.visibility = View.GONE
            }

            // Shows the bottom colour bar (showColors) and hides every other list and text
            // control.
            R.id.selectColorButton -> {
                colorRecycler!!.visibility = View.GONE
                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                fontRecycler!!.visibility = View.GONE
                bottomPanel!!.visibility = View.VISIBLE
                bottomBar!!.visibility = View.VISIBLE
                backgroundPanel!!.visibility = View.GONE
                toggleButton!!.visibility = View.INVISIBLE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE
            }

            // Text tab: it disables the ratio buttons, clears the sticker selection, resets or
            // restores the pickers, reinstalls the icons, sets a new colour adapter, and opens the
            // font list with the colour toggle.
            R.id.main_textconstrain -> {
                adShown = false
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(false)


                ClickTracker.setTextSelected(false)
                // Clears the handled sticker first, so the currentSticker checks below see the
                // cleared state.
                stickerView!!.setHandleStickerNull()
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)
                // A DrawableSticker selection gets the same reset as no selection. Only a
                // sticker of another type keeps its settings through applyTextSelection.
                if (stickerView!!.currentSticker is DrawableSticker) {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                } else {
                    if (stickerView!!.currentSticker == null) {
                        colorAdapter?.setSelectedColor(0)
                        fontAdapter?.setSelectedFont(null)
                    } else {
                        this@PositionActivity.applyTextSelection()
                    }
                }
                selectTab("Text")



                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                stickerView!!.setHandleStickerNull()

                addStickers()
                // Builds a fresh ColorAdapter on each Text tab click, seeded with selectedTextColor,
                // so the highlighted colour matches what the iv_toggle_text branch last read from
                // the sticker being edited.
                colorAdapter =
                    ColorAdapter(
                        colorList!!,
                        this,
                        object : ColorAdapter.ColorSelectListener {
                            override fun onColorSelected(color: Int) {
                                // The field is read again after the null check; if it is null
                                // by then, the !! on the next line throws.
                                if (textSticker != null) {
                                    textSticker!!.setTextColor(color)
                                    stickerView!!.invalidate()
                                }
                            }
                        },
                        selectedTextColor
                    )
                colorRecycler!!.setAdapter(colorAdapter)
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.BOLD)
                bottomPanel!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtFrame).setTypeface(null, Typeface.NORMAL)


                colorRecycler!!.visibility = View.GONE
                fontRecycler!!.visibility = View.VISIBLE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.GONE
                toggleButton!!.visibility = View.VISIBLE
                colorSeparator!!.visibility = View.VISIBLE
                addTextButton!!.visibility = View.VISIBLE
                // The two calls leave downloadFont hidden, because only the second one lasts.
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)

                addTextSeparator!!.visibility = View.VISIBLE
                toggleButton!!.setTag("color")
                toggleButton!!.visibility = View.VISIBLE
                fontLabel!!.visibility = View.INVISIBLE

                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            // Adds a centred "Hello" text sticker in the first font and the first palette colour.
            R.id.iv_add_text -> {
                addTextSticker("Hello")
            }

            // Clears every background layer and all three background flags, so a later ratio
            // change loads nothing from bgImagePath and only refits the layers.
            R.id.addBackGround -> {
                layoutCanvas.setBackgroundColor(Color.TRANSPARENT)
                layoutCanvas.setBackgroundDrawable(null)
                layoutCanvas.setBackgroundResource(0)
                backgroundImage.setImageResource(0)
                backgroundImage.setImageDrawable(null)
                comboAdapter.clearSelection()
                hasBackground = false
                hasBackgroundUri = false
                isColorBackground = false
            }

            // Background tab: shows relativeBottom and the background panel and hides the combo,
            // ratio, text and sticker controls. It leaves the ratio buttons' enabled state
            // unchanged.
            R.id.main_backgroundconstrain, R.id.txtBackground, R.id.selectBackgroundButton -> {
                adShown = false
                selectTab("Background")

                findViewById<RelativeLayout>(R.id.relativeBottom).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)
                bottomPanel!!.visibility = View.VISIBLE
                colorRecycler!!.visibility = View.GONE
                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                fontRecycler!!.visibility = View.GONE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.VISIBLE
                toggleButton!!.visibility = View.INVISIBLE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
                Log.d(
                    TAG,
                    "onClick: " + (addTextButton!!.visibility == View.VISIBLE)
                )
            }


            // Combo tab: disables the ratio buttons and shows relativeCombo. clearStickers also
            // reaches this branch through performClick.
            R.id.main_comboconstrain -> {
                adShown = false
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(false)

                selectTab("Combo")

                findViewById<RelativeLayout>(R.id.relativeBottom).setVisibility(View.INVISIBLE)
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.VISIBLE)
                bottomPanel!!.visibility = View.VISIBLE
                colorRecycler!!.visibility = View.GONE
                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                fontRecycler!!.visibility = View.GONE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.VISIBLE
                toggleButton!!.visibility = View.INVISIBLE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            // Performs the same reset as addBackGround.
            R.id.removeCombo -> {
                layoutCanvas.setBackgroundColor(Color.TRANSPARENT)
                layoutCanvas.setBackgroundDrawable(null)
                layoutCanvas.setBackgroundResource(0)
                backgroundImage.setImageResource(0)
                backgroundImage.setImageDrawable(null)
                comboAdapter.clearSelection()
                hasBackground = false
                hasBackgroundUri = false
                isColorBackground = false
            }

            // Sticker tab. A new StickerAdapter is built from bitmapList on each click; while
            // StickerLoadTask is still filling the list, a non-empty partial list is shown, and an
            // empty one leaves the recycler as it was.
            R.id.main_stickerconstrain -> {
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(false)
                selectTab("Sticker")
                adShown = false



                stickerRecycler!!.visibility = View.VISIBLE
                addStickerButton!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.VISIBLE)






                stickerView!!.setHandleStickerNull()
                ClickTracker.setTextSelected(false)
                val stickerClickListener = object : StickerAdapter.OnStickerClickListener {
                    // position indexes into the list the adapter was built from; bitmapList
                    // must still be that same list, or get(position) can go out of range.
                    override fun onStickerSelected(position: Int) {
                        selectStickerTab(this@PositionActivity)
                        val resources = this@PositionActivity.resources
                        val bitmapList = this@PositionActivity.bitmapList!!
                        val bitmap = bitmapList.get(position)
                        val bitmapDrawable = BitmapDrawable(resources, bitmap)
                        // The picked bitmap is wrapped in a DrawableSticker, which the Text
                        // tab later treats like a text sticker when it resets the pickers.
                        val drawableSticker = DrawableSticker(bitmapDrawable)
                        currentSticker = drawableSticker
                        val stickerView = this@PositionActivity.stickerView!!
                        stickerView.addSticker(drawableSticker)
                    }
                }

                if (bitmapList!!.size > 0) {
                    Log.d(TAG, "openStickerMenu: " + bitmapList!!.size)
                    val stickerAdapter =
                        StickerAdapter(bitmapList!!, this, stickerClickListener)
                    stickerRecycler!!.setLayoutManager(
                        LinearLayoutManager(
                            appContext, LinearLayoutManager.HORIZONTAL, false
                        )
                    )
                    stickerRecycler!!.setAdapter(stickerAdapter)
                    stickerAdapter.notifyDataSetChanged()
                }



                stickerLabel!!.setTypeface(null, Typeface.BOLD)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                findViewById<TextView>(R.id.txtFrame).setTypeface(null, Typeface.NORMAL)

                bottomPanel!!.visibility = View.VISIBLE
                colorRecycler!!.visibility = View.GONE
                fontRecycler!!.visibility = View.GONE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)

                toggleButton!!.visibility = View.GONE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE
                Log.d(
                    TAG,
                    "onClick: " + (addTextButton!!.visibility == View.VISIBLE)
                )
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            // The Frame tab styles its indicator and icon with direct lookups, because selectTab
            // has no "Frame" case; dropCombo and dropRatio are not touched here.
            R.id.main_frameConstrain -> {

                stickerLabel!!.setTypeface(null, Typeface.NORMAL)
                textLabel!!.setTypeface(null, Typeface.NORMAL)
                backgroundLabel!!.setTypeface(null, Typeface.NORMAL)
                findViewById<TextView>(R.id.txtFrame).setTypeface(null, Typeface.BOLD)
                findViewById<ImageView>(R.id.dropBG).setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.dropTXT).setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.dropSTICKER).setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.dropFRAME).setVisibility(View.VISIBLE)
                selectBackgroundButton!!.setColorFilter(
                    resources.getColor(R.color.black)
                )
                findViewById<ImageView>(R.id.selectTextButton).setColorFilter(resources.getColor(R.color.black))
                findViewById<ImageView>(R.id.selectStickerButton).setColorFilter(resources.getColor(R.color.black))
                findViewById<ImageView>(R.id.selectFrameButton).setColorFilter(
                    resources.getColor(R.color.colorPick)
                )
                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                colorRecycler!!.visibility = View.GONE
                fontRecycler!!.visibility = View.GONE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.GONE
                toggleButton!!.visibility = View.GONE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE
            }

            // Among the tab branches, only this one enables the three ratio buttons. Text, Combo
            // and Sticker disable them, and Background and Frame leave them as they are.
            R.id.main_ratioConstrain -> {
                adShown = false
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(true)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(true)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(true)
                selectTab("Ratio")

                bottomPanel!!.visibility = View.VISIBLE
                colorRecycler!!.visibility = View.GONE
                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                fontRecycler!!.visibility = View.GONE
                bottomBar!!.visibility = View.GONE
                backgroundPanel!!.visibility = View.VISIBLE
                toggleButton!!.visibility = View.INVISIBLE
                fontLabel!!.visibility = View.GONE
                colorSeparator!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                addTextSeparator!!.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.relativeBottom).setVisibility(View.INVISIBLE)
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.VISIBLE)
            }

        }
    }

    var imageView: ImageView? = null
    var recyclerView: RecyclerView? = null
    var secondRecyclerView: RecyclerView? = null

    /**
     * The order matters. setContentView comes before any view lookup. populateResourceLists runs
     * before setupViews builds ComboAdapter over those lists, and initViews runs before setupViews
     * dereferences the views it binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position)
        appContext = this
        ClickTracker.setClicked(false)
        AppConfig.setPrimaryColor(Color.WHITE)
        AppConfig.setSecondaryColor(Color.WHITE)
        AppConfig.setAccentColor(Color.BLACK)
        val rootLayout =
            findViewById<View>(R.id.fl_adplaceholder_home_videoplay)
        BannerAdHelper.loadAdaptiveBanner(
            this,
            rootLayout as FrameLayout,
            findViewById<View>(R.id.view14)
        )
        // The flag defaults to false when unset, so a missing preference is treated as not
        // subscribed and the rewarded ads are loaded.
        if (!AppCenterPrefs.getFlagOr(appContext, "subscribed", false)) {
            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this)
        } else {
            isAdFree = true
            adsReady = true
        }


        // Permission check on storage permission
        val storagePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // finish() does not leave onCreate, so the setup below still runs once even after
        // HomeActivity has been started.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }

        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            loadAds()
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(this)
        } else {
            InterstitialAdHelper.interstitialAd = null
        }
        // If the ProgressDialog cannot be built, progressDialog stays null, and every later use
        // goes through ?. .
        try {
            progressDialog = ProgressDialog(this).apply {
                setCancelable(false)
                setMessage("Please wait")
            }
        } catch (e: Exception) {
        }

        populateResourceLists()
        initViews()
        initViews2()
        setupViews()

    }

    /**
     * Detaches the banner host and closes the save, loading and unlock dialogs that are still
     * showing.
     */
    override fun onPause() {
        super.onPause()
        adBanner!!.setHost(null)

        if (saveDialog != null && saveDialog!!.isShowing) {
            // The save-click flag is reset together with the dialog, so no save counts as under
            // way after the pause.
            ClickTracker.setClicked(false)
            saveDialog?.dismiss()
        }

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }

        // Only the portrait and landscape buttons are re-enabled before the unlock dialog is
        // dismissed; the square button and the ratio containers keep their state.
        if (adDialogFragment != null && adDialogFragment!!.isAdded) {
            (getCachedView(ViewIds.btnRatioPortrait) as ImageView).isEnabled = true
            (getCachedView(ViewIds.btnRatioLandScape) as ImageView).isEnabled = true
            adDialogFragment?.dismiss()
        }
    }

    /**
     * Reads the subscribed flag again on each resume. Unsubscribed users get rewarded and
     * interstitial loads, plus the banner when online. Subscribed users get both ratios unlocked
     * with the plain ratio icons, the cached interstitial dropped and the ad containers hidden.
     */
    override fun onResume() {
        super.onResume()

        if (!AppCenterPrefs.getFlagOr(appContext, "subscribed", false)) {
            RewardVideoAds.getInstance()!!.getAvailableRewardedAd(this)
        } else {
            adsReady = true
            isAdFree = true

            (getCachedView(ViewIds.btnRatioPortrait) as ImageView).setImageResource(R.drawable.ic_portrait)
            (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setImageResource(R.drawable.ic_landscape)
        }

        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            loadAds()
            InterstitialAdHelper.getInstance()!!.getOrLoadInterstitial(this)

            if (NetworkUtils.isOnline(this)) {
                findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility =
                    View.VISIBLE
            } else {
                // Otherwise hide the ad containers
                findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
                findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE
                // Hiding the ad containers changes the space left for the card, so the layers are
                // refitted.
                postLayoutUpdate()
            }
        } else {
            InterstitialAdHelper.interstitialAd = null

            // When subscribed, hide all ad containers
            findViewById<View>(R.id.native_ad_container_position).visibility = View.GONE
            findViewById<View>(R.id.fl_adplaceholder_home_videoplay).visibility = View.GONE

            postLayoutUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        // adBanner is dereferenced with !! here and in onPause, so it must be assigned before
        // onStart runs; setupViews assigns it during onCreate.
        adBanner!!.setHost(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_position
    }

    /**
     * Looks each id up once and keeps the result in viewCache. A null lookup is not cached, so a
     * missing id is searched again on every call, and callers that cast the result throw when it
     * is null.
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

    fun onSizeChanged(size: Int, position: Int) {}

    fun initViews2() {}

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    fun onRatioChanged(ratio: Int) {}

    /**
     * Wires what initViews leaves out: the four download buttons and the save dialog that the save
     * button shows. setupViews calls it.
     */
    fun setupListeners() {
        initDownloadButtons()
        showSaveDialog()
    }

    // The editor opens on the combo tab, with the square ratio marked to match selectedRatio.
    fun applyDefaultState() {
        selectTab("Combo")
        selectTab("Square")
    }

    // A frame or background has just been put in place, so the layers are fitted to the card again.
    fun onPreviewLoaded() {
        postLayoutUpdate()
    }

    // Loads the next interstitial; loadInterstitial skips it when one is cached or the user is
    // subscribed.
    fun loadAds() {
        loadInterstitial(false)
    }

    // Nothing in this screen reports a position yet, so there is nothing to move.
    override fun onPositionChanged(x: Int, y: Int) {
    }
}
