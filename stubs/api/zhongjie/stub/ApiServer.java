/*
 * API stand-in: a small HTTP server in place of the agency's API server, which can't be had here.
 * It keeps its data in memory (seeded from stubs/api/seed.json) and does the real work on what the
 * app sends. Every reply is a JSON object with "ret" (1 = ok) and "message". An SMS code is not
 * sent: it is written to the log (System.out) and kept in sentCodes.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ApiServer {

    /** The request as the handlers see it: its parameters and the user of its token. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public JsonObject user;
        /** The image of a multipart request, or null. */
        public byte[] file;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final HttpServer server;
    /** Tables of records, by name ("staff", ...). */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Session tokens to staffid. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> sentCodes = new HashMap<>();
    public final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    /** Uploaded images, served at /photo/N.jpg (and exported sheets, at /photo/N.csv). */
    public final List<byte[]> photos = new ArrayList<>();
    /** Paths that answer without a session. */
    public final List<String> open = new ArrayList<>();

    public ApiServer(int port, Path seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        if (seed != null) {
            JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        AccountRoutes.register(this);
        MoreRoutes.register(this);
        RecordRoutes.register(this);
        WorkerRoutes.register(this);
        CompanyRoutes.register(this);
        JobRoutes.register(this);
        JobTextRoutes.register(this);
        OrderRoutes.register(this);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of a table whose field has this value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The next id of a table's id field: one more than the largest. */
    public int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, row.get(field).getAsInt());
        }
        return max + 1;
    }

    /**
     * The fields that a keyword is matched in: those that the rows show and the search hints name,
     * and the job or staff name that a row of the order counts puts in the order search.
     */
    public static final String[] SEARCHED = {"name", "username", "idcardno", "mobile", "job", "staff"};

    /** Whether a keyword, if any, is in a row's SEARCHED fields, or its route has searched it already (searchstr). */
    public static boolean found(JsonObject row, String keyword) {
        boolean match = keyword.isEmpty() || row.has("searchstr");
        for (String field : SEARCHED) {
            match |= row.has(field) && row.get(field).getAsString().contains(keyword);
        }
        return match;
    }

    /**
     * A page of rows (start, num) as a list reply: total and the rows under key; with a keyword,
     * only the rows found with it, each with the keyword as its searchstr.
     */
    public static JsonObject page(List<JsonObject> rows, Req req, String key) {
        String keyword = req.get("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (found(row, keyword)) {
                JsonObject copy = row.deepCopy();
                copy.addProperty("searchstr", keyword);
                found.add(copy);
            }
        }
        int start = req.params.containsKey("start") ? Integer.parseInt(req.get("start")) : 0;
        int num = req.params.containsKey("num") ? Integer.parseInt(req.get("num")) : 20;
        JsonObject reply = ok();
        reply.addProperty("total", found.size());
        reply.add(key, array(found.subList(Math.min(start, found.size()), Math.min(start + num, found.size()))));
        return reply;
    }

    /** The rows of a table that belong to the caller's company; none until the caller is approved staff. */
    public List<JsonObject> mine(String table, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        if (req.user.get("state").getAsInt() != 1) {
            return rows;
        }
        String zhongjieid = req.user.get("zhongjieid").getAsString();
        for (JsonObject row : table(table)) {
            if (row.has("zhongjieid") && row.get("zhongjieid").getAsString().equals(zhongjieid)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 1);
        reply.addProperty("message", "");
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("message", message);
        return reply;
    }

    public void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/photo/")) {
                servePhoto(exchange, path);
                return;
            }
            Req req = new Req();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = in.readAllBytes();
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), req.params);
                }
            }
            Function<Req, JsonObject> route = routes.get(path);
            String staffid = tokens.get(req.get("apptoken"));
            req.user = staffid == null ? null : find("staff", "staffid", staffid);
            if (route == null) {
                status = 404;
                reply = fail("no such path: " + path);
            } else if (req.user == null && !open.contains(path)) {
                reply = fail("请重新登录");
            } else {
                synchronized (this) {
                    reply = route.apply(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail(String.valueOf(e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart body: text fields into params, the file into req.file. */
    public static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                req.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Stores an image; its URL. */
    public synchronized String savePhoto(byte[] image) {
        photos.add(image);
        return baseUrl() + "/photo/" + photos.size() + ".jpg";
    }

    /** Stores an exported sheet with the images; its URL. */
    public synchronized String saveSheet(String csv) {
        photos.add(csv.getBytes(StandardCharsets.UTF_8));
        return baseUrl() + "/photo/" + photos.size() + ".csv";
    }

    public void servePhoto(HttpExchange exchange, String path) throws IOException {
        int n = Integer.parseInt(path.replaceAll("\\D", ""));
        byte[] image = n >= 1 && n <= photos.size() ? photos.get(n - 1) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".csv") ? "text/csv; charset=utf-8" : "image/jpeg");
        exchange.sendResponseHeaders(image.length == 0 ? 404 : 200, image.length == 0 ? -1 : image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    public static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String newToken(String staffid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, staffid);
        return token;
    }

    /** Starts the stand-in alone: [port] [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/api/seed.json");
        ApiServer api = new ApiServer(port, Files.exists(seed) ? seed : null).start();
        System.out.println("API stand-in at " + api.baseUrl());
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
