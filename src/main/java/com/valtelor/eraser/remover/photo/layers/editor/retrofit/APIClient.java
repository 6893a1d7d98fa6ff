package com.valtelor.eraser.remover.photo.layers.editor.retrofit;

import j.x;

import java.util.concurrent.TimeUnit;

import m.s;
import m.x.a.a;

/**
 * Stays null until a call builds it without throwing, and is returned as is after that.
 */
public class APIClient {
    public static s retrofit = null;

    static {
        System.loadLibrary("native-lib");
    }

    // Base URL is supplied by the native library
    public static native String getBaseURL();

    public static s getRetrofit() {
        try {
            x.b_2 builder = new x.b_2().c(60L, TimeUnit.SECONDS).e(60L, TimeUnit.SECONDS).g(60L, TimeUnit.SECONDS);
            x client = builder.a();
            // A new client is built on every call, but only the one from the first successful
            // build is kept.
            if (retrofit == null) {
                retrofit = new s.b_2().b(getBaseURL()).a(a.f()).f(client).d();
            }
        } catch (Exception e) {
            // The failure is only printed, so callers get null if no earlier call succeeded.
            e.printStackTrace();
        }
        return retrofit;
    }
}
