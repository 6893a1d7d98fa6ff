package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

/**
 * Captures the editing view on the main thread, then either shows an interstitial or opens
 * ViewPhotoActivity with the captured image.
 */
internal class OverlayExportTask(private val activity: OverlayActivity, private val dialog: ProgressDialog) :
    AsyncTask<Void, Void, Void>() {

    override fun onPreExecute() {
        // Views are drawn, and the saved toast shown, on the main thread only; imageUrl is read in
        // onPostExecute.
        activity.imageUrl = activity.captureView(activity.editingView)
    }

    override fun doInBackground(vararg params: Void?): Void? {
        return null
    }

    override fun onPostExecute(v: Void?) {
        super.onPostExecute(v)
        // A save that wrote nothing (no path) stays in the editor and says so.
        if (activity.imageUrl == "") {
            dialog.dismiss()
            android.widget.Toast.makeText(activity, "Image not saved", android.widget.Toast.LENGTH_SHORT).show()
            return
        }

        val isSubscribed = app.util.AppCenterPrefs.getFlagOr(activity, "subscribed", false)
        // Subscribers, and cases where ads are unavailable, skip straight to the viewer.
        if (!isSubscribed && app.util.NetworkUtils.isOnline(activity)) {
            if (app.ads.InterstitialAdHelper.getInterstitialAd() != null) {
                // Show the interstitial ad after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    // The one-second delay runs on the main looper, so the dismiss and ad show
                    // happen on the UI thread.
                    finishProcessing(dialog, activity)
                }, 1000)
            } else {
                dialog.dismiss()
                val intent = Intent(activity, ViewPhotoActivity::class.java)
                intent.putExtra("image_url", activity.imageUrl)
                intent.putExtra("img_size", activity.ratio)
                activity.startActivity(intent)
            }
        } else {
            dialog.dismiss()
            val intent = Intent(activity, ViewPhotoActivity::class.java)
            intent.putExtra("image_url", activity.imageUrl)
            intent.putExtra("img_size", activity.ratio)
            activity.startActivity(intent)
        }

    }

    companion object {
        internal fun finishProcessing(progressDialog: ProgressDialog, activity: OverlayActivity) {
            progressDialog.dismiss()
            // Set before the ad is shown.
            app.flags.AdFlags.rewardedShown = true
            val interstitialAd = app.ads.InterstitialAdHelper.getInterstitialAd()
            // The caller checked for a loaded ad one second earlier; if it has been cleared since,
            // the viewer opens without it.
            if (interstitialAd == null) {
                app.flags.AdFlags.rewardedShown = false
                val intent = Intent(activity, ViewPhotoActivity::class.java)
                intent.putExtra("image_url", activity.imageUrl)
                intent.putExtra("img_size", activity.ratio)
                activity.startActivity(intent)
                return
            }
            interstitialAd.show(activity)
            activity.showInterstitialAd()
        }
    }
}
