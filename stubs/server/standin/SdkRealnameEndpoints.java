package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.SdkLoginEndpoints.Account;
import standin.StandInServer.Reply;

/**
 * The account SDK's server for real name, registering and the user centre's entries
 * (api.paygate.example/mpay): the user's status (real name from the account's state), the entry
 * links a signed-in user may open, the registering page (the web page the SDK's register screen
 * loads: a form that makes an account with a user name and password and signs it in) and the OAuth
 * login page (the same account's user name and password sign it in).
 * The accounts are SdkLoginEndpoints' own.
 */
public final class SdkRealnameEndpoints implements StandInServer.Endpoints {
    static final String SDK = SdkLoginEndpoints.SDK;
    static final String BASE = SdkLoginEndpoints.BASE;
    /** The user centre's entries the server offers a signed-in user, by key. */
    static final List<String> ENTRY_LINKS = List.of("urs_realname", "security_center");

    @Override
    public void register(StandInServer server) {
        // the user's status is answered on the pay part's path (SdkPayEndpoints: the balance), which hands
        // the other queries to status below
        // the native real-name page: the name and document number checked (verify), then recorded (update_by_token)
        server.on("POST", SDK, BASE + "/api/users/realname/verify", call -> realname(call, false));
        server.on("POST", SDK, BASE + "/api/users/realname/update_by_token", call -> realname(call, true));
        server.on("GET", SDK, BASE + "/games/([^/]+)/users/entry_links", call -> {
            Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return SdkLoginEndpoints.error(401, 1301, "The login has expired, please log in again");
            List<Map<String, Object>> links = new ArrayList<>();
            for (String key : ENTRY_LINKS) links.add(Map.of("key", key));
            return Reply.json(Map.of("links", links));
        });
        server.on("GET", SDK, BASE + "/web/register", call -> SdkLoginEndpoints.page(200, "Register",
                "<form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\"><button>Register</button></form>"));
        // a new account: a free user name (letters, digits, . _ @) and a password of 6 or more;
        // the page hands the signed-in user to the SDK (its onUserLogin)
        server.on("POST", SDK, BASE + "/web/register", call -> {
            String username = call.param("username");
            String password = call.param("password");
            if (username == null || !username.matches("[A-Za-z0-9._@]{4,40}") || password == null || password.length() < 6) {
                return SdkLoginEndpoints.page(400, "Register", "The user name or the password is not valid.");
            }
            Account account;
            synchronized (SdkLoginEndpoints.class) {
                if (SdkLoginEndpoints.byUsername(username) != null) {
                    return SdkLoginEndpoints.page(400, "Register", "The user name is taken.");
                }
                account = SdkLoginEndpoints.newAccount(1);
                account.username = username;
                account.password = password;
                account.nickname = username;
            }
            return signedInPage("Register", account);
        });
        // the OAuth login page: an account's user name and password sign it in
        server.on("GET", SDK, BASE + "/web/oauth", call -> SdkLoginEndpoints.page(200, "Sign in",
                "<form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>"));
        server.on("POST", SDK, BASE + "/web/oauth", call -> {
            String username = call.param("username");
            Account account = username == null ? null : SdkLoginEndpoints.byUsername(username);
            if (account == null || account.password == null || !account.password.equals(call.param("password"))) {
                return SdkLoginEndpoints.page(400, "Sign in", "Wrong account or password.");
            }
            return signedInPage("Sign in", account);
        });
    }

    /**
     * A real name sent by a signed-in user: a blank name or (for a mainland ID card, id_region empty or
     * "CN") an ID number whose form or check digit is wrong is refused with the field named
     * ("invalid_field"); other documents need a number. Recorded, the account's real name is set.
     * need_aas: the person is under 18 by the ID number's birth date (mainland cards only).
     */
    static Reply realname(StandInServer.Call call, boolean record) {
        Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
        if (account == null) return SdkLoginEndpoints.error(401, 1301, "The login has expired, please log in again");
        String region = call.param("id_region");
        boolean mainland = region == null || region.isEmpty() || "CN".equalsIgnoreCase(region);
        String name = call.param("realname");
        String id = call.param("id_num");
        if (name == null || name.isBlank()) return invalid("realname", "The name is not valid");
        if (mainland ? !SdkLoginEndpoints.isIdNumber(id) : id == null || id.isBlank()) return invalid("id_num", "The ID number is not valid");
        // Any non-blank name with a well-formed number is accepted, and nothing checks that the
        // name belongs to the ID number; the verify path (record false) answers the same body but
        // leaves the account's real-name status unchanged.
        if (record) account.realnameStatus = 1;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("realname_type", mainland ? "CN" : region);
        // For a mainland card, characters 6 to 13 of the ID number are read as the birth date
        // (yyyyMMdd), and the person counts as under 18 while that date plus 18 years is still
        // after today.
        body.put("need_aas", mainland && java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .plusYears(18).isAfter(java.time.LocalDate.now()));
        body.put("realname_authorized", mainland);
        return Reply.json(body);
    }

    static Reply invalid(String field, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1400);
        body.put("reason", message);
        body.put("invalid_field", field);
        return Reply.json(400, body);
    }

    /** One real-name status of a signed-in user (confirm_realname, realname_status), from its account's state. */
    static Reply status(StandInServer.Call call) {
        Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
        if (account == null) return SdkLoginEndpoints.error(401, 1301, "The login has expired, please log in again");
        if (!"confirm_realname".equals(call.param("query")) && !"realname_status".equals(call.param("query"))) {
            return SdkLoginEndpoints.error(400, 1400, "unknown query " + call.param("query"));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("verified", account.realnameStatus == 1);
        if (account.realnameStatus >= 0) body.put("realname_status", account.realnameStatus);
        body.put("realname_verified", account.realnameStatus == 1);
        body.put("anti_addiction_enabled", SdkLoginEndpoints.realnameRequired);
        return Reply.json(body);
    }

    /** The page's answer for a signed-in account: the user, which the page hands to the SDK (its onUserLogin). */
    static Reply signedInPage(String title, Account account) {
        String user = new String(SdkLoginEndpoints.userReply(account, SdkLoginEndpoints.session(account)).body, StandardCharsets.UTF_8);
        return SdkLoginEndpoints.page(200, title, "<pre id=\"user\">" + user + "</pre>");
    }

    /**
     * The web pages of this part that the SDK's link request (SdkLoginEndpoints' web_link) asks
     * for: registering and the OAuth login, for someone not signed in; null for the others.
     */
    static Reply webLink(StandInServer.Call call) {
        String type = call.param("link_type");
        if ("regist_urs".equals(type)) {
            return Reply.json(Map.of("url", "https://" + SDK + BASE + "/web/register"));
        }
        if ("urs_oauth_login".equals(type)) {
            return Reply.json(Map.of("url", "https://" + SDK + BASE + "/web/oauth"));
        }
        return null;
    }
}
