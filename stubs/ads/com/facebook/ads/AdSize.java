/*
 * Stand-in for the Facebook Audience Network SDK, an ad service not to be had here: only what the
 * app calls. Every load fills, answered on the main looper, unless AdError.noFill is set.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
