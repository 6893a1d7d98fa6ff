package com.valtelor.eraser.remover.photo.layers.editor.manager.remote

import com.valtelor.eraser.remover.photo.layers.editor.R
import d.n.d.x.k_2
import d.n.d.x.o.a

object Remote {
    val remoteConfig: k_2 by lazy {
        a.a(d.n.d.v.a.a)
    }

    init {
        val configSettings = a.b {
            // Fetched values are cached for 3600 seconds, one hour, between fetches.
            d(3600)
        }
        remoteConfig.r(configSettings)
        // Bundled defaults apply until a fetch succeeds.
        remoteConfig.s(R.xml.remote_config_defaults)
    }
}
