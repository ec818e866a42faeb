package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The analytics part's endpoints of the stand-in server: the behaviour reports (v1 for anyone, v2 for
 * a logged-in user, the behaviours log on the net host), client errors, the analytics SDK's event logs,
 * the counting SDK's config and records, upload tokens, the upload hosts and the uploaded-log reports.
 * What arrives is kept ({@link #RECEIVED}, by kind) and printed, so a run shows it.
 */
public final class AnalyticsEndpoints implements StandInServer.Endpoints {
    static final String RES = "res.service.example";
    static final String MCOUNT = "mcount.service.example";

    /** What arrived, by kind: behaviors, behaviors_log, client_errors, flerken, mcount, uploads, uploaded_logs. */
    public static final Map<String, List<JsonObject>> RECEIVED = new ConcurrentHashMap<>();
    /** Upload token to [user id, project]. */
    private static final Map<String, String[]> UPLOAD_TOKENS = new ConcurrentHashMap<>();
    /** Uploaded files by their url. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** A new token for one upload of the user's to that project's upload host. */
    static String uploadToken(User user, String project) {
        String token = UUID.randomUUID().toString().replace("-", "");
        UPLOAD_TOKENS.put(token, new String[]{user.id, project});
        return token;
    }

    /** What arrived of that kind, oldest first. */
    public static List<JsonObject> received(String kind) {
        return RECEIVED.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public void register(StandInServer server) {
        server.on("POST", AccountEndpoints.API, "/api/v1/behaviors", call -> report(call, "behaviors", false));
        server.on("POST", AccountEndpoints.API, "/api/v2/behaviors", call -> report(call, "behaviors", true));
        server.on("POST", RES, "/api/v1/behaviors_log", call -> report(call, "behaviors_log", false));
        server.on("POST", AccountEndpoints.API, "/api/v2/client-errors", call -> {
            JsonObject error = call.json();
            if (!error.has("code")) return Reply.error(400, 1101, "code is needed");
            keep("client_errors", error, "code " + error.get("code") + " of user " + opt(error, "uid"));
            return Reply.json(Map.of());
        });
        // the analytics SDK's events: a JSON list, gzipped when X-Content-Encoding says so
        server.on("POST", AccountEndpoints.API, "/api/v2/flerken/logs", call -> {
            if (call.headers.get("x-auth-user") == null || call.headers.get("x-auth-token") == null) {
                return Reply.error(401, 401, "X-Auth-User and X-Auth-Token are needed");
            }
            byte[] body = "gzip".equals(call.headers.get("x-content-encoding")) ? gunzip(call.bytes) : call.bytes;
            JsonElement events = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!events.isJsonArray()) return Reply.error(400, 1102, "a list of events is needed");
            StringBuilder names = new StringBuilder();
            java.util.Set<String> installs = new java.util.TreeSet<>();
            for (JsonElement e : events.getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("event")) return Reply.error(400, 1103, "an event has no name");
                received("flerken").add(e.getAsJsonObject());
                names.append(names.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get("event").getAsString());
                installs.add(opt(e.getAsJsonObject(), "__installation_id"));
            }
            System.out.println("stand-in: flerken got " + names + " (installation " + String.join(", ", installs) + ")");
            return Reply.json(Map.of("count", events.getAsJsonArray().size()));
        });
        // the counting SDK: its configuration, the client's info and its event records (Base64 JSON)
        server.on("GET", MCOUNT, "/config", call -> {
            if (AccountEndpoints.isEmpty(call.param("app_key")) || AccountEndpoints.isEmpty(call.param("device_id"))) {
                return Reply.json(Map.of("code", 1, "description", "app_key and device_id are needed"));
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("enabled", true);
            config.put("upload_interval", 60);
            config.put("upload_only_wifi", false);
            config.put("upload_batch", 50);
            config.put("max_cache_items", 1000);
            config.put("max_items_one_round", 200);
            config.put("expire_time", 7 * 24 * 3600);
            config.put("base_transaction_id", call.param("device_id"));
            config.put("timestamp", System.currentTimeMillis() / 1000);
            return Reply.json(Map.of("code", 0, "config", config));
        });
        server.on("POST", MCOUNT, "/client_info", call -> mcount(call, "client_info"));
        server.on("POST", MCOUNT, "/record", call -> mcount(call, "events"));
        // upload tokens of images (upload_type 0); log uploads get theirs with the server's request (PushEndpoints)
        server.on("POST", AccountEndpoints.API, "/api/v2/upload-tokens-by-type", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            if (!"0".equals(call.param("upload_type"))) return Reply.error(400, 1104, "unknown upload_type");
            return Reply.json(Map.of("token", uploadToken(user, "cg-image")));
        });
        // the upload hosts: the file in the body, the upload token as Authorization; answers the file's url
        for (String host : new String[]{"upload.example", "alt-upload.example"}) server.on("POST", host, "/([^/]+)/file/new/?", call -> {
            String[] grant = UPLOAD_TOKENS.remove(String.valueOf(call.headers.get("authorization")));
            if (grant == null || !grant[1].equals(call.group(1))) return Reply.error(401, 401, "no such upload token");
            String url = "https://" + RES + "/uploads/" + call.group(1) + "/" + grant[0] + "/" + (FILES.size() + 1);
            FILES.put(url, call.bytes);
            JsonObject upload = new JsonObject();
            upload.addProperty("url", url);
            upload.addProperty("user_id", grant[0]);
            upload.addProperty("size", call.bytes.length);
            keep("uploads", upload, call.bytes.length + " bytes of user " + grant[0] + " as " + url);
            return Reply.json(Map.of("url", url));
        });
        server.on("GET", RES, "/uploads/.*", call -> {
            byte[] file = FILES.get("https://" + RES + call.path);
            return file == null ? Reply.error(404, 404, "no such file") : new Reply(200, "application/octet-stream", file);
        });
        // the app tells which file holds its logs of a time range (after the server asked, PushEndpoints.uploadLog)
        server.on("POST", AccountEndpoints.API, "/api/v1/uploaded-log", call -> {
            User user = State.userOf(call);
            if (user == null || !user.id.equals(call.param("user_id"))) return Reply.error(401, 401, "not that user");
            String url = call.param("url");
            if (url == null || !(FILES.containsKey(url) || url.contains("LogServiceIsFine_"))) {
                return Reply.error(400, 1105, "no such upload");
            }
            keep("uploaded_logs", call.json(), "logs of user " + user.id + " " + call.param("begin_time") + ".."
                    + call.param("end_time") + ": " + url);
            return Reply.json(Map.of());
        });
    }

    /** A behaviour report: one JSON object with its action; v2 needs the logged-in user. */
    private static Reply report(Call call, String kind, boolean loggedIn) {
        JsonObject report = call.json();
        if (!report.has("action")) return Reply.error(400, 1100, "action is needed");
        User user = State.userOf(call);
        if (loggedIn && user == null) return Reply.error(401, 401, "not logged in");
        keep(kind, report, report.get("action").getAsString() + (user == null ? "" : " of user " + user.id));
        return Reply.json(Map.of());
    }

    private static Reply mcount(Call call, String field) {
        JsonObject request = call.json();
        if (!request.has("app_key") || !request.has(field)) return Reply.json(Map.of("code", 1, "description", field + " is needed"));
        JsonElement decoded = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(request.get(field).getAsString()),
                StandardCharsets.UTF_8));
        request.add(field, decoded);
        String what = decoded.isJsonArray() ? names((JsonArray) decoded) : "client info";
        keep("mcount", request, what + " of app " + request.get("app_key").getAsString());
        return Reply.json(Map.of("code", 0));
    }

    private static String names(JsonArray records) {
        StringBuilder names = new StringBuilder();
        for (JsonElement r : records) {
            names.append(names.length() == 0 ? "" : ", ").append(opt(r.getAsJsonObject(), "key"));
        }
        return names.toString();
    }

    private static void keep(String kind, JsonObject what, String line) {
        received(kind).add(what);
        System.out.println("stand-in: " + kind + " got " + line);
    }

    private static String opt(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "-";
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return in.readAllBytes();
        }
    }
}
