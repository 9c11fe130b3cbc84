// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members that
// AdManager calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
