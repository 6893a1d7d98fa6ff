package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.promo.ads.AdUnitConfig
import c.a.e.b_2
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ads.InterstitialAdHelper
import com.valtelor.eraser.remover.photo.layers.editor.callback.EditorCallback
import app.util.AppCenterPrefs
import com.valtelor.eraser.remover.photo.layers.editor.widgets.EdgeImageView
import com.example.ads.helper.demo.base.BaseActivity
import com.xiaopo.flying.sticker.StickerView
import d.n.b.c.a.j_2
import network.NetworkCheck
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class PositionActivity : BaseActivity(), View.OnClickListener, d.r.a.a.d_2,
    EditorCallback {

    val viewCache: MutableMap<Int, View> = HashMap()



    override fun C(id: Int, color: Int) {
        // The colour value itself is stored in selectedIndex, not a position, so readers must
        // treat it as an ARGB int.
        selectedIndex = color
        backgroundLayout2!!.setBackgroundColor(color)
    }

    class KeyboardHelper {
        fun hideKeyboard(activity: Activity?) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            // If nothing has focus, a temporary View supplies the window token. Its token is null,
            // so no keyboard is hidden in that case.
            imm.hideSoftInputFromWindow(
                (currentFocus ?: View(activity)).windowToken, 0
            )
        }
    }

    /**
     * Disables imageToggle while stickers are loading and enables it again when they are done, so
     * the user can't act on a partly filled bitmapList.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            loadStickers()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            getImageToggle(this@PositionActivity)!!.isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            getImageToggle(this@PositionActivity)!!.isEnabled = false
        }
    }

    fun showSaveDialog() {
        dismissDialog = Dialog(this)
        dismissDialog?.setCancelable(false)
        dismissDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dismissDialog?.setContentView(R.layout.new_custom_dialog_layout_final)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The dialog is 85% of the screen width. For example, 1080 px gives 918 px.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        dismissDialog?.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialogTitle = dismissDialog?.findViewById<TextView>(R.id.custom_dialog_title)
        val dialogMessage = dismissDialog?.findViewById<TextView>(R.id.custom_dialog_message)
        val btnSave = dismissDialog?.findViewById<TextView>(R.id.txtDialogSave)
        val btnCancel = dismissDialog?.findViewById<TextView>(R.id.txtDialogCancel)
        val imgClose = dismissDialog?.findViewById<ImageView>(R.id.imgclose)
        dialogTitle?.text = "SAVE"
        dialogMessage?.text = "Are You Sure, You Want To\nSave This Image?"
        imgClose?.setOnClickListener { view -> onDismissClick(this@PositionActivity, view) }
        btnSave?.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("StaticFieldLeak")
            override fun onClick(view: View) {
                // Stickers are cleared before export, presumably so no selection state appears in
                // the captured image.
                clearStickers()
                dismissDialog?.dismiss()
                val pd = ProgressDialog(getHostContext())
                // The progress dialog is shown only when no ad is cached, or when an ad is cached
                // and the user is not subscribed. A subscribed user with a cached ad gets no
                // dialog, but ExportTask still receives pd.
                if (InterstitialAdHelper.getInterstitialAd() == null) {
                    pd.setMessage("Please Wait...")
                    pd.show()
                } else if (InterstitialAdHelper.getInterstitialAd() != null && !AppCenterPrefs.getFlagOr(this@PositionActivity, "subscribed", false)) {
                    pd.setMessage("Loading Ad...")
                    pd.show()
                }
                pd.setCancelable(false)
                ExportTask(this@PositionActivity, pd).execute()
            }
        })
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismissDialog?.dismiss()
            }
        })
    }

    /**
     * Does nothing if an ad is already cached or the "subscribed" flag is set, so at most one
     * interstitial is held in InterstitialAdHelper.
     */
    private fun showInterstitial(isPrimary: Boolean) {
        if (InterstitialAdHelper.getInterstitialAd() != null) {
            return
        }
        if (AppCenterPrefs.getFlagOr(this, "subscribed", false)) {
            return
        }
        val adRequest = d.n.b.c.a.e_2.a().c()
        val adUnitId = if (isPrimary) {
            AdUnitConfig.getInstance()?.getPrimaryAdId() ?: ""
        } else {
            AdUnitConfig.getInstance()?.getSecondaryAdId() ?: ""
        }
        // If loading fails, the cache is cleared and a new load starts with the primary unit. That
        // retry has no limit, so repeated failures keep requesting ads.
        d.n.b.c.a.c0.a.a(this, adUnitId, adRequest, object : d.n.b.c.a.c0.b_2() {
            override fun a(error: j_2?) {
                Log.d("Ads123", error!!.c())
                InterstitialAdHelper.setInterstitialAd(null)
                showInterstitial(true)
            }

            override fun b(interstitialAd: d.n.b.c.a.c0.a) {
                Log.d("Ads123", "Ad was loaded.")
                InterstitialAdHelper.setInterstitialAd(interstitialAd)
            }
        })
    }

    private fun loadStickers() {
        // GC hints run before decoding every sticker asset into memory, because all bitmaps are
        // kept in bitmapList at the same time.
        System.gc()
        Runtime.getRuntime().gc()
        Runtime.getRuntime().freeMemory()
        try {
            val list = assets.list("stickers")
            Log.d(logTag, "loadSticker: " + list!!.size)
            for (i in list.indices) {
                val stream = assets.open("stickers/" + list[i])
                val bitmap = BitmapFactory.decodeStream(stream)
                // bitmapList must be initialised before this task runs, or the !! throws on the
                // background thread.
                bitmapList!!.add(bitmap)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private var loadingDialog: Dialog? = null
    var backgroundLayout2: ConstraintLayout? = null

    var bottomPanel: RelativeLayout? = null

    private var fontRecycler: RecyclerView? = null

    private var colorRecycler: RecyclerView? = null
    private var textLabel: TextView? = null

    private var stickerRecycler: RecyclerView? = null
    private var savedPosition: Int = 0
    var currentPosition: String? = null
    private var adReady = false
    private var adsReady = false
    private var adShown = false
    private var isHandled = false
    var addTextButton: ImageView? = null
    var addStickerButton: ImageView? = null
    var comboIdList: ArrayList<Int> = ArrayList<Int>()
    var bitmapList: ArrayList<Bitmap>? = null
    var landscapeBackgrounds: ArrayList<Int> = ArrayList<Int>()
    var portraitFrames: ArrayList<Int> = ArrayList<Int>()
    var filterIds: ArrayList<Int> = ArrayList<Int>()
    var borderIdList: ArrayList<Int> = ArrayList<Int>()
    var backgroundIdList: ArrayList<Int> = ArrayList<Int>()
    var adapterMain: ComboAdapter? = null
    private var edgeImage: EdgeImageView? = null
    private var selectedIndex: Int = -1

    private var dismissDialog: Dialog? = null
    private var isAdFree = false
    private var comboContainer: ConstraintLayout? = null
    private var editContainer: ConstraintLayout? = null
    private var backgroundPanel: LinearLayout? = null
    private var bottomBar: LinearLayout? = null

    var imageToggle: ImageView? = null
    private var colorAdapter: ColorAdapter? = null

    private var backgroundLabel: TextView? = null

    private var stickerLabel: TextView? = null

    private var stickerView: StickerView? = null
    var backgroundBitmap: Bitmap? = null

    lateinit var canvas: Canvas

    var resultLauncher: b_2<Intent>? = null

    fun insertIntoGallery(file: File) {
        val contentValues = ContentValues()
        contentValues.put("_data", file.absolutePath)
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    fun saveBitmap(bitmap: Bitmap?): String {
        var savedPath: String
        val sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val mediaStorageDir = File(sdCard.path + File.separator + "BackgroundCutOut")
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        // The file name has one-second resolution. Two saves within the same second map to the
        // same path, and the second one overwrites the first.
        val dateTime = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // An empty string is returned when bitmap is null, so callers can tell that nothing was
        // saved.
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
                // Quality 100 has no effect on PNG, which is lossless, but the argument is
                // required.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()
                try {
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(imageFile.absolutePath),
                        null as Array<String?>?,
                        MediaScanListener()
                    )
                } catch (e: Exception) {
                }
                Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // fos was already closed on success; closing it again here covers the case where
                // compress threw. A flush on a closed stream may throw IOException, which is
                // caught.
                try {
                    fos?.flush()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            System.gc()
            Runtime.getRuntime().gc()
            // This registers the file in MediaStore through the raw "_data" column, in addition to
            // the media scan above, so the image can be indexed twice.
            insertIntoGallery(imageFile)
        } else {
            Log.e("TAG", "Not Saved Image >")
        }
        return savedPath
    }

    fun captureView(view: View?): String {
        // The bitmap takes the size of backgroundLayout2, not of the view that is passed in. If
        // the layout has not been measured, its width or height is 0 and createBitmap throws.
        backgroundBitmap = Bitmap.createBitmap(
            backgroundLayout2!!.getWidth(),
            backgroundLayout2!!.getHeight(),
            Bitmap.Config.ARGB_8888
        )

        canvas = Canvas(backgroundBitmap!!)
        // The view's layout params are changed to match backgroundLayout2, but no new layout pass
        // runs before draw, so this draw still uses the current measured size.
        view!!.layoutParams.height = backgroundLayout2!!.height;
        view.layoutParams.width = backgroundLayout2!!.width

        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.TRANSPARENT)
        }

        view.draw(canvas)
        return saveBitmap(backgroundBitmap)
    }

    /**
     * Reads edgeImage's measured size, so it must run after layout. A width of 10 or less, or a
     * height of 0, gives a zero or negative size, and createScaledBitmap throws on that.
     */
    fun scaleBitmap(bitmap: Bitmap): Bitmap {
        var bitmapWidth = bitmap.width
        var bitmapHeight = bitmap.height
        Log.v("Pictures", "Width and height are $bitmapWidth--$bitmapHeight")
        if (bitmapWidth > bitmapHeight) {
            Log.d("Pictures", "scaleBitmap: l")
            // Landscape branch: scale so the width fits the view width minus a 10 px margin and
            // keep the aspect ratio. Example: a 2000x1000 bitmap in a 1010x800 view gives ratio
            // 2000/1000 = 2.0, so the result is 1000x500.
            val ratio = bitmapWidth.toFloat() / (edgeImage!!.width - 10)
            bitmapWidth = (edgeImage!!.width - 10)
            bitmapHeight = (bitmapHeight / ratio).toInt()
            // The width was just set to edgeImage.width - 10, so this clamp changes it only when
            // the view width is 10 or less. The height clamp below can stretch the image if the
            // scaled height overflows the view.
            if (bitmapWidth >= edgeImage!!.width) {
                bitmapWidth = edgeImage!!.width
            }
            if (bitmapHeight >= edgeImage!!.height) {
                bitmapHeight = edgeImage!!.height
            }
        } else if (bitmapHeight > bitmapWidth) {
            Log.d("Pictures", "scaleBitmap: p")
            // Portrait branch: the height fills the view with no margin. Example: a 1000x2000
            // bitmap in an 800x1000 view gives ratio 2.0, so the result is 500x1000. A very tall
            // view can push the width past edgeImage.width, and the clamp then distorts the aspect
            // ratio.
            val ratio = bitmapHeight.toFloat() / edgeImage!!.height
            bitmapHeight = edgeImage!!.height
            bitmapWidth = (bitmapWidth / ratio).toInt()
            if (bitmapWidth >= edgeImage!!.width) {
                bitmapWidth = edgeImage!!.width
            }
            if (bitmapHeight >= edgeImage!!.height) {
                bitmapHeight = edgeImage!!.height
            }
        } else {
            Log.d("Pictures", "scaleBitmap: s")
            // A square bitmap is stretched to the full view size, so it is distorted whenever the
            // view is not square.
            bitmapHeight = edgeImage!!.height
            bitmapWidth = edgeImage!!.width
        }
        Log.v("Pictures", "after scaling Width and height are $bitmapWidth--$bitmapHeight")
        return Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true)
    }

    companion object {
        fun resetStickerButton(activity: PositionActivity) {
            (activity.getCachedView(R.id.downloadSticker) as ImageView).isEnabled = true
        }

        fun onFontClick(activity: PositionActivity, view: View?) {
            Toast.makeText(activity, "Font", Toast.LENGTH_SHORT).show()
        }

        fun onStickerClick(activity: PositionActivity, view: View?) {
            if (NetworkCheck.isConnected(activity)) {
                (activity.getCachedView(R.id.downloadSticker) as ImageView).isEnabled = false
                activity.startActivityForResult(Intent(activity, StickerActivity::class.java), 6666)
                // The sticker button is enabled again after 1 s, which blocks double taps that
                // would launch StickerActivity twice. The result arrives under request code 6666.
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetStickerButton(activity) },
                    1000L
                )
            } else {
                Toast.makeText(activity, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
