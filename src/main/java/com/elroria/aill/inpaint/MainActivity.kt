/*
 * Shows the home screen, asks for storage permissions when its home button is tapped, and opens
 * PhotoActivity in gallery mode once both read and write storage are granted. onCreate builds the
 * layout and then calls init, which wires the button and registers an image-loading callback with
 * the native filter library. If write storage is denied and the system would show no rationale, a
 * dialog offers to open this app's settings page. saveBitmap is a separate helper that writes a
 * PNG to the public Pictures folder and asks the media scanner to index it.
 */
package com.elroria.aill.inpaint

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.app.ActivityCompat
import app.image.util.CaptureSiteHolder
import app.image.util.LayoutIds
import app.image.util.ViewIds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.wysaid.nativePort.CGENativeLibrary

class MainActivity : Activity() {

    companion object {

        /**
         * Runtime permissions this class lists; the request in this class asks only for the two
         * storage entries, under request code 1001.
         */
        @JvmField
        val permissions = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Called from onCreate after setContentView. Any exception, such as a missing view, is logged
     * and skips the rest of init.
     */
    fun init() {
        try {
            findViewById<View>(ViewIds.home11)
                .setOnClickListener { view: View ->
                    onHomeClick(
                        this,
                        view
                    )
                }
            // filterListener is already set here, because property initializers run during
            // construction, before onCreate.
            CGENativeLibrary.setLoadImageCallback(filterListener, null)
        } catch (e: Exception) {
            Log.e("MainActivity", Log.getStackTraceString(e))
        }
    }

    fun requestStoragePermission() {
        // On API level 5 exactly, no request is made and the gallery opens at once. Every other
        // level goes through request 1001, handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT == 5) {
            Log.d("MainActivity", "onRequestPermissionsResult: requestPermissions Version 5")
            CaptureSiteHolder.captureSite = Constant.CAPTURE_SITE.GALLERY
            startActivity(Intent(this, PhotoActivity::class.java))
        } else ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 1001
        )
    }

    /**
     * Writes the bitmap as a lossless PNG under Pictures/BackgroundCutOut and returns its absolute
     * path. A null bitmap returns "" and nothing is written; a failed write returns "" too.
     */
    fun saveBitmap(bitmap: Bitmap?): String {
        var fOut: FileOutputStream? = null
        var file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .path + File.separator + "BackgroundCutOut"
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        // Names resolve to the second, so two saves in the same second share one file name and the
        // later write replaces the earlier file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return if (bitmap == null) {
            Log.e("TAG", "Not Saved Image >")
            ""
        } else {
            file = File(file, "$timeStamp.png")
            Log.e("TAG", "imageFile=>$file")
            // An existing file is reused. A createNewFile failure is only logged, and the stream
            // below still tries to open the file.
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            var path = file.absolutePath
            try {
                Log.e("save_task", "--> doInBackground")
                fOut = FileOutputStream(file)
                // A false return from compress is turned into an exception so the catch below
                // clears the path; PNG ignores the quality value of 100.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) throw IOException("PNG not written")
                fOut.close()
                try {
                    // Scanning starts only after the stream is closed, so the indexer sees the
                    // complete file. Scan errors are swallowed and leave the path intact.
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(file.absolutePath), null,
                        ScanListener()
                    )
                } catch (ignored: Exception) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
                path = ""
            } finally {
                try {
                    fOut?.flush()
                    fOut?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            System.gc()
            Runtime.getRuntime().gc()
            path
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.main_activity)
        init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.d("MainActivity", "onRequestPermissionsResult: $requestCode" + "Version 5")
        // 1001 is the code used by requestStoragePermission; any other code goes to the base
        // class.
        if (requestCode != 1001) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        Log.d("MainActivity", "onRequestPermissionsResult: Version 5")
        // An empty result means the request was interrupted, and nothing happens.
        if (grantResults.isNotEmpty()) {
            // Index 0 is read storage and index 1 is write storage, matching the order in
            // requestStoragePermission; both must be granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                CaptureSiteHolder.captureSite = Constant.CAPTURE_SITE.GALLERY
                startActivity(
                    Intent(
                        this@MainActivity, PhotoActivity::class.java
                    )
                )
            } else {
                // When the system would show no rationale for write storage, a dialog points to
                // the settings page. Otherwise the denial is left as is.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val builder = AlertDialog.Builder(
                        this
                    )
                    builder.setTitle("Permission Required")
                    builder.setMessage("Storage Permission are required to save Image into External Storage")
                    builder.setPositiveButton(
                        "OK"
                    ) { dialog: DialogInterface, which: Int ->
                        openAppSettings(
                            this,
                            dialog,
                            which
                        )
                    }
                    builder.setNegativeButton(
                        "Cancel"
                    ) { dialog: DialogInterface, which: Int ->
                        dismissDialog(
                            dialog,
                            which
                        )
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            }
        }
    }

    /**
     * Callback registered in init: loadImage always returns null and loadImageOK ignores the
     * bitmap it gets.
     */
    private val filterListener =
        object : CGENativeLibrary.LoadImageCallback {
            override fun loadImage(name: String, arg: Any?): Bitmap? = null
            override fun loadImageOK(bmp: Bitmap, arg: Any?) {}
        }

    private fun onHomeClick(activity: MainActivity, view: View) {
        activity.requestStoragePermission()
    }
    private fun openAppSettings(activity: MainActivity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI selects this app's own details page in system settings.
        intent.data = Uri.parse("package:" + activity.packageName)
        // These flags start settings in its own task and keep it out of history and the recents
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
