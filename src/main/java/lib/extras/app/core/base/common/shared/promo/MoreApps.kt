/*
 * Builds a plain Intent for MoreAppActivity, with no extras, from one shared instance.
 */
package lib.extras.app.core.base.common.shared.promo

import android.content.Context
import android.content.Intent
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.MoreAppActivity

/**
 * Entry to the more-apps screen that Home opens.
 */
class MoreApps private constructor() {

    fun createIntent(context: Context): Intent = Intent(context, MoreAppActivity::class.java)

    companion object {
        private var instance: MoreApps? = null

        // The instance is created on the first call and reused after that.
        @JvmStatic
        fun getInstance(): MoreApps = instance ?: MoreApps().also { instance = it }
    }
}
