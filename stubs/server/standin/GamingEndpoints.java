package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.PushEndpoints.Refused;
import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The game part's endpoints of the stand-in server: a plain stand-in for the game server and its
 * gateway (no game runs and no media flows). It keeps a small catalog of games, each with a number of
 * containers; a user queues for one over the push WebSocket ("enqueue", "dequeue", "destroy_ticket"),
 * and is told the place ("queue_status") until a container is free, then handed a ticket
 * ("queue_success") that names the gateway WebSocket. The gateway authenticates the ticket's user,
 * offers a session description, takes the answer and records every input message; quitting
 * (DELETE games-playing) ends the session and frees the container. The containers of a game may be
 * held by stand-in players (the other users of a real server), one of whose games ends every
 * {@link #queueStepMillis}, so that a queue moves. Also: the game's info, the trial time left, the
 * media servers to measure, hang-up time and the key mappings a user saves; a trial game's session
 * counts its minutes and ends (code 2012) once the day's are used up. State is per user id.
 * A run plays the game's side with -Dstandin.game=FILE, once for each session after its answer, one
 * line each: "wait MS", "order ID PRICE NAME" (the game's server opens that account-SDK order for the
 * session's SDK user) or a command the gateway sends the session as its input message (e.g.
 * "9 0,1,k1,BASE64": the game's message to the account SDK). Nothing in it pays an order.
 */
public final class GamingEndpoints implements StandInServer.Endpoints {
    static final String GATEWAY = "gateway.service.example";
    /** The account SDK's game id, as the app's login plugin opens the SDK with it (MiniLoginPlugin). */
    static final String SDK_GAME = "YOUR_MPAY_GAME_ID";

    /** How often a stand-in player's game ends while someone queues. */
    static volatile long queueStepMillis = 3000;
    /** How long a ticket waits for its gateway connection. */
    static final long TICKET_SECONDS = 120;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in game queue");
        t.setDaemon(true);
        return t;
    });

    /** A game the server runs. */
    static final class Game {
        final String code;
        final String name;
        final String type;
        final int containers;
        /** Containers held by stand-in players, and stand-in players waiting in the queue. */
        int standInPlaying;
        int standInWaiting;
        /** A trial game's minutes a day; 0: not limited. */
        int trialMinutesPerDay;
        /** What a media server of the game asks of the network (ms). */
        int latencyRequired = 300;
        /** The queue: users, and null for a stand-in player. */
        final List<User> queue = new ArrayList<>();
        boolean stepping;

        Game(String code, String name, String type, int containers) {
            this.code = code;
            this.name = name;
            this.type = type;
            this.containers = containers;
        }

        int busy() {
            int n = standInPlaying;
            for (Session s : SESSIONS.values()) {
                if (s.game == this) n++;
            }
            return n;
        }
    }

    /** A user's hold on a container: a ticket, then the session once the gateway has it. */
    public static final class Session {
        public final String ticket = UUID.randomUUID().toString().replace("-", "");
        final User user;
        final Game game;
        final long expires = System.currentTimeMillis() / 1000 + TICKET_SECONDS;
        public volatile String quality = "high";
        public volatile String container;
        public volatile boolean answered;
        /** The stream's size the gateway was asked for. */
        public volatile int width;
        public volatile int height;
        public final List<String> inputs = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Whether the run's game file (-Dstandin.game) was played for this session. */
        boolean played;
        StandInServer.Socket socket;
        /** A trial game's clock: a minute played each minute the session runs. */
        java.util.concurrent.ScheduledFuture<?> trialClock;

        Session(User user, Game game) {
            this.user = user;
            this.game = game;
        }
    }

    static final Map<String, Game> GAMES = new LinkedHashMap<>();
    /** By user id. */
    static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    /** Trial minutes played today, by user id and game code. */
    static final Map<String, Integer> TRIAL_USED = new LinkedHashMap<>();
    /** Hang-up seconds left today, by user id; a started hang-up, by user id. */
    static final Map<String, Integer> HANG_UP_LEFT = new LinkedHashMap<>();
    static final Map<String, Integer> HANG_UP_STARTED = new LinkedHashMap<>();
    /** Key mappings saved by users: user id, game code, mapping id. */
    static final Map<String, Map<String, Map<String, JsonObject>>> KEY_MAPPINGS = new LinkedHashMap<>();
    /** The selected key mapping of each config ("keyboard", "gamepad"), by user id and game code. */
    static final Map<String, Map<String, String>> SELECTIONS = new LinkedHashMap<>();
    /** In-game settings, by user id and game code; feedback, by user id; network reports, by user id. */
    static final Map<String, JsonObject> COMMON_SETTINGS = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> FEEDBACKS = new LinkedHashMap<>();
    static final Map<String, Integer> NETWORK_REPORTS = new LinkedHashMap<>();
    private static int nextContainer = 1;

    static {
        reset();
    }

    /** The catalog at its start: the quick screen's game, two of whose containers are taken, and one more waits (a test's call). */
    public static synchronized void reset() {
        GAMES.clear();
        SESSIONS.clear();
        TRIAL_USED.clear();
        HANG_UP_LEFT.clear();
        HANG_UP_STARTED.clear();
        Game mini = new Game("dhxy_minimtk", "Westward Journey", "mobile", 2);
        mini.standInPlaying = 2;
        mini.standInWaiting = 1;
        for (int i = 0; i < mini.standInWaiting; i++) mini.queue.add(null);
        GAMES.put(mini.code, mini);
        Game trial = new Game("trial_mobile", "Trial game", "mobile", 4);
        trial.trialMinutesPerDay = 30;
        GAMES.put(trial.code, trial);
        GAMES.put("cloud_pc", new Game("cloud_pc", "Cloud PC", "pc", 4));
        Game trialPc = new Game("trial_pc", "Trial PC game", "pc", 4);
        trialPc.trialMinutesPerDay = 30;
        GAMES.put(trialPc.code, trialPc);
    }

    @Override
    public void register(StandInServer server) {
        String api = AccountEndpoints.API;
        server.on("GET", api, "/api/v[12]/games/([^/]+)", call -> {
            Game game = GAMES.get(call.group(1));
            return game == null ? Reply.error(404, 1301, "no such game") : Reply.json(gameInfo(game));
        });
        server.on("GET", api, "/api/v2/game_time_remain", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            Game game = GAMES.get(call.param("game_code"));
            if (game == null) return Reply.error(404, 1301, "no such game");
            return Reply.json(trialRemain(user, game));
        });
        server.on("GET", api, "/api/v2/media-servers", call -> {
            Game game = GAMES.get(call.param("game_code"));
            if (game == null) return Reply.error(404, 1301, "no such game");
            JsonArray servers = new JsonArray();
            // the net part's regions and ping hosts (NetEndpoints), with this game's requirements
            for (String[] region : NetEndpoints.REGIONS) {
                JsonObject s = new JsonObject();
                s.addProperty("name", game.code + "-" + region[0]);
                s.addProperty("region", region[0]);
                s.addProperty("valid", true);
                s.addProperty("ping_url", "https://" + region[1] + ":443/");
                s.addProperty("gateway_url", "wss://" + GATEWAY + "/gateway");
                s.addProperty("latency_required", game.latencyRequired);
                s.addProperty("latency_recommended", game.latencyRequired / 3);
                s.addProperty("bandwidth_required", 5);
                s.addProperty("bandwidth_recommended", 10);
                servers.add(s);
            }
            return Reply.json(servers);
        });
        server.on("GET", api, "/api/v2/users/@me/status", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            return Reply.json(status(user));
        });
        server.on("GET", api, "/api/v2/users/@me/games-playing", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            JsonArray list = new JsonArray();
            synchronized (GamingEndpoints.class) {
                Session s = SESSIONS.get(user.id);
                if (s != null && s.container != null) list.add(playing(s));
            }
            return Reply.json(list);
        });
        // the device the session runs on (reported once the gateway has it; the PC screen patches it)
        server.on("PATCH", api, "/api/v2/users/@me/games-playing/([^/]+)", call -> deviceReport(call));
        server.on("POST", api, "/api/v2/users/@me/games-playing/([^/]+)", call -> deviceReport(call));
        sessions(server, api);
    }

    private static Reply deviceReport(StandInServer.Call call) {
        User user = State.userOf(call);
        if (user == null) return Reply.error(401, 401, "not logged in");
        synchronized (GamingEndpoints.class) {
            Session s = SESSIONS.get(user.id);
            if (s == null || !s.game.code.equals(call.group(1))) return Reply.error(404, 1301, "not playing this game");
            return Reply.json(playing(s));
        }
    }

    /** Quit, hang-up, key mappings and settings, the queue's requests and the gateway. */
    private static void sessions(StandInServer server, String api) {
        // quit: the session ends on the server and its container goes to the queue
        server.on("DELETE", api, "/api/v2/users/@me/games-playing/([^/]+)", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            synchronized (GamingEndpoints.class) {
                Session s = SESSIONS.get(user.id);
                if (s == null || !s.game.code.equals(call.group(1))) return Reply.error(404, 1301, "not playing this game");
                end(s, "quit");
            }
            return Reply.json(new JsonObject());
        });
        server.on("GET", api, "/api/v2/coupon_corner_mark", call -> {
            User user = State.userOf(call);
            JsonObject body = new JsonObject();
            // a user with no membership is told of the coupon
            body.addProperty("tip", user != null && !user.isVip() ? "A coupon waits in your account" : "");
            return Reply.json(body);
        });
        server.on("GET", api, "/api/v2/game-hang-up", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            JsonObject body = new JsonObject();
            synchronized (GamingEndpoints.class) {
                int left = HANG_UP_LEFT.getOrDefault(user.id, user.isVip() ? 7200 : 1800);
                body.addProperty("left_time", left);
                body.addProperty("daily_hang_up_time", user.isVip() ? 7200 : 1800);
                body.addProperty("hang_up_ing_time", HANG_UP_STARTED.getOrDefault(user.id, 0));
            }
            return Reply.json(body);
        });
        server.on("POST", api, "/api/v2/game-hang-up", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            String op = call.param("operate_type");
            JsonObject body = new JsonObject();
            synchronized (GamingEndpoints.class) {
                if ("1".equals(op)) {
                    Session s = SESSIONS.get(user.id);
                    if (s == null || !s.game.code.equals(call.param("game_code"))) {
                        return Reply.error(400, 1302, "no game to hang up");
                    }
                    int seconds = parseInt(call.param("hang_up_time"));
                    int left = HANG_UP_LEFT.getOrDefault(user.id, user.isVip() ? 7200 : 1800);
                    if (seconds <= 0 || seconds > left) return Reply.error(400, 1303, "not enough hang-up time");
                    HANG_UP_LEFT.put(user.id, left - seconds);
                    HANG_UP_STARTED.put(user.id, seconds);
                } else if ("2".equals(op)) {
                    // back in the game: the hang-up ends, and the time it ran is told once
                    Integer started = HANG_UP_STARTED.remove(user.id);
                    body.addProperty("last_read", started == null);
                    body.addProperty("last_hang_up_time", started == null ? 0 : started);
                } else {
                    return Reply.error(400, 400, "unknown operate_type");
                }
            }
            return Reply.json(body);
        });
        keyMappings(server, api);
        // the in-game screenshots a user may take an hour (a setting the game screen reads)
        StartEndpoints.SETTINGS.computeIfAbsent("cloud_hm_screenshot", k -> new java.util.concurrent.ConcurrentHashMap<>())
                .putIfAbsent("limit", "10");

        PushEndpoints.handle("enqueue", (connection, data) -> enqueue(connection.user, data));
        PushEndpoints.handle("dequeue", (connection, data) -> dequeue(connection.user));
        PushEndpoints.handle("destroy_ticket", (connection, data) -> {
            synchronized (GamingEndpoints.class) {
                Session s = SESSIONS.get(connection.user.id);
                if (s == null || s.container != null) throw new Refused(404, "no ticket");
                end(s, "ticket destroyed");
            }
            return new JsonObject();
        });
        server.onSocket(GATEWAY, "/gateway/([0-9a-f]+)", call -> new Gateway(call.group(1)));
    }

    // ---- the game's info ----

    static JsonObject gameInfo(Game game) {
        JsonObject info = new JsonObject();
        info.addProperty("game_code", game.code);
        info.addProperty("name", game.name);
        info.addProperty("game_type", game.type);
        info.addProperty("status", "online");
        info.addProperty("icon", "");
        info.addProperty("cover", "");
        info.addProperty("coins_consume_per_minute", "pc".equals(game.type) ? 2 : 0);
        info.addProperty("ori_coins_consume_per_minute", "pc".equals(game.type) ? 2 : 0);
        JsonObject params = new JsonObject();
        params.addProperty("startgame_tips", game.trialMinutesPerDay > 0
                ? "A trial game: " + game.trialMinutesPerDay + " minutes a day" : "");
        if (game.trialMinutesPerDay > 0) {
            params.addProperty("game_try_expired_alarm", "Today's " + game.trialMinutesPerDay
                    + " trial minutes are used up: come back tomorrow");
        }
        info.add("params", params);
        return info;
    }

    static synchronized JsonObject trialRemain(User user, Game game) {
        JsonObject body = new JsonObject();
        boolean limited = game.trialMinutesPerDay > 0;
        body.addProperty("is_limit_time", limited);
        body.addProperty("is_daily_free", false);
        if (limited) {
            int used = TRIAL_USED.getOrDefault(user.id + "/" + game.code, 0);
            body.addProperty("limit_type", "daily");
            body.addProperty("limit_time", game.trialMinutesPerDay * 60);
            body.addProperty("today_free_time", Math.max(0, game.trialMinutesPerDay - used) * 60);
        }
        return body;
    }

    /**
     * Marks a user's trial minutes of a game as played (the session's clock, or a test's call); a session
     * of the game whose day's minutes are used up ends with code 2012 (free time used up).
     */
    public static synchronized void playTrial(User user, String gameCode, int minutes) {
        int used = TRIAL_USED.merge(user.id + "/" + gameCode, minutes, Integer::sum);
        Session s = SESSIONS.get(user.id);
        if (s != null && s.container != null && s.game.code.equals(gameCode)
                && s.game.trialMinutesPerDay > 0 && used >= s.game.trialMinutesPerDay) {
            end(s, "trial time used up", 2012);
        }
    }

    // ---- queue and tickets ----

    static synchronized JsonObject enqueue(User user, JsonObject data) throws Refused {
        Game game = GAMES.get(data.has("game_code") ? data.get("game_code").getAsString() : "");
        if (game == null) throw new Refused(1301, "no such game");
        Session held = SESSIONS.get(user.id);
        if (held != null && held.game != game) throw new Refused(1304, "already playing " + held.game.code);
        if (held == null && !game.queue.contains(user)) {
            game.queue.add(user);
        }
        JsonObject answer = queueStatus(game, user);
        // the place is answered first; a free container hands the ticket right after
        TIMER.schedule(() -> fill(game), 200, TimeUnit.MILLISECONDS);
        return answer;
    }

    static synchronized JsonObject dequeue(User user) throws Refused {
        for (Game game : GAMES.values()) {
            if (game.queue.remove(user)) {
                PushEndpoints.send(user, "queue_canceled", queueStatus(game, user));
                tellPlaces(game);
                return new JsonObject();
            }
        }
        throw new Refused(404, "not in a queue");
    }

    /** The place of a user in a game's queue (0: not waiting), with the wait in minutes. */
    static JsonObject queueStatus(Game game, User user) {
        int rank = game.queue.indexOf(user) + 1;
        JsonObject status = new JsonObject();
        status.addProperty("game_code", game.code);
        status.addProperty("game_type", game.type);
        status.addProperty("rank_number", rank);
        status.addProperty("rank_queue_time", (int) Math.ceil(rank * queueStepMillis / 60000.0));
        return status;
    }

    /** Gives the free containers to the head of the queue, then tells the rest their places. */
    static synchronized void fill(Game game) {
        while (game.busy() < game.containers && !game.queue.isEmpty()) {
            User user = game.queue.remove(0);
            if (user == null) {
                game.standInWaiting--;
                game.standInPlaying++;
                continue;
            }
            Session s = new Session(user, game);
            SESSIONS.put(user.id, s);
            PushEndpoints.send(user, "queue_success", ticket(s));
        }
        tellPlaces(game);
        if (!game.queue.isEmpty() && game.standInPlaying > 0 && !game.stepping) {
            game.stepping = true;
            TIMER.schedule(() -> step(game), queueStepMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** A stand-in player's game ends. */
    static synchronized void step(Game game) {
        game.stepping = false;
        if (game.queue.isEmpty() || game.standInPlaying == 0) return;
        game.standInPlaying--;
        fill(game);
    }

    static void tellPlaces(Game game) {
        for (User user : game.queue) {
            if (user != null) PushEndpoints.send(user, "queue_status", queueStatus(game, user));
        }
    }

    static JsonObject ticket(Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("ticket", s.ticket);
        t.addProperty("game_code", s.game.code);
        t.addProperty("game_type", s.game.type);
        t.addProperty("game_name", s.game.name);
        t.addProperty("region", "cg-east");
        t.addProperty("region_name", "East");
        t.addProperty("expires", s.expires);
        t.addProperty("time_left", Math.max(0, s.expires - System.currentTimeMillis() / 1000));
        t.addProperty("gateway_url", "wss://" + GATEWAY + "/gateway/" + s.ticket);
        JsonObject lock = new JsonObject();
        lock.addProperty("width", 1280);
        lock.addProperty("height", 720);
        t.add("lock_detail", lock);
        return t;
    }

    static JsonObject playing(Session s) {
        JsonObject p = new JsonObject();
        p.addProperty("game_code", s.game.code);
        p.addProperty("game_type", s.game.type);
        p.addProperty("status", "running");
        p.addProperty("container", s.container);
        p.addProperty("quality", s.quality);
        return p;
    }

    static synchronized JsonObject status(User user) {
        JsonObject body = new JsonObject();
        JsonArray playing = new JsonArray();
        Session s = SESSIONS.get(user.id);
        if (s != null && s.container != null) playing.add(playing(s));
        body.add("games_playing", playing);
        if (s != null && s.container == null) body.add("ticket", ticket(s));
        for (Game game : GAMES.values()) {
            if (game.queue.contains(user)) body.add("queue_status", queueStatus(game, user));
        }
        return body;
    }

    /** Ends a ticket or session: the user is told, the gateway connection closes, the container frees. */
    static synchronized void end(Session s, String why) {
        end(s, why, 0);
    }

    /** Ends a ticket or session, the gateway's close telling the code (0: the user's own end). */
    static synchronized void end(Session s, String why, int code) {
        SESSIONS.remove(s.user.id);
        if (s.trialClock != null) s.trialClock.cancel(false);
        System.out.println("stand-in: game session of user " + s.user.id + " on " + s.game.code + " ends (" + why + ")");
        if (s.container == null) {
            JsonObject data = new JsonObject();
            data.addProperty("ticket", s.ticket);
            PushEndpoints.send(s.user, "ticket_destroyed", data);
        }
        if (s.socket != null && s.socket.isOpen()) {
            JsonObject close = new JsonObject();
            close.addProperty("op", "close");
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            close.add("data", data);
            s.socket.send(close.toString());
            s.socket.close();
        }
        TIMER.execute(() -> fill(s.game));
    }

    /** Sets how many stand-in players hold a game's containers and wait in its queue (a test's call). */
    public static synchronized void setStandInPlayers(String gameCode, int playing, int waiting) {
        Game game = GAMES.get(gameCode);
        game.queue.removeIf(u -> u == null);
        for (int i = 0; i < waiting; i++) game.queue.add(0, null);
        game.standInPlaying = playing;
        game.standInWaiting = waiting;
    }

    /** Sets what a game's media servers ask of the network's latency, in ms (a test's call). */
    public static synchronized void setLatencyRequired(String gameCode, int ms) {
        GAMES.get(gameCode).latencyRequired = ms;
    }

    /** The place of a user id in a queue (0: in none; a test's look). */
    public static synchronized int queuePlace(String userId) {
        for (Game game : GAMES.values()) {
            for (int i = 0; i < game.queue.size(); i++) {
                if (game.queue.get(i) != null && game.queue.get(i).id.equals(userId)) return i + 1;
            }
        }
        return 0;
    }

    /** The hang-up a user started, in seconds (0: none; a test's look). */
    public static synchronized int hangUpStarted(String userId) {
        return HANG_UP_STARTED.getOrDefault(userId, 0);
    }

    /** The session of a user id, or null (a test's look at what the gateway received). */
    public static synchronized Session sessionOf(String userId) {
        return SESSIONS.get(userId);
    }

    /** The gateway sends the session a command as its input message (a test's call, or the game file's). */
    public static synchronized void input(Session session, String cmd) {
        if (session.socket == null) throw new IllegalStateException("no gateway connection");
        JsonObject data = new JsonObject();
        data.addProperty("cmd", cmd);
        ((Gateway) session.socket).send("input", "", data);
        System.out.println("stand-in: gateway command to user " + session.user.id + ": " + cmd);
    }

    /** Plays the run's game side (-Dstandin.game) for the session. */
    private static void play(Session session, String file) {
        StandInServer.play("game", file, line -> {
            String[] w = line.split("\\s+", 4);
            if (w[0].equals("order")) {
                SdkPayEndpoints.gameOrder(SDK_GAME, session.user.sdkUid, w[1], w[3], w[2]);
                System.out.println("stand-in: game order " + w[1] + " for SDK user " + session.user.sdkUid + ": " + w[3] + ", " + w[2]);
            } else {
                input(session, line);
            }
        });
    }

    // ---- the gateway ----

    /** One gateway connection: the session of the ticket in its address, once its user authenticates. */
    static final class Gateway extends StandInServer.Socket {
        final String ticket;
        Session session;

        Gateway(String ticket) {
            this.ticket = ticket;
        }

        @Override
        public void onMessage(String text) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                System.out.println("stand-in: gateway: not JSON: " + text);
                return;
            }
            String op = msg.has("op") ? msg.get("op").getAsString() : "";
            String id = msg.has("id") ? msg.get("id").getAsString() : "";
            JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
            synchronized (GamingEndpoints.class) {
                if (session == null && !op.equals("auth")) {
                    error(id, 401, "auth first");
                    return;
                }
                switch (op) {
                    case "auth":
                        auth(id, data);
                        break;
                    case "answer":
                        String sdp = data.has("sdp") ? data.get("sdp").getAsString() : "";
                        System.out.println("stand-in: gateway answer from user " + session.user.id + ": "
                                + (sdp.contains("m=video") ? "video" : "no video") + (sdp.contains("m=audio") ? ", audio" : ""));
                        if (!sdp.contains("m=video")) {
                            error(id, 400, "the answer has no video");
                            return;
                        }
                        session.answered = true;
                        JsonObject state = new JsonObject();
                        state.addProperty("state", "connected");
                        send("input", "", state);
                        String script = System.getProperty("standin.game", "");
                        if (!script.isEmpty() && !session.played) {
                            session.played = true;
                            play(session, script);
                        }
                        break;
                    case "input":
                        String cmd = data.has("cmd") ? data.get("cmd").getAsString() : "";
                        session.inputs.add(cmd);
                        System.out.println("stand-in: gateway input from user " + session.user.id + ": " + cmd);
                        break;
                    case "game_set_quality":
                        session.quality = data.has("quality") ? data.get("quality").getAsString() : session.quality;
                        System.out.println("stand-in: gateway quality of user " + session.user.id + ": " + session.quality);
                        result(id, new JsonObject());
                        break;
                    default:
                        error(id, 404, "unknown op " + op);
                }
            }
        }

        private void auth(String id, JsonObject data) {
            User user = State.byToken(str(data, "token"));
            Session s = user == null ? null : SESSIONS.get(user.id);
            if (user == null || !user.id.equals(str(data, "user_id"))) {
                error(id, 401, "not logged in");
            } else if (s == null || !s.ticket.equals(ticket) || !s.game.code.equals(str(data, "game_code"))) {
                error(id, 403, "no ticket for this game");
            } else if (s.container == null && s.expires < System.currentTimeMillis() / 1000) {
                end(s, "ticket expired");
                error(id, 403, "the ticket has expired");
            } else {
                session = s;
                s.socket = this;
                if (s.container == null) s.container = "container-" + nextContainer++;
                if (s.game.trialMinutesPerDay > 0 && s.trialClock == null) {
                    s.trialClock = TIMER.scheduleAtFixedRate(() -> playTrial(s.user, s.game.code, 1), 1, 1, TimeUnit.MINUTES);
                }
                if (data.has("quality")) s.quality = data.get("quality").getAsString();
                s.width = data.has("w") ? data.get("w").getAsInt() : 0;
                s.height = data.has("h") ? data.get("h").getAsInt() : 0;
                System.out.println("stand-in: gateway auth of user " + user.id + " on " + s.game.code + " "
                        + data.get("w") + "x" + data.get("h") + " " + s.quality);
                JsonObject result = new JsonObject();
                result.addProperty("container", s.container);
                result.addProperty("encoder", "h264");
                result(id, result);
                JsonObject offer = new JsonObject();
                offer.addProperty("sdp", offer(s));
                send("offer", "offer-" + s.container, offer);
            }
        }

        private void result(String id, JsonObject data) {
            send("result", id, data);
        }

        private void error(String id, int code, String message) {
            JsonObject data = new JsonObject();
            data.addProperty("errcode", code);
            data.addProperty("errmsg", message);
            send("error", id, data);
        }

        private void send(String op, String id, JsonObject data) {
            JsonObject msg = new JsonObject();
            if (!id.isEmpty()) msg.addProperty("id", id);
            msg.addProperty("op", op);
            msg.add("data", data);
            send(msg.toString());
        }

        @Override
        public void onClose() {
            synchronized (GamingEndpoints.class) {
                if (session != null && session.socket == this) session.socket = null;
            }
        }
    }

    /** The game's stream as the gateway offers it: video to the user, audio both ways. */
    static String offer(Session s) {
        long id = Math.abs(s.ticket.hashCode());
        return "v=0\r\n"
                + "o=- " + id + " 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "a=group:BUNDLE 0 1\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n"
                + "c=IN IP4 0.0.0.0\r\n"
                + "a=ice-ufrag:" + s.ticket.substring(0, 4) + "\r\n"
                + "a=ice-pwd:" + s.ticket.substring(4, 28) + "\r\n"
                + "a=fingerprint:sha-256 " + fingerprint(s.ticket) + "\r\n"
                + "a=setup:actpass\r\n"
                + "a=mid:0\r\n"
                + "a=sendonly\r\n"
                + "a=rtpmap:96 H264/90000\r\n"
                + "a=msid:stream video0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "c=IN IP4 0.0.0.0\r\n"
                + "a=mid:1\r\n"
                + "a=sendrecv\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n"
                + "a=msid:stream audio0\r\n";
    }

    private static String fingerprint(String seed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) sb.append(':');
            sb.append(String.format("%02X", (seed.charAt(i % seed.length()) * 31 + i) & 0xFF));
        }
        return sb.toString();
    }

    // ---- key mappings, common settings, feedback, network reports ----

    private static void keyMappings(StandInServer server, String api) {
        // the game's default plan, then the user's own, each marked with the selection of its config
        server.on("GET", api, "/api/v2/users/@me/games/([^/]+)/key_mappings_new", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            JsonArray list = new JsonArray();
            synchronized (GamingEndpoints.class) {
                Map<String, JsonObject> mine = mappingsOf(user, call.group(1));
                JsonObject def = new JsonObject();
                def.addProperty("key_mapping_id", "default");
                def.addProperty("name", "Default");
                def.addProperty("type", 0);
                def.addProperty("ratio", call.param("ratio") == null ? "16:9" : call.param("ratio"));
                def.add("key_mapping", new JsonObject());
                list.add(def);
                for (JsonObject m : mine.values()) list.add(m.deepCopy());
                Map<String, String> selected = SELECTIONS.getOrDefault(user.id + "/" + call.group(1), Map.of());
                for (JsonElement e : list) {
                    JsonObject m = e.getAsJsonObject();
                    String id = m.get("key_mapping_id").getAsString();
                    boolean keyboard = selected.containsKey("keyboard") ? id.equals(selected.get("keyboard")) : id.equals("default");
                    boolean gamepad = selected.containsKey("gamepad") ? id.equals(selected.get("gamepad")) : id.equals("default");
                    m.addProperty("keyboard_selected", keyboard);
                    m.addProperty("gamepad_selected", gamepad);
                }
            }
            return Reply.json(list);
        });
        server.on("POST", api, "/api/v2/users/@me/games/([^/]+)/key_mappings", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            JsonObject m = call.json().deepCopy();
            if (!m.has("key_mapping")) return Reply.error(400, 1306, "no key_mapping");
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            m.addProperty("key_mapping_id", id);
            m.addProperty("type", 1);
            synchronized (GamingEndpoints.class) {
                mappingsOf(user, call.group(1)).put(id, m);
            }
            System.out.println("stand-in: key mapping " + id + " saved for user " + user.id);
            return Reply.json(m);
        });
        server.on(null, api, "/api/v2/users/@me/games/([^/]+)/key_mappings/([^/]+)", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            synchronized (GamingEndpoints.class) {
                Map<String, JsonObject> mine = mappingsOf(user, call.group(1));
                JsonObject m = mine.get(call.group(2));
                if (m == null) return Reply.error(404, 1305, "no such key mapping");
                switch (call.method) {
                    case "DELETE":
                        mine.remove(call.group(2));
                        return Reply.json(new JsonObject());
                    case "PATCH":
                    case "PUT":
                        for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
                            if (!e.getKey().equals("key_mapping_id") && !e.getKey().equals("type")) m.add(e.getKey(), e.getValue());
                        }
                        System.out.println("stand-in: key mapping " + call.group(2) + " updated for user " + user.id);
                        return Reply.json(m);
                    default:
                        return Reply.json(m);
                }
            }
        });
        server.on("POST", api, "/api/v2/users/@me/games/([^/]+)/key_mapping_select_upsert", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            String id = call.param("key_mapping_id");
            String config = call.param("config") == null ? "keyboard" : call.param("config");
            synchronized (GamingEndpoints.class) {
                if (id != null && !id.isEmpty() && !id.equals("default") && !mappingsOf(user, call.group(1)).containsKey(id)) {
                    return Reply.error(404, 1305, "no such key mapping");
                }
                SELECTIONS.computeIfAbsent(user.id + "/" + call.group(1), k -> new LinkedHashMap<>())
                        .put(config, id == null || id.isEmpty() ? "default" : id);
            }
            return Reply.json(new JsonObject());
        });
        // the in-game settings a user keeps per game
        server.on("GET", api, "/api/v2/users/@me/games/([^/]+)/common_settingV2", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            JsonObject body = new JsonObject();
            body.addProperty("show_network", false);
            body.addProperty("pc_mouse_sensitivity", 1.0);
            body.addProperty("pc_key_transparency", 50);
            body.addProperty("vibration_switch", true);
            body.addProperty("key_mode", 0);
            body.addProperty("mouse_mode", 0);
            body.addProperty("allow_halt_backend", true);
            synchronized (GamingEndpoints.class) {
                for (Map.Entry<String, JsonElement> e : settingsOf(user, call.group(1)).entrySet()) body.add(e.getKey(), e.getValue());
            }
            return Reply.json(body);
        });
        server.on("POST", api, "/api/v2/users/@me/games/([^/]+)/common_setting", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            synchronized (GamingEndpoints.class) {
                JsonObject mine = settingsOf(user, call.group(1));
                for (Map.Entry<String, JsonElement> e : call.json().entrySet()) mine.add(e.getKey(), e.getValue());
            }
            return Reply.json(new JsonObject());
        });
        // feedback from the in-game help: a description sent, or (with a page) the user's history
        server.on("POST", api, "/api/v2/feedbacks", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            synchronized (GamingEndpoints.class) {
                List<JsonObject> mine = FEEDBACKS.computeIfAbsent(user.id, k -> new ArrayList<>());
                if (call.query.containsKey("page")) {
                    int page = Math.max(0, parseInt(call.param("page")));
                    int per = Math.max(1, parseInt(call.param("per_page")));
                    JsonArray items = new JsonArray();
                    for (int i = mine.size() - 1 - page * per, n = 0; i >= 0 && n < per; i--, n++) items.add(mine.get(i));
                    JsonObject body = new JsonObject();
                    body.add("items", items);
                    body.addProperty("total", mine.size());
                    body.addProperty("no_read_num", 0);
                    return Reply.json(body);
                }
                String description = call.param("description");
                if (description == null || description.trim().isEmpty()) return Reply.error(400, 1307, "a description is needed");
                JsonObject item = new JsonObject();
                item.addProperty("feedback_id", "fb" + (mine.size() + 1));
                item.addProperty("description", description.trim());
                item.addProperty("create_time", System.currentTimeMillis() / 1000);
                item.addProperty("update_time", System.currentTimeMillis() / 1000);
                item.addProperty("reply_status", "pending");
                mine.add(item);
                return Reply.json(item);
            }
        });
        // the stream's quality reports while a session runs
        server.on("POST", api, "/api/v1/network-status", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            synchronized (GamingEndpoints.class) {
                NETWORK_REPORTS.merge(user.id, 1, Integer::sum);
            }
            return Reply.json(new JsonObject());
        });
    }

    static Map<String, JsonObject> mappingsOf(User user, String gameCode) {
        return KEY_MAPPINGS.computeIfAbsent(user.id, k -> new LinkedHashMap<>())
                .computeIfAbsent(gameCode, k -> new LinkedHashMap<>());
    }

    static JsonObject settingsOf(User user, String gameCode) {
        return COMMON_SETTINGS.computeIfAbsent(user.id + "/" + gameCode, k -> new JsonObject());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
