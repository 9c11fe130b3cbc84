// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only the members that
// AdManager calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    /** Loads still to fail: only a test's own call sets it. */
    private static int failingLoads = 0;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void setFailingLoads(int count) {
        failingLoads = count;
    }

    /** Answers on the main thread: a new ad, or a network error while failingLoads lasts. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingLoads > 0) {
                failingLoads--;
                callback.onAdFailedToLoad(new LoadAdError(2, "Network error loading " + adUnitId));
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** The ad is shown and the user closes it at once. */
    public void show(Activity activity) {
        // Dismissal follows at once here, while the SDK reports it only when the user closes the
        // ad.
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
