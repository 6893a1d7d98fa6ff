package app.api.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import okhttp3.OkHttpClient;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one lazily built Retrofit instance that every caller of getRetrofit shares.
 */
public class RetrofitClient {
    public static byte[] baseUrlBytes = Base64.decode(
            "aHR0cDovLzE2NS4yMi4yMTkuOTMvYXV0by13YWxscGFwZXItY2hhbmdlci9hcGkv", 0);
    public static String defaultBaseUrl = new String(baseUrlBytes, StandardCharsets.UTF_8);
    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).build();
            // Only the first successful call builds the instance. Later calls return it unchanged,
            // so the base URL and client chosen then stay in effect and the client built above
            // goes unused.
            if (retrofit == null) {
                // The setting content.server.url, when set, points the client at a server on this
                // machine (see stubs/contentserver) instead of the encoded default.
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("content.server.url", defaultBaseUrl))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        // Answers are handed to the main thread on every host, as Retrofit does on a device.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            }
        }catch (Exception e){e.printStackTrace();}
        // Returns null if building failed, because the exception is only printed.
        return retrofit;
    }
}
