package com.valtelor.eraser.remover.photo.layers.editor.start

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * The host's package manager, as a device's: an installed app always has its signing certificate,
 * which Robolectric's package (built from the manifest, not from a signed APK) lacks. Registered in
 * robolectric.properties, as the app asks for it while it is created.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackageManager : ShadowApplicationPackageManager() {
    @Implementation
    @Suppress("DEPRECATION")
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? {
        val info = super.getPackageInfo(packageName, flags)
        // Only fills in a package that Robolectric left unsigned, and only when GET_SIGNATURES was
        // asked. The signature's bytes are the package name, so they are the same on every run.
        if (info != null && flags and PackageManager.GET_SIGNATURES != 0 && info.signatures == null) {
            info.signatures = arrayOf(Signature(packageName.toByteArray()))
        }
        return info
    }
}
