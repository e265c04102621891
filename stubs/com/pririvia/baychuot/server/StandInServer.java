package com.pririvia.baychuot.server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's own web server, which can't be had here: the ranking board (insert a
 * device's score, list the board best first) and the more-apps list with its logo images, read
 * from stubs/moreapps/apps.json. Start it with `mvn exec:java@server` (127.0.0.1, port 8808 or the
 * first argument) and point the game at it with -Dpunchrat.server=http://127.0.0.1:8808.
 */
public class StandInServer {
    final HttpServer server;
    final File folder;
    final Map<String, String[]> best = new HashMap<String, String[]>();

    public StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hsgameranking", this::ranking);
        server.createContext("/hsmoreapp", this::moreApps);
        server.createContext("/logo/", this::logo);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * An insert carries deviceid, name and score (in the query or a form body): the device keeps
     * its best score and its latest name. Anything else is a list request.
     */
    void ranking(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (params.containsKey("deviceid")) {
            synchronized (best) {
                String[] row = best.get(params.get("deviceid"));
                int score = Integer.parseInt(params.getOrDefault("score", "0"));
                if (row == null || score > Integer.parseInt(row[1])) row = new String[]{null, String.valueOf(score)};
                row[0] = params.getOrDefault("name", "");
                best.put(params.get("deviceid"), row);
            }
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String[]> rows;
        synchronized (best) {
            rows = new ArrayList<String[]>(best.values());
        }
        rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (String[] row : rows) {
            JsonValue item = new JsonValue(JsonValue.ValueType.object);
            item.addChild("name", new JsonValue(row[0]));
            item.addChild("score", new JsonValue(row[1]));
            list.addChild(item);
        }
        send(exchange, 200, "application/json", list.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The apps of apps.json, each logo given as a link back to this server.
     */
    void moreApps(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JsonValue apps = new JsonReader().parse(new String(Files.readAllBytes(new File(folder, "apps.json").toPath()), StandardCharsets.UTF_8));
        for (JsonValue app : apps) {
            JsonValue logo = app.remove("logo");
            app.addChild("logolink", new JsonValue(address() + "/logo/" + logo.asString()));
        }
        JsonValue root = new JsonValue(JsonValue.ValueType.object);
        root.addChild("apps", apps);
        send(exchange, 200, "application/json", root.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8));
    }

    void logo(HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        else send(exchange, 404, "text/plain", new byte[0]);
    }

    static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<String, String>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8808, new File("stubs/moreapps"));
        System.out.println("Stand-in server at " + server.address());
    }
}
