/*
 * Response envelope returned by fetchAdvertisements, where ResponseCode and ResponseMessage map to
 * status and message and data holds the groups.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class ResponseID (

        @SerializedName("ResponseCode")
        var status : String? = null,
        @SerializedName("ResponseMessage")
        var message : String? = null,
        @SerializedName("data")
        var data : ArrayList<DataItem>? = null


)
