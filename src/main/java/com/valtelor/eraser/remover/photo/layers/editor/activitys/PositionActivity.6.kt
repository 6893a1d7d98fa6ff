package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.ids.ViewIds
import app.ui.gallery.ComboAdapter
import com.valtelor.eraser.remover.photo.layers.editor.callback.EditorCallback
import com.valtelor.eraser.remover.photo.layers.editor.manager.ClickTracker
import com.valtelor.eraser.remover.photo.layers.editor.util.EditorHelper
import com.valtelor.eraser.remover.photo.layers.editor.util.PendingRatio
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.ads.helper.demo.AdsHelper
import com.example.ads.helper.demo.base.BaseActivity
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import java.io.File

class PositionActivity : BaseActivity(), View.OnClickListener, d.r.a.a.d_2, EditorCallback {

    private var editorHelper: EditorHelper? = null
    private var addTextButton: ImageView? = null
    private var addStickerButton: ImageView? = null
    private var ratioLayout: ConstraintLayout? = null
    private var backButton: ImageView? = null
    private var hasBackground: Boolean = false
    private var aspectRatio2: String = "1:1"
    private var hasBackgroundUri: Boolean = false
    private var isColorBackground: Boolean = false
    private var adapterMain: ComboAdapter? = null
    private var bottomPanel: RelativeLayout? = null
    private var selectedIndex: Int = -1
    private var bgImagePath: String = ""
    private var colorRecycler: RecyclerView? = null

    private var fontRecycler: RecyclerView? = null

    private var bottomBar: LinearLayout? = null

    private var imageToggle: ImageView? = null

    private var overlayImage: ImageView? = null
    private var selectColorButton: ImageView? = null
    private var selectTextButton: ImageView? = null
    private var saveButton: ImageView? = null

    private var addBackgroundButton: ImageView? = null
    private var comboLayout: ConstraintLayout? = null
    private var comboContainer: ConstraintLayout? = null
    private var stickerLayout: ConstraintLayout? = null
    private var fontContainer: ConstraintLayout? = null
    private var backgroundLayout: ConstraintLayout? = null
    private var adContainer: View? = null
    private var colorPreview: ImageView? = null
    private var backgroundColor: Int = 0
    private var backgroundPanel: LinearLayout? = null

    private var editingLayout: ConstraintLayout? = null

