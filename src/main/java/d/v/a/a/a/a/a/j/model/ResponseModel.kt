/*
 * Response envelope returned by fetchMoreApps, with a string status, a message and a list of app
 * entries.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class ResponseModel(
    @field:SerializedName("ResponseCode")
    var status: String? = null,

    @field:SerializedName("ResponseMessage")
    var message: String? = null,

    @field:SerializedName("data")
    var data: ArrayList<AppModel>? = null
)
