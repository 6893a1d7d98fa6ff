/*
 * Tests the image picker by launching it the way ActivityPicker does, over a fake media provider,
 * and reading what it finishes with. Media is registered under the MediaStore authority before
 * each test, so the picker's query sees two rows. pick builds a caller, lets the test configure
 * the builder and confirms the request code of the started intent. It then opens the picker with
 * that intent, lays out the grid and taps one cell. The tests check the result code, the content
 * URI built from the row id, and the ratio extra that crop mode and a fixed aspect ratio decide.
 */
package com.syvitix.image.video.pickrandom.galleryapp.activity

import android.app.Application
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import d.x.a.a.a.a.picker.ActivityPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// The widget/picker alone: a plain Application, without the app's start-up (ads, sync).
@Config(application = Application::class)
class ImagePickerActivityTest {

    /** The device's images: a portrait one (id 7) and a landscape one (id 8). */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection and sort. MatrixCursor.addRow needs exactly one value per
         * column, so the picker's projection must have three columns, filled in order with id,
         * width and height. Row 7 is 900 by 1600 and row 8 is 1600 by 900.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            cursor.addRow(arrayOf<Any>(7L, 900, 1600))
            cursor.addRow(arrayOf<Any>(8L, 1600, 900))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun registerMedia() {
        // Robolectric sends queries on this authority to Media, so the picker's MediaStore query
        // reaches it.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
    }

    /** Opens the picker as ActivityPicker starts it, taps the image at [position], and returns the picker. */
    private fun pick(configure: (ActivityPicker) -> Unit, requestCode: Int, position: Int): Activity {
        // A bare activity acts as the caller so that its shadow records the startActivityForResult
        // call.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val builder = ActivityPicker(caller)
        configure(builder)
        builder.start()
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        // The picker is built from the captured intent, so it reads exactly the extras that the
        // builder set.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.imagepicker_grid)
        // Measure and layout give the grid a 300 by 600 area so that view holders get bound;
        // without them findViewHolderForAdapterPosition returns null and the !! throws.
        grid.measure(0, 0)
        grid.layout(0, 0, 300, 600)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return picker
    }

    @Test
    fun aTappedImageIsAnsweredWithItsUriAndRatio() {
        val picker = pick({ it.setTitle("Gallery").setCropEnabled(true).setRequestCode(104) }, 104, 0)
        assertEquals(true, picker.isFinishing)
        assertEquals(1212, shadowOf(picker).resultCode)
        val data = shadowOf(picker).resultIntent
        assertEquals("content://media/external/images/media/7", data.getStringExtra("EXTRA_SELECTED_URI"))
        // Row 7 is 900 wide and 1600 high; dividing both by 100 gives 9:16.
        assertEquals("9:16", data.getStringExtra("EXTRA_SELECTED_RATIO"))
    }

    @Test
    fun theCallersRatioWinsAndNoRatioIsSentWithoutCrop() {
        val fixed = pick({ it.setCropEnabled(true).setAspectRatio(1, 1).setRequestCode(105) }, 105, 1)
        // Row 8, at 1600 by 900, would give 16:9, but the 1:1 set on the builder comes back
        // instead.
        assertEquals("1:1", shadowOf(fixed).resultIntent.getStringExtra("EXTRA_SELECTED_RATIO"))

        val plain = pick({ it.setRequestCode(103) }, 103, 1)
        assertEquals("content://media/external/images/media/8", shadowOf(plain).resultIntent.getStringExtra("EXTRA_SELECTED_URI"))
        // Without setCropEnabled the result carries the URI but no ratio extra at all.
        assertFalse(shadowOf(plain).resultIntent.hasExtra("EXTRA_SELECTED_RATIO"))
    }
}
