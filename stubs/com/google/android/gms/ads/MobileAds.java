// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members that
// AdManager calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Here setRequestConfiguration drops its argument; the SDK applies it.
 */
public class MobileAds {

    /** Test devices matter only to a real ad server, so the configuration is taken and set aside. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** Reports completion on the main thread; the stand-in itself is the one adapter, ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                () -> Collections.singletonMap(MobileAds.class.getName(), ready)));
    }
}
