// Stand-in for Google Mobile Ads' AdError: the error that a full-screen ad reports when it
// cannot show (the stand-in ads always show, so none is made here).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
