package com.solvetor.animation.maker.video.effect.myadslibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands each connectivity change on to the more-apps screen as its own broadcast
 * ("…myadslibrary.custom"), on which the screen loads its list once the network is back.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.sendBroadcast(Intent(ACTION).setPackage(context.packageName))
    }

    companion object {
        const val ACTION = "com.solvetor.animation.maker.video.effect.myadslibrary.custom"
    }
}
