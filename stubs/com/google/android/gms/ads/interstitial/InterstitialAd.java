// Stand-in for the Google Mobile Ads interstitial, an ad service that can't run here: every load
// fails, since no ad is served.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad is served here for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
