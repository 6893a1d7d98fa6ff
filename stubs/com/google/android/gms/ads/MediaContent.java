// Stand-in for Google Mobile Ads' MediaContent: a native ad's media (a blank ad has none).
package com.google.android.gms.ads;

public interface MediaContent {
}
