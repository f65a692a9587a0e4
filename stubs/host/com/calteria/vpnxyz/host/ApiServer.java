/*
 * Replacement for the outside world the app talks to, all on this machine: the app's API server
 * (IConstant.API_URL), the site that VPNUtils.CHECK_URL names (200 to any request) and, through
 * LineProxy, the proxies of the lines in stubs/host/lines.csv. The app's fixed host names reach it
 * through a hosts file (-Djdk.net.hosts.file) and its certificate through a trust store
 * (-Djavax.net.ssl.trustStore), both made here before the first look-up and the first TLS use.
 */
package com.calteria.vpnxyz.host;

import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.utils.HttpUtils;
import com.calteria.vpnxyz.utils.VPNUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    /** Set by a test to an HTTP status, such as 404: every request is then answered with it. */
    public static int failWith;

    /** Set by a test to a nonzero retCode: every answer of the API then carries it. */
    public static int retCode;

    /** The settings that the launch request (POST_API1) hands out. */
    public static int mainAd = 2, proxySelf = 1;

    /** The requests that POST_API3 (feedback, rate) received, in order. */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();

    static final class Line {
        final String code, town, host, login, secret;
        final int web, socks;
        final boolean refuses;

        Line(String[] f) {
            code = f[0];
            town = f[1];
            host = f[2];
            web = Integer.parseInt(f[3]);
            socks = Integer.parseInt(f[4]);
            login = f[5];
            secret = f[6];
            refuses = f.length > 7 && f[7].equals("refuses");
        }
    }

    static final List<Line> LINES = new ArrayList<>();

    private static String apiHost;

    private static String key(String constant) {
        return HttpUtils.decodeString(constant, "");
    }

    /** Makes the hosts file and the certificate, then starts the server and the line proxies. */
    static void start() throws Exception {
        for (String row : Files.readAllLines(Paths.get("stubs/host/lines.csv"))) {
            if (!row.startsWith("#")) {
                LINES.add(new Line(row.split(",")));
            }
        }
        apiHost = URI.create(String.format(key(IConstant.API_URL), 0)).getHost();
        String checkHost = URI.create(VPNUtils.CHECK_URL).getHost();
        StringBuilder hosts = new StringBuilder(InetAddress.getLoopbackAddress().getHostAddress())
                .append(" localhost ").append(apiHost).append(' ').append(checkHost);
        for (Line line : LINES) {
            hosts.append(' ').append(line.host);
        }
        Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), (hosts + "\n").getBytes());

        Path store = Paths.get(System.getProperty("javax.net.ssl.trustStore"));
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (!Files.exists(store)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:" + apiHost + ",dns:" + checkHost,
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", password, "-keypass", password)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        for (Line line : LINES) {
            LineProxy.start(line);
        }
    }

    private static void handle(HttpExchange exchange) {
        try (HttpExchange e = exchange) {
            String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = e.getRequestHeaders().getFirst("Host");
            byte[] answer = (failWith > 0 ? "failed" : host.startsWith(apiHost) ? api(body) : "ok").getBytes(StandardCharsets.UTF_8);
            e.sendResponseHeaders(failWith > 0 ? failWith : 200, answer.length);
            e.getResponseBody().write(answer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Reads the form field that holds the Base64 JSON request and answers a BaseRsp for its act. */
    private static String api(String form) throws Exception {
        String data = "";
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals(key(IConstant.data))) {
                data = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        JSONObject request = new JSONObject(HttpUtils.decodeString(data, ""));
        String act = request.optString(key(IConstant.GET_PARAMS1));
        JSONObject answer = new JSONObject();
        if (act.equals(key(IConstant.POST_API1))) {
            answer.put(key(IConstant.main_ad), mainAd).put(key(IConstant.proxy_self), proxySelf);
        } else if (act.equals(key(IConstant.POST_API2))) {
            for (Line line : LINES) {
                JSONArray country = answer.optJSONArray(line.code);
                if (country == null) {
                    answer.put(line.code, country = new JSONArray());
                }
                country.put(new JSONObject()
                        .put(key(IConstant.username), line.login)
                        .put(key(IConstant.password), line.secret)
                        .put(key(IConstant.proxy_address), line.host)
                        .put(key(IConstant.ports), new JSONObject().put(key(IConstant.http), line.web).put(key(IConstant.socks5), line.socks))
                        .put(key(IConstant.country_code), line.code)
                        .put(key(IConstant.city), line.town));
            }
        } else if (act.equals(key(IConstant.POST_API3))) {
            received.add(request);
        } else {
            return new JSONObject().put(key(IConstant.retCode), 1).toString();
        }
        return new JSONObject().put(key(IConstant.retCode), retCode).put(key(IConstant.data), answer.toString()).toString();
    }
}
