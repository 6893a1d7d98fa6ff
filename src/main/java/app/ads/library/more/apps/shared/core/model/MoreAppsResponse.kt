package app.ads.library.more.apps.shared.core.model

import com.google.gson.annotations.SerializedName

/**
 * The `more_app` answer; apps stays null when the key is missing.
 */
data class MoreAppsResponse(
    @SerializedName("ResponseCode") val status: String? = null,
    @SerializedName("data") val apps: ArrayList<AppItem>? = null
)
