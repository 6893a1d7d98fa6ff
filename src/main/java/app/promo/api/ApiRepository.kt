/*
 * Thin wrapper that forwards both suspend fetches to the given ApiService and returns the parsed
 * responses unchanged; any errors reach the caller.
 */
package app.promo.api

import d.v.a.a.a.a.a.j.model.ResponseID
import d.v.a.a.a.a.a.j.model.ResponseModel

class ApiRepository(private val apiService: ApiService) {

    suspend fun fetchMoreApps(): ResponseModel {
        return apiService.fetchMoreApps()
    }
    suspend fun fetchAdvertisements(): ResponseID {
        return apiService.fetchAdvertisements()
    }

}
