package app.promo.sdk.common.ads.moreapps.remote.data.repository

import app.promo.api.ApiService
import d.v.a.a.a.a.a.j.model.ResponseID
import d.v.a.a.a.a.a.j.model.ResponseModel

/**
 * Thin pass-through over ApiService, with no caching or error handling here.
 */
class ApiRepository(mApiService : ApiService) {
    val apiService =mApiService
    /**
     * Suspends, so it must be called from a coroutine; failures from ApiService propagate.
     */
    suspend fun fetchResponseModel(): ResponseModel = apiService.fetchMoreApps()
    suspend fun fetchResponseID(): ResponseID = apiService.fetchAdvertisements()
}
