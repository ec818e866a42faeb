package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The web part's endpoints of the stand-in server: the web hosts' pages (the h5 app the app's web views
 * open, whose views are chosen by the address's fragment, which the browser keeps to itself; the license
 * pages) and the token a page gets for the logged-in user. Image uploads (upload tokens, the upload hosts)
 * are AnalyticsEndpoints'.
 */
public final class WebEndpoints implements StandInServer.Endpoints {
    static final String WEB = "web.service.example";
    /** The web hosts' pages: host and path, title. */
    static final Map<String, String> PAGES = Map.of(WEB + "/", "Cloud game", WEB + "/index.html", "Cloud game",
            "policy.example/license/refund_policy", "Refund policy", "webapp.example/license/refund_policy", "Refund policy",
            "policy.example/license/cloud_agreement", "Membership agreement");
    /** Auth tokens given to pages: the user each was given to. */
    static final Map<String, User> AUTH_TOKENS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        for (String host : new String[]{WEB, "policy.example", "webapp.example"}) {
            server.on("GET", host, "/.*", call -> {
                String title = PAGES.get(call.host + call.path);
                if (title == null) return html(404, "Not found", call.path);
                String version = call.param("ver");
                return html(200, title, version == null ? "" : "version " + version);
            });
        }
        server.on("GET", AccountEndpoints.API, "/api/v2/auth-token", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            String token = UUID.randomUUID().toString().replace("-", "");
            AUTH_TOKENS.put(token, user);
            return Reply.json(Map.of("auth_token", token));
        });
    }

    private static Reply html(int status, String title, String text) {
        return new Reply(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><p>" + text.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
