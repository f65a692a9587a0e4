/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service not to be had here: only what the app
 * calls. Every request fills, answered on the main looper, unless LoadAdError.noFill is set.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public static <AdT> void answer(AdT ad, AdLoadCallback<AdT> callback) {
        LoadAdError.answer(() -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }
}
