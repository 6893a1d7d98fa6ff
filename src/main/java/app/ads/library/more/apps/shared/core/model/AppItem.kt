package app.ads.library.more.apps.shared.core.model

import com.google.gson.annotations.SerializedName

/**
 * One app of the `more_app` list as the more-apps screen shows it: `app_link` is the store link
 * that a tap opens, `is_trending` puts the app in the featured grid.
 */
data class AppItem(
    @SerializedName("position") val position: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("app_link") val link: String = "",
    @SerializedName("image") val image: String? = null,
    @SerializedName("is_trending") val isFeatured: Boolean = false
)
