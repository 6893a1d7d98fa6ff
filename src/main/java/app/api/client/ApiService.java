/*
 * Declares the one Retrofit GET call, which fetches the category tree as a ParametersResponse.
 */
package app.api.client;

import app.api.model.ParametersResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("application/612")
    Call<ParametersResponse> fetchCategories();
}
