package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The account part's endpoints of the stand-in server: the app's own session, exchanged for an
 * account-SDK login, and the user's data.
 */
public final class AccountEndpoints implements StandInServer.Endpoints {
    static final String API = "api.service.example";
    /** Each user's single settings, by user id. */
    private static final Map<String, Map<String, Object>> SINGLE_CONFIG = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on("POST", API, "/api/v2/micro_user_account/login", call -> {
            String game = call.param("game_code");
            String uid = call.param("sdk_uid");
            String token = call.param("sdk_token");
            if (isEmpty(game) || isEmpty(uid) || isEmpty(token)) {
                return Reply.error(400, 1001, "game_code, sdk_uid and sdk_token are needed");
            }
            // a game server checks the account SDK's session before it trusts the SDK user
            if (!SdkLoginEndpoints.isSession(uid, token)) return Reply.error(401, 1002, "the account SDK's session is not valid");
            User user = State.login(game, uid, call.param("dev_id"));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("user_id", user.id);
            body.put("token", user.token);
            body.put("is_new", user.logins == 1);
            body.put("debug", false);
            return Reply.json(body);
        });
        server.on("GET", API, "/api/v2/users/@me", call -> {
            User user = State.userOf(call);
            return user == null ? Reply.error(401, 401, "not logged in") : Reply.json(userInfo(user));
        });
        // the user's own settings (black lists), each key the request names; a key never set is off
        server.on("GET", API, "/api/v2/user_single_config", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            Map<String, Object> kept = singleConfig(user);
            Map<String, Object> body = new LinkedHashMap<>();
            for (String key : call.query.keySet()) body.put(key, kept.getOrDefault(key, false));
            return Reply.json(body);
        });
    }

    /** The user's single settings the server keeps (a pushed one included). */
    static Map<String, Object> singleConfig(User user) {
        return SINGLE_CONFIG.computeIfAbsent(user.id, id -> new ConcurrentHashMap<>());
    }

    /** The user as /api/v2/users/@me answers it (UserInfoResponse). */
    static Map<String, Object> userInfo(User user) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", user.id);
        body.put("nickname", user.nickname);
        body.put("phone", user.phone);
        body.put("create_time", user.createTime);
        body.put("free_time_left", user.freeTimeLeft);
        body.put("coins", user.coins);
        // the app keeps it as text (UserInfoSyncTask); no growth is counted here
        body.put("growth_value", "0");
        if (user.vipEnd > 0) {
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("end_time", user.vipEnd);
            vip.put("current_time", now);
            body.put("vip", vip);
        }
        return body;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
