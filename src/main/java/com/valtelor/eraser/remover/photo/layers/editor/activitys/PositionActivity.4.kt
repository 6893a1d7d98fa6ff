package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.gallery.ComboAdapter
import com.valtelor.eraser.remover.photo.layers.editor.callback.EditorCallback
import com.valtelor.eraser.remover.photo.layers.editor.util.AdBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.ads.helper.demo.base.BaseActivity
import d.r.a.a.d_2

class PositionActivity : BaseActivity(), View.OnClickListener,
    d_2, EditorCallback {


    private var appContext: Context? = null
    private lateinit var bottomPanel: RelativeLayout
    private lateinit var adBanner: AdBanner
    private var aspectRatio2: String = "1:1"
    private var layerColors = ArrayList<Int>()
    private val comboIdList = ArrayList<Int>()
    private val landscapeBackgrounds = ArrayList<Int>()
    private val backgroundIdList = ArrayList<Int>()
    private val portraitFrames = ArrayList<Int>()
    private lateinit var addTextButton: ImageView
    private var drawCanvas: Canvas? = null
    private var backgroundColor: Int = 0
    private lateinit var currentPosition: String
    private val filterIds = ArrayList<Int>()
    private var previewImage: ImageView? = null
    private var adapterMain: ComboAdapter? = null


    fun getAspectRatio(): String {
        return aspectRatio2
    }

    fun setDrawCanvas(canvas: Canvas) {
        this.drawCanvas = canvas
    }

    fun getHostContext(): Context? {
        return appContext
    }

    fun setComboLayout(i: Int) {

        try {
            when (aspectRatio2) {
                "1:1" -> {

                    val builder1 = Glide.with(this).load(comboIdList[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {


                            layoutCanvas!!.background = resource


                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })
                    Glide.with(this).load(filterIds[i]).into(previewImage!!)

                }
                "16:9" -> {
                    val builder1 = Glide.with(this).load(landscapeBackgrounds[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {

                            layoutCanvas!!.background = resource

                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })

                    Glide.with(this).load(backgroundIdList[i]).into(previewImage!!)

                }
                "9:16" -> {
                    val builder1 = Glide.with(this).load(layerColors[i])
                    builder1.into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {

                           layoutCanvas!!.background = resource

                            Log.d(tag, "onResourceReady: fgsdfsgnj")

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    })

                    Glide.with(this).load(portraitFrames[i]).into(previewImage!!)
                }
            }
        } catch (e: Exception) {
            Log.d(tag, "setComboLayout: " + e.message)
        }
        postLayoutUpdate()
    }


    fun getLayerDelegate(): ComboAdapter? {
        return adapterMain
    }

    private fun postLayoutUpdate() {
        val findViewById = findViewById<CardView>(R.id.cardViewEdit)
        // Runs once the card view has been laid out
        findViewById!!.post(Runnable
        {
            CommonUtil.resizeLayouts(this)
        })
    }

    inner class ProcessImageTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            processImage()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            actionButton!!.isEnabled = true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            actionButton!!.isEnabled = false
        }
    }

    companion object KeyboardHelper {
        fun hideKeyboard(activity: Activity?) {
            val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = activity.currentFocus
            if (view == null) {
                view = View(activity)
            }
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
