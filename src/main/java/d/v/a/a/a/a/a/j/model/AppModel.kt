/*
 * Gson model of one promoted app, with position, name, link, image and trending flag, each
 * nullable so absent JSON keys stay null.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class AppModel(

        @field:SerializedName("position")
        var position: Int? = null,

        @field:SerializedName("name")
        var name: String? = null,

        @field:SerializedName("app_link")
        var app_link: String? = null,
        @field:SerializedName("image")
        var image: String? = null,

        @field:SerializedName("is_trending")
        var is_trending: Boolean? = null
)
