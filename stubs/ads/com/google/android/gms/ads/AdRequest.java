/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service not to be had here: only what the app
 * calls. Every request fills, answered on the main looper, unless LoadAdError.noFill is set.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
