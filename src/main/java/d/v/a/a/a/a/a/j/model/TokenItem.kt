/*
 * Gson model pairing a facebook and a google token string, both nullable.
 */
package d.v.a.a.a.a.a.j.model

import com.google.gson.annotations.SerializedName

data class TokenItem(

	@field:SerializedName("facebook")
	val facebook: String? = null,

	@field:SerializedName("google")
	val google: String? = null
)
