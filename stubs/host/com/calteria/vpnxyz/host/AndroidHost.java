/*
 * Android's part under Robolectric, shared by the start (StartApp) and the tests: the outside world's
 * replacements up (ApiServer), MService created and bound as the system would, the app's startService
 * calls handed to it, the VPN consent given, and the main looper run as time passes.
 */
package com.calteria.vpnxyz.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calteria.vpnxyz.service.MService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class AndroidHost {

    private static boolean networkUp;

    public static MService service;

    public static void start() throws Exception {
        if (!networkUp) {
            ApiServer.start();
            networkUp = true;
        }
        // The user has given the VPN consent: VpnService.prepare() asks no more.
        ShadowVpnService.setPrepareResult(null);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MService.class),
                service.onBind(new Intent(app, MService.class)));
    }

    /** Runs the main looper, about as fast as time passes, until done holds; false after ten seconds. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent command;
            while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Robolectric records each bindService here too; those intents carry no action.
                if (command.getAction() != null) {
                    service.onStartCommand(command, 0, i);
                }
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
