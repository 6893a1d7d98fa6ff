/*
 * Retrofit endpoint: a GET to the relative path more_app returning MoreAppsResponse.
 */
package app.remote;

import app.ads.library.more.apps.shared.core.model.MoreAppsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MoreAppsApi {
    @GET("more_app")
    Call<MoreAppsResponse> fetchMoreApps();
}
