/*
 * Gson model of one ad category, with its name, numeric id and a list of token pairs, all
 * nullable.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class AdvertisementItem(

	@field:SerializedName("ad_category_name")
	val adCategoryName: String? = null,

	@field:SerializedName("ad_category_id")
	val adCategoryId: Int? = null,

	@field:SerializedName("token")
	val token: List<TokenItem>? = null
)
