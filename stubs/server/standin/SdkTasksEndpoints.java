package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

import standin.SdkLoginEndpoints.Account;
import standin.StandInServer.Reply;

import static standin.SdkLoginEndpoints.BASE;
import static standin.SdkLoginEndpoints.SDK;
import static standin.SdkLoginEndpoints.error;

/**
 * The account SDK's other tasks (login2: CachedLoginTask, SessionLogin, UrsLoginTask,
 * RefreshUserInfoTask, RoleImageTask, WebPayTask): a stored account's session turned into a
 * one-time user ticket, the login of a stored session with the SMS code sent to its number, the
 * numbers bound to an email account, the device user's info version, the game's roles and their
 * pictures, and the reports of external payments. Accounts and sessions are SdkLoginEndpoints'.
 */
public final class SdkTasksEndpoints implements StandInServer.Endpoints {
    /** The version of each account's info (by uid); 1 until something changes it. */
    static final Map<String, Integer> INFO_VERSIONS = new ConcurrentHashMap<>();
    /** The game's roles the accounts uploaded, by "server/role" (the stand-in serves one game). */
    static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    /** The external payments reported: order id and the status sent. */
    static final Map<String, String> EXTERNAL_PAYMENTS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        // a stored account's session becomes a one-time ticket, which by_ticket exchanges for a session
        server.on("POST", SDK, BASE + "/users/([^/]+)/tickets", call -> {
            Account account = SdkLoginEndpoints.signedIn(call.group(1), call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            String ticket = UUID.randomUUID().toString().replace("-", "");
            SdkLoginEndpoints.TICKETS.put(ticket, account);
            return Reply.json(Map.of("ticket", ticket));
        });
        // a stored session signs in again with the SMS code sent to the account's bound number
        // (the path names the handset's own id, DeviceIdHelper's, which the server never registered)
        server.on("POST", SDK, BASE + "/devices/([^/]+)/users/by_session", call -> {
            Account account = SdkLoginEndpoints.signedIn(call.param("account"), call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            if (account.mobile == null) return error(400, 1102, "The account has no bound mobile number");
            String code = call.param("sms_code");
            if (code == null || !code.equals(SdkLoginEndpoints.SMS_CODES.get(account.mobile))) {
                return error(400, 1203, "The verification code is wrong or has expired");
            }
            SdkLoginEndpoints.SMS_CODES.remove(account.mobile);
            return SdkLoginEndpoints.userReply(account, SdkLoginEndpoints.session(account));
        });
        // the mobile numbers bound to an email account (its user name)
        server.on("GET", SDK, BASE + "/games/([^/]+)/related_mobiles", call -> {
            String email = call.param("account");
            if (email == null || !email.contains("@")) return error(400, 1101, "Please enter a valid email account");
            List<Map<String, Object>> mobiles = new ArrayList<>();
            for (Account account : SdkLoginEndpoints.ACCOUNTS.values()) {
                if (email.equalsIgnoreCase(account.username) && account.mobile != null) {
                    mobiles.add(Map.of("email", account.username, "mobile", account.mobile));
                }
            }
            return Reply.json(Map.of("mobiles", mobiles));
        });
        // the device user's info, by the session of the account it signed in with
        server.on("GET", SDK, BASE + "/devices/([^/]+)/users/([^/]+)", call -> {
            if (!SdkLoginEndpoints.DEVICES.containsKey(call.group(1))) return error(404, 2, "unknown device");
            Account account = SdkLoginEndpoints.bySession(call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", account.uid);
            user.put("info_version", INFO_VERSIONS.getOrDefault(account.uid, 1));
            return Reply.json(Map.of("user", user));
        });
        // the role the game set for a signed-in account (fields encrypted with the device key)
        server.on("POST", SDK, BASE + "/devices/([^/]+)/users/([^/]+)/roles", call -> {
            SdkLoginEndpoints.Device device = SdkLoginEndpoints.DEVICES.get(call.group(1));
            if (device == null) return error(404, 2, "unknown device");
            JsonObject fields = SdkLoginEndpoints.decrypt(device, call.param("params"));
            if (fields == null || !fields.has("role") || !fields.has("token")) return error(400, 3, "params can't be read");
            if (!SdkLoginEndpoints.isSession(call.group(2), fields.get("token").getAsString())) {
                return error(401, 1301, "The login has expired, please log in again");
            }
            Map<String, String> role = new LinkedHashMap<>();
            fields.getAsJsonObject("role").entrySet().forEach(e -> role.put(e.getKey(), e.getValue().getAsString()));
            if (role.getOrDefault("role_id", "").isEmpty()) return error(400, 1402, "The role has no role_id");
            role.put("uid", call.group(2));
            ROLES.put(role.get("host_id") + "/" + role.get("role_id"), role);
            return Reply.json(Map.of("role", role));
        });
        // a role of the game and its picture
        server.on("GET", SDK, BASE + "/games/([^/]+)/roles/([^/]+)", call -> {
            Map<String, String> role = ROLES.get(call.param("server_id") + "/" + call.group(2));
            if (role == null) return error(404, 1401, "unknown role");
            return Reply.json(Map.of("url", "https://" + SDK + BASE + "/games/" + call.group(1) + "/roles/" + call.group(2)
                    + "/picture?server_id=" + call.param("server_id") + "&size=" + parseSize(call.param("size"))));
        });
        server.on("GET", SDK, BASE + "/games/([^/]+)/roles/([^/]+)/picture", call -> {
            if (!ROLES.containsKey(call.param("server_id") + "/" + call.group(2))) return error(404, 1401, "unknown role");
            return new Reply(200, "image/png", picture(parseSize(call.param("size")), call.group(2).hashCode()));
        });
        // the picture another app shows for a game's user and item
        server.on("GET", SDK, BASE + "/api/qrcode/external_image", call -> {
            String game = call.param("game_id");
            if (game == null || call.param("uid") == null) return error(400, 3, "game_id and uid are needed");
            return new Reply(200, "image/png", SdkLoginEndpoints.qrImage(game + "/" + call.param("uid") + "/" + call.param("data_id")));
        });
        // an external payment's outcome for a QR-code order: kept, never a payment itself
        server.on("POST", SDK, BASE + "/api/qrcode/external_pay_callback", call -> {
            String order = call.param("order_id");
            String status = call.param("status");
            if (order == null || status == null || !status.matches("[123]")) return error(400, 3, "order_id and status are needed");
            EXTERNAL_PAYMENTS.put(order, status);
            return Reply.json(Map.of());
        });
    }

    static int parseSize(String size) {
        try {
            return Math.max(8, Math.min(512, Integer.parseInt(size)));
        } catch (NumberFormatException e) {
            return 64;
        }
    }

    /** A plain square of one colour (from the role's id): the stand-in's picture of a role. */
    static byte[] picture(int size, int seed) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (seed & 0xbfbfbf);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
