/*
 * Checks the home screen's navigation under Robolectric: the back key's exit sheet, the screen
 * each button starts, the object-remover button's permission path, and what happens when the held
 * interstitial fails to show. Tests read started intents and requested permissions from the
 * activity's shadow. Before each tap they move the main looper's clock past the buttons'
 * two-second guard.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.ads.InterstitialAdHelper
import com.elroria.aill.inpaint.PhotoActivity
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.MoreAppActivity
import com.syvitix.image.video.pickrandom.galleryapp.activity.ImagePickerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valtelor.eraser.remover.photo.layers.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Back must bring up a BottomSheetDialog that is showing. Idling lets the sheet's show run,
     * and the cast fails the test if the latest dialog is of another kind.
     */
    private fun backToTheExitSheet(home: HomeActivity): BottomSheetDialog {
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        return sheet
    }

    @Test
    fun backOpensTheExitSheetWhoseCancelStaysAndWhoseExitLeaves() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // Cancel closes the sheet and leaves Home running, so the next back must open a fresh
        // sheet.
        val first = backToTheExitSheet(home)
        first.findViewById<View>(R.id.btnNegative)!!.performClick()
        assertFalse(first.isShowing)
        assertFalse(home.isFinishing)

        backToTheExitSheet(home).findViewById<View>(R.id.btnPositive)!!.performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun eachButtonOpensItsScreen() {
        // Both storage permissions are granted, so the listed buttons go straight to their
        // screens.
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val buttons = listOf(
            R.id.gallery to ImagePickerActivity::class.java,
            R.id.myphoto to MyPhotoActivity::class.java,
            R.id.moreapp to MoreAppActivity::class.java,
            R.id.setting to SettingsActivity::class.java,
        )
        // Each tap is checked against the next started intent, in list order.
        for ((button, screen) in buttons) {
            // The buttons ignore a tap within two seconds of the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            home.findViewById<View>(button).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        home.findViewById<View>(R.id.objectremover).performClick()
        // The object-remover button still asks for permissions, with request code 1001. Answering
        // both as granted must then start PhotoActivity.
        assertEquals(1001, shadowOf(home).lastRequestedPermission.requestCode)
        home.onRequestPermissionsResult(1001, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(PhotoActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun myPhotoOpensWhenTheInterstitialFailsToShowAndAFreshAdComesInItsPlace() {
        val app = RuntimeEnvironment.getApplication()
        // Marks the device online, so Home tries to load ads.
        OnlineHost.online(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The app's own first load has answered; Home loads the next one itself.
        shadowOf(Looper.getMainLooper()).idle()
        // Resets the helper's shared static state, so an ad left from the app's first load is not
        // mistaken for the fresh one.
        InterstitialAdHelper.interstitialAd = null
        InterstitialAdHelper.isLoading = false
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val failing = OnlineHost.failingInterstitial()
        // Swapped in after Home's own load, so the tap meets an ad that will fail to show.
        InterstitialAdHelper.interstitialAd = failing

        home.findViewById<View>(R.id.myphoto).performClick()
        // Two seconds let the posted failure run, and Home react by opening the screen and loading
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(MyPhotoActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNotNull(InterstitialAdHelper.interstitialAd)
        // A different object: a new ad was loaded after the failure, not the failing one kept.
        assertNotSame(failing, InterstitialAdHelper.interstitialAd)
    }
}
