/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service not to be had here: only what the app
 * calls. Every request fills, answered on the main looper, unless LoadAdError.noFill is set.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        AdLoadCallback.answer(new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
    }
}
