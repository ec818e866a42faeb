package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.State.User;

/**
 * The push part's endpoints of the stand-in server: the push WebSocket (RuntimeEnv's pushUrl). The app
 * sends requests {"id", "op", "data"}; each is answered {"id", "op": "result", "data": {"req_op", ...}} or
 * {"id", "op": "error", "data": {"errcode", "errmsg"}}. After "auth" the connection belongs to that user,
 * and other parts' endpoints reach it: {@link #handle} adds a request, {@link #send} pushes a message.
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

    /** Adds the request of that op. */
    public static void handle(String op, Rpc rpc) {
        RPCS.put(op, rpc);
    }

    /** Pushes {"op", "data"} to every connection of the user; answers how many got it. */
    public static int send(User user, String op, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("op", op);
        message.add("data", data);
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
            return new JsonObject();
        });
        server.onSocket(AccountEndpoints.API, "/push/ws", call -> {
            Connection connection = new Connection();
            CONNECTIONS.add(connection);
            return connection;
        });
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
