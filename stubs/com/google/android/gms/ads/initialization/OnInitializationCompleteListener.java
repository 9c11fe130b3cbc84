// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members that
// AdManager calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
