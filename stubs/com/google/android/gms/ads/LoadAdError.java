// Stand-in for Google Mobile Ads' LoadAdError: the error of a failed load (stand-in loads always
// answer with a blank ad, so none is made here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
