// Stand-in for the sample host's servers (the video content server, the config address and the
// log server), which can't be had: a small HTTP server on 127.0.0.1 that serves the API from
// stubs/data/content.json with real paging, serves stubs/data/cover.png for every image, and
// records each request and the last posted body. It reads requests off a plain socket. The app
// keeps its host names; runs and tests reach this server through the http.proxyHost/proxyPort
// settings.
package sampleco;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads both data files, then a daemon thread accepts connections and serves each on its own
 * thread. A target sent through the proxy arrives as an absolute URL, so its scheme and host are
 * stripped before it is recorded and routed: the log path keeps its body, image paths get the
 * cover, API paths get JSON, other paths get 404, and a missing or non-numeric page or size gives
 * 400. A page starts at page times size: page 1, size 30 over 45 items returns items 30 to 44 with
 * hasmore 0, since 60 is not below 45.
 */
public class SampleServer implements Runnable {
    private final JSONObject data;
    private final byte[] cover;
    private final ServerSocket socket;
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
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this, "sample-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /**
     * One request per connection: request line, headers, a body of Content-Length bytes.
     */
    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            in.readFully(body);
            String target = requestLine[1].replaceFirst("^https?://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            requests.add(requestLine[0] + " " + target);
            handle(client.getOutputStream(), path, q < 0 ? null : target.substring(q + 1), body);
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(OutputStream out, String path, String query, byte[] body) throws IOException {
        try {
            Map<String, String> params = parseQuery(query);
            if (failing) {
                reply(out, 500, "text/plain", "failing".getBytes("UTF-8"));
            } else if (path.equals("/logs/log.php")) {
                lastBody = new String(body, "UTF-8");
                reply(out, 200, "text/plain", "ok".getBytes("UTF-8"));
            } else if (path.startsWith("/img/")) {
                reply(out, 200, "image/png", cover);
            } else {
                JSONObject answer = api(path, params);
                if (answer == null) {
                    reply(out, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    reply(out, 200, "application/json", answer.toString().getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            reply(out, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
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

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
