package app.ads.library.more.apps.shared.core.api;

import android.os.Handler;
import android.os.Looper;

import app.ads.library.more.apps.shared.core.model.MoreAppsResponse;
import app.promo.api.RetrofitClient;
import app.remote.MoreAppsApi;

import retrofit2.Call;

/**
 * The more-apps screen's client: each getService() is a new call of `more_app` on the promo
 * server, its callbacks delivered on the main thread.
 */
public class ApiClient {
    private static ApiClient instance;
    private final MoreAppsApi api;

    private ApiClient() {
        Handler main = new Handler(Looper.getMainLooper());
        // newBuilder copies the shared client's setup; only this copy posts callbacks to the main
        // looper.
        api = RetrofitClient.INSTANCE.getRetrofit().newBuilder().callbackExecutor(main::post).build()
                .create(MoreAppsApi.class);
    }

    /**
     * Synchronized so two first calls cannot build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Call<MoreAppsResponse> getService() {
        // A Call runs once; retrying needs a fresh one from here.
        return api.fetchMoreApps();
    }
}