    private var backgroundLabel: TextView? = null
    private var textLabel: TextView? = null
    private var stickerLabel: TextView? = null
    private var fontLabel: TextView? = null
    private var toggleButton: ImageView? = null
    private var selectBackgroundButton: ImageView? = null
    private var anchorView: View? = null
    private var backgroundLayout2: ConstraintLayout? = null
    private var stickerRecycler: RecyclerView? = null
    private var stickerView: StickerView? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * Disables the image toggle for the whole background preparation so it cannot be pressed again
     * before prepareBackgroundImage returns; onPreExecute and onPostExecute run on the main
     * thread, doInBackground off it.
     */
    inner class BackgroundLoadTask : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            getImageToggle()!!.isEnabled = false
        }

        override fun doInBackground(vararg params: Void?): Void? {
            prepareBackgroundImage()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            getImageToggle()!!.isEnabled = true
        }
    }

    fun initViews() {

        addBackgroundButton = findViewById(R.id.addBackGround)

        colorPreview = findViewById(R.id.removeCombo)
        colorPreview!!.setOnClickListener(this)
        addBackgroundButton!!.setOnClickListener(this)
        addTextButton = findViewById(R.id.iv_add_text)
        addStickerButton = findViewById(R.id.iv_add_sticker)
        addTextButton!!.setOnClickListener(this)

        adContainer = findViewById(R.id.add_text_separator)

        backgroundLayout = findViewById(R.id.main_backgroundconstrain)
        comboLayout = findViewById(R.id.main_comboconstrain)
        ratioLayout = findViewById(R.id.main_ratioConstrain)
        comboContainer = findViewById(R.id.main_textconstrain)
        stickerLayout = findViewById(R.id.main_stickerconstrain)
        fontContainer = findViewById(R.id.main_frameConstrain)

        backgroundLayout!!.setOnClickListener(this)
        comboLayout!!.setOnClickListener(this)
        ratioLayout!!.setOnClickListener(this)
        comboContainer!!.setOnClickListener(this)
        stickerLayout!!.setOnClickListener(this)
        fontContainer!!.setOnClickListener(this)

        backgroundLabel = findViewById(R.id.txtBackground)
        textLabel = findViewById(R.id.txtText)
        stickerLabel = findViewById(R.id.txtSticker)

        backgroundLabel!!.setOnClickListener(this)
        selectBackgroundButton = findViewById<View>(R.id.selectBackgroundButton) as ImageView
        selectBackgroundButton!!.setOnClickListener(this)

        selectColorButton = findViewById<View>(R.id.selectColorButton) as ImageView
        selectColorButton!!.setOnClickListener(this)

        backButton = findViewById<ImageView>(R.id.backButton)
        backButton!!.setOnClickListener(this)

        toggleButton = findViewById<ImageView>(R.id.iv_toggle)
        toggleButton!!.setOnClickListener(this)

        fontLabel = findViewById(R.id.iv_toggle_text)
        fontLabel!!.setOnClickListener(this)

        anchorView = findViewById(R.id.color_separator)

        bottomPanel = findViewById(R.id.subBottomBar)

        stickerView = findViewById(R.id.stickerView)

        saveButton = findViewById(R.id.saveButton)
        saveButton!!.setOnClickListener(this)
        backgroundPanel = findViewById<View>(R.id.showBackground) as LinearLayout
        bottomBar = findViewById<View>(R.id.showColors) as LinearLayout
        selectTextButton = findViewById(R.id.selectTextButton)
        imageToggle = findViewById(R.id.selectStickerButton)
        editingLayout = findViewById(R.id.mainPositionLayout)
        backgroundLayout2 = findViewById(R.id.editingView)

        colorRecycler = findViewById(R.id.rv_color)
        stickerRecycler = findViewById(R.id.rv_sticker)
        fontRecycler = findViewById(R.id.rv_font)

        (getCachedView(ViewIds.btnRatioSquare) as ImageView)
            .setOnClickListener { view -> onSquareRatioClick(view) }

        (getCachedView(ViewIds.btnRatioPortrait) as ImageView)
            .setOnClickListener { view -> onPortraitRatioClick(view) }

        (getCachedView(ViewIds.btnRatioLandScape) as ImageView)
            .setOnClickListener { view -> onLandscapeRatioClick(view) }

    }

    /**
     * The index is not used; any pending ratio only triggers a layout refresh.
     */
    fun applyPendingRatio(index: Int) {
        postLayoutUpdate()
    }


    fun loadBackgroundImage(path: String) {
        progressDialog?.show()
        val cardView = getCachedView(ViewIds.cardViewEdit) as CardView
        // The card is hidden while the new ratio and background are applied; the progress dialog
        // is shown first and onEditReady runs 1500 ms later regardless of whether loading has
        // finished.
        cardView.visibility = View.INVISIBLE
        val params = (getCachedView(ViewIds.cardViewEdit) as CardView).layoutParams as ConstraintLayout.LayoutParams
        // The path argument is used as a ConstraintLayout dimension ratio such as "16:9" and is
        // also kept in aspectRatio2, which later selects which ratio files to load.
        params.dimensionRatio = path
        aspectRatio2 = path

        // Order matters: a pending combo layout wins over a pending ratio, which wins over a
        // stored background image; all other cases only refresh the layout, whether or not ads are
        // available.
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
            !AdsHelper.isAvailable(this) -> {
                postLayoutUpdate()
            }
            else -> {
                postLayoutUpdate()

            }
        }
        // Fixed delay on the main looper; it is not tied to Glide completing, so a slow image load
        // may still be in progress when onEditReady runs.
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

        // A color background takes priority over both image modes: it clears the overlay image and
        // the combo selection and resets selectedIndex to -1 before painting the color, then
        // returns without any Glide load.
        if (isColorBackground) {
            overlayImage!!.setImageResource(0)
            adapterMain!!.clearSelection()
            selectedIndex = -1
            postLayoutUpdate()
            backgroundLayout2!!.setBackgroundColor(backgroundColor)
            return
        }

        if (hasBackgroundUri) {

            Glide.with(this)
                .load(path)
                .into(object : CustomTarget<Drawable>() {

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {

                        // Selection is cleared only once the drawable has arrived, so a failed or
                        // cancelled load leaves the current selection and background untouched.
                        layerDelegate!!.clearSelection()
                        setSelectedIndex(-1)

                        getLayoutCanvas()!!.setBackgroundDrawable(resource)

                        refreshBackgroundView()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            return
        }

        // Unreachable in practice: the branch above already returns whenever hasBackgroundUri is
        // true, so only the ratio-file lookup below runs past this point.
        if (hasBackgroundUri) return

        val bgFile: File?
        val frameFile: File?

        when (aspectRatio2) {

            "1:1" -> {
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
                // Any ratio other than the three listed leaves both files null; frameFile is then
                // dereferenced with !! if the background load still delivers a resource.
                bgFile = null
                frameFile = null
            }
        }

        Glide.with(this)
            .load(Uri.fromFile(bgFile))
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {

                    layerDelegate!!.clearSelection()
                    setSelectedIndex(-1)

                    getLayoutCanvas()!!.setBackgroundDrawable(resource)

                    // The frame is loaded only after the background drawable is in place, so the
                    // frame target always draws over a set background; without a frame file the
                    // old frame image is cleared so a previous ratio's frame does not linger.
                    if (frameFile!!.exists()) {

                        Glide.with(this@PositionActivity)
                            .load(Uri.fromFile(frameFile))
                            .into(
                                DrawableTarget(this@PositionActivity)
                            )

                    } else {

                        getFrameImage()!!.setImageResource(0)
                        refreshBackgroundView()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun setColorSelected(selected: Boolean) {
        // These three setters write flags with ad-like names: colour selection sets adsReady, font
        // selection sets adReady and sticker selection sets isAdFree.
        adsReady = selected
    }

    fun setFontSelected(selected: Boolean) {
        adReady = selected
    }

    fun setStickerSelected(selected: Boolean) {
        isAdFree = selected
    }

    private var isAdFree: Boolean = false
    private var adsReady: Boolean = false
    private var adReady: Boolean = false

    @SuppressLint("ResourceType")
    fun initDownloadButtons() {

        (getCachedView(ViewIds.downloadCombo) as ImageView)
            .setOnClickListener { v -> onComboClick(v) }

        (getCachedView(ViewIds.downloadBG) as ImageView)
            .setOnClickListener { v -> onBackgroundClick(v) }

        (getCachedView(ViewIds.downloadFont) as ImageView)
            .setOnClickListener { v -> onFontDownloadClick(v) }

        (getCachedView(ViewIds.downloadSticker) as ImageView)
            .setOnClickListener { v -> onStickerDownloadClick(v) }
    }

    private var hasStickers: Boolean = false
    fun setHasStickers(selected: Boolean) {
        hasStickers = selected
    }

    fun setupStickerIcons() {
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_close_white_18dp
            ),
            0,
            resources.getDimension(R.dimen._12sdp)
        )

        deleteIcon.setIconEvent(DeleteIconEvent())
        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_scale_white_18dp
            ),
            3,
            resources.getDimension(R.dimen._12sdp)
        )

        zoomIcon.setIconEvent(ZoomIconEvent())
        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.sticker_ic_flip_white_18dp
            ),
            1,
            resources.getDimension(R.dimen._12sdp)
        )

        flipIcon.setIconEvent(FlipHorizontallyEvent())
        // The order of this list is the order the sticker view receives its icons.
        stickerView!!.setIcons(
            listOf(
                deleteIcon, zoomIcon, flipIcon
            )
        )
    }

    fun clearStickers() {

        // Does nothing unless setHasStickers(true) was called earlier.
        if (!hasStickers
        ) return
        // With stickers present, the handle sticker is dropped, the combo panel is opened by a
        // simulated click, and ClickTracker is disabled afterwards so that click is not counted.
        if (!stickerView!!.stickers.isEmpty()
        ) {
            stickerView!!.setHandleStickerNull()
            (getCachedView(ViewIds.main_comboconstrain) as ConstraintLayout).performClick()
            ClickTracker.setEnabled(false)
        }
    }

    companion object KeyboardHelper {
        /**
         * Helper function to force hide the keyboard.
         *
         * @param activity The Activity context containing the keyboard
         */
        fun hideKeyboard(activity: Activity?) {
            // A null activity throws here because of the !!.
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Use current focused view or a new temporary view if none exists
            val view: View = activity.currentFocus ?: View(activity)

            // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
