/*
 * Standalone activity that only sets activity_main as its content, without the base activity's
 * setup sequence.
 */
package com.example.basemodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
