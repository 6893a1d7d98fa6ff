package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ui.gallery.FontAdapter
import com.valtelor.eraser.remover.photo.layers.editor.ads.RewardVideoAds
import com.valtelor.eraser.remover.photo.layers.editor.dialogs.UnlockDialogFragment
import com.valtelor.eraser.remover.photo.layers.editor.interfaces.EditorCallback
import com.valtelor.eraser.remover.photo.layers.editor.utils.BannerHelper
import app.util.FontProvider
import com.valtelor.eraser.remover.photo.layers.editor.widgets.EdgeImageView
import com.example.ads.helper.demo.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.xiaopo.flying.sticker.StickerView
import kotlinx.android.synthetic.main.activity_position.*

class PositionActivity : BaseActivity(), View.OnClickListener, d.r.a.a.d,
    EditorCallback {

    // Disables the save button while the background is built off the main thread.
    inner class BackgroundTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg p0: Void): Void? {
            buildBackground()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Runs on the main thread after buildBackground returns, so the view can be touched
            // here.
            saveButton!!.isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground, so save cannot be pressed while the
            // background is being built.
            saveButton!!.isEnabled = false
        }
    }

    // -1 means nothing is selected.
    var selectedIndex = -1
    var aspectRatio: String? = "1:1"
    var aspectRatio2: String? = "1:1"
    var hasStickerImage: Boolean = false
    var bgImagePath: String = ""
    var hasBackground: Boolean = false
    var hasBackgroundUri: Boolean = false
    private var sourcePath: String? = null
    var appContext: Context? = null
    var analytics: FirebaseAnalytics? = null
    var isFirstLoad = true
    private var currentPosition: String? = null
    private var dismissDialog: Dialog? = null
    private var loadingDialog: Dialog? = null
    private var isAdFree = false
    private var contentResolver: ContentResolver? = null
    private var adsReady = false
    private var adReady = false
    private var adShown = false
    private var stickerListener: d.z.a.a.d? = null
    private var textSticker: d.z.a.a.l? = null
    private var landscapeBackgrounds = ArrayList<Int>()
    private var portraitFrames = ArrayList<Int>()
    private var filterIds = ArrayList<Int>()
    private var borderIdList = ArrayList<Int>()
    private var backgroundIdList = ArrayList<Int>()
    var progressDialog : ProgressDialog? = null
    var adBanner: BannerHelper?=null
    var adDialogFragment: UnlockDialogFragment? = null

    private var edgeImage: EdgeImageView? = null

    companion object {
        private val TAG = "PositionActivity"
        private const val PICK_IMAGE_REQUEST = 1001

        // Falls back to a new view's token when nothing has focus.
        fun hideKeyboard(activity: Activity?) {
            val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            // Any view's window token is accepted; a fresh View has no window, so with nothing
            // focused the call has nothing to hide.
            manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
        }
    }

    private val resultLauncher: ActivityResultLauncher<Intent>

    init {
        // Registered in the initializer because Activity Result launchers must be registered
        // before the activity reaches STARTED; registering later throws.
        resultLauncher=registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {  result ->
            val data = result.data
            if (data != null) {
                // The extra is required: a non-null result without "downloadedPath" fails at the
                // unwrap on the next line.
                Log.d(getTAG(), "Path : "+data.getStringExtra("downloadedPath")+"" +" ")
                bgImagePath = data.getStringExtra("downloadedPath")!!
                // Choosing a downloaded path makes it the only background source, so the URI and
                // sticker-image flags are cleared together.
                hasBackground= true
                hasBackgroundUri= false
                hasStickerImage= false
                // The combo list selection is cleared because the new background no longer matches
                // any entry in it.
                adapterMain!!.clearSelection()
                loadBackgroundFromPath(bgImagePath)

                // The card stays hidden and the progress dialog stays up for one second after
                // loading starts; this is a fixed delay, not a signal that loading finished.
                Handler(Looper.getMainLooper()).postDelayed({
                    cardViewEdit!!.visibility = View.VISIBLE
                    progressDialog?.dismiss()
                }, 1000)

            }
        }
    }

    private var bottomPanel: RelativeLayout?= null
    var backButton: ImageView?= null
    private var backgroundCanvas: ConstraintLayout?= null
    private var stickerView: StickerView?= null

    private var colorAdapter: ColorAdapter? = null
    var adapterMain: ComboAdapter? = null
    private var colorAdapter2: FontProvider?=null

    private var backgroundIds: ArrayList<Int>? = null
    private var colorList: ArrayList<Int>? = null
    private var bitmapList: ArrayList<Bitmap>? = null
    var edgeRecview:RecyclerView? = null
    var colorRecview:RecyclerView? = null
    var gradientRecyclerView: RecyclerView? = null
    var comboRecview:RecyclerView? = null
    var fontRecview:RecyclerView? = null

    private var fontAdapter: FontAdapter? = null

    var backgroundLayout:ConstraintLayout?=null
    private  var backgroundLayout2:ConstraintLayout?=null
    var layoutGroupD:ConstraintLayout?=null
    var comboContainer:ConstraintLayout?=null
    var comboLayout:ConstraintLayout?=null
    var fontContainer:ConstraintLayout?=null
    var gradientLayout:ConstraintLayout?=null

    private var addTextButton:ImageView?=null
    private var addStickerButton:ImageView?=null
    var selectBackgroundButton:ImageView?=null
    var imageToggle:ImageView?=null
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

    private var anchorView:View?= null
    private var overlayView:View?= null

    var backgroundPanel:LinearLayout?=null
    var bottomBar:LinearLayout?=null

    private var savedPosition = 0

    private var layoutDrawRotation = 0

    private var drawableIdList: ArrayList<Int>? = null
    var layerColors=ArrayList<Int>()
    var comboIdList =ArrayList<Int>()

    var editBitmap: Bitmap? = null
    var backgroundBitmap: Bitmap? = null
    var drawCanvas: Canvas? = null

    fun onCloseDialogClick(view: View?) {
        dismissDialog?.dismiss()
    }

    fun showEditCard() {
        cardViewEdit!!.visibility = View.VISIBLE
        progressDialog?.dismiss()
    }

    // Sizes every layer of the editing area to the card's current size.
    fun fitLayersToCard() {
        // Every layer must get the same width and height, or stickers and frames drift relative to
        // the edited image. These values are zero until the card has been laid out.
        editingView!!.layoutParams = FrameLayout.LayoutParams(cardViewEdit!!.width, cardViewEdit!!.height)
        position_mainLayout!!.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit!!.width, cardViewEdit!!.height)
        imageMoreFrame!!.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit!!.width, cardViewEdit!!.height)
        imageFrame!!.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit!!.width, cardViewEdit!!.height)
        stickerView!!.layoutParams = ConstraintLayout.LayoutParams(cardViewEdit!!.width, cardViewEdit!!.height)
    }

    fun onSaveClick(view: View?) {
        clearStickers()
    }

    fun refreshEditor() {
        adBanner!!.refresh()
    }

    fun openGalleryPicker(view: View?) {
        d.x.a.a.a.a.g(this).c("Gallery").b("#FFFFFF").i("#3cca98").h("#3cca98")
            .e("#3cca98").k("#FFFFFF").j("#FFFFFF").d(true).f(103).l()
    }

    fun onEditReady() {
        // Deferred with post so the card has been measured; reading the width and height directly
        // could give 0.
        cardViewEdit.post {
            stickerView!!.D(cardViewEdit!!.width, cardViewEdit!!.height)
        }

        // Calls the lifecycle method directly to rerun its refresh logic; this does not change the
        // activity's real lifecycle state.
        onResume();

        postLayoutUpdate()
        cardViewEdit!!.visibility = View.VISIBLE
        progressDialog?.dismiss()
    }

    fun onSquareRatioClick(view: View?) {
        // aspectRatio2 holds the current ratio as "W:H" text, so this compares strings, not
        // numbers.
        if (aspectRatio2 == "1:1") {
            Toast.makeText(this, "Image is already square", Toast.LENGTH_SHORT).show()
        } else {
            // The other ratio buttons are disabled for one second so rapid taps cannot start
            // overlapping background reloads.
            btnRatioPortrait.setEnabled(false)
            btnRatioLandScape.setEnabled(false)
            selectTab("Square")
            loadBackgroundImage("1:1")
            Handler(Looper.getMainLooper()).postDelayed({
                btnRatioPortrait.setEnabled(true)
                btnRatioLandScape.setEnabled(true)
            }, 1000)

        }
    }

    // A locked ratio is offered through the unlock dialog first.
    fun onPortraitRatioClick(view: View?) {
        if (aspectRatio2 == "9:16") {
            Toast.makeText(this, "Image is already portrait", Toast.LENGTH_SHORT).show()
        } else {
            // Without the ad-free flag the portrait ratio is locked, and its buttons and panels
            // stay disabled while the unlock dialog is shown.
            if (isAdFree) {
                selectTab("Portrait")
                loadBackgroundImage("9:16")
            } else {
                btnRatioPortrait.setEnabled(false)
                btnRatioLandScape.setEnabled(false)

                backgroundCanvas!!.setEnabled(false)
                comboContainer!!.setEnabled(false)
                fontContainer!!.setEnabled(false)
                btnRatioSquare.setEnabled(false)

                // getRewardedAd may return no ad; showUnlockDialog receives whatever comes back.
                val rewardedAd = RewardVideoAds.getInstance()!!.getRewardedAd(this)

                btnRatioPortrait.setEnabled(false)
                showUnlockDialog(
                    rewardedAd,
                    "Portrait"
                )

            }

        }
    }

    fun onLandscapeRatioClick(view: View?) {
        if (aspectRatio2 == "16:9") {
            Toast.makeText(this, "Image is already landscape", Toast.LENGTH_SHORT).show()
        } else {
            // Landscape checks adsReady, while portrait checks isAdFree; the two ratios are
            // unlocked by different flags.
            if (adsReady) {
                selectTab("Landscape")
                loadBackgroundImage("16:9")
            } else {
                btnRatioPortrait.setEnabled(false)
                btnRatioLandScape.setEnabled(false)
                btnRatioSquare.setEnabled(false)

                backgroundCanvas!!.setEnabled(false)
                comboContainer!!.setEnabled(false)
                fontContainer!!.setEnabled(false)

                val rewardedAd = RewardVideoAds.getInstance()!!.getRewardedAd(this)

                btnRatioLandScape.setEnabled(false)
                showUnlockDialog(
                    rewardedAd,
                    "Landscape"
                )
            }

        }
    }

    fun onComboClick(view: View?) {
        // Checked before opening the combo screen; without a connection only a toast is shown and
        // nothing is launched.
        if (d.e.a.a.a.a.a(
                this
            )
        ) {
            downloadCombo.setEnabled(false)
            val intent = Intent(this, ComboActivity::class.java)
            // The result comes back through resultLauncher, which loads the downloaded path as the
            // background.
            resultLauncher.launch(intent)

            Handler(Looper.getMainLooper()).postDelayed({
                // The button is re-enabled after one second to block duplicate launches from
                // repeated taps.
                downloadCombo.setEnabled(true)
            }, 1000)


        }
        else{
            Toast.makeText(this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
        }
    }


    fun onBackgroundClick(view: View?) {

        if (d.e.a.a.a.a.a(
            this
        ) ) {
            // Uses the older request-code result path (6666), so the result arrives in
            // onActivityResult, not in resultLauncher.
            startActivityForResult(Intent(this, BGActivity::class.java), 6666)

        }
        else{
            Toast.makeText(this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
        }
    }

}
