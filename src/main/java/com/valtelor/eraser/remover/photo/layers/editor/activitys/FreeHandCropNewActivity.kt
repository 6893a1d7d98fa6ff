/*
 * Loads the image named by the "ImagePath" extra with Glide and brings its size into a working
 * range. It shows it on a HoverViewFreeCrop brush canvas with a FreeHandCropView tracing overlay,
 * then replaces it once with the foreground that Huawei ML image segmentation returns. The tool
 * handlers switch the canvas mode and the visible slider, while undo, redo and Done read the
 * canvas state. On Done the canvas mask is composited with workingBitmap into a cut-out and its
 * complement, handed to ClickTracker, and the activity opens PositionActivity or OverlayActivity,
 * or for type "sticker" returns a PNG path to its caller. workingBitmap, hoverView and cropView
 * are replaced by every setupCanvas call, so each handler works on the canvas built last.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ads.BannerAdHelper
import app.settings.ClickTracker
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.widgets.FreeHandCropView
import com.valtelor.eraser.remover.photo.layers.editor.widgets.HoverViewFreeCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.util.NetworkUtils
import com.example.ads.helper.demo.base.BaseActivity
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting
import com.otaliastudios.zoom.ZoomLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class FreeHandCropNewActivity : BaseActivity() {

    /**
     * Elapsed-realtime stamp of the last accepted Done tap, used by onclickDone to ignore taps
     * within 2000 ms of it.
     */
    private var lastClickTime: Long = 0
    private var drawIcon: ImageView? = null
    private var eraseLabel: TextView? = null
    private var eraseIcon: ImageView? = null
    private var offsetIcon: ImageView? = null
    private var zoomIcon: ImageView? = null
    private var cutIcon: ImageView? = null
    private var analyzer: MLImageSegmentationAnalyzer? = null
    private var stopped = false
    /**
     * Bar heights, screen size and aspect ratios are recomputed by setupCanvas on every call and
     * only used there to size the canvas.
     */
    private var topBarHeight = 0
    private var bottomBarHeight = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var bitmapAspectRatio = 0.0
    private var screenAspectRatio = 0.0
    private var density = 0.0
    private var sizeSeekBar: SeekBar? = null
    private var offsetSeekBar: SeekBar? = null
    private var zoomSeekBar: SeekBar? = null
    private var offsetLabel: TextView? = null
    private var zoomLabel: TextView? = null
    private var sizeLabel: TextView? = null
    private var restoreOffsetMenu: ConstraintLayout? = null
    private var previewButton: TextView? = null
    private var outerCheckBox: CheckBox? = null
    /**
     * Created in onCreate, filled in by buildDiscardDialog, shown by onBackPressed while canUndo
     * is true and dismissed in onPause.
     */
    var discardDialog: Dialog? = null
    /**
     * Display size of the canvas in pixels as computed by setupCanvas; hoverView, cropView and the
     * scaled workingBitmap all take this size.
     */
    private var bitmapWidth = 0
    private var bitmapHeight: Int = 0
    private val selectedPath = Path()
    /**
     * True only while the offset tool is active; a draw click on the canvas in this state switches
     * back to the size tool.
     */
    private var isOffsetMode = false
    private var ignoreTouches = true
    private var progressDialog: ProgressDialog? = null
    private var mainLayout: RelativeLayout? = null
    private var hoverView: HoverViewFreeCrop? = null
    private var cropView: FreeHandCropView? = null
    /**
     * Foreground bitmap returned by the segmentation analyzer, or null until a result with a
     * foreground arrives.
     */
    private var foregroundBitmap: Bitmap? = null
    private lateinit var saveImage: ImageView
    /**
     * Read from the "type" extra in onCreate: "sticker" returns a file to the caller, "cutout"
     * continues to PositionActivity, and any other value to OverlayActivity.
     */
    private var userType: String = "cutout"
    /**
     * Read from the "selectedRatio" extra and forwarded unchanged as the "ratio" extra to
     * OverlayActivity.
     */
    private var selectedRatio: String = "1:1"
    /**
     * The image every composite and canvas is built from; it is reassigned by the Glide load, by
     * the size normalisation, by the segmentation result and by setupCanvas, which replaces it
     * with its display-sized copy.
     */
    private var workingBitmap: Bitmap? = null
    /**
     * Set true in onclickDone once the canvas history has entries; nothing here sets it back to
     * false.
     */
    private var hasStrokes = false

    companion object {
        const val TAG = "FreeHandCropNewActivity"
    }

    /**
     * Requires hoverView, so it runs after setupCanvas (showImage keeps that order). The listeners
     * call getHoverView() when they fire, so they always reach the canvas built last, even after
     * the canvas has been rebuilt.
     */
    fun setupSeekBars() {
        // Brush size starts at 5 on a 0..100 scale and is pushed to the canvas right away so
        // slider and brush agree.
        sizeSeekBar!!.progress = 5
        sizeSeekBar!!.max = 100
        if (hoverView != null) {
            hoverView!!.setBrushSize(5)
        }
        sizeSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (getHoverView() != null) {
                    Log.d(TAG, "onProgressChanged: ${seekBar.progress}")
                    getHoverView()!!.setBrushSize(seekBar.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        offsetSeekBar!!.progress = 50
        offsetSeekBar!!.max = 100
        // The offset is applied through post, which runs once the freshly created canvas is
        // attached, rather than during construction.
        hoverView!!.post {
            hoverView!!.setEraseOffset(50)
        }

        offsetSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                getHoverView()!!.setEraseOffset(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        zoomSeekBar!!.progress = 0
        // Zoom progress 0..90 maps to a factor of (progress + 15) / 15: 0 gives 1.0, 15 gives 2.0
        // and 90 gives 7.0.
        zoomSeekBar!!.max = 90
        zoomSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                getHoverView()!!.setZoom((progress + 15f) / 15f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A draw click while the offset tool is active hands control back to the size tool via
        // onclickSize.
        hoverView!!.setOnDrawClickListener {
            if (isOffsetMode) onclickSize(hoverView)
        }
        // At the start of each stroke the undo control and canUndo are refreshed from the canvas,
        // so the back button prompts only once an undoable step exists.
        hoverView!!.setOnDrawStartListener {
            if (hoverView!!.hasUndo()) {
                canUndo=true
                findViewById<View>(R.id.undo).alpha = 1f
            } else {
                canUndo=false
                findViewById<View>(R.id.undo).alpha = 0.6f
            }
        }
        // Redo on the canvas can take time, so the progress dialog covers it and the save image is
        // re-enabled when the redo ends.
        hoverView!!.setOnRedoStartListener(object : HoverViewFreeCrop.OnRedoListener {
            override fun onRedoStart() {
                try {
                    getProgressDialog()?.show()
                } catch (e: Exception) {
                    Log.d(TAG, "onRedoStart i: ${e.message}")
                }
            }

            override fun onRedoEnd() {
                try {
                    getProgressDialog()?.dismiss()
                    getSaveImage().isEnabled = true
                } catch (e: Exception) {
                    Log.d(TAG, "onRedoStart i: ${e.message}")
                }
            }
        })
        // The size tab (texView5) is bold because setupCanvas leaves the canvas in MODE_UNERASE,
        // the mode onclickSize selects.
        sizeLabel!!.setTypeface(null, Typeface.BOLD)
        zoomLabel!!.setTypeface(null, Typeface.NORMAL)
        eraseLabel!!.setTypeface(null, Typeface.NORMAL)
        offsetLabel!!.setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
    }

    /**
     * 1080x1776 displays get their own layout variant; onCreate repeats the same check when it
     * calls setContentView.
     */
    override fun getLayoutResId(): Int? {
        val display: Display = windowManager.defaultDisplay
        val displayWidth = display.width
        val displayHeight = display.height
        if (displayWidth == 1080 && displayHeight == 1776) {
            return R.layout.activity_free_hand_crop_new_10ore
        }
        return R.layout.activity_free_hand_crop_new
    }

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    /**
     * Mirrors hoverView.hasUndo() after each stroke start, undo and redo; onBackPressed uses it to
     * decide whether to ask before leaving.
     */
    private var canUndo=false

    fun getHoverView(): HoverViewFreeCrop? {
        return hoverView
    }

    fun getProgressDialog(): ProgressDialog? {
        return progressDialog
    }

    /**
     * Needs discardDialog to exist, so onCreate calls it after creating the Dialog. The dialog is
     * 85% of the screen width, e.g. 918 px on a 1080 px wide screen, and cannot be cancelled by
     * tapping outside.
     */
    fun buildDiscardDialog(){
        discardDialog!!.setCancelable(false)
        discardDialog!!.setContentView(R.layout.new_custom_dialog_layout_final)
        val metrics = resources.displayMetrics
        window.windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels
        discardDialog!!.window!!.setLayout((0.85 * width).toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        discardDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val txtDialogCancel = discardDialog!!.findViewById<TextView>(R.id.txtDialogCancel)
        val txtDialogSave = discardDialog!!.findViewById<TextView>(R.id.txtDialogSave)
        val dialogTitle = discardDialog!!.findViewById<TextView>(R.id.custom_dialog_title)
        val dialogMessage = discardDialog!!.findViewById<TextView>(R.id.custom_dialog_message)
        val saveLogo = discardDialog!!.findViewById<ImageView>(R.id.saveLogo)
        val imgclose = discardDialog!!.findViewById<ImageView>(R.id.imgclose)
        saveLogo.setImageResource(R.drawable.ic_discardnew)
        dialogTitle.text = "Discard"
        dialogMessage.text = "If you leave this page your work \n will be unsaved !"
        txtDialogSave.text = "Discard"
        // Cancel and the close icon only dismiss the dialog; the Discard button alone finishes the
        // activity and drops the work.
        txtDialogCancel.setOnClickListener {
            discardDialog!!.dismiss()
        }
        txtDialogSave.setOnClickListener {
            Log.d(TAG, "onClick: ")
            discardDialog!!.dismiss()
            finish()
        }
        imgclose.setOnClickListener {
            Log.d(TAG, "showAlertDialog: bhdfuibin")
            discardDialog!!.dismiss()
        }
    }
    /**
     * With undoable work the discard dialog asks first; otherwise the default back behaviour runs
     * at once.
     */
    override fun onBackPressed() {
        if (canUndo){
            discardDialog!!.show()
        }else{
            super.onBackPressed()
        }
    }


    /**
     * Keeps the pixels of workingBitmap where the canvas mask is opaque (DST_IN multiplies the
     * destination alpha by the mask alpha). A mask pixel with alpha 255 keeps the photo pixel,
     * alpha 0 clears it and alpha 128 halves its alpha. Both bitmaps are drawn at 0,0, so they
     * share coordinates only when the mask has workingBitmap's size. Returns null when the canvas
     * gives no mask.
     */
    fun getCutoutBitmap(): Bitmap? {
        val mask = hoverView!!.getNewBitmap()
        if (mask != null) {
            // Garbage collection is requested before a full-size ARGB_8888 bitmap is allocated;
            // the freeMemory result is not read.
            System.gc()
            Runtime.getRuntime().gc()
            Runtime.getRuntime().freeMemory()
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(workingBitmap!!, 0f, 0f, null)
            canvas.drawBitmap(mask, 0f, 0f, paint)
            paint.xfermode = null
            return result
        }
        return null
    }

    fun getForegroundBitmap(): Bitmap? {
        return foregroundBitmap
    }

    /**
     * The complement of getCutoutBitmap: DST_OUT removes workingBitmap's pixels where the white
     * mask is opaque and keeps them where it is transparent, so the two results together cover the
     * image.
     */
    fun getInvertedBitmap(): Bitmap? {
        val mask = hoverView!!.getWhiteBitmap()
        if (mask != null) {
            System.gc()
            Runtime.getRuntime().gc()
            Runtime.getRuntime().freeMemory()
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            canvas.drawBitmap(workingBitmap!!, 0f, 0f, null)
            canvas.drawBitmap(mask, 0f, 0f, paint)
            paint.xfermode = null
            return result
        }
        return null
    }

    /**
     * The longer side becomes targetHeight, keeping the aspect: with a landscape image (aspect > 1)
     * the width, for example 1200x800 with target 1000 gives 1000x666; with a portrait or square
     * image the height, for example 800x1200 with target 1000 gives 666x1000.
     */
    fun scaleToHeight(image: Bitmap, targetHeight: Int): Bitmap {
        val aspectRatio = image.width.toFloat() / image.height.toFloat()
        val scaledWidth: Int
        var scaledHeight = targetHeight
        if (aspectRatio > 1) {
            scaledWidth = targetHeight
            scaledHeight = (scaledWidth / aspectRatio).toInt()
        } else {
            scaledWidth = (scaledHeight * aspectRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true)
    }

    fun getSaveImage(): ImageView {
        return saveImage
    }


    /**
     * Hands workingBitmap to setupCanvas through sourceBitmap. With no bitmap the user sees a
     * toast and the activity finishes. The canvas is built before setupSeekBars because the
     * sliders talk to the new hoverView.
     */
    fun showImage() {
        sourceBitmap = workingBitmap
        if (sourceBitmap != null) setupCanvas(sourceBitmap!!) else {
            Toast.makeText(this, "Invalid Image.", Toast.LENGTH_SHORT).show()
            finish()
        }
        setupSeekBars()
    }

    /**
     * Runs at most once per activity instance: isAutoCutting is set at the start and nothing here
     * clears it, so a later call only shows a toast. The analyzer works asynchronously; each path
     * ends by dismissing the progress dialog and enabling the save image.
     */
    fun autoBackgraoundTras(v: View?) {
        if (isAutoCutting) {
            Toast.makeText(this@FreeHandCropNewActivity, "Image is already cropped", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Only the tab labels change here; texView6 is made bold while the other tool labels
        // return to normal.
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.BOLD)
        try {
            isAutoCutting = true
            progressDialog?.show()
            val setting: MLImageSegmentationSetting = MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setScene(2)
                .setAnalyzerType(0)
                .create()
            analyzer =
                MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting)
            // The frame wraps the current workingBitmap, the display-sized copy made by the first
            // showImage in onCreate.
            val frame = MLFrame.Creator().setBitmap(workingBitmap).create()
            val task = analyzer!!.asyncAnalyseFrame(frame)
            task.addOnSuccessListener { result ->
                if (result != null) {
                    // The foreground is kept in foregroundBitmap and also read later through
                    // getForegroundBitmap.
                    foregroundBitmap = result.foreground
                    Log.d(TAG, "autoBackgraoundTras: $foregroundBitmap")
                    val outPath = Path()
                    var firstPass = true
                    // The display work is sent to the main thread, as showImage creates and adds
                    // views.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // Show the segmented foreground once
                            if (firstPass && !autoCutStarted) {
                                firstPass = false
                                autoCutStarted = true
                                // A null foreground keeps the current image. showImage then
                                // rebuilds the canvas from scratch, so any strokes drawn before
                                // the result arrived are dropped.
                                workingBitmap = foregroundBitmap ?: workingBitmap
                                showImage()
                                try {
                                    if (!isFinishing) progressDialog?.dismiss()
                                    getSaveImage().isEnabled = true
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                } else {
                    // On a null result or a failure, foregroundBitmap may still be null; the
                    // loaded image then stays on the canvas.
                    workingBitmap = foregroundBitmap ?: workingBitmap
                    showImage()
                    try {
                        if (!isFinishing) progressDialog?.dismiss()
                        getSaveImage().isEnabled = true
                    } catch (e: Exception) {
                    }
                    Log.d(TAG, "autoBackgraoundTras: addOnSuccessListener else")
                }
            }.addOnFailureListener {
                workingBitmap = foregroundBitmap ?: workingBitmap
                showImage()
                try {
                    if (!isFinishing) progressDialog?.dismiss()
                    getSaveImage().isEnabled = true
                } catch (e: Exception) {
                }
                Log.d(TAG, "autoBackgraoundTras: addOnFailureListener")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            try {
                if (!isFinishing) progressDialog?.dismiss()
                getSaveImage().isEnabled = true
            } catch (e: Exception) {
            }
            Log.d(TAG, "convertAutoCutImage: " + ex.message)
        }
    }

    /**
     * Reads every pixel of the canvas overlay and looks for an exact opaque red (Color.RED); it
     * stops at the first match. The buffer holds one Int per pixel, so a 1080x1400 overlay needs
     * 1,512,000 ints, about 6 MB.
     */
    private fun hasRedPixel(): Boolean {
        val bmp = hoverView!!.overlayBitmap
        val pixels = IntArray(bmp!!.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        for (px in pixels) {
            if (px == Color.RED) return true
        }
        return false
    }

    /**
     * Shows the crop overlay with an empty path and hides the brush sliders and menu. It also
     * turns off the ZoomLayout gestures, so while tracing the layout neither zooms, scrolls nor
     * flings. Only the cut tab (textView31), its marker and the cut icon are highlighted.
     */
    fun onClickCut(v: View?) {
        cropView?.visibility = View.VISIBLE
        cropView?.clearCrop()
        restoreOffsetMenu!!.visibility = View.INVISIBLE
        sizeSeekBar!!.visibility = View.INVISIBLE
        zoomSeekBar!!.visibility = View.INVISIBLE
        offsetSeekBar!!.visibility = View.INVISIBLE
        findViewById<ZoomLayout>(R.id.zoomLayout).setZoomEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setScrollEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setFlingEnabled(false)
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView31).setTypeface(null, Typeface.BOLD)

        findViewById<ImageView>(R.id.dropDraw).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropErase).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropOffset).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropZoom).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropCut).visibility = View.VISIBLE

        eraseIcon!!.setColorFilter(resources.getColor(R.color.black))
        offsetIcon!!.setColorFilter(resources.getColor(R.color.black))
        zoomIcon!!.setColorFilter(resources.getColor(R.color.black))
        cutIcon!!.setColorFilter(resources.getColor(R.color.colorPick))
        drawIcon!!.setColorFilter(resources.getColor(R.color.black))
    }

    private var resultType = "cutout"
    private var autoCutStarted = false

    /**
     * Order matters: the content view comes first, then the save image (disabled until an image is
     * ready), the progress dialog and the discard Dialog. bindViews and buildDiscardDialog rely on
     * those. The "type" and "selectedRatio" extras are read with !!, so a missing one throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val display: Display = windowManager.defaultDisplay
        val displayWidth = display.width
        val displayHeight = display.height
        if (displayWidth == 1080 && displayHeight == 1776) {
            setContentView(R.layout.activity_free_hand_crop_new_10ore)
        } else {
            setContentView(R.layout.activity_free_hand_crop_new)
        }
        // The banner goes into fl_adplaceholder_home_videoplay; onResume later shows or hides that
        // container.
        BannerAdHelper.loadAdaptiveBanner(this, findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay), findViewById<View>(R.id.view14))

        setSaveImage(findViewById<ImageView>(R.id.saveImage))
        getSaveImage().isEnabled = false
        ClickTracker.setClicked(false)
        try {
            progressDialog = ProgressDialog(this)
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage("Please wait")
        } catch (e: Exception) {
        }
        discardDialog = Dialog(this)
        bindViews()
        userType = this@FreeHandCropNewActivity.intent.getStringExtra("type")!!
        selectedRatio = this@FreeHandCropNewActivity.intent.getStringExtra("selectedRatio")!!
        // resultType still holds its initial value here; onCropApplied is the only code that sets
        // it to "cut".
        Log.d(TAG, "onCreate:testtype $resultType")
        if (resultType=="cut"){
            getSaveImage().isEnabled=false
        }
        try {

            // Glide decodes the "ImagePath" URI off the main thread and delivers the bitmap to
            // onResourceReady on the main thread.
            Glide.with(this@FreeHandCropNewActivity)
                .asBitmap()
                .load(Uri.parse(intent.getStringExtra("ImagePath")))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        workingBitmap = resource
                        try {
                            // Shrink very large images, enlarge very small ones
                            if (workingBitmap!!.width > 5360 || workingBitmap!!.height > 4000) {
                                workingBitmap = scaleToHeight(workingBitmap!!, 4000)
                            } else if (workingBitmap!!.width < 1000 || workingBitmap!!.height < 1000) {
                                workingBitmap = scaleToHeight(workingBitmap!!, 1000)
                            }
                            // The loaded image is shown at once, then segmentation starts; when
                            // its result arrives, showImage runs a second time with the
                            // foreground.
                            showImage()
                            autoBackgraoundTras(null)
                        } catch (e: Exception) {
                        }
                    }

                    // No placeholder is used, and the loaded bitmap stays referenced through
                    // workingBitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })


        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        buildDiscardDialog()
    }

    /**
     * Label ids map to tools as textView8 offset, textView4 erase, texView5 size and textView9
     * zoom; the mode handlers set the same ids by findViewById.
     */
    private fun bindViews() {
        mainLayout = findViewById(R.id.mainLayout)
        sizeSeekBar = findViewById(R.id.seekbarSize)
        offsetSeekBar = findViewById(R.id.seekbarOffset)
        zoomSeekBar = findViewById(R.id.seekbarZoom)
        restoreOffsetMenu = findViewById(R.id.menuRestoreOffset)
        previewButton = findViewById(R.id.btnPreview)
        outerCheckBox = findViewById(R.id.checkboxOuter)
        zoomIcon = findViewById(R.id.imgZoom)
        cutIcon = findViewById(R.id.imgNewCut)
        offsetIcon = findViewById(R.id.imgOffset)
        eraseIcon = findViewById(R.id.imgErase)
        drawIcon = findViewById(R.id.imgDraw)
        offsetLabel = findViewById(R.id.textView8)
        eraseLabel = findViewById(R.id.textView4)
        sizeLabel = findViewById(R.id.texView5)
        zoomLabel = findViewById(R.id.textView9)
    }
    /**
     * A discard prompt left open is closed when the activity pauses, so on return the canvas shows
     * without it.
     */
    override fun onPause() {
        super.onPause()
        if (discardDialog!!.isShowing){
            discardDialog!!.dismiss()
        }
    }

    /**
     * The crop path is cleared and restored on each resume. When the crop overlay is hidden, the
     * size tool is re-selected; the view passed to onclickSize is not read.
     */
    override fun onResume() {
        super.onResume()

        cropView?.clearCrop()
        cropView?.restoreCrop()
        getSaveImage().alpha = 1.0f
        if (cropView?.getVisibility() == View.GONE) {
            hoverView?.let { onclickSize(it) }
        }

        // The "subscribed" flag hides both ad containers. Without it, the banner shows only while
        // online, and offline the native container is hidden too.
        if (!AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            if (NetworkUtils.isOnline(this)) {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility =  View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility =  View.GONE
                findViewById<View>(R.id.native_ad_container_freeHand).visibility =  View.GONE
            }
        } else {
            findViewById<View>(R.id.native_ad_container_freeHand).visibility =  View.GONE
            findViewById<FrameLayout>(R.id.fl_adplaceholder_home_videoplay).visibility =  View.GONE
        }
    }

    private var isAutoCutting = false

    /**
     * Each start clears the stopped flag.
     */
    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
        stopped = false
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Goes through onBackPressed so the discard prompt applies to the on-screen back button as
     * well.
     */
    fun onclickBack(v: View?) {
        onBackPressed()
    }

    /**
     * Taps within 2000 ms of the last accepted tap are ignored: taps at 10.0 s and 11.5 s run
     * once, a tap at 12.1 s runs again. The canvas is redrawn before its history, canCrop and the
     * red-pixel scan are checked.
     */
    fun onclickDone(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        progressDialog?.show()
        v.isEnabled = false
        getSaveImage().isEnabled = false
        hoverView?.redraw()
        if (hoverView!!.history.size > 0) {
            hasStrokes = true
        }
        Log.d(TAG, "onclickDone: ${hoverView!!.canCrop()},${hasRedPixel()}")
        // A crop needs a history entry and either canCrop() or at least one red overlay pixel;
        // otherwise the user gets the select-or-skip prompt.
        if (hoverView!!.history.size > 0 && hasStrokes && (hoverView!!.canCrop() || hasRedPixel())) {
            // Sticker requests return the cut-out to the caller and finish here, without
            // ClickTracker or the delayed launch.
            if (userType == "sticker") return returnSticker(getCutoutBitmap())
            ClickTracker.setCutoutBitmap(getCutoutBitmap())

            ClickTracker.setInvertedBitmap(getInvertedBitmap())
            if (ClickTracker.getCutoutBitmap() != null) {
                val handler = Handler(Looper.getMainLooper())
                // The next screen opens 1500 ms later. The Done view is re-enabled at once, the
                // save image only when the delayed block runs.
                handler.postDelayed({
                    if (userType == "cutout") {
                        getSaveImage().isEnabled = true
                        if (!isFinishing) progressDialog?.dismiss()
                        startActivity(
                            Intent(this, PositionActivity::class.java).putExtra(
                                "visible",
                                true
                            )
                        )
                    } else {
                        getSaveImage().isEnabled = true
                        if (!isFinishing) progressDialog?.dismiss()
                        startActivity(
                            Intent(this, OverlayActivity::class.java).putExtra(
                                "visible",
                                true
                            ).putExtra("ratio", selectedRatio)
                        )
                    }
                }, 1500)
            } else {
                if (!isFinishing) progressDialog?.dismiss()
                getSaveImage().isEnabled = true
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
            }
            v.isEnabled = true
        } else {
            Log.e("qweweqwe", hoverView!!.history.size.toString() + " ;sdfds")
            if (!isFinishing) progressDialog?.dismiss()
            // "Select Area" only re-enables the controls. "Skip" passes the whole workingBitmap as
            // the cut-out and sets no inverted bitmap.
            AlertDialog.Builder(this)
                .setMessage("Select Area To Crop Image.")
                .setPositiveButton("Select Area") { dialog, which ->
                    dialog.dismiss()
                    getSaveImage().isEnabled = true
                    v.isEnabled = true
                }
                .setNegativeButton("Skip") { dialog, which ->
                    dialog.dismiss()
                    progressDialog?.show()
                    // In the skip path a sticker request returns the uncut working image to the
                    // caller.
                    if (userType == "sticker") return@setNegativeButton returnSticker(workingBitmap)
                    ClickTracker.setCutoutBitmap(workingBitmap)

                    if (userType == "cutout") {
                 if (!isFinishing) progressDialog?.dismiss()
                        startActivity(
                            Intent(this, PositionActivity::class.java).putExtra(
                                "visible",
                                true
                            )
                        )
                    } else {
                     if (!isFinishing) progressDialog?.dismiss()
                        startActivity(
                            Intent(this, OverlayActivity::class.java).putExtra(
                                "visible",
                                true
                            ).putExtra("ratio", selectedRatio)
                        )
                    }
                    getSaveImage().isEnabled = true
                    v.isEnabled = true
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false).show()
        }
    }

    /**
     * Erase tool: the canvas goes to MODE_ERASE with the size slider visible. The ZoomLayout
     * gestures are off so touches draw instead of panning.
     */
    fun onclickErase(v: View?) {
        cropView?.visibility = View.GONE
        isOffsetMode = false
        hoverView!!.setMode(HoverViewFreeCrop.MODE_ERASE)
        restoreOffsetMenu!!.visibility = View.VISIBLE
        sizeSeekBar!!.visibility = View.VISIBLE
        offsetSeekBar!!.visibility = View.GONE
        zoomSeekBar!!.visibility = View.GONE
        findViewById<ZoomLayout>(R.id.zoomLayout).setZoomEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setScrollEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setFlingEnabled(false)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView31).setTypeface(null, Typeface.NORMAL)
        findViewById<ImageView>(R.id.dropDraw).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropErase).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dropOffset).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropZoom).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropCut).visibility = View.INVISIBLE

        cutIcon!!.setColorFilter(resources.getColor(R.color.black))
        eraseIcon!!.setColorFilter(resources.getColor(R.color.colorPick))
        offsetIcon!!.setColorFilter(resources.getColor(R.color.black))
        zoomIcon!!.setColorFilter(resources.getColor(R.color.black))
        drawIcon!!.setColorFilter(resources.getColor(R.color.black))
    }

    /**
     * Offset tool: the canvas stays in MODE_UNERASE and only the offset slider is visible.
     * isOffsetMode makes the next draw click return to the size tool.
     */
    fun onclickOffset(v: View?) {
        cropView?.visibility = View.GONE
        isOffsetMode = true
        restoreOffsetMenu!!.visibility = View.VISIBLE
        sizeSeekBar!!.visibility = View.GONE
        zoomSeekBar!!.visibility = View.GONE
        offsetSeekBar!!.visibility = View.VISIBLE
        findViewById<ZoomLayout>(R.id.zoomLayout).setZoomEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setScrollEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setFlingEnabled(false)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView31).setTypeface(null, Typeface.NORMAL)
        hoverView!!.setMode(HoverViewFreeCrop.MODE_UNERASE)

        findViewById<ImageView>(R.id.dropCut).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropDraw).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropErase).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropOffset).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dropZoom).visibility = View.INVISIBLE

        cutIcon!!.setColorFilter(resources.getColor(R.color.black))
        eraseIcon!!.setColorFilter(resources.getColor(R.color.black))
        offsetIcon!!.setColorFilter(resources.getColor(R.color.colorPick))
        zoomIcon!!.setColorFilter(resources.getColor(R.color.black))
        drawIcon!!.setColorFilter(resources.getColor(R.color.black))
    }

    /**
     * The redo view's alpha shows whether a redo was available when tapped, and redo runs only in
     * that case. Afterwards the undo control and canUndo follow the canvas again.
     */
    fun onclickRedoButton(v: View) {
        try {
            if (hoverView!!.hasRedo()) {
                v.alpha = 1f
                hoverView!!.redo()
            } else {
                v.alpha = 0.6f
            }


            if (hoverView!!.hasUndo()) {
                canUndo=true
                findViewById<View>(R.id.undo).alpha = 1f
                findViewById<View>(R.id.undo).alpha = 1f
            } else {
                canUndo=false
                findViewById<View>(R.id.undo).alpha = 0.6f
            }
        } catch (e: Exception) {
            Log.d(TAG, "onRedoStart b: ${e.message}")
        }
    }

    /**
     * Clears the layout and rebuilds the canvas, dropping all strokes. setupCanvas scales
     * sourceBitmap again and uses the bitmap passed here only for its aspect ratio.
     */
    fun onclickReset(v: View?) {
        mainLayout!!.removeAllViews()
        setupCanvas(workingBitmap)
    }
    /**
     * Size (draw) tool: MODE_UNERASE with the size slider. The try block covers the canvas and
     * slider calls made before the views exist, such as an early onResume.
     */
    fun onclickSize(v: View?) {
        cropView?.visibility = View.GONE
        try {
            isOffsetMode = false
            hoverView!!.setMode(HoverViewFreeCrop.MODE_UNERASE)
            restoreOffsetMenu!!.visibility = View.VISIBLE
            sizeSeekBar!!.visibility = View.VISIBLE
            offsetSeekBar!!.visibility = View.GONE
            zoomSeekBar!!.visibility = View.GONE
        } catch (e: Exception) {
        }
        findViewById<ZoomLayout>(R.id.zoomLayout).setZoomEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setScrollEnabled(false)
        findViewById<ZoomLayout>(R.id.zoomLayout).setFlingEnabled(false)
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView31).setTypeface(null, Typeface.NORMAL)

        findViewById<ImageView>(R.id.dropDraw).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dropErase).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropOffset).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropZoom).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropCut).visibility = View.INVISIBLE

        cutIcon!!.setColorFilter(resources.getColor(R.color.black))
        eraseIcon!!.setColorFilter(resources.getColor(R.color.black))
        offsetIcon!!.setColorFilter(resources.getColor(R.color.black))
        zoomIcon!!.setColorFilter(resources.getColor(R.color.black))
        drawIcon!!.setColorFilter(resources.getColor(R.color.colorPick))
    }

    /**
     * Undo runs only when the canvas has an undo step; canUndo and the view's alpha reflect the
     * state before the undo. The redo control is then refreshed from the canvas.
     */
    fun onclickUndoButton(v: View) {
        try {
            if (hoverView!!.hasUndo()) {
                canUndo=true
                v.alpha = 1f
                hoverView!!.undo()
            } else {
                canUndo=false
                v.alpha = 0.6f
            }
            if (hoverView!!.hasRedo()) {
                findViewById<View>(R.id.redo).alpha = 1f
            } else {
                findViewById<View>(R.id.redo).alpha = 0.6f
            }
        } catch (e: Exception) {
            Log.d(TAG, "onRedoStart a: ${e.message}")
        }
    }

    /**
     * The only tool that lets the ZoomLayout zoom and scroll; flinging stays off. The canvas goes
     * to MODE_ZOOM and the zoom slider is shown.
     */
    fun onclickZoom(v: View?) {
        cropView?.visibility = View.GONE
        isOffsetMode = false
        restoreOffsetMenu!!.visibility = View.VISIBLE
        sizeSeekBar!!.visibility = View.GONE
        zoomSeekBar!!.visibility = View.VISIBLE
        offsetSeekBar!!.visibility = View.GONE
        hoverView!!.setMode(HoverViewFreeCrop.MODE_ZOOM)
        findViewById<ZoomLayout>(R.id.zoomLayout).setZoomEnabled(true)
        findViewById<ZoomLayout>(R.id.zoomLayout).setScrollEnabled(true)
        findViewById<ZoomLayout>(R.id.zoomLayout).setFlingEnabled(false)
        findViewById<TextView>(R.id.textView9).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.texView5).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView4).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView8).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.texView6).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.textView31).setTypeface(null, Typeface.NORMAL)
        findViewById<ImageView>(R.id.dropDraw).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropErase).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropOffset).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.dropZoom).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.dropCut).visibility = View.INVISIBLE

        cutIcon!!.setColorFilter(resources.getColor(R.color.black))
        eraseIcon!!.setColorFilter(resources.getColor(R.color.black))
        offsetIcon!!.setColorFilter(resources.getColor(R.color.black))
        zoomIcon!!.setColorFilter(resources.getColor(R.color.colorPick))
        drawIcon!!.setColorFilter(resources.getColor(R.color.black))
    }

    /**
     * Set by showImage; setupCanvas scales this bitmap, not its argument, into the new
     * workingBitmap.
     */
    var sourceBitmap: Bitmap? = null
    /**
     * Fits the image into the screen minus a 110 dp top and an 80 dp bottom bar. With density 3 on
     * a 1080x2340 screen the area is 1080x1770 (aspect 1.639). A 4000x3000 image (aspect 0.75) is
     * narrower in aspect, so it takes the full width: 1080x810. A 1000x3000 image (aspect 3) takes
     * the full height: 590x1770.
     */
    fun setupCanvas(bmp: Bitmap?) {
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        density = resources.displayMetrics.density.toDouble()
        topBarHeight = (110 * density).toInt()
        bottomBarHeight = (80 * density).toInt()
        Log.d(TAG, "performAction: bar:" + topBarHeight + "  " + bottomBarHeight)
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels - topBarHeight - bottomBarHeight
        Log.e(TAG, "performAction: $screenWidth = $screenHeight")
        screenAspectRatio = screenHeight.toDouble() / screenWidth
        bitmapAspectRatio = bmp!!.height.toDouble() / bmp.width
        if (bitmapAspectRatio < screenAspectRatio) {
            bitmapWidth = screenWidth
            bitmapHeight = (bitmapWidth * (bmp.height.toDouble() / bmp.width)).toInt()
        } else {
            if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                bitmapHeight = screenHeight - 50
                bitmapWidth = (screenHeight * (bmp.width.toDouble() / bmp.height)).toInt() - 50
            }
            bitmapHeight = screenHeight
            bitmapWidth = (bitmapHeight * (bmp.width.toDouble() / bmp.height)).toInt()
        }
        Log.e(TAG, "performAction: $bitmapWidth = $bitmapHeight")
        Log.d(TAG, "performAction:$screenAspectRatio:$bitmapAspectRatio")
        // Scaled without filtering; from here on workingBitmap is the display-sized image that the
        // composites in getCutoutBitmap and getInvertedBitmap use.
        workingBitmap = Bitmap.createScaledBitmap(sourceBitmap!!, bitmapWidth, bitmapHeight, false)
        // A new canvas is created on every call, so strokes, history and the mode of the previous
        // one are dropped.
        hoverView = HoverViewFreeCrop(
            this, workingBitmap!!,
            bitmapWidth, bitmapHeight, bitmapWidth, bitmapHeight
        )

        val hoverViewParams = RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight)
        hoverViewParams.addRule(RelativeLayout.ALIGN_BASELINE)
        hoverView!!.layoutParams = hoverViewParams

        // onCropApplied reads the results from FreeHandCropView's class-level getters, not from
        // the cropView instance. It stores them in ClickTracker and opens the same next screen as
        // onclickDone, but without its delay.
        val listener: FreeHandCropView.CropListener = object : FreeHandCropView.CropListener {
            override fun onCropApplied() {
                getSaveImage().isEnabled = true
                val foreground = FreeHandCropView.getCutoutBitmap()
                val mask = FreeHandCropView.getInvertedBitmap()
                if (userType == "sticker") return returnSticker(foreground)
                val stream = ByteArrayOutputStream()
                foreground?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                ClickTracker.setInvertedBitmap(mask)
                ClickTracker.setCutoutBitmap(foreground)
                if (userType == "cutout") {
                    if (ClickTracker.getCutoutBitmap() != null) {
                        resultType = "cut"
                        startActivity(Intent(this@FreeHandCropNewActivity, PositionActivity::class.java).putExtra("visible", true))
                    }
                } else {
                    if (ClickTracker.getCutoutBitmap() != null) {
                        resultType = "cut"
                        startActivity(Intent(this@FreeHandCropNewActivity, OverlayActivity::class.java).putExtra("visible", true).putExtra("ratio", selectedRatio))
                    }
                }
            }

            // Reset re-enables the save image and restarts the crop overlay with an empty path.
            override fun onCropReset() {
                getSaveImage().isEnabled = true
                getSaveImage().setAlpha(1.0f)
                cropView?.clearCrop()
                cropView?.restoreCrop()
            }
        }
        scaleBitmapToFit(workingBitmap!!)
        // The crop overlay works on the same display-sized workingBitmap as the canvas and stays
        // hidden until onClickCut.
        cropView = FreeHandCropView(
            this,
            workingBitmap!!,
            listener
        )
        val cropViewParams = RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight)
        cropViewParams.addRule(RelativeLayout.ALIGN_BASELINE)
        cropView!!.layoutParams = cropViewParams
        cropView?.visibility = View.GONE
        // The views are added after mainLayout is laid out. hoverView is added at index 0 and
        // cropView at index 1, so the crop view draws on top.
        mainLayout!!.post {
            Log.d(
                TAG,
                "performAction: main Layout" + mainLayout!!.width + "=" + mainLayout!!.height
            )
            try {
                val params =
                    hoverView!!.layoutParams as RelativeLayout.LayoutParams
                // Both views get the same params object, so they are centred in the layout at the
                // same size and positions on one match the other.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                hoverView!!.layoutParams = params
                cropView!!.layoutParams = params
                cropView!!.requestLayout()
                // A canvas set up earlier (the photo before the auto cut-out) is replaced, not
                // left on top of the new one.
                mainLayout!!.removeAllViews()
                mainLayout!!.addView(hoverView, 0)
                mainLayout!!.addView(cropView, 1)
                Log.d(
                    TAG,
                    "performAction: main Layout" + hoverView!!.width + "=" + hoverView!!.height
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // touchEnabled is set through the class, not the new instance, and the canvas starts in
        // MODE_UNERASE, the size tool's mode.
        HoverViewFreeCrop.touchEnabled = true
        hoverView!!.setMode(HoverViewFreeCrop.MODE_UNERASE)
    }

    /**
     * Scales a bitmap so that its longer side matches the main layout,
     * capping the other side at the layout's bound.
     */
    fun scaleBitmapToFit(bitmapToScale: Bitmap): Bitmap {
        // The bounds come from mainLayout's current size. Example with a 1080x1770 layout:
        // 2000x1000 becomes 1080x540, and 1000x3000 becomes 590x1770.
        var scaledBitmap = bitmapToScale
        var newWidth = scaledBitmap.width
        var newHeight = scaledBitmap.height
        // landscape or square image: match the parent's width
        if (newWidth >= newHeight) {
            val difference = newWidth.toFloat() / findViewById<RelativeLayout>(R.id.mainLayout).width
            newWidth = findViewById<RelativeLayout>(R.id.mainLayout).width
            newHeight = (newHeight / difference).toInt()
            if (newHeight >=
                findViewById<RelativeLayout>(R.id.mainLayout).height
            ) newHeight =
                findViewById<RelativeLayout>(R.id.mainLayout).height
        } else if (newHeight > newWidth) {
            // portrait image: match the parent's height
            val difference = newHeight.toFloat() / findViewById<RelativeLayout>(R.id.mainLayout).height
            newHeight = findViewById<RelativeLayout>(R.id.mainLayout).height
            newWidth = (newWidth / difference).toInt()
            if (newWidth >=
                findViewById<RelativeLayout>(R.id.mainLayout).width
            ) newWidth =
                findViewById<RelativeLayout>(R.id.mainLayout).width
        } else {
            Log.d("TAG", "scaleBitmap: ")
        }
        // Before mainLayout is laid out its size is 0, the ratio becomes infinite and the new side
        // 0. createScaledBitmap then throws IllegalArgumentException, and the input bitmap is
        // returned unchanged.
        try {
            scaledBitmap = Bitmap.createScaledBitmap(
                scaledBitmap,
                newWidth,
                newHeight,
                true
            )
        } catch (e: Exception) {
        }
        return scaledBitmap
    }

    /**
     * Type "sticker" (PositionActivity's request 108): the cut-out goes back to the caller as a
     * PNG file, its path in the "sticker" extra, instead of on to the editor.
     */
    private fun returnSticker(sticker: Bitmap?) {
        if (!isFinishing) progressDialog?.dismiss()
        // The millisecond timestamp gives each call its own file in the cache directory.
        val file = File(cacheDir, "sticker_" + System.currentTimeMillis() + ".png")
        // use closes the stream even if compress throws. With a null bitmap the file is still
        // created, empty, and its path returned.
        file.outputStream().use { sticker?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        setResult(RESULT_OK, Intent().putExtra("sticker", file.absolutePath))
        finish()
    }

    /**
     * saveImage is lateinit, so this must run before any getSaveImage call; onCreate calls it
     * right after the content view is set.
     */
    fun setSaveImage(imageView: ImageView) {
        saveImage = imageView
    }

}
