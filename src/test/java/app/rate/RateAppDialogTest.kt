/*
 * Drives RateAppDialog in a plain AppCompatActivity under Robolectric and counts listener
 * callbacks in submitted. Four stars open the store page and mark the rating as done in
 * preferences. Two stars show a thank-you toast and leave isFirst true. Next time and close
 * dismiss the dialog without a callback.
 */
package app.rate

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RateAppDialogTest {

    /**
     * All dialogs in one test share this count, so the loop in nextTimeAndCloseDismiss still
     * expects 0 at the end.
     */
    private var submitted = 0

    private fun show(): Pair<AppCompatActivity, RateAppDialog> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RateAppDialog("com.example.rated", object : RateAppDialog.RatingListener {
            override fun onRatingSubmitted(dialog: RateAppDialog) {
                submitted++
            }
        })
        dialog.show(activity.supportFragmentManager, "dialog")
        // Idling runs the fragment transaction, so requireView works afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to dialog
    }

    /** Touches the given star (1 to 5) of the dialog's bar and waits out its 200 ms delay. */
    private fun rate(dialog: RateAppDialog, stars: Int) {
        val bar = dialog.requireView().findViewById<BaseRatingBar>(RatingResourceIds.ratingBar)
        // The bar's children are its stars in order, so star n is child n - 1.
        val star = bar.getChildAt(stars - 1)
        // The touch lands at the star's horizontal centre, 5 px down into the bar.
        val x = (star.left + star.right) / 2f
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point make a tap, and the bar takes its rating from the
        // touch position.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5f, 0))
        // 300 ms of looper time covers the bar's 200 ms delay with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun fourStarsOpenTheStorePage() {
        val (activity, dialog) = show()
        rate(dialog, 4)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.rated", store.data.toString())
        assertEquals(1, submitted)
        // isFirst becomes false after a four-star rating, while twoStarsOnlySayThanks shows it
        // stays true.
        assertFalse(RatePreferences(activity).isFirst())
        assertTrue(activity.getSharedPreferences("israting", 0).getBoolean("isShow", false))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun twoStarsOnlySayThanks() {
        val (activity, dialog) = show()
        rate(dialog, 2)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Thanks for giving rating", ShadowToast.getTextOfLatestToast())
        assertEquals(1, submitted)
        assertTrue(RatePreferences(activity).isFirst())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun nextTimeAndCloseDismiss() {
        // A fresh activity and dialog are used for each button.
        for (button in listOf(RatingResourceIds.btnNextTime, RatingResourceIds.ivClose)) {
            val (activity, dialog) = show()
            dialog.requireView().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isAdded)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        assertEquals(0, submitted)
    }
}
