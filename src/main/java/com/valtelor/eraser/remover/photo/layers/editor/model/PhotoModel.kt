/*
 * Serializable list entry for a photo grid: it holds a path and date, or marks a header row, and
 * can carry a native ad to show, with isShowAds flagging ad entries.
 */
package com.valtelor.eraser.remover.photo.layers.editor.model

import com.google.android.gms.ads.nativead.NativeAd
import java.io.Serializable

class PhotoModel : Serializable {
    var path: String? = null
    var date: String? = null
    var isHeader = false
    var isShowAds: Boolean = false
    var unifiedNativeAd: NativeAd? = null

    constructor()

    constructor(path: String?, date: String?, isHeader: Boolean, isShowAds: Boolean, unifiedNativeAd: NativeAd?) {
        this.path = path
        this.date = date
        this.isHeader = isHeader
        this.isShowAds = isShowAds
        this.unifiedNativeAd = unifiedNativeAd
    }
}
