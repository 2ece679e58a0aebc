/*
 * Holds the seeded tasks, storages and cloud loading records as live JSON objects that every
 * request shares; api is synchronized so that one request's edits never interleave with another's.
 * qualityClockIn, carSign and updateCloudLoading write isLearn, signTime or status into those
 * objects in place, so later replies show the change, while carEntrance and clock answer with deep
 * copies. A missing record still gets HTTP 200, with flag 0 and a message. A body that is not a
 * JSON object gets 400, and an unknown path gets 404.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the car-transport system's server, for the tests and the start: an HTTP server on
 * 127.0.0.1 holding drivers' car entry tasks (by driver phone), storages (by name) and cloud loading
 * records (by driver phone), seeded from a JSON data file. It answers the app's POSTs from what is
 * posted as {"flag", "errorMessage", "entity"}, and serves the files in media/ beside the data file
 * (the content of notices of kind 2 and 3).
 */
public class StubServer {
    public static final String DATA = "stubs/server/data.json";

    public final JsonObject tasks;
    public final JsonObject storages;
    public final JsonObject cloudLoading;
    private final Path media;
    private final HttpServer server;

    /** Starts on port (0: any free one) with the data of the file. */
    public StubServer(Path data, int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        tasks = seed.getAsJsonObject("tasks");
        storages = seed.getAsJsonObject("storages");
        cloudLoading = seed.getAsJsonObject("cloudLoading");
        media = data.toAbsolutePath().resolveSibling("media");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/media/", this::media);
        server.createContext("/", this::api);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void media(HttpExchange exchange) throws IOException {
        Path file = media.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
        }
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        JsonObject reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/visualBoardZC/carEntrance":
                reply = carEntrance(tasks.getAsJsonObject(text(in, "driverTelphone")));
                break;
            case "/visualBoardZC/qualityClockIn":
                reply = qualityClockIn(task(text(in, "taskNo")), text(in, "learnId"));
                break;
            case "/visualBoardZC/clock":
                reply = clock(storages.getAsJsonObject(text(in, "storageName")));
                break;
            case "/visualBoardZC/carSign":
                reply = carSign(task(text(in, "taskNo")));
                break;
            case "/cloud/intoCloudLoading":
                JsonObject record = cloudLoading.getAsJsonObject(text(in, "mobile"));
                reply = record == null ? failed("没有云仓装车记录") : ok(record);
                break;
            case "/cloud/updateCloudLoading":
                reply = updateCloudLoading(text(in, "id"), text(in, "key"));
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject carEntrance(JsonObject task) {
        if (task == null) {
            return failed("没有进场任务");
        }
        JsonObject entity = task.deepCopy();
        int kind = task.get("kind").getAsInt();
        if (kind == 2 || kind == 3) {
            entity.addProperty("content", url() + task.get("content").getAsString());
        }
        return ok(entity);
    }

    private JsonObject qualityClockIn(JsonObject task, String learnId) {
        if (task == null || !task.get("learnId").getAsString().equals(learnId)) {
            return failed("没有该通告");
        }
        task.addProperty("isLearn", 1);
        return ok(null);
    }

    private JsonObject clock(JsonObject storage) {
        if (storage == null) {
            return failed("没有该库区");
        }
        JsonObject entity = storage.deepCopy();
        entity.addProperty("currentTimeMillis", System.currentTimeMillis());
        return ok(entity);
    }

    private JsonObject carSign(JsonObject task) {
        if (task == null) {
            return failed("没有该任务");
        }
        task.addProperty("signTime", System.currentTimeMillis());
        return ok(null);
    }

    /** Key 1: trailer in place, 2: loading started, 3: loading finished. */
    private JsonObject updateCloudLoading(String id, String key) {
        for (Map.Entry<String, JsonElement> record : cloudLoading.entrySet()) {
            if (text(record.getValue().getAsJsonObject(), "id").equals(id)) {
                record.getValue().getAsJsonObject().addProperty("status", Integer.parseInt(key));
                return ok(null);
            }
        }
        return failed("没有该装车记录");
    }

    private JsonObject task(String taskNo) {
        for (Map.Entry<String, JsonElement> task : tasks.entrySet()) {
            if (text(task.getValue().getAsJsonObject(), "taskNo").equals(taskNo)) {
                return task.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonObject entity) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", 1);
        reply.addProperty("errorMessage", "");
        reply.add("entity", entity);
        return reply;
    }

    private static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", 0);
        reply.addProperty("errorMessage", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
