package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer.Reply;

/**
 * The account SDK's login server (com/netease/mpay/ServerUrls: api.paygate.example/mpay): the
 * devices it registered with their keys, the SDK accounts (guest, mobile, account and password,
 * third-party) and their sessions. A login answers {"user": {...}} with a new session token; the
 * app's own login (AccountEndpoints) asks {@link #isSession} whether the SDK token it got is one.
 * Errors are {"code", "reason"}, as the SDK reads them.
 */
public final class SdkLoginEndpoints implements StandInServer.Endpoints {
    static final String SDK = "api.paygate.example";
    static final String BASE = "/mpay";

    /** One device the server registered: its udid and the key its encrypted fields use. */
    static final class Device {
        final String id;
        final String udid;
        final byte[] key;

        Device(String id, String udid, byte[] key) {
            this.id = id;
            this.udid = udid;
            this.key = key;
        }
    }

    /** One SDK account. */
    static final class Account {
        final String uid;
        /** 2 guest, 7 mobile...; a guest bound to a phone becomes a mobile account. */
        int loginType;
        String nickname;
        String mobile;
        String username;
        String password;
        /** Real-name state: -1 none given, 0 verifying, 1 verified, 2 failed. */
        int realnameStatus = -1;
        /** The session tokens handed out and not ended. */
        final List<String> tokens = new ArrayList<>();

        Account(String uid, int loginType) {
            this.uid = uid;
            this.loginType = loginType;
        }
    }

    static final AtomicLong NEXT_UID = new AtomicLong(50001);
    static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Guest accounts by the device udid that made them. */
    static final Map<String, Account> GUESTS = new ConcurrentHashMap<>();
    /** The SMS codes sent and not used yet, by mobile number. */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** One-time tickets of a first login step, and the account each continues with. */
    static final Map<String, Account> TICKETS = new ConcurrentHashMap<>();
    /** One-time tickets of a guest's bind by SMS code, and the mobile number each binds. */
    static final Map<String, String> BIND_TICKETS = new ConcurrentHashMap<>();
    /** The login QR codes shown, by uuid. */
    static final Map<String, QrCode> QR_CODES = new ConcurrentHashMap<>();
    /** How long a login QR code can be scanned and confirmed (ms). */
    public static long qrLifetime = 5 * 60 * 1000;
    /** The one-time tickets of the real-name page, and the account each verifies. */
    static final Map<String, Account> REALNAME_TICKETS = new ConcurrentHashMap<>();
    /**
     * Whether the game asks for the real name after a login: a login answer then says so ("vip")
     * for an account not verified yet. Off unless -Dstandin.realname=required or a test turns it on.
     */
    public static volatile boolean realnameRequired = "required".equals(System.getProperty("standin.realname", "").trim());
    /** The login channels the game offers, in order (entrance types). */
    static final List<Integer> CHANNELS = new ArrayList<>(List.of(7, 2, 1, 17, 9, 10, 3, 5, 4, 19, 21, 14, 25));

    /**
     * A login QR code: shown on one device (status 0), scanned by a signed-in device (1), confirmed
     * there (2), when it holds a one-time code that the showing device exchanges for its session.
     */
    static final class QrCode {
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        final long made = System.currentTimeMillis();
        int status;
        Account account;
        String code;

        boolean expired() {
            return System.currentTimeMillis() - made > qrLifetime;
        }
    }

    /** Whether the SDK account of that uid holds that session token. */
    public static boolean isSession(String uid, String token) {
        Account account = uid == null ? null : ACCOUNTS.get(uid);
        synchronized (SdkLoginEndpoints.class) {
            return account != null && token != null && account.tokens.contains(token);
        }
    }

