/*
 * Replacement for one line's proxy: an HTTP proxy on this machine, at the line's port, that asks for
 * the line's Basic credentials (407 otherwise, and always for a line that "refuses") and tunnels
 * CONNECT to this machine.
 */
package com.calteria.vpnxyz.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LineProxy {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    static void start(ApiServer.Line line) throws Exception {
        ServerSocket server = new ServerSocket(line.web, 50, InetAddress.getLoopbackAddress());
        POOL.submit(() -> {
            while (true) {
                Socket client = server.accept();
                POOL.submit(() -> serve(client, line));
            }
        });
    }

    private static Void serve(Socket client, ApiServer.Line line) throws Exception {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) {
                head.append((char) b);
            }
            String[] request = head.toString().split(" ");
            String expected = "Basic " + Base64.getEncoder().encodeToString((line.login + ":" + line.secret).getBytes(StandardCharsets.UTF_8));
            boolean authorized = !line.refuses && head.toString().lines()
                    .anyMatch(h -> h.regionMatches(true, 0, "Proxy-Authorization:", 0, 20) && h.substring(20).trim().equals(expected));
            OutputStream out = c.getOutputStream();
            // Only CONNECT is tunnelled here; a general HTTP proxy would also forward plain
            // requests such as GET, which this stub answers with 405 once the credentials match.
            if (!authorized || !request[0].equals("CONNECT")) {
                out.write(((authorized ? "HTTP/1.1 405 Method Not Allowed" : "HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"line\"")
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return null;
            }
            String[] target = request[1].split(":");
            try (Socket upstream = new Socket(target[0], Integer.parseInt(target[1]))) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                POOL.submit(() -> in.transferTo(upstream.getOutputStream()));
                upstream.getInputStream().transferTo(out);
            }
        }
        return null;
    }
}
