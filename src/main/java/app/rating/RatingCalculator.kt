/*
 * Converts touch positions into step-snapped ratings, clamps ratings and detects taps, sharing one
 * lazily built two-decimal format.
 */
package app.rating

import android.view.MotionEvent
import com.valtelor.eraser.remover.photo.layers.editor.ratingbar.PartialView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object RatingCalculator {
    private var decimalFormat: DecimalFormat? = null

    /**
     * Built once; the fixed '.' separator keeps the output parseable by toFloat under any locale.
     */
    fun getDecimalFormat(): DecimalFormat? {
        if (decimalFormat == null) {
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            decimalFormat = DecimalFormat("#.##", symbols)
        }
        return decimalFormat
    }

    fun snapRating(partialView: PartialView, step: Float, x: Float): Float {
        // Example: left 100, width 50 and x 130 give 0.6; step 0.5 rounds this to 0.5; tag 3 then
        // yields 3 - (1 - 0.5) = 2.5.
        return getDecimalFormat()!!.format((x - partialView.getLeft()) / partialView.getWidth().toDouble())
            .toFloat()
            .let { Math.round(it / step) *step } .let { getDecimalFormat()!!.format((partialView.getTag() as Int) - (1 - it).toDouble()).toFloat() }
    }

    fun clampRating(rating: Float, maxRating: Int, step: Float): Float {
        var newRating = rating
        val max = maxRating.toFloat()
        if (newRating < 0) {
            newRating = 0f
        }
        if (newRating > max) {
            newRating = max
        }
        // Truncates down to a step multiple, e.g. 2.7 with step 0.5 becomes 2.5.
        if ((newRating % step) != 0f) {
            newRating = (newRating / step).toInt() * step
        }
        return newRating
    }

    fun isTapEvent(rating: Float, max: Float, event: MotionEvent): Boolean {
        // A tap is held at most 200 ms, with X within 5 of rating and Y within 5 of max.
        return (event.eventTime.toFloat() - event.downTime.toFloat()) <= 200 && !(Math.abs(rating - event.getX()) > 5) && !(Math.abs(
            max - event.getY()
        ) > 5)
    }
}
