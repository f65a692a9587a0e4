/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service not to be had here: only what the app
 * calls. Every request fills, answered on the main looper, unless LoadAdError.noFill is set.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError {

    /** Set by a test: every AdMob request then fails with a LoadAdError. */
    public static boolean noFill;

    /** Answers a request on the main looper, as the SDK does: loaded, or failed when noFill is set. */
    static void answer(Runnable loaded, Consumer<LoadAdError> failed) {
        boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError());
            }
        });
    }
}
