/*
 * Runs the VPN: each start command closes the current tunnel, then builds a new one from the
 * stored SysConfig. The new tunnel sends all IPv4 into the interface, applies per-app allow or
 * block rules and publishes an HTTP proxy. With proxy_self 1 that proxy is a loopback listener,
 * and its tasks connect to the line outside the tunnel, add a Basic Proxy-Authorization header to
 * each request head and pipe bytes both ways. close() clears the shared tunnel and relay fields,
 * and isRunning() reports the tunnel to bound activities.
 */
package com.calteria.vpnxyz.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import com.calteria.vpnxyz.ADIConstant;
import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.Logger;
import com.calteria.vpnxyz.R;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNType;
import com.calteria.vpnxyz.utils.DbUtils;
import com.calteria.vpnxyz.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * The tunnel: all IPv4 traffic of the chosen apps, with the stored line as its HTTP proxy. With
 * proxy_self the proxy is a relay on loopback that adds the line's credentials.
 */
public class MService extends VpnService {

    /**
     * Only ACTION_DISCONNECT is checked, so any other start, including CONNECT or the null intent
     * of a sticky restart, connects.
     */
    private static final String ACTION_CONNECT = "com.calteria.vpnxyz.CONNECT";
    private static final String ACTION_DISCONNECT = "com.calteria.vpnxyz.DISCONNECT";

    public static void start(Context context) {
        context.startService(new Intent(context, MService.class).setAction(ACTION_CONNECT));
    }

    /** A command rather than stopService, so the tunnel goes down while activities are bound. */
    public static void stop(Context context) {
        context.startService(new Intent(context, MService.class).setAction(ACTION_DISCONNECT));
    }

    public class ServiceBinder extends Binder {
        public MService getService() {
            return MService.this;
        }
    }

    private final ServiceBinder binder = new ServiceBinder();

    private ParcelFileDescriptor tunnel;

    /**
     * Assigned before establish(), so close() can shut the listener when the tunnel never comes
     * up.
     */
    private ServerSocket relay;

    public boolean isRunning() {
        return tunnel != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and must get VpnService's own binder; in-app
        // binds get ServiceBinder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Closing first means a repeated CONNECT replaces the old relay and interface instead of
        // leaving them open.
        close();
        if (intent != null && ACTION_DISCONNECT.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        connect();
        return START_STICKY;
    }

    private void connect() {
        try {
            SysConfig config = DbUtils.getConfig();
            // One /32 address plus a route of prefix length 0 sends every IPv4 destination into
            // the interface.
            Builder builder = new Builder()
                    .setSession(getString(R.string.app_name))
                    .addAddress("10.10.0.2", 32)
                    .addRoute("0.0.0.0", 0);
            if (!TextUtils.isEmpty(config.getVpn_pkgs())) {
                for (String pkg : config.getVpn_pkgs().split(",")) {
                    try {
                        // Each config adds only one kind of rule, as Builder rejects mixing
                        // allowed and disallowed apps; any other vpn_type value adds no rule.
                        if (config.getVpn_type() == VPNType.ALLOW_APP) {
                            builder.addAllowedApplication(pkg);
                        } else if (config.getVpn_type() == VPNType.PROHIBIT_APP) {
                            builder.addDisallowedApplication(pkg);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.log(e);
                    }
                }
            }
            String host = config.getProxy_address();
            int port = config.getPort();
            if (config.getProxy_self() == 1) {
                // Port 0 lets the system pick a free port on loopback, which is read back below as
                // the published proxy.
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                relay = server;
                ADIConstant.EXECUTOR_SERVICE.submit(() -> accept(server, config));
                host = server.getInetAddress().getHostAddress();
                port = server.getLocalPort();
            }
            builder.setHttpProxy(ProxyInfo.buildDirectProxy(host, port));
            tunnel = builder.establish();
            // establish() gives null when the app is not prepared for VPN, for example before the
            // user consents.
            if (tunnel == null) {
                close();
                return;
            }
            config.setConnectTime(System.currentTimeMillis());
            DbUtils.updateSystemConfig(config);
            sendBroadcast(new Intent(IConstant.vpn_connected_action));
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    private void accept(ServerSocket server, SysConfig config) {
        try {
            while (true) {
                Socket client = server.accept();
                // close() can return while a blocked accept() still takes one more connection.
                if (server.isClosed()) {
                    client.close();
                    return;
                }
                ADIConstant.EXECUTOR_SERVICE.submit(() -> relay(client, config));
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /** Passes one client connection to the line, with the line's credentials added to its request head. */
    private void relay(Socket client, SysConfig config) {
        try (Socket c = client; Socket line = SocketChannel.open().socket()) {
            // Protected before connecting, so traffic to the line goes out beside the tunnel
            // rather than back into it.
            protect(line);
            line.connect(new InetSocketAddress(config.getProxy_address(), config.getPort()));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // last keeps the four latest bytes. After CR, LF, CR, LF it runs 0x0D, 0x0D0A,
            // 0x0D0A0D, 0x0D0A0D0A, so reading stops at the blank line that ends the head, and EOF
            // stops it too.
            int last = 0, b;
            while (last != 0x0D0A0D0A && (b = in.read()) != -1) {
                head.write(b);
                last = last << 8 | b;
            }
            // ISO-8859-1 maps each byte to one char and back, so the head is resent byte for byte.
            String text = head.toString(StandardCharsets.ISO_8859_1.name());
            // The split point is just past the request line's CRLF, so the added header goes
            // second: for "CONNECT h:443 HTTP/1.1" then "Host: h", it lands between the two.
            int eol = text.indexOf("\r\n") + 2;
            String credentials = config.getUsername() + ":" + config.getPassword();
            // NO_WRAP keeps the Base64 value free of line breaks, which would end the header
            // early.
            String auth = "Proxy-Authorization: Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP) + "\r\n";
            OutputStream out = line.getOutputStream();
            out.write((text.substring(0, eol) + auth + text.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // Client-to-line runs on another executor thread while this one copies line-to-client;
            // the try closes both sockets when this copy ends.
            ADIConstant.EXECUTOR_SERVICE.submit(() -> IOUtils.copy(in, out));
            IOUtils.copy(line.getInputStream(), c.getOutputStream());
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Both fields are cleared even if a close throws, so isRunning() turns false.
     */
    private void close() {
        try {
            if (relay != null) {
                relay.close();
            }
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        relay = null;
        tunnel = null;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }
}
