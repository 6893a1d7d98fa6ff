package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Typeface
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.ids.ViewIds
import app.ui.ids.callbacks.EditorCallback
import colorpicker.ColorPickListener
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.example.ads.helper.demo.base.BaseActivity

/**
 * Activity that hosts the editor tab bar and ratio choices. It also receives editor and color-pick
 * callbacks.
 */
class PositionActivity : BaseActivity(), View.OnClickListener, EditorCallback, ColorPickListener {
    /**
     * Read by selectTab to decide whether the portrait ratio button is reset on Square and
     * Landscape.
     */
    var isAdFree = false
    /**
     * Read by selectTab to decide whether the landscape ratio button is reset on Square and
     * Portrait.
     */
    var adsReady = false
    /**
     * Nullable and unwrapped with !! in every tab branch, so it must be set before selectTab runs
     * with a tab name.
     */
    var selectBackgroundButton: ImageView? = null
    var textLabel: TextView? = null
    var stickerLabel: TextView? = null
    var backgroundLabel: TextView? = null
    var addTextButton: ImageView? = null
    /**
     * Styles the editor bar for the named tab. The match is exact and case-sensitive, and any
     * other string does nothing. The five tab names restyle the drop markers, labels and tab
     * icons. Square, Landscape and Portrait only recolor the ratio buttons and their labels,
     * leaving tab styling untouched.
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
                // The three label fields and selectBackgroundButton must be assigned before any
                // tab is selected, or the !! here throws. The other views are fetched through
                // getCachedView on each call.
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
                // The selected tab icon gets colorPick and every other tab icon gets black.
                // Exactly one of the six drop markers is made visible. When adding a tab, each
                // existing branch needs a matching reset line.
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
                // Every tab branch writes the typeface of all six labels, so the result does not
                // depend on the previous tab. Exactly one label is BOLD.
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
                // Each tab branch resets selectBackgroundButton explicitly, rather than relying on
                // a shared reset before the when.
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
                // Combo uses the same six-label, six-icon pattern. Only txtCombo,
                // selectComboButton and dropCombo are marked as selected.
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
                // Reset to black so the Background highlight from an earlier selection does not
                // persist.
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
                // For Text, textLabel becomes bold and all other labels return to NORMAL.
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
                // The Text tab icon is the one recolored to colorPick further down.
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
                // For Sticker, stickerLabel is the only bold label.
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
                // The Sticker icon alone receives colorPick. The background icon goes back to
                // black.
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
                // The landscape button is re-tinted black only while adsReady is true. When it is
                // false, that button keeps whatever tint it last had, so it may still show
                // colorPick after Square is chosen.
                if (adsReady) {
                    (getCachedView(ViewIds.btnRatioLandScape) as ImageView).setColorFilter(
                        ContextCompat.getColor(this, R.color.black)
                    )
                }
                // The portrait button is reset to black only when isAdFree is true. Otherwise its
                // earlier tint stays as it was.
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
                // Same rule as in the Square case: the portrait button is reset only when isAdFree
                // is true. The Square and portrait labels below are recolored unconditionally.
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
                // The landscape button is reset only when adsReady is true, matching the Square
                // case. The portrait button and all three labels are always updated.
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

    // Keeps the toggle disabled while the background data is loaded off the UI thread.
    inner class BackgroundLoadTask : AsyncTask<Void, Void, Void>() {
        /**
         * Runs on a worker thread, so loadBackgroundData must not touch views. It returns null
         * because the task carries no result.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            loadBackgroundData(this@PositionActivity)
            return null
        }

        /**
         * Runs on the UI thread before the background work starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            // Disabling the toggle first keeps it from being used while loading is in progress. If
            // getImageToggle returns null, this throws before any work starts.
            getImageToggle(this@PositionActivity)!!.isEnabled = false
        }

        /**
         * Called on the UI thread only after doInBackground returns. It is not called if the task
         * is cancelled, in which case the toggle stays disabled.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Fetched again rather than kept from onPreExecute, so whatever getImageToggle returns
            // at this point is the view that gets re-enabled.
            val toggle = getImageToggle(this@PositionActivity)
            toggle!!.isEnabled = true
        }
    }
}
