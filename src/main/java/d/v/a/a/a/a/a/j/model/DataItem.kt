/*
 * Gson model of a named, numbered group that holds a nullable list of advertisement categories.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("advertisement")
	val advertisement: List<AdvertisementItem>? = null,

	@field:SerializedName("id")
	val id: Int? = null
)
