/*
 * Base activity that reads the stored subscribed flag, which defaults to false. It reads the flag
 * once on creation and again on every start, so subclasses see a fresh value after coming back
 * from another screen.
 */
package com.valrero.vision.subscription.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valrero.vision.subscription.AppSubscription
import lib.subscription.core.common.prefs.SubscriptionConfig
import lib.subscription.core.common.prefs.SubscriptionManager

open class BaseSubActivity : AppCompatActivity() {

    lateinit var subscriptionManager: SubscriptionManager
    var subscribed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionManager = SubscriptionManager(this)
        subscribed = subscriptionManager.getBoolean(SubscriptionConfig.subscribedKey(), false)
        AppSubscription().initialize()
    }

    override fun onStart() {

        super.onStart()

        // This is read again because onCreate runs once, while onStart runs each time the activity
        // becomes visible.
        subscribed = subscriptionManager.getBoolean(SubscriptionConfig.subscribedKey(), false)
    }

}
