/*
 * Stand-in for the Facebook Audience Network SDK, an ad service not to be had here: only what the
 * app calls. Every load fills, answered on the main looper, unless AdError.noFill is set.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public interface Ad {

    void destroy();

    /** What buildLoadAdConfig() hands out: the listener it is given hears the ad's next loadAd(). */
    class LoadConfigBuilder {
        AbstractAdListener listener;

        public LoadConfigBuilder withAdListener(AbstractAdListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
        }

        void load(Ad ad, Runnable onLoaded) {
            boolean fill = !AdError.noFill;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fill) {
                    onLoaded.run();
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                } else if (listener != null) {
                    listener.onError(ad, new AdError());
                }
            });
        }
    }
}
