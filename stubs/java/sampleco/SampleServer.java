// Stand-in for the sample host's servers (the video content server, the config address and the
// log server), which can't be had: a small HTTP server on 127.0.0.1 that serves the API from
// stubs/data/content.json with real paging, serves stubs/data/cover.png for every image, and
// records each request and the last posted body. The app keeps its host names; runs and tests
// reach this server through the JVM's http.proxyHost / http.proxyPort settings.
package sampleco;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SampleServer implements HttpHandler {
    private final JSONObject data;
    private final byte[] cover;
    private final HttpServer server;
    /** Each request as "METHOD path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile String lastBody;
    /** While set, every request answers 500. */
    public volatile boolean failing = false;

    /**
     * Starts on 127.0.0.1; port 0 takes a free port.
     */
    public SampleServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/content.json").toPath()), "UTF-8"));
        cover = Files.readAllBytes(new File("stubs/data/cover.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : ""));
        Map<String, String> params = parseQuery(query);
        try {
            if (failing) {
                reply(exchange, 500, "text/plain", "failing".getBytes("UTF-8"));
            } else if (path.equals("/logs/log.php")) {
                lastBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
                reply(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
            } else if (path.startsWith("/img/")) {
                reply(exchange, 200, "image/png", cover);
            } else {
                JSONObject answer = api(path, params);
                if (answer == null) {
                    reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    reply(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private JSONObject api(String path, Map<String, String> params) throws Exception {
        if (path.equals("/api/config")) {
            return data.getJSONObject("config");
        } else if (path.equals("/api/channels")) {
            return new JSONObject().put("list", data.getJSONArray("channels"));
        } else if (path.equals("/api/default")) {
            int pid = data.getInt("defaultPid");
            return page(data.getJSONObject("lists").getJSONArray(String.valueOf(pid)), 0, 30)
                    .put("curpid", pid).put("nav", data.getJSONArray("channels"));
        } else if (path.equals("/api/list")) {
            JSONArray list = data.getJSONObject("lists").optJSONArray(params.get("pid"));
            return list == null ? null : page(list, Integer.parseInt(params.get("page")), Integer.parseInt(params.get("size")));
        } else if (path.equals("/api/short")) {
            return page(data.getJSONArray("short"), Integer.parseInt(params.get("page")), Integer.parseInt(params.get("size")));
        }
        return null;
    }

    /**
     * One page of the list; hasmore is 1 while items remain after it.
     */
    private static JSONObject page(JSONArray all, int page, int size) throws Exception {
        JSONArray list = new JSONArray();
        int from = page * size;
        for (int i = from; i < Math.min(from + size, all.length()); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("hasmore", from + size < all.length() ? 1 : 0);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
