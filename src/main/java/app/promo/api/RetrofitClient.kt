package app.promo.api

import android.annotation.SuppressLint
import android.util.Base64
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * Connect and read each wait up to 60 seconds before failing.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()


    @SuppressLint("NewApi")
    // The setting content.server.url, when set, points the client at a server on this machine
    // (see stubs/contentserver) instead of the encoded default.
    private val baseUrl = System.getProperty("content.server.url") ?: String(Base64.decode("aHR0cDovLzE2NS4yMi4yMTkuOTMvYXV0by13YWxscGFwZXItY2hhbmdlci9hcGkv", Base64.DEFAULT))

    /**
     * Builds a new Retrofit on each call; all of them share httpClient and baseUrl.
     */
    fun getRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()

    }

    /**
     * Must stay below baseUrl and httpClient, since properties initialise in order.
     */
    private val apiService: ApiService = getRetrofit().create(ApiService::class.java)

    fun getApiService() = apiService


}
