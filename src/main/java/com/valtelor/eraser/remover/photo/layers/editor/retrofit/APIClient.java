/*
 * Builds a Retrofit client once and shares it, using Gson conversion and 60-second connect, read
 * and write timeouts, with the base URL taken from a native method.
 */
package com.valtelor.eraser.remover.photo.layers.editor.retrofit;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    public static Retrofit retrofit = null;

    static {
        // Runs when the class is initialized, which is before getBaseURL can be called. If the
        // library cannot be loaded, class initialization fails.
        System.loadLibrary("native-lib");
    }

    // Base URL is supplied by the native library
    public static native String getBaseURL();

    public static Retrofit getRetrofit() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            // Only the first call that builds successfully assigns retrofit. Later calls still
            // build an OkHttpClient but return the cached instance.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder().baseUrl(getBaseURL()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
            }
        } catch (Exception e) {
            // Any exception, such as an invalid base URL, is printed, and retrofit is returned
            // unchanged, which is null if it was never built.
            e.printStackTrace();
        }
        return retrofit;
    }
}
