/*
 * Holds one shared Firebase Remote Config instance. When the object first initializes, it sets a
 * one-hour minimum fetch interval and the bundled XML defaults, and both are applied
 * asynchronously.
 */
package com.valtelor.eraser.remover.photo.layers.editor.manager.remote

import com.valtelor.eraser.remover.photo.layers.editor.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object Remote {
    val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
            setMinimumFetchIntervalInSeconds(3600)
        }.build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }
}
