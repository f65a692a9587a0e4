/*
 * Starts MService directly and inspects the VpnConfig captured by ShadowVpnBuilder. It covers the
 * per-app allow and block lists, the session name, the published proxy, and the relay that
 * forwards to the line and stops with the service.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.ProxyInfo;

import com.android.internal.net.VpnConfig;
import com.calteria.vpnxyz.host.AndroidHost;
import com.calteria.vpnxyz.host.ShadowVpnBuilder;
import com.calteria.vpnxyz.model.VPNType;
import com.calteria.vpnxyz.service.MService;
import com.calteria.vpnxyz.utils.VPNUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MServiceTest extends BaseAppTest {

    private static VpnConfig tunnel(int vpnType) throws Exception {
        // Only mail is installed; gone is listed but missing, so each tunnel shows what happens to
        // unknown packages.
        RoutingTest.install("org.example.mail");
        edit(c -> {
            c.setVpn_type(vpnType);
            c.setVpn_pkgs("org.example.mail,org.example.gone");
        });
        MService.start(RuntimeEnvironment.getApplication());
        assertTrue(runUntil(() -> AndroidHost.service.isRunning()));
        return ShadowVpnBuilder.lastConfig;
    }

    @Test
    public void allowListRoutesOnlyTheListedInstalledAppsThroughTheLine() throws Exception {
        storeLine(0);
        VpnConfig config = tunnel(VPNType.ALLOW_APP);
        // Only the installed package survives; the missing one is dropped when the builder rejects
        // it.
        assertEquals(Collections.singletonList("org.example.mail"), config.allowedApplications);
        assertTrue(config.disallowedApplications == null || config.disallowedApplications.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), config.session);
        // With proxy_self 0 the published proxy is the stored line itself.
        assertEquals("localhost", config.proxyInfo.getHost());
        assertEquals(18102, config.proxyInfo.getPort());
    }

    @Test
    public void blockListKeepsTheListedAppsOutside() throws Exception {
        storeLine(0);
        VpnConfig config = tunnel(VPNType.PROHIBIT_APP);
        assertEquals(Collections.singletonList("org.example.mail"), config.disallowedApplications);
        assertTrue(config.allowedApplications == null || config.allowedApplications.isEmpty());
    }

    @Test
    public void relayPassesRequestsToTheLineWithItsCredentialsUntilStopped() throws Exception {
        storeLine(1);
        ProxyInfo relay = tunnel(VPNType.PROHIBIT_APP).proxyInfo;
        // proxy_self 1 publishes the loopback relay, whose system-chosen port differs from the
        // line's 18102.
        assertNotEquals(18102, relay.getPort());
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(relay.getHost(), relay.getPort()))).build();
        Request check = new Request.Builder().url(VPNUtils.CHECK_URL).build();
        // A 200 shows the relay carried the request to the line and the answer back.
        assertEquals(200, client.newCall(check).execute().code());
        MService.stop(RuntimeEnvironment.getApplication());
        assertTrue(runUntil(() -> !AndroidHost.service.isRunning()));
        // Once stopped, close() has shut the relay, so the next call through it fails with an
        // IOException.
        assertThrows(IOException.class, () -> client.newCall(check).execute());
    }
}
