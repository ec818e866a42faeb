package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.StandInServer.Reply;

/**
 * The start part's endpoints of the stand-in server: the customized settings the app syncs as it
 * starts, kept as groups of keys and values (other parts' endpoints may put values in
 * {@link #SETTINGS}); and the quick screen's: each game's two mini configs and its announcements,
 * made with the server's defaults when a game is first asked about (a test may change them).
 */
public final class StartEndpoints implements StandInServer.Endpoints {
    /** Group, key, value. */
    static final Map<String, Map<String, String>> SETTINGS = new ConcurrentHashMap<>();
    /** What every game's v1 mini config starts from (a test may change it). */
    public static final Map<String, Object> V1_DEFAULTS = new ConcurrentHashMap<>(Map.of(
            "announcement_switch", true, "m_pay_time_switch", true, "vip_subscription_switch", true,
            "new_user_personal_center_popup_limit_switch", true, "download_office_switch", true,
            "manual_download", true, "download_delay", 0, "download_bandwidth_rate", 80));
    /** Per game: the mini config of /api/v1/micro_configs (the quick screen's switches, the full client). */
    public static final Map<String, Map<String, Object>> MINI_V1 = new ConcurrentHashMap<>();
    /** Per game: the mini config of /api/v2/micro_configs (free times, their names, the background). */
    public static final Map<String, Map<String, Object>> MINI_V2 = new ConcurrentHashMap<>();
    /** Per game: its announcements, newest first. */
    public static final Map<String, List<Map<String, Object>>> ANNOUNCEMENTS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        // the groups asked for, each with the keys it holds (an unknown group: none)
        server.on("POST", AccountEndpoints.API, "/api/v1/group-customize-settings", call -> {
            JsonElement groups = call.json().get("groups");
            if (groups != null && groups.isJsonPrimitive()) groups = JsonParser.parseString(groups.getAsString());
            if (groups == null || !groups.isJsonArray()) return Reply.error(400, 1003, "groups are needed");
            Map<String, Object> body = new LinkedHashMap<>();
            for (JsonElement group : (JsonArray) groups) {
                body.put(group.getAsString(), SETTINGS.getOrDefault(group.getAsString(), Map.of()));
            }
            return Reply.json(body);
        });
        // one key of a group
        server.on("GET", AccountEndpoints.API, "/api/v2/customize-settings/([^/]+)/([^/]+)", call -> {
            String value = SETTINGS.getOrDefault(call.group(1), Map.of()).get(call.group(2));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("key", call.group(2));
            body.put("val", value == null ? "" : value);
            return Reply.json(body);
        });
        // a game's v1 mini config; with no game named, the entries every game's v1 config starts from
        server.on("GET", AccountEndpoints.API, "/api/v1/micro_configs", call -> {
            String game = call.param("game_id");
            if (game != null) return Reply.json(v1(game));
            List<Map<String, String>> entries = new ArrayList<>();
            V1_DEFAULTS.forEach((key, value) -> entries.add(Map.of("key", key, "value", String.valueOf(value))));
            return Reply.json(entries);
        });
        server.on("GET", AccountEndpoints.API, "/api/v2/micro_configs", call -> {
            String game = call.param("game_id");
            return game == null ? Reply.error(400, 1003, "game_id is needed") : Reply.json(v2(game));
        });
        server.on("GET", UpgradeEndpoints.RES, "/mini/(.+)/background.png", call -> {
            Object url = MINI_V2.getOrDefault(call.group(1), Map.of()).get("background");
            return url == null ? Reply.error(404, 404, "no such file") : new Reply(200, "image/png", background());
        });
        // a game's notice: the help of its free time, written from its v2 config
        server.on("GET", AccountEndpoints.API, "/api/v2/micro_notice", call -> {
            String game = call.param("game_id");
            if (game == null) return Reply.error(400, 1003, "game_id is needed");
            Map<String, Object> c = v2(game);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("content", "<p>" + c.get("free_time_name") + ": a new account gets "
                    + minutes(c.get("new_user_free_time")) + " minutes; the first login of each day adds "
                    + minutes(c.get("daily_login_free_time")) + " minutes while it is under "
                    + minutes(c.get("daily_free_time_limit")) + " minutes.</p>");
            return Reply.json(body);
        });
        // one page of a game's announcements (pages count from 0)
        server.on("GET", AccountEndpoints.API, "/api/v2/micro_announcements", call -> {
            String game = call.param("game_id");
            if (game == null) return Reply.error(400, 1003, "game_id is needed");
            List<Map<String, Object>> all = announcements(game);
            int page = Math.max(0, parseInt(call.param("page"), 0));
            int perPage = Math.max(1, parseInt(call.param("per_page"), 20));
            int from = Math.min(all.size(), page * perPage);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("total", all.size());
            body.put("items", all.subList(from, Math.min(all.size(), from + perPage)));
            return Reply.json(body);
        });
    }

    /** The game's v1 mini config: what the quick screen switches on, and the full game client to download. */
    public static Map<String, Object> v1(String game) {
        return MINI_V1.computeIfAbsent(game, id -> {
            UpgradeEndpoints.Apk client = UpgradeEndpoints.client();
            Map<String, Object> c = new ConcurrentHashMap<>(V1_DEFAULTS);
            c.put("apk_package", client.packageName);
            c.put("apk_game_office_url", client.url);
            c.put("apk_md5", client.md5);
            c.put("apk_size", client.bytes.length);
            return c;
        });
    }

    /** The game's v2 mini config: the free times it gives (seconds), their names, the background and the full client's package. */
    public static Map<String, Object> v2(String game) {
        return MINI_V2.computeIfAbsent(game, id -> {
            Map<String, Object> c = new ConcurrentHashMap<>();
            c.put("new_user_free_time", 1800);
            c.put("daily_login_free_time", 600);
            c.put("daily_free_time_limit", 3600);
            c.put("need_ticket", false);
            c.put("silent_speed_test", false);
            c.put("apk_package", UpgradeEndpoints.CLIENT_PACKAGE);
            c.put("support_time_switch", true);
            c.put("free_time_name", "Free time");
            c.put("fee_time_name", "Play time");
            c.put("vip_time_name", "Membership");
            c.put("background", "https://" + UpgradeEndpoints.RES + "/mini/" + encode(id) + "/background.png");
            return c;
        });
    }

    /** The game's announcements, three to start with (the newest pops up by itself until read). */
    static List<Map<String, Object>> announcements(String game) {
        return ANNOUNCEMENTS.computeIfAbsent(game, id -> {
            List<Map<String, Object>> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            String[][] texts = {
                    {"Spring event", "<p>Play every day of the event for <b>double</b> free time.</p>"},
                    {"Maintenance", "<p>The servers are down for maintenance on Tuesday 02:00-04:00.</p>"},
                    {"Welcome", "<p>Welcome to the game. See <a href=\"https://web.service.example\">the site</a>.</p>"},
            };
            for (int i = 0; i < texts.length; i++) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("announcement_id", "anno-" + (texts.length - i));
                a.put("title", texts[i][0]);
                a.put("short_title", texts[i][0]);
                a.put("content", texts[i][1]);
                a.put("auto_popup_switch", i == 0);
                list.add(a);
            }
            return list;
        });
    }

    /** A plain background picture: one colour. */
    private static byte[] background() throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E, 0x5E, 0x8C));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static long minutes(Object seconds) {
        return seconds instanceof Number ? ((Number) seconds).longValue() / 60 : 0;
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
