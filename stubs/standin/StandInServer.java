/*
 * Serves every path from one JDK HttpServer on a loopback address and a free port, which start()
 * creates once per process before each area registers its handlers through route(). Each exchange
 * becomes a Request with lower-cased header names, the raw query (an empty string when absent) and
 * the whole body. The Request is recorded in arrival order and passed to the endpoint registered
 * for its exact path, so an unknown path gets 404 and a thrown exception gets 500 with the
 * exception's text. received(path) copies the matching records under the list's lock, and
 * clearReceived() empties them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server for the SDK's platform server and the tracking servers, which cannot be had
 * here. One JDK HttpServer on 127.0.0.1 and a free port; every area installs its endpoints by
 * path, and each answer is worked out from the request and the area's in-memory state. Every
 * request is recorded so that runs and tests can see what reached the server.
 */
public final class StandInServer {

    /** Works out the answer to one request. */
    public interface Endpoint {
        Answer handle(Request request) throws Exception;
    }

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The url-encoded form fields of the body, or of the query when the body is empty. */
        public Map<String, String> form() {
            return parseForm(body.length > 0 ? bodyText() : query);
        }
    }

    /** One answer. */
    public static final class Answer {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the one server of this process (once) with every area's endpoints. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            // Each area installs its endpoints here.
            QilinEndpoints.install(running);
            PlatformEndpoints.install(running);
            ElsaviaEndpoints.install(running);
        }
        return running;
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return baseUrl() + path;
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The requests that reached a path so far, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public void clearReceived() {
        received.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        String query = exchange.getRequestURI().getRawQuery();
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                query == null ? "" : query, headers, readAll(exchange.getRequestBody()));
        received.add(request);
        Answer answer;
        Endpoint endpoint = endpoints.get(request.path);
        try {
            answer = endpoint == null ? Answer.text(404, "no such endpoint: " + request.path)
                    : endpoint.handle(request);
        } catch (Exception e) {
            answer = Answer.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
