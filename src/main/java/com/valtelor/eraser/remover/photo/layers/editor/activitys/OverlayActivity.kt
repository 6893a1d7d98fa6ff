/*
 * Lays a chosen background (a bundled drawable, a downloaded image, a solid colour or a cropped
 * gallery photo) over a cut-out photo held by ExposureView, lets the user erase, restore or move
 * it, and exports the composed editing area through a save dialog. onCreate reads the ratio,
 * resets the shared ClickTracker state, and starts ad loading for non-subscribers. It then runs
 * initOverlayLists, bindViews and setupControls in that order, so the lists, views and save dialog
 * all exist before any handler can use them. Picker and cropper results arrive in
 * onActivityResult, and every branch ends in ExposureView.setOverlay. ClickTracker carries the
 * bitmaps, the tool mode and the click flag between activities, and
 * InterstitialAdHelper.interstitialAd is the one cached ad that loadInterstitialAd fills and
 * showInterstitialAd consumes.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.ids.ViewIds
import app.ui.gallery.OverlayAdapter
import app.ads.InterstitialAdHelper
import app.settings.ClickTracker
import app.gesture.TouchListener
import app.util.AppCenterPrefs
import app.util.ThemeColors
import com.valtelor.eraser.remover.photo.layers.editor.widgets.ExposureView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.ads.helper.demo.base.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.xiaopo.flying.sticker.StickerView

import app.flags.AdFlags
import app.promo.ads.AdUnitConfig
import d.x.a.a.a.a.picker.ActivityPicker
import app.util.NetworkUtils
import app.ui.showToast

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OverlayActivity:BaseActivity() {
    /**
     * Shows the cut-out after tintOverlayBitmap has recoloured it; left empty when ClickTracker
     * holds no cut-out.
     */
    lateinit var imageBitmap: ImageView
    lateinit var bgBitmap: ImageView
    lateinit var mExposureView: ExposureView
    lateinit var backButton: ImageView
    lateinit var saveButton: ImageView
    lateinit var redoButton: ImageView
    lateinit var undoButton: ImageView
    lateinit var addImage: ImageView
    lateinit var ivMoreBG: ImageView
    lateinit var dropBG: ImageView
    lateinit var dropEraser: ImageView
    lateinit var dropRestore: ImageView
    lateinit var dropMove: ImageView
    lateinit var clBackground: ConstraintLayout
    lateinit var clDraw: ConstraintLayout
    lateinit var sbOffset: SeekBar
    lateinit var sbSize: SeekBar
    lateinit var sbOverlay: SeekBar
    lateinit var rvOverlayBG: RecyclerView
    lateinit var editingView: ConstraintLayout
    /**
     * Taken from ClickTracker.getInvertedBitmap in bindViews; may be null, which tintOverlayBitmap
     * replaces with an empty bitmap.
     */
    var backgroundBitmap: Bitmap? = null
    /**
     * The cut-out from ClickTracker; stays null when none was handed over, and tintOverlayBitmap
     * is only called after it is set.
     */
    var overlayBitmap: Bitmap? = null
    lateinit var mOverlayAdapter: OverlayAdapter
    /**
     * Replaced on every captureView call, so it holds the most recent capture.
     */
    private var savedBitmap: Bitmap? = null
    lateinit var canvas: Canvas
    /**
     * Holds the picker's URI string first, then the cropped result's URI string once the cropper
     * returns.
     */
    var resultPath = ""
    /**
     * Passed to ViewPhotoActivity as the image_url extra once the interstitial closes or fails to
     * show.
     */
    var imageUrl: String? = null
    /**
     * Built once by setupSaveDialog; onPause and the save button dereference it with !!, so
     * setupControls must run before either.
     */
    var dialog: Dialog? = null
    /**
     * The three lists are parallel, with eight entries each; the same index picks the matching
     * design for square, portrait and landscape, so any adapter position is valid in all three.
     */
    val mOverlayList = ArrayList<Int>()
    val mOverlayPortrait = ArrayList<Int>()
    val mOverlayLandscape = ArrayList<Int>()
    /**
     * Filled with eight resolved colour ints in initOverlayLists.
     */
    val colors = ArrayList<Int>()

    /**
     * A "W:H" string from the launching intent, used both as the card's dimensionRatio and to
     * choose drawables; any value other than "1:1" or "9:16" is treated as landscape when
     * drawables are picked.
     */
    var ratio = "1:1"
    var overlayResId = R.drawable.ic_expo_bg_1

    /**
     * Writes the bitmap as a lossless PNG under Pictures/BackgroundCutOut and returns the absolute
     * path, or "" when the bitmap is null or the write fails. The name is a timestamp to the
     * second, so two saves within the same second share a name and the second overwrites the
     * first, because FileOutputStream truncates an existing file. On success it shows a toast,
     * asks the media scanner to index the file and adds a MediaStore row.
     */
    fun saveBitmap(bitmap: Bitmap?): String {
        var imageFile: File? = null
        var absolutePath = ""
        val photoFileFolder = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).path + File.separator + "BackgroundCutOut"
        )
        // A failed mkdirs is not checked here; the FileOutputStream below then throws, and the
        // catch returns "".
        if (!photoFileFolder.exists()) {
            photoFileFolder.mkdirs()
        }
        val fileTitle =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        var fos: FileOutputStream? = null
        if (bitmap != null) {
            imageFile = File(photoFileFolder, "$fileTitle.png")
            Log.e("TAG", "imageFile=>$imageFile")
            // createNewFile failing is only logged; the FileOutputStream below then tries to
            // create the file itself, and if that also fails the catch below returns "".
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The path is captured before the write and cleared again when the write fails.
            absolutePath = imageFile.absolutePath
            try {
                Log.e("save_task", "--> doInBackground")
                fos = FileOutputStream(imageFile)
                // compress reports failure by returning false rather than throwing, so the
                // explicit throw sends that case to the catch, which clears the path.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw IOException("PNG not written")
                fos.close()

                try {
                    // Scan failures are swallowed so that a written file still counts as saved and
                    // its path is returned.
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(imageFile.absolutePath),
                        null,
                        OverlayMediaScanListener()
                    )
                } catch (e2: Exception) {
                }
                Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show()
            } catch (e3: Exception) {
                e3.printStackTrace()
                absolutePath = ""
            } finally {
                // Runs after the close in the try as well; a flush on an already closed stream can
                // throw IOException, which is only printed.
                if (fos != null) {
                    try {
                        fos.flush()
                        fos.close()
                    } catch (e4: IOException) {
                        e4.printStackTrace()
                    }
                }
            }
            System.gc()
            Runtime.getRuntime().gc()
            // Only a written file gets a MediaStore row.
            if (absolutePath != "") insertIntoMediaStore(imageFile)
        } else {
            Log.e("TAG", "Not Saved Image >")
        }
        return absolutePath
    }

    /**
     * Renders the view at its current pixel size and saves it through saveBitmap, returning the
     * saved path or "". The view must already be laid out, because createBitmap throws
     * IllegalArgumentException for a width or height of 0.
     */
    fun captureView(view: View): String {
        savedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(savedBitmap!!)
        // Pins the layout params to the current pixel size, so any later layout keeps these
        // dimensions instead of WRAP_CONTENT or MATCH_PARENT.
        view.layoutParams.height = view.height
        view.layoutParams.width = view.width
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.TRANSPARENT)
        }
        view.draw(canvas)
        return saveBitmap(savedBitmap)
    }

    /**
     * Resets all four tool icons to black and their labels to normal weight, then marks only the
     * given pair, so exactly one tool looks selected when the pair is one of those four. Resetting
     * must come first, or the reset would undo the highlight.
     */
    fun highlightTool(icon: ImageView, label: TextView) {
        findViewById<ImageView>(R.id.ivErase)
            .setColorFilter(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageView>(R.id.ivMove)
            .setColorFilter(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageView>(R.id.ivBackground)
            .setColorFilter(ContextCompat.getColor(this, R.color.black))
        findViewById<ImageView>(R.id.ivRestore)
            .setColorFilter(ContextCompat.getColor(this, R.color.black))
        findViewById<TextView>(R.id.txtErase).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.txtMove).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.txtBackground).setTypeface(null, Typeface.NORMAL)
        findViewById<TextView>(R.id.txtRestore).setTypeface(null, Typeface.NORMAL)

        icon.setColorFilter(ContextCompat.getColor(this, R.color.colorPick))
        label.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Builds a tinted version of the cut-out: the background is tinted with OVERLAY, the cut-out
     * is filled with the colour via SRC_ATOP, and the tinted background is then kept only where
     * the cut-out has alpha (SRC_IN). overlayBitmap must be non-null; a null backgroundBitmap (Skip
     * hands over none) tints as an empty background, which leaves the cut-out filled with the colour.
     * The background is drawn at 0,0 without scaling, so where it is smaller than the cut-out,
     * those areas end up transparent.
     */
    fun tintOverlayBitmap(color: Int): Bitmap {
        // One Paint is shared by all three draws: its colour filter is replaced for each tint and
        // cleared before the final blend, and the xfermode is set only for that last draw, so this
        // order of assignments matters.
        val paint = Paint()

        // Background tinted with OVERLAY, sized like the cut-out image
        val tintedBackground = Bitmap.createBitmap(
            overlayBitmap!!.width,
            overlayBitmap!!.height,
            Bitmap.Config.ARGB_8888
        )
        val backgroundCanvas = Canvas(tintedBackground)
        // With color = -1 (opaque white), as bindViews passes, OVERLAY keeps dark channels dark and
        // pushes light channels toward white.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY)
        // The background is drawn unscaled at 0,0; a 500×500 background under a 1000×1000 cut-out
        // covers only the top-left quarter of the tinted background bitmap.
        backgroundCanvas.drawBitmap(backgroundBitmap ?: Bitmap.createBitmap(tintedBackground.width, tintedBackground.height, Bitmap.Config.ARGB_8888), 0f, 0f, paint)

        // Cut-out image tinted with SRC_ATOP
        val tintedCutout = Bitmap.createBitmap(
            overlayBitmap!!.width,
            overlayBitmap!!.height,
            Bitmap.Config.ARGB_8888
        )
        val cutoutCanvas = Canvas(tintedCutout)
        // SRC_ATOP keeps each cut-out pixel's alpha and replaces its colour, so a pixel with alpha
        // 128 becomes the tint colour at alpha 128.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        cutoutCanvas.drawBitmap(overlayBitmap!!, 0f, 0f, paint)

        // Blend the two Bitmaps together
        paint.colorFilter = null
        // SRC_IN keeps the tinted background pixels only where tintedCutout already has alpha, so the
        // result has the cut-out's shape and the background's tinted colours.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Traced per pixel over an opaque tinted background: cut-out alpha 0 stays transparent,
        // alpha 255 takes the tinted background pixel unchanged, and alpha 128 takes it at about
        // half opacity.
        cutoutCanvas.drawBitmap(tintedBackground, 0f, 0f, paint)

        return tintedCutout
    }

    /**
     * Attaches full-screen callbacks to the cached ad and does nothing when no ad is cached.
     * Whether the ad closes or fails to show, the next screen, ViewPhotoActivity, opens with
     * imageUrl and ratio, and the ad is replaced.
     */
    fun showInterstitialAd() {
        val interstitialAd = InterstitialAdHelper.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    AdFlags.rewardedShown = false
                    Log.d("Ads123", "Ad was dismissed.")
                    val intent = Intent(
                        this@OverlayActivity,
                        ViewPhotoActivity::class.java
                    )
                    intent.putExtra("image_url", imageUrl)
                    intent.putExtra("img_size", ratio)
                    startActivity(intent)
                    // The click flag is cleared only after 2000 ms, so taps made while
                    // ViewPhotoActivity opens are still held back.
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed({ ClickTracker.setClicked(false) }, 2000)

                    // Clean up the interstitial ad and load a new one
                    InterstitialAdHelper.interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    // Called when fullscreen content failed to show.
                    AdFlags.rewardedShown = false
                    Log.d("Ads123", "Ad failed to show.")

                    // As on dismissal: open the viewer, drop the ad and load a new one
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Load a new one
                    Log.d("Ads123", "Ad showed fullscreen content.")
                    loadInterstitialAd()
                }
            }
        }
    }

    /**
     * Enables the redo button at full opacity while ExposureView reports a redo step, and
     * otherwise disables it and dims it to 0.3; call it after every change to the edit history.
     */
    fun updateRedoState() {
        if (mExposureView.canRedo()) {
            redoButton.setEnabled(true)
            redoButton.setAlpha(1f)
        } else {
            redoButton.setEnabled(false)
            redoButton.setAlpha(0.3f)
        }
    }

    /**
     * Same rule as updateRedoState, applied to undo.
     */
    fun updateUndoState() {
        if (mExposureView.canUndo()) {
            undoButton.setEnabled(true)
            undoButton.setAlpha(1f)
        } else {
            undoButton.setEnabled(false)
            undoButton.setAlpha(0.3f)
        }
    }

    /**
     * Inserts a row carrying only the file path in the _data column; only IllegalArgumentException
     * is caught, so any other failure from insert propagates to saveBitmap's caller.
     */
    fun insertIntoMediaStore(file: File) {
        val values = ContentValues()
        values.put("_data", file.absolutePath)
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: IllegalArgumentException) {
            // Scoped storage (API 29 on) refuses _data; saveBitmap's media scan indexes the file.
        }
    }

    /**
     * Builds the save confirmation dialog once; setupControls calls it first so that the save
     * button always finds the dialog. The dialog cannot be cancelled by back or outside taps, so
     * its buttons are the only ways out. Its width is 85% of the screen, for example 1080 px gives
     * 918 px.
     */
    fun setupSaveDialog() {
        dialog = Dialog(this@OverlayActivity)
        dialog!!.setCancelable(false)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setContentView(R.layout.new_custom_dialog_layout_final)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        dialog!!.window!!.setLayout((width * .85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        val title: TextView = dialog!!.findViewById(R.id.custom_dialog_title)
        val message: TextView = dialog!!.findViewById(R.id.custom_dialog_message)
        val dialogSave: TextView = dialog!!.findViewById(R.id.txtDialogSave)
        val dialogCancel: TextView = dialog!!.findViewById(R.id.txtDialogCancel)
        val imgClose: ImageView = dialog!!.findViewById(R.id.imgclose)

        title.setText("SAVE")
        message.setText("Are You Sure, You Want To\nSave This Image?")

        // Cancel also clears the click flag that the save button set.
        dialogCancel.setOnClickListener(View.OnClickListener {
            ClickTracker.setClicked(false)
            dialog!!.dismiss()
        })
        imgClose.setOnClickListener(View.OnClickListener { dialog!!.dismiss() })
        dialogSave.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("StaticFieldLeak")
            override fun onClick(v: View) {
                dialog!!.dismiss()
                // Switches ExposureView to MODE_NONE before the export, as the Background and Move
                // tools do.
                mExposureView.setMode(ExposureView.MODE_NONE)
                val pleaseWaitDialog = ProgressDialog(this@OverlayActivity)

                // Show a wait message, or an ad loading message for non-subscribers when an ad is ready
                if (InterstitialAdHelper.interstitialAd == null) {
                    pleaseWaitDialog.setMessage("Please Wait...")
                    pleaseWaitDialog.show()
                } else if (InterstitialAdHelper.interstitialAd != null && !AppCenterPrefs.getFlagOr(this@OverlayActivity, "subscribed", false)) {
                    pleaseWaitDialog.setMessage("Loading Ad...")
                    pleaseWaitDialog.show()
                }
                // Applies to a dialog that is already showing, so the wait message cannot be
                // dismissed with back.
                pleaseWaitDialog.setCancelable(false)

                // The export runs in OverlayExportTask, which is given this activity and the
                // progress dialog.
                OverlayExportTask(this@OverlayActivity, pleaseWaitDialog).execute()
            }
        })


    }

    /**
     * Wires every control; it depends on bindViews having filled the lateinit views and on
     * initOverlayLists having filled the drawable lists.
     */
    fun setupControls() {
        setupSaveDialog()
        backButton.setOnClickListener { onBackPressed() }

        // The click flag set here is cleared by Cancel, by onPause while the dialog is showing,
        // and 2000 ms after the ad closes.
        saveButton.setOnClickListener {
            ClickTracker.setClicked(true)
            dialog!!.show()
        }

        redoButton.setOnClickListener {
            mExposureView.redo()
            updateUndoState()
            updateRedoState()
        }

        // Repeats the updateUndoState logic inline, then refreshes redo, since an undo usually
        // creates a redo step.
        undoButton.setOnClickListener { // Perform the undo operation
            mExposureView.undo()

            // Check if there are more undo operations available
            if (mExposureView.canUndo()) {
                undoButton.setEnabled(true)
                undoButton.setAlpha(1f)
            } else {
                undoButton.setEnabled(false)
                undoButton.setAlpha(0.3f)
            }
            updateRedoState()
        }

        // Without a connection only a toast is shown. When online, the button is disabled for 1000
        // ms so a double tap cannot start BGActivity twice. The results come back under request
        // code 6666 and are handled in onActivityResult.
        ivMoreBG.setOnClickListener {
            if (NetworkUtils.isOnline(this)) {
                ivMoreBG.isEnabled = false
                val intent = Intent(this, BGActivity::class.java)
                intent.putExtra("ratio", ratio)
                startActivityForResult(intent, 6666)

                // Re-enable the button after 1 second
                Handler(Looper.getMainLooper()).postDelayed({
                    ivMoreBG.isEnabled = true
                }, 1000)

            } else {
                Toast.makeText(this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
            }
        }

        addImage.setOnClickListener {
            Dexter.withContext(this@OverlayActivity)
                .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    // The picker's result returns under request code 102 and is then passed on to
                    // the cropper.
                    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse?) {
                        ActivityPicker(this@OverlayActivity)
                            .setTitle("Gallery")
                            .setBackgroundColor("#FFFFFF")
                            .setAccentColor("#3cca98").setIndicatorColor("#3cca98").setButtonColor("#3cca98")
                            .setTitleColor("#FFFFFF").setIconColor("#FFFFFF").setCropEnabled(true)
                            .setRequestCode(102)
                            .start()
                    }

                    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse?) {
                        val builder = AlertDialog.Builder(this@OverlayActivity)
                        builder.setTitle("Permission Required")
                        builder.setMessage("Storage Permission are required to save Image into External Storage")
                        // OK opens this app's system details screen, where the permission can be
                        // granted by hand; Cancel only closes the dialog.
                        builder.setPositiveButton("OK") { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent()
                            intent.action =
                                "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.addCategory("android.intent.category.DEFAULT")
                            intent.data =
                                Uri.parse("package:" + this@OverlayActivity.packageName)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            this@OverlayActivity.startActivity(intent)
                        }
                        builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
                        builder.create().show()
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissionRequest: PermissionRequest?,
                        permissionToken: PermissionToken?
                    ) {
                        // Continues the request so the system permission prompt is shown again
                        // instead of the request stalling.
                        permissionToken!!.continuePermissionRequest()
                    }
                }).check()
        }

        //Overlay Setup
        mOverlayAdapter =
            OverlayAdapter(
                this@OverlayActivity,
                mOverlayList,
                object :
                    OverlayAdapter.OverlaySelectListener {
                    // The position indexes the list that matches the current ratio, so a tap on
                    // the same item gives the square, portrait or landscape version of that
                    // design.
                    override fun onOverlaySelected(position: Int) {

                        if (ratio == "1:1") {
                            Log.d("TAG", "onOverlayClick: Square $ratio")
                            overlayResId = mOverlayList[position]
                        } else if (ratio == "9:16") {
                            Log.d("TAG", "onOverlayClick: Portrait $ratio")
                            overlayResId = mOverlayPortrait[position]
                        } else {
                            Log.d("TAG", "onOverlayClick: Landscape $ratio")
                            overlayResId = mOverlayLandscape[position]
                        }

                        // The decoded bitmap is passed to BitmapTarget along with this activity.
                        Glide.with(this@OverlayActivity)
                            .asBitmap()
                            .load(overlayResId)
                            .into(BitmapTarget(this@OverlayActivity))

                    }
                })

        rvOverlayBG.setAdapter(mOverlayAdapter)

