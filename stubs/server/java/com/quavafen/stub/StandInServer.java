package com.quavafen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (not the product's servers, which can't be had here): one HTTP server on
 * 127.0.0.1 that answers every request the app makes, from its data files in stubs/server/data
 * and the state it keeps per user. Each area registers its routes (AppApi, ...).
 * Run alone: java StandInServer [port].
 */
public class StandInServer {

    /** One request as a route sees it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public String body = "";

        /** The JSON body, or {} where there is none. */
        public JSONObject json() {
            return body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        }

        /** The user the request is from: the phead's device id, else the query's. */
        public String deviceId() {
            JSONObject phead = json().getJSONObject("phead");
            String id = phead != null && phead.getString("deviceId") != null ? phead.getString("deviceId") : "";
            return id.isEmpty() ? query.getOrDefault("deviceId", "") : id;
        }
    }

    /** One answer. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        /** The app's envelope: {"code":0,"msg":"","data":data}. */
        public static Response ok(Object data) {
            JSONObject json = new JSONObject(true);
            json.put("code", 0);
            json.put("msg", "");
            json.put("data", data);
            return json(JSON.toJSONString(json, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
        }

        public static Response error(int code, String msg) {
            JSONObject json = new JSONObject(true);
            json.put("code", code);
            json.put("msg", msg);
            return json(json);
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    public final Path dataDir;

    public StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AppApi.register(this);
        WeatherApi.register(this);
        AccountApi.register(this);
        AdApi.register(this);
        RedpackApi.register(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port, Paths.get(System.getProperty("stub.data", "stubs/server/data")));
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Routes by path: an exact path, or a prefix ending in '*'. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Every request seen, as "METHOD path?query". */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private final Map<String, JSONObject> jsonData = new LinkedHashMap<>();

    /** A JSON data file, read once; changes to it (e.g. by a test) last for this server. */
    public synchronized JSONObject json(String name) throws IOException {
        JSONObject json = jsonData.get(name);
        if (json == null) {
            json = JSON.parseObject(data(name));
            jsonData.put(name, json);
        }
        return json;
    }

    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        request.body = read(exchange.getRequestBody());
        hits.add(request.method + " " + request.path + (rawQuery != null ? "?" + rawQuery : ""));
        Response response;
        try {
            Route route = find(request.path);
            response = route != null ? route.handle(request) : new Response(404, "text/plain", "no route".getBytes());
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (e.getKey().endsWith("*") && path.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + s.url());
    }
}
