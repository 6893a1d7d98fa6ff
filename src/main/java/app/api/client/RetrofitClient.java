package app.api.client;

import android.util.Base64;

import j.x;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import n.s;

public class RetrofitClient {
    public static byte[] Array = Base64.decode(
            "aHR0cDovLzE2NS4yMi4yMTkuOTMvYXV0by13YWxscGFwZXItY2hhbmdlci9hcGkv", 0);
    public static String decodedText = new String(Array, StandardCharsets.UTF_8);
    public static s retrofit = null;

    public static s getRetrofit() {

        try {
            x client = new x.b_2()
                    .c(60, TimeUnit.SECONDS)
                    .e(60, TimeUnit.SECONDS)
                    .g(60, TimeUnit.SECONDS).a();
            if (retrofit == null) {
                retrofit = new s.b_2()
                        .b(decodedText)
                        .a(n.x.a.a.f())
                        .f(client)
                        .d();
            }
        }catch (Exception e){e.printStackTrace();}
        return retrofit;
    }
}
