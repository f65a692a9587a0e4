/*
 * Static log entry point; its body is empty, so calls have no effect.
 */
package com.calteria.vpnxyz;

public final class Logger {

    private static final String TAG = "com.calteria.vpnxyz.Logger";

    public static final void log(Object obj) {
    }
}