//Offset SeekBar Tool
        sbOffset.progress = 50
        sbOffset.max = 100
        // post defers the call until ExposureView is attached and processes its message queue, so
        // the starting offset matches the slider.
        mExposureView.post(Runnable { mExposureView.setEraseOffset(50) })
        sbOffset.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change the offset, unlike the size slider below, which also
                // reacts to programmatic progress changes.
                if (fromUser) {
                    mExposureView.setEraseOffset(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })


        //Size Seekbar Tool
        sbSize.progress = 50
        sbSize.max = 100
        mExposureView.post(Runnable { mExposureView.setBrushSize(50) })
        sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Log.d("TAG", "onProgressChanged: " + seekBar.progress)
                mExposureView.setBrushSize(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


        //Opacity Seekbar Tool
        sbOverlay.progress = 127
        sbOverlay.max = 225
        sbOverlay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Log.d("TAG", "onProgressChanged: " + seekBar.progress)
                // Passes the raw progress through as the blend alpha; the onActivityResult
                // branches reapply it after each new overlay so the opacity carries over.
                mExposureView.setBlendAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


    }

    /**
     * Must run before setupControls, because the adapter and the selection listener read these
     * lists; the colour lookups need the activity's resources, so this runs in onCreate, not as
     * field initialisers.
     */
    fun initOverlayLists() {

        mOverlayList.add(R.drawable.ic_expo_bg_1)
        mOverlayList.add(R.drawable.ic_expo_bg_2)
        mOverlayList.add(R.drawable.ic_expo_bg_3)
        mOverlayList.add(R.drawable.ic_expo_bg_4)
        mOverlayList.add(R.drawable.ic_expo_bg_5)
        mOverlayList.add(R.drawable.ic_expo_bg_6)
        mOverlayList.add(R.drawable.ic_expo_bg_7)
        mOverlayList.add(R.drawable.ic_expo_bg_8)


        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_1)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_2)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_3)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_4)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_5)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_6)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_7)
        mOverlayPortrait.add(R.drawable.ic_expo_portrait_bg_8)


        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_1)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_2)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_3)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_4)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_5)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_6)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_7)
        mOverlayLandscape.add(R.drawable.ic_expo_landscape_bg_8)

        colors.add(ContextCompat.getColor(this, R.color.grey))
        colors.add(ContextCompat.getColor(this, android.R.color.holo_orange_light))
        colors.add(ContextCompat.getColor(this, android.R.color.holo_red_light))
        colors.add(ContextCompat.getColor(this, android.R.color.white))
        colors.add(ContextCompat.getColor(this, android.R.color.black))
        colors.add(ContextCompat.getColor(this, android.R.color.holo_purple))
        colors.add(ContextCompat.getColor(this, android.R.color.holo_green_light))
        colors.add(ContextCompat.getColor(this, android.R.color.darker_gray))
    }

    /**
     * Looks up every view, then loads the shared bitmaps from ClickTracker. The cut-out is tinted
     * white only when one exists; with none, overlayBitmap stays null and imageBitmap stays empty,
     * which keeps tintOverlayBitmap from dereferencing a null cut-out.
     */
    fun bindViews() {
        imageBitmap = findViewById(R.id.imageBitmap)
        bgBitmap = findViewById(R.id.bgBitmap)
        sbOffset = findViewById(R.id.sbOffset)
        sbSize = findViewById(R.id.sbSize)
        sbOverlay = findViewById(R.id.sbOverlay)
        backButton = findViewById(R.id.backButton)
        saveButton = findViewById(R.id.saveButton)
        redoButton = findViewById(R.id.ivRedo)
        undoButton = findViewById(R.id.ivUndo)
        addImage = findViewById(R.id.addImage)
        ivMoreBG = findViewById(R.id.ivMoreBG)
        dropBG = findViewById(R.id.dropBackground)
        dropEraser = findViewById(R.id.dropErase)
        dropRestore = findViewById(R.id.dropRestore)
        dropMove = findViewById(R.id.dropMove)
        rvOverlayBG = findViewById(R.id.rvOverlayBG)
        editingView = findViewById(R.id.editingView)
        mExposureView = findViewById(R.id.mExposureView)
        clBackground = findViewById(R.id.clBackground)
        clDraw = findViewById(R.id.clDraw)

        backgroundBitmap = ClickTracker.getInvertedBitmap()
        bgBitmap.setImageBitmap(backgroundBitmap)
        if (ClickTracker.getCutoutBitmap() != null){
            overlayBitmap = ClickTracker.getCutoutBitmap()
            imageBitmap.setImageBitmap(tintOverlayBitmap(Color.WHITE))
        }

    }

    /**
     * Request 6666 carries a background from BGActivity, chosen by result code: 1010 is an image
     * URL, 2323 a folder path holding ratio-specific webp files, 2221 a colour int, and 1211 a
     * gallery string. Request 102 starts the cropper, and the cropper's own code delivers the
     * cropped image. Every overlay path scales to editingView's size, except the cropped one,
     * which is fixed at 1080×1080. Each path then reapplies the opacity slider, clears the adapter
     * selection and refreshes undo and redo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6666) {
            when (resultCode) {
                1010 -> {
                    // The result codes that use data assume BGActivity returned an Intent; a null
                    // one throws here.
                    val overlayUrl = data!!.getStringExtra("overlay")
                    Glide.with(this)
                        .asBitmap()
                        .load(overlayUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Each loaded background sets the shared theme background colour
                                // to black.
                                ThemeColors.backgroundColor = Color.BLACK
                                // Scaling to editingView's current size makes the overlay line up
                                // pixel for pixel with the image that onCreate gave ExposureView
                                // at the same size.
                                val bitmap = Bitmap.createScaledBitmap(
                                    resource,
                                    editingView.width,
                                    editingView.height,
                                    true
                                )
                                mExposureView.setOverlay(
                                    bitmap,
                                    bitmap.width,
                                    bitmap.height
                                )
                                mExposureView.setBlendAlpha(sbOverlay.progress)
                                mOverlayAdapter.resetSelection()
                                updateUndoState()
                                updateRedoState()

                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }

                2323 -> {

                    Log.d("TAG", "Path : " + data!!.getStringExtra("bgImagePath") + " ")
                    var file: File? = null
                    val path = data.getStringExtra("bgImagePath")!!
                    // Picks the file that matches the card ratio; a ratio other than these three
                    // leaves file null.
                    if (ratio == "1:1") {
                        file = File(path, "ic_square_bg.webp")
                    } else if (ratio == "16:9") {
                        file = File(path, "ic_landscape_bg.webp")
                    } else if (ratio == "9:16") {
                        file = File(path, "ic_portrait_bg.webp")
                    }

                    Glide.with(this).asBitmap().load(file).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            ThemeColors.backgroundColor = Color.BLACK
                            val scaledBitmap = Bitmap.createScaledBitmap(
                                resource,
                                editingView.width,
                                editingView.height,
                                true
                            )
                            mExposureView.setOverlay(
                                scaledBitmap,
                                scaledBitmap.width,
                                scaledBitmap.height
                            )
                            mExposureView.setBlendAlpha(sbOverlay.progress)
                            mOverlayAdapter.resetSelection()
                            updateUndoState()
                            updateRedoState()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }

                2221 -> {
                    // Falls back to Color.BLUE when the extra is missing; the colour fills a
                    // bitmap of the editing area's size, so it acts like any image overlay.
                    val color = data!!.getIntExtra("colorPicker", Color.BLUE)
                    val colorBitmap = Bitmap.createBitmap(
                        editingView.width, editingView.height,
                        Bitmap.Config.ARGB_8888
                    )
                    colorBitmap.eraseColor(color)
                    mExposureView.setOverlay(
                        colorBitmap,
                        colorBitmap.width,
                        colorBitmap.height
                    )
                    mExposureView.setBlendAlpha(sbOverlay.progress)
                    mOverlayAdapter.resetSelection()
                    updateUndoState()
                    updateRedoState()
                }

                1211 -> {
                    Glide.with(this)
                        .asBitmap()
                        .load(data!!.getStringExtra("gallery"))
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                ThemeColors.backgroundColor = Color.BLACK
                                val bitmap = Bitmap.createScaledBitmap(
                                    resource,
                                    editingView.width,
                                    editingView.height,
                                    true
                                )
                                mExposureView.setOverlay(
                                    bitmap,
                                    bitmap.width,
                                    bitmap.height
                                )
                                mExposureView.setBlendAlpha(sbOverlay.progress)
                                mOverlayAdapter.resetSelection()
                                updateUndoState()
                                updateRedoState()

                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }
            }
        }
        // Only the presence of data is checked, not resultCode, before the returned URI string is
        // passed to the cropper.
        if (requestCode == 102) {
            if (data != null) {
                resultPath = data.getStringExtra("EXTRA_SELECTED_URI")!!
                CropImage.activity(Uri.parse(resultPath))
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setActivityTitle("Crop Image")
                    .setCropMenuCropButtonIcon(R.drawable.ic_crop_done_new)
                    .setActivityMenuIconColor(Color.WHITE)
                    .setBorderLineColor(Color.WHITE)
                    .setGuidelinesColor(Color.WHITE)
                    .setFixAspectRatio(true)
                    .setAllowFlipping(false).setAllowRotation(false)
                    .start(this)
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Covers both success and error results; for other result codes, such as a cancelled
            // crop, no branch below matches and nothing changes.
            val activityResult = CropImage.getActivityResult(data)
            when (resultCode) {
                RESULT_OK -> {
                    val resultUri = activityResult.uri
                    resultPath = resultUri.toString()
                    Log.d("TAG", "onActivityResult: $resultUri")
                    Glide.with(this)
                        .asBitmap()
                        .load(resultPath)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Scaled to a fixed 1080×1080 without filtering, whatever the card
                                // ratio, unlike the other overlays, which use editingView's size.
                                val bitmap =
                                    Bitmap.createScaledBitmap(resource, 1080, 1080, false)
                                mExposureView.setOverlay(
                                    bitmap,
                                    bitmap.width,
                                    bitmap.height
                                )
                                mExposureView.setBlendAlpha(sbOverlay.progress)
                                mOverlayAdapter.resetSelection()
                                updateUndoState()
                                updateRedoState()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }

                // Shows the cropper's error message as a toast; the !! throws if that error
                // carries no message.
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> showToast(
                    activityResult.error.message!!
                )
            }
        }
    }

    /**
     * Drops the shared cut-out after the base back handling, so the next screen does not get this
     * stale bitmap from ClickTracker.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ClickTracker.setCutoutBitmap(null)
    }

    /**
     * Each of the four tool handlers ignores its view argument, so onResume can pass any view.
     * Each stores a tool mode in ClickTracker (0 background, 1 erase, 2 restore, 3 move) so that
     * onResume can reapply it. Background and Move show the background panel and the opacity
     * slider, while Erase and Restore show the drawing panel and hide opacity.
     */
    fun onClickBackground(view: View) {
        try {
            // Clears any drag listener installed by the Move tool, so touches go back to
            // ExposureView's own handling.
            mExposureView.setOnTouchListener(null)
        } catch (ignored: Exception) {
        }
        sbOverlay.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.txtOpacity).setVisibility(View.VISIBLE)
        clBackground.setVisibility(View.VISIBLE)
        clDraw.visibility = View.GONE
        dropBG.visibility = View.VISIBLE
        dropEraser.visibility = View.INVISIBLE
        dropMove.visibility = View.INVISIBLE
        dropRestore.visibility = View.INVISIBLE
        ClickTracker.setToolMode(0)
        mExposureView.setMode(ExposureView.MODE_NONE)
        val ivTool: ImageView = findViewById(R.id.ivBackground)
        val txtTool: TextView = findViewById(R.id.txtBackground)
        highlightTool(ivTool, txtTool)
    }

    fun onClickEraser(view: View) {
        try {
            mExposureView.setOnTouchListener(null)
        } catch (ignored: Exception) {
        }
        sbOverlay.visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.txtOpacity).setVisibility(View.INVISIBLE)
        ClickTracker.setToolMode(1)
        clBackground.setVisibility(View.GONE)
        clDraw.visibility = View.VISIBLE
        dropBG.visibility = View.INVISIBLE
        dropEraser.visibility = View.VISIBLE
        dropMove.visibility = View.INVISIBLE
        dropRestore.visibility = View.INVISIBLE
        mExposureView.setMode(ExposureView.MODE_ERASE)

        val ivTool: ImageView = findViewById(R.id.ivErase)
        val txtTool: TextView = findViewById(R.id.txtErase)
        highlightTool(ivTool, txtTool)
    }

    fun onClickMove(view: View) {
        try {
            // Starts the drag from the sticker view's current x and y; if anything here throws,
            // the previous touch listener stays in place and the rest of the tool switch still
            // runs.
            mExposureView.setOnTouchListener(TouchListener(this, findViewById<StickerView>(ViewIds.stickerView).x, findViewById<StickerView>(ViewIds.stickerView).y))
        } catch (ignored: Exception) {
        }
        sbOverlay.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.txtOpacity).setVisibility(View.VISIBLE)
        dropBG.visibility = View.INVISIBLE
        dropEraser.visibility = View.INVISIBLE
        dropMove.visibility = View.VISIBLE
        dropRestore.visibility = View.INVISIBLE
        ClickTracker.setToolMode(3)
        clBackground.setVisibility(View.VISIBLE)
        clDraw.visibility = View.GONE
        // Move uses MODE_NONE like Background, so only the TouchListener above responds to drags.
        mExposureView.setMode(ExposureView.MODE_NONE)

        val ivTool: ImageView = findViewById(R.id.ivMove)
        val txtTool: TextView = findViewById(R.id.txtMove)
        highlightTool(ivTool, txtTool)
    }

    fun onClickRestore(view: View) {
        try {
            mExposureView.setOnTouchListener(null)
        } catch (ignored: Exception) {
        }
        sbOverlay.visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.txtOpacity).setVisibility(View.INVISIBLE)
        ClickTracker.setToolMode(2)
        clBackground.setVisibility(View.GONE)
        clDraw.visibility = View.VISIBLE
        dropBG.visibility = View.INVISIBLE
        dropEraser.visibility = View.INVISIBLE
        dropMove.visibility = View.INVISIBLE
        dropRestore.visibility = View.VISIBLE
        // Restore is the same panel setup as Erase; only the ExposureView mode and the highlighted
        // tool differ.
        mExposureView.setMode(ExposureView.MODE_RESTORE)
        val ivTool: ImageView = findViewById(R.id.ivRestore)
        val txtTool: TextView = findViewById(R.id.txtRestore)
        highlightTool(ivTool, txtTool)
    }

    /**
     * Used by BaseActivity; onCreate below also sets this layout itself.
     */
    override fun getLayoutResId(): Int? {
        return R.layout.activity_overlay
    }

    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }

    /**
     * The launching intent must carry a "ratio" extra, or the !! below throws. The call order
     * matters: the card ratio is set before the first layout, views are bound before setupControls
     * wires them, and the default background is handed to ExposureView only after layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay)
        ratio = intent.getStringExtra("ratio")!!
        Log.d("TAG", "onCreate: Ratio $ratio")

        // Resets the shared selection and tool state so that a new session starts on the first
        // overlay with the Background tool; the first onResume then applies mode 0.
        ClickTracker.setSelectedPosition(0)
        ClickTracker.setSelectedOverlayId(R.drawable.ic_expo_bg_1)
        ClickTracker.setToolMode(0)

        val editLayout: CardView = findViewById(ViewIds.cardViewEdit)
        val layoutParams =
            editLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        // Changes the existing params object before the first layout pass, so the card is measured
        // at this ratio.
        layoutParams.dimensionRatio = ratio
        ThemeColors.backgroundColor = Color.BLACK

        val isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)

        // A non-subscriber starts both this activity's load and the helper's; a subscriber has any
        // cached ad dropped so that none is shown.
        if (!isSubscribed) {
            loadInterstitialAd()
            InterstitialAdHelper.instance!!.getOrLoadInterstitial(this)
        } else {
            InterstitialAdHelper.interstitialAd = null
        }

        initOverlayLists()
        bindViews()
        setupControls()
        // Views are not laid out yet during onCreate, so this logs 0 : 0.
        Log.d("TAG", "onCreate: " + editingView.width + " : " + editingView.height)

        // Chooses the first design of the list matching the ratio, the same rule the overlay
        // selection listener uses.
        if (ratio == "1:1") {
            overlayResId = R.drawable.ic_expo_bg_1
        } else if (ratio == "9:16") {
            overlayResId = R.drawable.ic_expo_portrait_bg_1
        } else {
            overlayResId = R.drawable.ic_expo_landscape_bg_1
        }

        Glide.with(this)
            .asBitmap()
            .load(overlayResId)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Log.d(
                        "TAG",
                        "onResourceReady: " + resource.width + " " + resource.height
                    )
                    // Wait for layout so the editing view has its final size
                    editingView.post {
                        val bitmap = Bitmap.createScaledBitmap(resource, editingView.width, editingView.height, true)
                        mExposureView.setImage(this@OverlayActivity, bitmap, bitmap.width, bitmap.height, editingView.width, editingView.height)
                        Log.d("TAG", "onCreate View: " + editingView.width + " : " + editingView.height)
                        Log.d("TAG", "onCreate Resource: " + resource.width + " : " + resource.height)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The dialog is created in setupControls, which onCreate runs first, so the !! holds here.
     * Dismissing it clears the click flag, so the save button can be used again after the pause.
     */
    override fun onPause() {
        super.onPause()
        if (dialog!!.isShowing) {
            ClickTracker.setClicked(false)
            dialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

        // Repeats onCreate's ad setup on every resume, so an ad used or dropped while away is
        // requested again; loadInterstitialAd itself returns at once if an ad is already cached.
        val isSubscribed = AppCenterPrefs.getFlagOr(this, "subscribed", false)

        if (!isSubscribed) {
            loadInterstitialAd()
            InterstitialAdHelper.instance!!.getOrLoadInterstitial(this)
        } else {
            InterstitialAdHelper.interstitialAd = null
        }
        try {
            // Reapplies the stored tool so the panels, slider and ExposureView mode match
            // ClickTracker after returning from another screen; an unknown mode changes nothing.
            when (ClickTracker.getToolMode()) {
                0 -> onClickBackground(clDraw)
                1 -> onClickEraser(clDraw)
                2 -> onClickRestore(clDraw)
                3 -> onClickMove(clDraw)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * isPrimary chooses the unit: false requests with the banner id, and true with the interstitial id.
     * A load is skipped if an ad is already cached or the user is subscribed.
     */
    fun loadInterstitialAd(isPrimary: Boolean = false) {
        // Returns first when an ad is cached, so repeated calls from onCreate, onResume and the ad
        // callbacks issue no duplicate loads.
        if (InterstitialAdHelper.interstitialAd != null) {
            return
        }

        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            return
        }
        val adRequest: AdRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,
            if (isPrimary){
                // A missing AdUnitConfig instance leaves an empty ad unit id, and the request then
                // goes through the failure callback.
                AdUnitConfig.getInstance()?.getInterstitialAdId() ?: ""
            }else{
                AdUnitConfig.getInstance()?.getBannerAdId() ?: ""
            },adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {

                    Log.d("Ads123", "Ad was loaded.")
                    // Keep the loaded ad for later use
                    InterstitialAdHelper.interstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    // The !! throws if the callback receives a null error.
                    Log.d("Ads123", loadAdError!!.message)
                    InterstitialAdHelper.interstitialAd = null
                    // Retry once with the other ad unit
                    if (!isPrimary) loadInterstitialAd(true)
                }
            })
    }

}
