/*
 * Checks the saved-creations screen against real files in Pictures/BackgroundCutOut: the grid's
 * order and filter, the full view a tap opens, the empty state, delete with its confirm dialog,
 * the media-store path on Android 10, and an interstitial that fails. The @Before method grants
 * storage and resets the folder. Each test writes PNGs with chosen widths and modified times
 * through save, opens the screen with open, and reads rows through grid. Widths tell which file a
 * view shows, and times set the expected order.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.valtelor.eraser.remover.photo.layers.editor.model.PhotoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPhotoActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder the screen lists, under the public Pictures directory.
     */
    private val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BackgroundCutOut")

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Deleted and recreated before each test, so no file from an earlier test remains.
        folder.deleteRecursively()
        folder.mkdirs()
    }

    /** A saved creation of the given size, modified at the given time. */
    private fun save(name: String, width: Int, modified: Long): File {
        val file = File(folder, name)
        // Every file is 30 high, and only the width differs, so a decoded width names the file it
        // came from.
        val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The modified time alone sets the order, with the largest shown first.
        file.setLastModified(modified)
        return file
    }

    private fun open(): MyPhotoActivity {
        val activity = Robolectric.buildActivity(MyPhotoActivity::class.java).setup().get()
        // Runs what the screen posted while starting, so the grid is filled before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun grid(activity: MyPhotoActivity) = activity.findViewById<RecyclerView>(R.id.recycler_saved_images)

    @Test
    fun savedFilesShowNewestFirstAndATapOpensTheFullView() {
        val old = save("old.png", 40, 1_000_000L)
        val newest = save("newest.jpg", 60, 3_000_000L)
        val middle = save("middle.jpeg", 50, 2_000_000L)
        // A file that is not a picture must not appear in the grid.
        File(folder, "notes.txt").writeText("not a picture")
        File(folder, "upper.PNG").writeText("skipped: the match is case-sensitive")

        val activity = open()

        // Newest at 3_000_000, then middle, then old, whatever the order of saving or the names.
        assertEquals(listOf(newest, middle, old).map { it.absolutePath }, activity.photos!!.map { it.path })
        assertEquals(3, grid(activity).adapter!!.itemCount)
        assertEquals(View.VISIBLE, grid(activity).visibility)

        // Position 1 is middle.jpeg, the second newest.
        grid(activity).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.myphotos_image).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FullMyPhotoActivity::class.java.name, started.component!!.className)
        assertEquals(middle.absolutePath, started.getStringExtra("image_url"))

        val full = Robolectric.buildActivity(FullMyPhotoActivity::class.java, started).setup().get()
        val shown = (full.findViewById<ImageView>(R.id.full_image).drawable as BitmapDrawable).bitmap
        // Width 50 picks out middle.jpeg among the files of width 40, 50 and 60.
        assertEquals(50, shown.width)
        full.findViewById<View>(R.id.back_image).performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun aHeaderWithNoDateGetsTheHeaderRow() {
        save("one.png", 40, 1_000_000L)
        val activity = open()
        // A header row with an empty date, placed first; the adapter must still pick the header
        // layout, whose view is tagged date.
        activity.photos!!.add(0, PhotoModel(null, "", true, false, null))
        grid(activity).adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("date", grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.tag)
    }

    @Test
    fun anEmptyFolderShowsTheEmptyState() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        // INVISIBLE rather than GONE, alongside the visible empty view.
        assertEquals(View.INVISIBLE, grid(activity).visibility)
    }

    @Test
    fun deleteAsksFirstThenRemovesTheFileAndTheRow() {
        val keep = save("keep.png", 40, 1_000_000L)
        val gone = save("gone.png", 40, 2_000_000L)
        val activity = open()

        // Cancel keeps the file and the row.
        grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.myphotos_delete).performClick()
        // Delete first asks in a dialog, and cancelling must change neither the disk nor the list.
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        ask.findViewById<View>(R.id.txtDialogCancel).performClick()
        assertFalse(ask.isShowing)
        assertTrue(gone.exists())
        assertEquals(2, grid(activity).adapter!!.itemCount)

        // Position 0 is gone.png, the newer of the two at 2_000_000.
        grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.myphotos_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        // Lets the removal posted to the main thread update the list and the adapter.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        assertEquals(listOf(keep.absolutePath), activity.photos!!.map { it.path })
        assertEquals(1, grid(activity).adapter!!.itemCount)

        // Deleting the last one brings up the empty state.
        grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.myphotos_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        // This time no idle comes first, so the file delete and the empty state happen within the
        // click.
        assertFalse(keep.exists())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun onAndroid10AFileThatWillNotDeleteLeavesThroughTheMediaStore() {
        // A media store entry (the store's root is the storage root) whose file is a directory,
        // which File.delete refuses as it refuses another app's file.
        ShadowEnvironment.setExternalStorageDirectory(folder.parentFile!!.parentFile!!.toPath())
        // A media row named stuck.png under Pictures/BackgroundCutOut; the store gives it a DATA
        // path inside the folder.
        val entry = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "stuck.png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/BackgroundCutOut")
        })!!
        val path = app.contentResolver.query(entry, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // Writing x below that path turns it into a non-empty directory.
        File(path, "x").apply { parentFile!!.mkdirs(); writeText("") }
        val activity = open()
        // SDK_INT is forced to 29 only around the delete, so the screen takes its Android 10
        // branch. The finally sets it to 35 even if a click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.myphotos_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtDialogSave).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        // The store has no row left for the entry, so the delete went through the content
        // resolver.
        assertEquals(0, app.contentResolver.query(entry, null, null, null, null)!!.use { it.count })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun anInterstitialThatFailsToShowMakesWayForAFreshOne() {
        // The shared helper gives the screen a failing interstitial, taps animationViewNew and
        // checks the button is still visible.
        OnlineHost.assertAFailedShowMakesWayForAFreshAd(open(), R.id.animationViewNew)
    }
}
