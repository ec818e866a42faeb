package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The push part's endpoints of the stand-in server: the push WebSocket (RuntimeEnv's pushUrl). The app
 * sends requests {"id", "op", "data"}; each is answered {"id", "op": "result", "data": {"req_op", ...}} or
 * {"id", "op": "error", "data": {"errcode", "errmsg"}}. After "auth" the connection belongs to that user,
 * and other parts' endpoints reach it: {@link #handle} adds a request, {@link #send} pushes a message.
 * The server's own messages: {@link #message} (kept for the user, listed at /api/v2/push_msgs) and
 * {@link #uploadLog} (asks for the app's logs, with an upload token). A run makes the server push with
 * -Dstandin.push=FILE, one line each, played once for each user from the user's first auth:
 * "wait MS", "drop" (the server closes the user's connections) or "OP JSON" (a message of that op; the
 * server fills in what it keeps: message ids and counts, upload tokens; it waits for the user to be
 * connected). An order is never reported paid this way.
 */
public final class PushEndpoints implements StandInServer.Endpoints {
    /** Answers one request of a logged-in connection with the result's data, or throws {@link Refused}. */
    public interface Rpc {
        JsonObject answer(Connection connection, JsonObject data) throws Refused;
    }

    /** An error answer: {"errcode", "errmsg"}. */
    public static final class Refused extends Exception {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Rpc> RPCS = new ConcurrentHashMap<>();
    private static final List<Connection> CONNECTIONS = new CopyOnWriteArrayList<>();
    /** Each user's messages, oldest first: msg_id, title, content, create_time, read. */
    private static final Map<User, List<Map<String, Object>>> MESSAGES = new ConcurrentHashMap<>();
    private static final Map<User, Boolean> SCRIPTED = new ConcurrentHashMap<>();
    private static long nextMessageId = 1;

    /** Adds the request of that op. */
    public static void handle(String op, Rpc rpc) {
        RPCS.put(op, rpc);
    }

    /** Pushes {"op", "data"} to every connection of the user; answers how many got it. */
    public static int send(User user, String op, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("op", op);
        message.add("data", data);
        // a setting the server pushes is the user's setting from then on (answered by user_single_config)
        if (op.equals("push_user_single_config")) {
            data.keySet().forEach(key -> AccountEndpoints.singleConfig(user).put(key, data.get(key)));
        }
        int sent = 0;
        for (Connection c : CONNECTIONS) {
            if (c.user == user && c.isOpen()) {
                c.send(message.toString());
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void register(StandInServer server) {
        handle("auth", (connection, data) -> {
            User user = State.byToken(data.has("token") ? data.get("token").getAsString() : null);
            if (user == null || !data.has("user_id") || !user.id.equals(data.get("user_id").getAsString())) {
                throw new Refused(401, "not logged in");
            }
            connection.user = user;
            String script = System.getProperty("standin.push", "");
            if (!script.isEmpty() && SCRIPTED.putIfAbsent(user, true) == null) play(user, script);
            return new JsonObject();
        });
        // the user's newest messages (count, before the message before_id or after after_id) and the unread count
        server.on("GET", AccountEndpoints.API, "/api/v2/push_msgs", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            List<Map<String, Object>> all = MESSAGES.getOrDefault(user, List.of());
            String before = call.param("before_id");
            String after = call.param("after_id");
            int count = call.param("count") == null ? 20 : Integer.parseInt(call.param("count"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                long id = Long.parseLong((String) all.get(i).get("id"));
                if (before != null && !before.isEmpty() && id >= Long.parseLong(before)) continue;
                if (after != null && !after.isEmpty() && id <= Long.parseLong(after)) continue;
                page.add(all.get(i));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("no_read_num", unread(user));
            body.put("messages", page);
            return Reply.json(body);
        });
        server.onSocket(AccountEndpoints.API, "/push/ws", call -> {
            Connection connection = new Connection();
            CONNECTIONS.add(connection);
            return connection;
        });
    }

    /** The server ends the user's connections. */
    public static void drop(User user) {
        for (Connection c : CONNECTIONS) if (c.user == user) c.close();
        System.out.println("stand-in: push connections of user " + user.id + " dropped");
    }

    /** Keeps a new message for the user and pushes it ("message": msg_id, title, content, create_time, no_read_num). */
    public static JsonObject message(User user, String title, String content) {
        Map<String, Object> kept = new LinkedHashMap<>();
        synchronized (MESSAGES) {
            kept.put("id", String.valueOf(nextMessageId++));
        }
        kept.put("title", title);
        kept.put("content", content);
        kept.put("update_time", System.currentTimeMillis() / 1000);
        kept.put("status", 0);
        MESSAGES.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(kept);
        JsonObject data = new JsonObject();
        data.addProperty("msg_id", (String) kept.get("id"));
        data.addProperty("title", title);
        data.addProperty("content", content);
        data.addProperty("create_time", (Long) kept.get("update_time"));
        data.addProperty("no_read_num", unread(user));
        send(user, "message", data);
        return data;
    }

    /** Asks the user's app for its logs of a time range (milliseconds), with a new upload token for them. */
    public static JsonObject uploadLog(User user, long startTime, long endTime, int network) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.id);
        data.addProperty("start_time", startTime);
        data.addProperty("end_time", endTime);
        data.addProperty("network", network);
        data.addProperty("token", AnalyticsEndpoints.uploadToken(user, "cgc"));
        send(user, "upload_log", data);
        return data;
    }

    private static int unread(User user) {
        int n = 0;
        for (Map<String, Object> m : MESSAGES.getOrDefault(user, List.of())) {
            if (Integer.valueOf(0).equals(m.get("status"))) n++;
        }
        return n;
    }

    /** Plays the run's pushes (-Dstandin.push) for the user. */
    private static void play(User user, String file) {
        StandInServer.play("push", file, line -> {
            String[] w = line.split("\\s+", 2);
            if (w[0].equals("drop")) {
                drop(user);
            } else {
                for (int i = 0; i < 600 && !connected(user); i++) Thread.sleep(100);
                JsonObject data = w.length > 1 ? JsonParser.parseString(w[1]).getAsJsonObject() : new JsonObject();
                pushOp(user, w[0], data);
            }
        });
    }

    private static void pushOp(User user, String op, JsonObject data) {
        long now = System.currentTimeMillis();
        JsonObject sent;
        switch (op) {
            case "message" -> sent = message(user, str(data, "title"), str(data, "content"));
            case "upload_log" -> sent = uploadLog(user, data.has("start_time") ? data.get("start_time").getAsLong() : now - 3600_000,
                    data.has("end_time") ? data.get("end_time").getAsLong() : now + 60_000,
                    data.has("network") ? data.get("network").getAsInt() : 1);
            case "order_paid" -> {
                System.out.println("stand-in: push order_paid refused: no order is paid here");
                return;
            }
            default -> {
                send(user, op, data);
                sent = data;
            }
        }
        System.out.println("stand-in: push " + op + " to user " + user.id + ": " + sent);
    }

    /** Whether the user has an open, authenticated connection. */
    public static boolean connected(User user) {
        for (Connection c : CONNECTIONS) if (c.user == user && c.isOpen()) return true;
        return false;
    }

    private static String str(JsonObject data, String key) {
        return data.has(key) ? data.get(key).getAsString() : "";
    }

    /** One push connection; its user once it has authenticated. */
    public static final class Connection extends StandInServer.Socket {
        public volatile User user;

        @Override
        public void onMessage(String text) {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            String op = request.has("op") ? request.get("op").getAsString() : "";
            JsonObject data = request.has("data") && request.get("data").isJsonObject()
                    ? request.getAsJsonObject("data") : new JsonObject();
            JsonObject answer = new JsonObject();
            if (request.has("id")) answer.add("id", request.get("id"));
            Rpc rpc = RPCS.get(op);
            try {
                if (rpc == null) throw new Refused(404, "unknown op " + op);
                if (user == null && !op.equals("auth")) throw new Refused(401, "auth first");
                JsonObject result = rpc.answer(this, data);
                result.addProperty("req_op", op);
                answer.addProperty("op", "result");
                answer.add("data", result);
            } catch (Refused e) {
                JsonObject error = new JsonObject();
                error.addProperty("errcode", e.code);
                error.addProperty("errmsg", e.getMessage());
                answer.addProperty("op", "error");
                answer.add("data", error);
            }
            System.out.println("stand-in: push " + op + " -> " + answer.get("op").getAsString());
            send(answer.toString());
        }

        @Override
        public void onClose() {
            CONNECTIONS.remove(this);
        }
    }
}