    @Override
    public void register(StandInServer server) {
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices", call -> {
            String udid = call.param("udid");
            if (AccountEndpoints.isEmpty(udid)) return error(400, 1, "udid is needed");
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            Device device = new Device(UUID.randomUUID().toString().replace("-", ""), udid, key);
            DEVICES.put(device.id, device);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("id", device.id);
            body.put("key", Base64.getEncoder().encodeToString(key));
            return Reply.json(Map.of("device", body));
        });
        server.on("GET", SDK, BASE + "/games/([^/]+)/login_channels", call -> Reply.json(loginChannels()));
        // a guest of this device: the same guest account for the same udid
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/by_guest", call -> {
            Device device = DEVICES.get(call.group(2));
            if (device == null) return error(404, 2, "unknown device");
            JsonObject fields = decrypt(device, call.param("params"));
            if (fields == null || !fields.has("udid")) return error(400, 3, "params can't be read");
            String udid = fields.get("udid").getAsString();
            Account account = GUESTS.computeIfAbsent(udid, u -> {
                Account guest = newAccount(2);
                guest.nickname = "Guest " + guest.uid;
                return guest;
            });
            return userReply(account, session(account));
        });
        // account and password
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/by_account", call -> {
            Device device = DEVICES.get(call.group(2));
            if (device == null) return error(404, 2, "unknown device");
            JsonObject fields = decrypt(device, call.param("params"));
            if (fields == null || !fields.has("username") || !fields.has("password")) {
                return error(400, 3, "params can't be read");
            }
            Account account = byUsername(fields.get("username").getAsString());
            if (account == null || !account.password.equals(fields.get("password").getAsString())) {
                return error(400, 1201, "Wrong account or password");
            }
            return userReply(account, session(account));
        });
        // the rule of a mobile login: a number the server knows logs in by its code too
        server.on("GET", SDK, BASE + "/api/users/login/mobile2/rule", call -> {
            String mobile = call.param("mobile_num");
            if (!isMobile(mobile)) return error(400, 1101, "Please enter a valid mobile number");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("registered", byMobile(mobile) != null);
            body.put("force_sms", false);
            body.put("prefer_sms", true);
            return Reply.json(body);
        });
        // an SMS code: to a number, or to the bound number of an account (by its ticket or token)
        server.on("POST", SDK, BASE + "/devices/([^/]+)/sms_codes", call -> {
            if (!DEVICES.containsKey(call.group(1))) return error(404, 2, "unknown device");
            String mobile = call.param("mobile");
            if (mobile == null) {
                Account account = ACCOUNTS.get(String.valueOf(call.param("user_id")));
                boolean proven = account != null && (isSession(account.uid, call.param("token"))
                        || TICKETS.get(String.valueOf(call.param("ticket"))) == account);
                if (!proven) return error(401, 1301, "The login has expired, please log in again");
                if (account.mobile == null) return error(400, 1102, "The account has no bound mobile number");
                mobile = account.mobile;
            }
            if (!isMobile(mobile)) return error(400, 1101, "Please enter a valid mobile number");
            // the stand-in's SMS gateway: the number's last six digits reversed, so a steps file can type it
            String code = new StringBuilder(mobile.substring(mobile.length() - 6)).reverse().toString();
            SMS_CODES.put(mobile, code);
            System.out.println("stand-in: SMS to " + mobile + ": your login code is " + code);
            return Reply.json(Map.of());
        });
        // the code checks out: a ticket for the number's account (made on first login: registering)
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/by_sms_code", call -> {
            if (!DEVICES.containsKey(call.group(2))) return error(404, 2, "unknown device");
            String mobile = call.param("account");
            String code = call.param("sms_code");
            if (mobile == null || code == null || !code.equals(SMS_CODES.get(mobile))) {
                return error(400, 1203, "The verification code is wrong or has expired");
            }
            SMS_CODES.remove(mobile);
            if ("1".equals(call.param("bind_guest"))) {
                // a guest binding the number: the ticket carries the number to the bind
                if (byMobile(mobile) != null) return error(400, 1204, "The mobile number is bound to another account");
                String ticket = UUID.randomUUID().toString().replace("-", "");
                BIND_TICKETS.put(ticket, mobile);
                return Reply.json(Map.of("ticket", ticket, "related_accounts", List.of()));
            }
            Account account = byMobile(mobile);
            if (account == null) {
                account = newAccount(7);
                account.mobile = mobile;
                account.nickname = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            TICKETS.put(ticket, account);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("ticket", ticket);
            body.put("related_accounts", List.of());
            return Reply.json(body);
        });
        // a ticket of a first login step goes on to the session (once)
        server.on("POST", SDK, BASE + "/devices/([^/]+)/users/by_ticket", call -> {
            if (!DEVICES.containsKey(call.group(1))) return error(404, 2, "unknown device");
            if (call.param("bind_user_id") != null) return bindGuest(call);
            Account account = TICKETS.remove(String.valueOf(call.param("ticket")));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            return userReply(account, session(account));
        });
        // a mobile account's password (sent Base64 encoded)
        server.on("POST", SDK, BASE + "/users/by_mobile_password", call -> {
            Account account = byMobile(String.valueOf(call.param("mobile")));
            String password = call.param("password");
            String plain = password == null ? null : new String(Base64.getUrlDecoder().decode(password), StandardCharsets.UTF_8);
            if (account == null || account.password == null || !account.password.equals(plain)) {
                return error(400, 1201, "Wrong account or password");
            }
            return userReply(account, session(account));
        });
        // a mobile account sets its password, proving itself with its session
        server.on("POST", SDK, BASE + "/api/users/login/mobile/set_pwd", call -> {
            if (!DEVICES.containsKey(String.valueOf(call.param("device_id")))) return error(404, 2, "unknown device");
            Account account = bySession(call.param("token"));
            String password = call.param("password");
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            if (password == null || password.length() < 6) return error(400, 1204, "The password needs at least 6 characters");
            account.password = password;
            return Reply.json(Map.of());
        });
        // the account page's security state of a signed-in account
        server.on("GET", SDK, BASE + "/devices/([^/]+)/users/([^/]+)/security", call -> {
            Account account = ACCOUNTS.get(call.group(2));
            if (account == null || !isSession(account.uid, call.param("token"))) {
                return error(401, 1301, "The login has expired, please log in again");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("has_password", account.password != null);
            body.put("email_bound", account.username != null && account.username.contains("@"));
            body.put("realname_enabled", account.realnameStatus >= 0);
            body.put("realname_status", account.realnameStatus);
            return Reply.json(body);
        });
        // real name: a ticket for a signed-in account (by uid or mobile and a session token), the
        // real-name page's address, the page, and the page's form that verifies the account
        server.on("POST", SDK, BASE + "/api/user/realname/ticket", call -> {
            Account account = signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            return Reply.json(Map.of("ticket", realnameTicket(account)));
        });
        server.on("GET", SDK, BASE + "/api/users/web_link", call -> {
            Reply other = SdkRealnameEndpoints.webLink(call);
            if (other != null) return other;
            Account account = signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            if (!"set_realname".equals(call.param("link_type"))) return error(404, 1404, "No such page");
            return Reply.json(Map.of("url", "https://" + SDK + BASE + "/web/realname?ticket=" + realnameTicket(account)));
        });
        server.on("GET", SDK, BASE + "/web/realname", call -> {
            Account account = REALNAME_TICKETS.get(String.valueOf(call.param("ticket")));
            if (account == null) return page(404, "Real name", "This page has expired.");
            return page(200, "Real name", "<form method=\"post\"><input type=\"hidden\" name=\"ticket\" value=\""
                    + call.param("ticket") + "\"><input name=\"realname\"><input name=\"id_num\"><button>Verify</button></form>");
        });
        server.on("POST", SDK, BASE + "/web/realname", call -> {
            Account account = REALNAME_TICKETS.get(String.valueOf(call.param("ticket")));
            if (account == null) return page(404, "Real name", "This page has expired.");
            String name = call.param("realname");
            if (name == null || name.isBlank() || !isIdNumber(call.param("id_num"))) {
                return page(400, "Real name", "The name or the ID number is not valid.");
            }
            REALNAME_TICKETS.remove(call.param("ticket"));
            account.realnameStatus = 1;
            return page(200, "Real name", "Verified.");
        });
        // an account removed from the device's list: its sessions end
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/remove", call -> {
            String account = call.param("account");
            for (Account a : ACCOUNTS.values()) {
                if (account != null && (account.equals(a.mobile) || account.equals(a.username) || account.equals(a.uid))) {
                    synchronized (SdkLoginEndpoints.class) {
                        a.tokens.clear();
                    }
                }
            }
            return Reply.json(Map.of());
        });
        qrLogin(server);
        // a stored account signs in again with its session token (after the by_* paths)
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/([^/]+)", call -> {
            if (!DEVICES.containsKey(call.group(2))) return error(404, 2, "unknown device");
            Account account = ACCOUNTS.get(call.group(3));
            if (account == null || !isSession(account.uid, call.param("token"))) {
                return error(401, 1301, "The login has expired, please log in again");
            }
            if (SdkSmsEndpoints.smsVerifyRequired && account.mobile != null) return error(400, 1340, "Confirm this login with the code sent to your phone");
            return userReply(account, session(account));
        });
    }

    /**
     * QR login: a device asks for a code and shows it (the image holds the scan address with its
     * uuid); a signed-in device scans it and confirms with its session; the showing device polls
     * the code's state and exchanges the confirmation's code, sent encrypted with its device key,
     * for a session of the confirming account.
     */
    static void qrLogin(StandInServer server) {
        server.on("POST", SDK, BASE + "/api/qrcode/create", call -> {
            if (AccountEndpoints.isEmpty(call.param("game_id"))) return error(400, 3, "game_id is needed");
            QrCode qr = new QrCode();
            QR_CODES.put(qr.uuid, qr);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("uuid", qr.uuid);
            body.put("poll_interval", 1000);
            body.put("tips", "Scan the code with the game on a device where you are logged in, then confirm there.");
            return Reply.json(Map.of("qrcode", body));
        });
        server.on("GET", SDK, BASE + "/api/qrcode/image", call -> {
            QrCode qr = QR_CODES.get(String.valueOf(call.param("uuid")));
            if (qr == null) return error(404, 1346, "unknown QR code");
            return new Reply(200, "image/png", qrImage(scanUrl(qr)));
        });
        server.on("GET", SDK, BASE + "/api/qrcode/query", call -> {
            QrCode qr = QR_CODES.get(String.valueOf(call.param("uuid")));
            if (qr == null) return error(404, 1346, "unknown QR code");
            if (qr.expired() && qr.status < 2) return error(400, 1345, "The QR code has expired, please refresh it");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("qrcode", Map.of("status", qr.status));
            if (qr.status == 2 && qr.code != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("code", qr.code);
                info.put("src_client_type", 1);
                info.put("login_channel", String.valueOf(qr.account.loginType));
                body.put("login_info", info);
            }
            return Reply.json(body);
        });
        // a device scanned the code: what it is for (a login here)
        server.on("POST", SDK, BASE + "/api/qrcode/scan", call -> {
            QrCode qr = QR_CODES.get(String.valueOf(call.param("uuid")));
            if (qr == null) return error(404, 1346, "unknown QR code");
            if (qr.expired()) return error(400, 1345, "The QR code has expired, please refresh it");
            if (qr.status == 0) qr.status = 1;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("action", "login");
            body.put("uuid", qr.uuid);
            return Reply.json(body);
        });
        // the scanning device confirms the login with its account's session
        server.on("POST", SDK, BASE + "/api/qrcode/confirm_login", call -> {
            QrCode qr = QR_CODES.get(String.valueOf(call.param("uuid")));
            if (qr == null) return error(404, 1346, "unknown QR code");
            if (qr.expired()) return error(400, 1345, "The QR code has expired, please refresh it");
            Account account = bySession(call.param("token"));
            if (account == null) return error(401, 1301, "The login has expired, please log in again");
            if (qr.status != 1) return error(400, 1347, "Scan the QR code first");
            qr.status = 2;
            qr.account = account;
            qr.code = UUID.randomUUID().toString().replace("-", "");
            return Reply.json(Map.of());
        });
        server.on("POST", SDK, BASE + "/api/users/login/qrcode/exchange_token", call -> {
            Device device = DEVICES.get(String.valueOf(call.param("device_id")));
            if (device == null) return error(404, 2, "unknown device");
            byte[] plain = decryptBytes(device, call.param("encrypt_code"));
            String code = plain == null ? null : new String(plain, StandardCharsets.UTF_8);
            for (QrCode qr : QR_CODES.values()) {
                if (code != null && code.equals(qr.code)) {
                    QR_CODES.remove(qr.uuid);
                    return userReply(qr.account, session(qr.account));
                }
            }
            return error(401, 1345, "The QR code has expired, please refresh it");
        });
    }

    /** The address a login QR code holds (ServerUrls.isQrScanUrl). */
    static String scanUrl(QrCode qr) {
        return "https://" + SDK + BASE + "/api/qrcode/scan?uuid=" + qr.uuid;
    }

    /** A PNG of the QR code of that text, 4 pixels a module with a quiet zone. */
    static byte[] qrImage(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth() * scale,
                    matrix.getHeight() * scale, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The channels (entrance buttons) and their settings; the guest needs no storage permission here. */
    static Map<String, Object> loginChannels() {
        List<Map<String, Object>> channels = new ArrayList<>();
        for (int type : CHANNELS) {
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("type", type);
            channel.put("enabled", true);
            if (type == 14) channel.put("title", "Login with another mobile");
            channels.add(channel);
        }
        Map<String, Object> guest = new LinkedHashMap<>();
        guest.put("type", 2);
        guest.put("visible", false);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("single_group", false);
        body.put("platform_select", false);
        body.put("channels", channels);
        body.put("settings", List.of(guest));
        return body;
    }

    static Account newAccount(int loginType) {
        Account account = new Account(String.valueOf(NEXT_UID.getAndIncrement()), loginType);
        ACCOUNTS.put(account.uid, account);
        return account;
    }

    static synchronized Account bySession(String token) {
        for (Account account : ACCOUNTS.values()) {
            if (token != null && account.tokens.contains(token)) return account;
        }
        return null;
    }

    /**
     * The guest's bind: with the guest's own session and the ticket of the number's SMS code, the
     * guest account becomes that number's mobile account (same uid) and gets a new session.
     */
    static Reply bindGuest(StandInServer.Call call) {
        Account guest = ACCOUNTS.get(String.valueOf(call.param("bind_user_id")));
        if (guest == null || guest.loginType != 2 || !isSession(guest.uid, call.param("bind_token"))) {
            return error(401, 1302, "Only a logged-in guest can be bound");
        }
        String mobile = BIND_TICKETS.remove(String.valueOf(call.param("ticket")));
        if (mobile == null) return error(401, 1301, "The login has expired, please log in again");
        synchronized (SdkLoginEndpoints.class) {
            if (byMobile(mobile) != null) return error(400, 1204, "The mobile number is bound to another account");
            guest.loginType = 7;
            guest.mobile = mobile;
            guest.nickname = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
            GUESTS.values().remove(guest);
        }
        return userReply(guest, session(guest));
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static Account byMobile(String mobile) {
        for (Account account : ACCOUNTS.values()) {
            if (mobile.equals(account.mobile)) return account;
        }
        return null;
    }

    static Account byUsername(String username) {
        for (Account account : ACCOUNTS.values()) {
            if (username.equals(account.username)) return account;
        }
        return null;
    }

    /**
     * The account whose session that token is, when the user named is none or that account (its
     * uid or mobile number: a guest's real-name ticket names no user), else null.
     */
    static Account signedIn(String user, String token) {
        for (Account account : ACCOUNTS.values()) {
            if ((user == null || user.isEmpty() || account.uid.equals(user) || user.equals(account.mobile)) && isSession(account.uid, token)) {
                return account;
            }
        }
        return null;
    }

    static String realnameTicket(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        REALNAME_TICKETS.put(ticket, account);
        return ticket;
    }

    /** A mainland ID number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static Reply page(int status, String title, String body) {
        return new Reply(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A new session token of the account. */
    static synchronized String session(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        account.tokens.add(token);
        return token;
    }

    static Reply userReply(Account account, String token) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.uid);
        user.put("token", token);
        user.put("login_type", account.loginType);
        user.put("nickname", account.nickname);
        user.put("display_name", account.loginType == 7 ? account.mobile : account.nickname);
        user.put("login_name", account.loginType == 7 ? account.mobile : account.username);
        user.put("mobile", account.mobile);
        user.put("has_bound", true);
        user.put("session", token);
        user.put("need_set_password", account.loginType == 7 && account.password == null);
        user.put("vip", realnameRequired && account.realnameStatus != 1);
        user.put("security_message", SdkMessageEndpoints.announce(account.uid));
        return Reply.json(Map.of("user", user));
    }

    /** An error as the account SDK reads it: {"code", "reason"}. */
    static Reply error(int status, int code, String reason) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("reason", reason);
        return Reply.json(status, body);
    }

    /**
     * Fields the SDK sent encrypted with the device key (its Cipher2: AES/CBC, the key the first 16
     * bytes of the key's SHA-256, the IV first; URL-safe Base64); null when they can't be read.
     */
    static JsonObject decrypt(Device device, String text) {
        byte[] plain = decryptBytes(device, text);
        if (plain == null) return null;
        try {
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Bytes the SDK sent encrypted with the device key; null when they can't be read. */
    static byte[] decryptBytes(Device device, String text) {
        if (text == null) return null;
        try {
            byte[] data = Base64.getUrlDecoder().decode(text);
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(device.key), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
