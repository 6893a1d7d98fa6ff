package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

/**
 * Captures the layout canvas before the task runs, then shows an interstitial or opens the viewer
 * with sourcePath and aspectRatio.
 */
internal class PositionExportTask(private val activity: PositionActivity, private val dialog: ProgressDialog) :
    AsyncTask<Void, Void, Void>() {

    override fun onPreExecute() {
        // Runs on the main thread, which owns the canvas views and shows the saved toast;
        // sourcePath is read in onPostExecute.
        activity.sourcePath = activity.captureView(activity.layoutCanvas)
    }

    override fun doInBackground(vararg params: Void?): Void? {
        return null
    }

    override fun onPostExecute(v: Void?) {
        super.onPostExecute(v)
        // A save that wrote nothing (no path) stays in the editor and says so.
        if (activity.sourcePath == "") {
            dialog.dismiss()
            app.settings.ClickTracker.setClicked(false)
            android.widget.Toast.makeText(activity, "Image not saved", android.widget.Toast.LENGTH_SHORT).show()
            return
        }

        val isSubscribed = app.util.AppCenterPrefs.getFlagOr(activity, "subscribed", false)
        if (!isSubscribed && app.util.NetworkUtils.isOnline(activity)) {
            if (app.ads.InterstitialAdHelper.getInterstitialAd() != null) {
                // Show the interstitial ad after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    finishProcessing(dialog, activity)
                }, 1000)
            } else {
                dialog.dismiss()
                // Resets the click flag before leaving, on both paths that open the viewer.
                app.settings.ClickTracker.setClicked(false)
                val intent = Intent(activity, ViewPhotoActivity::class.java)
                intent.putExtra("image_url", activity.sourcePath)
                intent.putExtra("img_size", activity.aspectRatio)
                val sharedPreferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE)
                val edit = sharedPreferences.edit()
                edit.putString("type","photo")
                // commit() writes synchronously, so "type" is stored before the viewer starts.
                edit.commit()
                activity.startActivity(intent)
            }
        } else {
            dialog.dismiss()
            app.settings.ClickTracker.setClicked(false)
            val intent = Intent(activity, ViewPhotoActivity::class.java)
            intent.putExtra("image_url", activity.sourcePath)
            intent.putExtra("img_size", activity.aspectRatio)
            val sharedPreferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            edit.putString("type","photo")
            edit.commit()
            activity.startActivity(intent)
        }

    }

    companion object {
        internal fun finishProcessing(progressDialog: ProgressDialog, activity: PositionActivity) {
            progressDialog.dismiss()
            app.flags.AdFlags.rewardedShown = true
            val interstitialAd = app.ads.InterstitialAdHelper.getInterstitialAd()
            // Unlike the overlay variant, a null ad here is skipped instead of throwing.
            interstitialAd?.show(activity)
            activity.showInterstitialAd()
        }
    }
}
