/*
 * Stand-in for the Facebook Audience Network SDK, an ad service not to be had here: only what the
 * app calls. Every load fills, answered on the main looper, unless AdError.noFill is set.
 */
package com.facebook.ads;

public class AdError {

    /** Set by a test: every Facebook load then fails with an AdError. */
    public static boolean noFill;
}
