/*
 * Stand-in for the Facebook Audience Network SDK, an ad service not to be had here: only what the
 * app calls. Every load fills, answered on the main looper, unless AdError.noFill is set.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Shows a plain solid box once loaded. */
public class AdView extends View implements Ad {

    private final AdSize adSize;
    private final LoadConfigBuilder config = new LoadConfigBuilder();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return config;
    }

    public void loadAd() {
        config.load(this, () -> {
            setBackgroundColor(Color.rgb(66, 103, 178));
            setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
        });
    }

    @Override
    public void destroy() {
        setBackground(null);
    }
}
