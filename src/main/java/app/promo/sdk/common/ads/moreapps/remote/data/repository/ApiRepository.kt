package app.promo.sdk.common.ads.moreapps.remote.data.repository

import app.promo.api.ApiService as ApiHelper
import d.v.a.a.a.a.a.j.model.ResponseID
import d.v.a.a.a.a.a.j.model.ResponseModel

/**
 * Thin pass-through over ApiHelper, with no caching or error handling here.
 */
class ApiRepository(mApiHelper : ApiHelper) {
    val apiHelper =mApiHelper
    /**
     * Suspends, so it must be called from a coroutine; failures from ApiHelper propagate.
     */
    suspend fun fetchResponseModel(): ResponseModel = apiHelper.fetchMoreApps()
    suspend fun fetchResponseID(): ResponseID = apiHelper.fetchAdvertisements()
}
