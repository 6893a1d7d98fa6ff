/*
 * Static terms screen with two actions: the back icon finishes the activity, and the share button
 * sends a plain-text app recommendation through the system chooser.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.flags.AdFlags
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.example.ads.helper.demo.base.BaseActivity

class TermsActivity : BaseActivity() {
    override fun getLayoutResId(): Int? {
        return R.layout.activity_terms

    }
    override fun getAppCompatActivity(): AppCompatActivity {
        return this
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        // Back finishes this activity directly instead of going through onBackPressed.
        findViewById<View>(R.id.icBack).setOnClickListener {
            onBackClick(this, it)
        }
        findViewById<View>(R.id.btnShare).setOnClickListener {
            onShareClick(this, it)
        }


    }

    private fun onBackClick(termsActivity: TermsActivity, view: View?) {
        termsActivity.finish()
    }

    private fun onShareClick(termsActivity: TermsActivity, view: View?) {
        termsActivity.shareApp()

    }


    /**
     * Sets the interstitial-shown flag before the chooser opens, then shares a subject and a
     * message. The message ends in a store link built from this app's packageName, so it matches
     * the installed package.
     */
    private fun shareApp() {
        AdFlags.setInterstitialShown(true)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "BG CutOut")
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, """
     
     Go with BackGround CutOut and Make Someone's day very special....
     
     https://play.google.com/store/apps/details?id=${packageName}
     """.trimIndent()
        )
        startActivity(
            Intent.createChooser(
                shareIntent, resources.getString(R.string.choose_one)
            )
        )

    }

}
