// Stand-in for the app's backend: a small HTTP server on this machine that the app reaches as
// its proxy (http.proxyHost/http.proxyPort), for every host the app names. State is kept in
// memory, seeded from stubs/server/data.json. Replies use the app's envelope
// {"code":200,"message":...,"data":...}; a bad input gets 422 with a message.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    final JSONObject data;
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
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy, and so every host the app calls, at this server. */
    public StubServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("/interfaces/two/");
        String endpoint = api >= 0 ? path.substring(api + "/interfaces/two/".length()) : path.substring(1);
        Map<String, String> params = params(exchange);
        Object reply;
        try {
            Endpoint handler = routes.get(exchange.getRequestURI().getHost() + "/" + endpoint);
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

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        StubServer.body.set(raw);
        String body = new String(raw, StandardCharsets.UTF_8);
        params.put("_method", exchange.getRequestMethod());
        params.put("_host", String.valueOf(exchange.getRequestURI().getHost()));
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
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }
}
