// Stand-in for the app's backend: a small HTTP server on this machine that the app reaches as
// its proxy (http.proxyHost/http.proxyPort), for every host the app names. https calls reach it
// through the https proxy (https.proxyHost/https.proxyPort): their CONNECT tunnel leads to an
// https server with the same handler, whose certificate the JVM trusts. State is kept in
// memory, seeded from stubs/server/data.json. Replies use the app's envelope
// {"code":200,"message":...,"data":...}; a bad input gets 422 with a message.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private final HttpServer server;
    private final HttpsServer https;
    /** The https proxy: takes each CONNECT and pipes its bytes into the https server. */
    private final ServerSocket tunnel;
    /** Key and certificate of the https hosts the app names, made once with the JDK's keytool. */
    private static final File KEYSTORE = new File("target/stubserver.p12");
    private static final String PASSWORD = "stubserver";
    public final JSONObject data;
    /**
     * Endpoint path (after ".../interfaces/two/", else the whole path) to its handler; a key
     * "host/path" serves that host alone.
     */
    final Map<String, Endpoint> routes = new HashMap<>();

    /** Answers with a JSONObject, or with the bytes of a file. */
    interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    /** The raw body of the request being handled (for uploads). */
    static final ThreadLocal<byte[]> body = new ThreadLocal<>();

    public StubServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        routes.put("geturl/get", p -> ok(new JSONObject().put("picture_url", data.getString("picture_url"))));
        routes.put("auth/verify", p -> fail(403, "refused")); // the licence server always refuses
        new Account(this);
        new Courses(this);
        new Orders(this);
        new Mine(this);
        new OneToOne(this);
        new Live(this);
        new Tutoring(this);
        server.createContext("/", this::handle);
        server.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(this::tunnel);
    }

    private static SSLContext tls() throws Exception {
        if (!KEYSTORE.exists()) {
            KEYSTORE.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEYSTORE.getPath(), "-storepass", PASSWORD, "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=api.service.example", "-ext", "SAN=dns:api.service.example").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        tls.createSSLEngine(); // sets the JDK's TLS up now: it cannot once Robolectric has put Conscrypt first
        return tls;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP and https proxies, and so every host the app calls, at this server. */
    public StubServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        return this;
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void tunnel() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        } catch (IOException closed) {
            // stop() closed the listener
        }
    }

    /** Reads the CONNECT request to its empty line, answers it and pipes both ways. */
    private void connect(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            for (int c, last = 0; (c = in.read()) >= 0 && (last = last << 8 | c) != 0x0d0a0d0a; ) ;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            daemon(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException ended) {
            // the client left before its tunnel stood
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
            // the other side closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("/interfaces/two/");
        String endpoint = api >= 0 ? path.substring(api + "/interfaces/two/".length()) : path.substring(1);
        Map<String, String> params = params(exchange);
        Object reply;
        try {
            Endpoint handler = routes.get(host(exchange) + "/" + endpoint);
            if (handler == null) handler = routes.get(endpoint);
            reply = handler == null ? null : handler.handle(params);
        } catch (Exception e) {
            reply = fail(500, String.valueOf(e));
        }
        if (reply == null) reply = fail(404, "no such endpoint: " + endpoint);
        byte[] body = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }


    static JSONObject ok(Object value) throws Exception {
        return new JSONObject().put("code", 200).put("message", "ok").put("data", value);
    }

    static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host an absolute URI names (as a proxy gets it), else the Host header (through the tunnel). */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestURI().getHost();
        return host != null ? host : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        StubServer.body.set(raw);
        String body = new String(raw, StandardCharsets.UTF_8);
        params.put("_method", exchange.getRequestMethod());
        params.put("_host", host(exchange));
        params.put("_path", exchange.getRequestURI().getPath());
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        System.out.println("stub server on 127.0.0.1:" + server.port() + ", https proxy on 127.0.0.1:" + server.tunnel.getLocalPort());
    }
}
