/*
 * Adds View and Context helpers: a lambda click listener, a toast shortcut and a web-page launcher
 * that sets AdFlags.rewardedShown.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.flags.AdFlags

fun View.setOnClickAction(action: (View) -> Unit) {
    this.setOnClickListener { action.invoke(it) }
}

fun Context.openWebsite(){
    // The flag is set before the launch attempt, so it stays true even when the launch fails.
    AdFlags.rewardedShown = true
    val intent =  Intent(Intent.ACTION_VIEW, Uri.parse("http://174.win.qureka.com"))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // create explicit intent
    intent.setPackage("com.android.chrome");
    // If no activity in the package set on the intent can open the URL, startActivity throws and a
    // short toast is shown instead.
    try {
        startActivity(intent);
    } catch (ex:ActivityNotFoundException) {
        // chrome is not installed
        Toast.makeText(this, "Chrome is probably not installed", Toast.LENGTH_SHORT).show()
    }

}

fun Context.showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {

    Toast.makeText(this, msg,duration).show()

}
