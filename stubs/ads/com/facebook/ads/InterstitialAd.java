/*
 * Stand-in for the Facebook Audience Network SDK, an ad service not to be had here: only what the
 * app calls. Every load fills, answered on the main looper, unless AdError.noFill is set.
 */
package com.facebook.ads;

import android.content.Context;

/** show() counts as shown and dismissed at once. */
public class InterstitialAd implements Ad {

    private final LoadConfigBuilder config = new LoadConfigBuilder();
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return config;
    }

    public void loadAd() {
        config.load(this, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && config.listener != null) {
            config.listener.onInterstitialDismissed(this);
        }
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
