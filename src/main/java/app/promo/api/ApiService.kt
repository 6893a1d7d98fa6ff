/*
 * Retrofit interface with two suspend GET calls, whose paths resolve against the client's base
 * URL.
 */
package app.promo.api

import d.v.a.a.a.a.a.j.model.ResponseID
import d.v.a.a.a.a.a.j.model.ResponseModel
import retrofit2.http.GET

interface ApiService {
    @GET("more_app")
    suspend fun fetchMoreApps(): ResponseModel

    @GET("advertisement_list")
    suspend fun fetchAdvertisements(): ResponseID
}
