package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import app.ui.gallery.ColorAdapter
import app.ui.gallery.ComboAdapter
import app.ui.gallery.FontAdapter
import app.ui.gallery.StickerAdapter
import com.valtelor.eraser.remover.photo.layers.editor.listener.EditorCallback
import com.valtelor.eraser.remover.photo.layers.editor.utils.settings.ClickTracker
import com.example.ads.helper.demo.base.BaseActivity
import com.xiaopo.flying.sticker.StickerView
import colorpicker.view.dialog.listener.ColorPickListener
import sticker.view.text.model.TextSticker
import sticker.view.text.model.TextStickerListener

// Handles the toolbar clicks that switch between the background, combo, frame, ratio,
// sticker, text and colour panels, and holds the task that loads the background off the
// main thread.
class PositionActivity : BaseActivity(), View.OnClickListener, ColorPickListener,
    EditorCallback {

    var adReady: Boolean = false
    var adShown: Boolean = false
    var aspectRatio2: String? = "1:1"
    var bitmapList: ArrayList<Bitmap>? = null
    var borderIdList = ArrayList<Int>()

    var colorList: ArrayList<Int>? = null

    var appContext: Context? = null
    var colorAdapter: ColorAdapter? = null
    var fontAdapter: FontAdapter? = null
    var savedPosition = 0
    lateinit var currentPosition: String
    var backgroundBitmap: Bitmap? = null
    var backgroundLayout2: ConstraintLayout? = null
    lateinit var colorRecycler: RecyclerView

    var dismissDialog: Dialog? = null
    var toggleButton: ImageView? = null

    lateinit var stickerRecycler: RecyclerView

    lateinit var addStickerButton: ImageView

    lateinit var fontRecycler: RecyclerView
    lateinit var addTextButton: ImageView

    lateinit var selectBackgroundButton: ImageView
    var hasStickerImage: Boolean = false
    var hasBackground: Boolean = false
    var hasBackgroundUri: Boolean = false
    lateinit var stickerView: StickerView
    var backgroundImage: ImageView? = null
    var adapterMain: ComboAdapter? = null
    lateinit var backgroundLabel: TextView
    lateinit var stickerLabel: TextView
    lateinit var textLabel: TextView
    lateinit var fontLabel: TextView
    lateinit var anchorView: View
    lateinit var bottomPanel: RelativeLayout
    lateinit var bottomBar: LinearLayout
    lateinit var backgroundPanel: LinearLayout
    lateinit var adContainer: View

    var textSticker: TextSticker? = null

    /**
     * Loads the background off the main thread. onPreExecute and onPostExecute run on the main
     * thread and bracket the load by disabling and re-enabling the image toggle.
     */
    inner class BackgroundLoadTask : AsyncTask<Void?, Void?, Void?>() {

        override fun onPreExecute() {
            super.onPreExecute()
            // The toggle stays disabled while loadBackground runs, so it can't be pressed against
            // a half-loaded background; onPostExecute enables it again on the main thread.
            getImageToggle(this@PositionActivity)!!.setEnabled(false)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Runs on a worker thread, so loadBackground must not touch views directly.
            loadBackground(this@PositionActivity)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            getImageToggle(this@PositionActivity)!!.setEnabled(true)
        }
    }



    override fun onClick(v: View) {

        when (v.id) {
            R.id.backButton -> {
                onBackPressed()
            }

            R.id.saveButton -> {
                ClickTracker.setSaveClicked(true)
                // Clears the handled sticker before the dialog opens, so the selection handles are
                // not drawn while saving.
                stickerView!!.setHandleStickerNull()
                dismissDialog!!.show()
            }

            R.id.iv_toggle -> {
                // With no current sticker the colour and font pickers return to their defaults
                // (index 0, no font); otherwise the current settings are kept through
                // saveRatioSettings.
                if (stickerView!!.currentSticker == null) {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                } else {
                    this@PositionActivity.saveRatioSettings()
                }

                // The tag records which panel the toggle switches to next: "font" here, "color" in
                // the text branch.
                toggleButton!!.setTag("font")
                fontLabel!!.visibility = View.VISIBLE
                toggleButton!!.visibility = View.INVISIBLE
                colorRecycler!!.visibility = View.VISIBLE
                fontRecycler!!.visibility = View.GONE
            }

            R.id.iv_toggle_text -> {
                colorRecycler!!.visibility = View.GONE
                fontRecycler!!.visibility = View.VISIBLE
                if (ClickTracker.isEditingText()) {
                    // When a text sticker is being edited, its colour index and font name are
                    // copied into savedPosition and currentPosition before saving, so the panels
                    // reopen on that sticker's values. The !! throws if ClickTracker reports
                    // editing while textSticker is null.
                    savedPosition = textSticker!!.getColorIndex()
                    currentPosition = textSticker!!.getFontName()
                    saveRatioSettings()
                } else {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                }
                toggleButton!!.setTag("color")
                toggleButton!!.visibility = View.VISIBLE
                fontLabel!!.visibility = View.GONE
            }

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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE
            }

            R.id.main_textconstrain -> {
                // adShown is cleared on every tab switch except Frame.
                adShown = false
                // The ratio buttons are disabled on every tab except Ratio, which turns them back
                // on, so a ratio can only change while that panel is open.
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(false)


                ClickTracker.setStickerSelected(false)
                // Clears the handled sticker first, so the handlingSticker checks below see the
                // cleared state.
                stickerView!!.setHandleStickerNull()
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)
                // A TextStickerListener selection gets the same reset as no selection. Only a
                // sticker of another type keeps its settings through saveRatioSettings.
                if (stickerView!!.handlingSticker is TextStickerListener) {
                    colorAdapter?.setSelectedColor(0)
                    fontAdapter?.setSelectedFont(null)
                } else {
                    if (stickerView!!.handlingSticker == null) {
                        colorAdapter?.setSelectedColor(0)
                        fontAdapter?.setSelectedFont(null)
                    } else {
                        this@PositionActivity.saveRatioSettings()
                    }
                }
                selectTab("Text")



                stickerRecycler!!.visibility = View.GONE
                addStickerButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadSticker).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.add_sticker_separator).setVisibility(View.GONE)
                stickerView!!.setHandleStickerNull()

                addStickers()
                // Builds a fresh ColorAdapter on each Text tab click, seeded with savedPosition,
                // so the highlighted colour matches what the iv_toggle_text branch last read from
                // the sticker being edited.
                colorAdapter =
                    ColorAdapter(
                        colorList!!,
                        this,
                        object : ColorAdapter.ColorSelectListener {
                            override fun onColorSelected(color: Int) {
                                // The sticker is fetched twice, so the null check and the cast are
                                // separate calls; if the second call returns null, the !! on the
                                // next line throws.
                                if (getInterstitialAd(this@PositionActivity) != null) {
                                    val textSticker: TextSticker? =
                                        getInterstitialAd(this@PositionActivity)
                                    textSticker!!.setTextColor(color)
                                    getStickerView(this@PositionActivity)!!.invalidate()
                                }
                            }
                        },
                        savedPosition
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
                anchorView!!.visibility = View.VISIBLE
                addTextButton!!.visibility = View.VISIBLE
                // downloadFont is set VISIBLE and then GONE straight away; only the second call
                // takes effect, so the icon ends up hidden.
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)

                adContainer!!.visibility = View.VISIBLE
                toggleButton!!.setTag("color")
                toggleButton!!.visibility = View.VISIBLE
                fontLabel!!.visibility = View.INVISIBLE

                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            R.id.iv_add_text -> {
                addTextSticker("Hello")
            }

            R.id.addBackGround -> {
                // Clears every kind of background (colour, drawable, resource and image view)
                // because any one of them may have been set. The three flags are reset to match,
                // so later code reads the canvas as empty.
                backgroundLayout2!!.setBackgroundColor(Color.TRANSPARENT)
                backgroundLayout2!!.setBackgroundDrawable(null)
                backgroundLayout2!!.setBackgroundResource(0)
                backgroundImage!!.setImageResource(0)
                backgroundImage!!.setImageDrawable(null)
                adapterMain!!.clearSelection()
                hasBackground = false
                hasBackgroundUri = false
                hasStickerImage = false
            }

            // Three ids open the same Background panel, so the icon, the label and the container
            // all lead to the same place.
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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
                Log.d(
                    TAG,
                    "onClick: " + (addTextButton!!.visibility == View.VISIBLE)
                )
            }


            R.id.main_comboconstrain -> {
                adShown = false
                findViewById<ImageView>(R.id.btnRatioPortrait).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioLandScape).setEnabled(false)
                findViewById<ImageView>(R.id.btnRatioSquare).setEnabled(false)

                selectTab("Combo")

                findViewById<RelativeLayout>(R.id.relativeBottom).setVisibility(View.INVISIBLE)
                // relativeCombo is shown and relativeBottom hidden, while backgroundPanel stays
                // visible as its container.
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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            // Does the same reset as addBackGround; keep the two branches in step when either
            // changes.
            R.id.removeCombo -> {
                backgroundLayout2!!.setBackgroundColor(Color.TRANSPARENT)
                backgroundLayout2!!.setBackgroundDrawable(null)
                backgroundLayout2!!.setBackgroundResource(0)
                backgroundImage!!.setImageResource(0)
                backgroundImage!!.setImageDrawable(null)
                adapterMain!!.clearSelection()
                hasBackground = false
                hasBackgroundUri = false
                hasStickerImage = false
            }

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
                ClickTracker.setStickerSelected(false)
                val stickerClickListener = object : StickerAdapter.OnStickerClickListener {
                    // position indexes into the list the adapter was built from; getBitmapList
                    // must return that same list, or get(position) can go out of range.
                    override fun onStickerSelected(position: Int) {
                        runEditRefresh(this@PositionActivity)
                        val resources = this@PositionActivity.resources
                        val bitmapList = getBitmapList(this@PositionActivity)!!
                        val bitmap = bitmapList.get(position)
                        val bitmapDrawable = BitmapDrawable(resources, bitmap)
                        // The picked bitmap is wrapped in a TextStickerListener, which the Text
                        // tab later treats like a text sticker when it resets the pickers.
                        val textSticker = TextStickerListener(bitmapDrawable)
                        setNativeAd(this@PositionActivity, textSticker)
                        val stickerView = getStickerView(this@PositionActivity)!!
                        stickerView.addSticker(textSticker)
                    }
                }

                // With an empty list the recycler keeps whatever adapter it had before; the !!
                // throws if bitmapList was never set.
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
                    // setAdapter already triggers a full bind, so this notify only redraws the
                    // same data again.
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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE
                Log.d(
                    TAG,
                    "onClick: " + (addTextButton!!.visibility == View.VISIBLE)
                )
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.INVISIBLE)
            }

            // Frame styles its tab by hand instead of calling selectTab, and it leaves adShown,
            // the ratio buttons and the relativeRatio panel as they were.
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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE
            }

            R.id.main_ratioConstrain -> {
                adShown = false
                // The only branch that enables the ratio buttons and shows relativeRatio;
                // relativeBottom and relativeCombo are hidden so only one panel sits in the bottom
                // area.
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
                anchorView!!.visibility = View.GONE
                addTextButton!!.visibility = View.GONE
                findViewById<ImageView>(R.id.downloadFont).setVisibility(View.GONE)
                adContainer!!.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.relativeBottom).setVisibility(View.INVISIBLE)
                findViewById<RelativeLayout>(R.id.relativeCombo).setVisibility(View.INVISIBLE)
                findViewById<ConstraintLayout>(R.id.relativeRatio).setVisibility(View.VISIBLE)
            }

        }
    }




}
