package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valtelor.eraser.remover.photo.layers.editor.R

/** The privacy policy that the plan paywall opens: its text and a back button. */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // Back only finishes this activity, so whichever screen opened it shows again.
        findViewById<View>(R.id.icBack).setOnClickListener { finish() }
    }
}
