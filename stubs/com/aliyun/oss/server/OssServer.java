// Small working replacement for the OSS server (not to be had here): on an ephemeral loopback port
// it is the run's HTTPS proxy, takes each CONNECT tunnel, serves the requests inside it over TLS
// with the key in javax.net.ssl.keyStore, keeps each object PUT and answers as OSS does.
package com.aliyun.oss.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class OssServer implements Closeable {
    private final ServerSocket mServer;
    private final SSLSocketFactory mTls;
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();

    /**
     * Starts the server and makes it the HTTPS proxy until close().
     */
    public static OssServer start() throws Exception {
        return new OssServer();
    }

    private OssServer() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // From the provider installed for the run (Conscrypt under Robolectric).
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        mTls = context.getSocketFactory();
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyHost", mServer.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(mServer.getLocalPort()));
        Thread acceptor = new Thread(this::accept, "OssServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The bytes last PUT at this URL (https://bucket.host/key), or null.
     */
    public byte[] get(String url) {
        return mObjects.get(url);
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        mServer.close();
    }

    private void accept() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                Thread worker = new Thread(() -> serve(socket), "OssServer-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // Closed.
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket tunnel = socket) {
            String[] connect = readLine(tunnel.getInputStream()).split(" ");
            readHeaders(tunnel.getInputStream());
            if (!"CONNECT".equals(connect[0])) {
                tunnel.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String host = connect[1].substring(0, connect[1].lastIndexOf(':'));
            SSLSocket tls = (SSLSocket) mTls.createSocket(tunnel, host, tunnel.getPort(), true);
            tls.setUseClientMode(false);
            InputStream in = tls.getInputStream();
            OutputStream out = tls.getOutputStream();
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = readHeaders(in);
                // Only a body sized by Content-Length is read; a chunked upload body, which OSS
                // accepts, is not decoded here.
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int n = 0; n < body.length; ) {
                    int read = in.read(body, n, body.length - n);
                    if (read < 0) {
                        return;
                    }
                    n += read;
                }
                String path = request[1].split("\\?")[0];
                // Only PUT is answered with 200 here; every other method gets 405, where OSS also
                // serves GET, HEAD, DELETE and other object calls.
                if ("PUT".equals(request[0])) {
                    mObjects.put("https://" + headers.get("host") + path, body);
                    StringBuilder etag = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                        etag.append(String.format(Locale.ROOT, "%02X", b));
                    }
                    out.write(("HTTP/1.1 200 OK\r\nx-oss-request-id: " + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT)
                            + "\r\nETag: \"" + etag + "\"\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                } else {
                    out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
            }
        } catch (Exception e) {
            // The client went away.
        }
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    /**
     * One CRLF-ended line, read a byte at a time so that nothing after it is consumed; "" at the end.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
