package standin;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The web part's endpoints of the stand-in server: the web host's pages (the h5 app the app's web views
 * open; its views are chosen by the address's fragment, which the browser keeps to itself), the token a
 * page gets for the logged-in user, and the image upload: an upload token for the logged-in user, then the
 * file sent to an upload host, which keeps it and answers the address it serves it at.
 */
public final class WebEndpoints implements StandInServer.Endpoints {
    static final String WEB = "web.service.example";
    /** The upload hosts (FileUploader: the test host and the online one). */
    static final String[] UPLOAD_HOSTS = {"upload.example", "alt-upload.example"};
    /** The web hosts' pages: host and path, title. */
    static final Map<String, String> PAGES = Map.of(WEB + "/", "Cloud game", WEB + "/index.html", "Cloud game",
            "policy.example/license/refund_policy", "Refund policy", "webapp.example/license/refund_policy", "Refund policy",
            "policy.example/license/cloud_agreement", "Membership agreement");
    /** Auth tokens given to pages, and upload tokens: the user each was given to. */
    static final Map<String, User> AUTH_TOKENS = new ConcurrentHashMap<>();
    static final Map<String, User> UPLOAD_TOKENS = new ConcurrentHashMap<>();
    /** What the upload hosts keep: host + path of the file, its bytes. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FILE = new AtomicInteger(1);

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
        // upload_type 0: an image
        server.on("POST", AccountEndpoints.API, "/api/v2/upload-tokens-by-type", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            if (!"0".equals(call.param("upload_type"))) {
                return Reply.error(400, 1002, "unknown upload_type " + call.param("upload_type"));
            }
            String token = "upload-" + UUID.randomUUID().toString().replace("-", "");
            UPLOAD_TOKENS.put(token, user);
            return Reply.json(Map.of("token", token));
        });
        for (String host : UPLOAD_HOSTS) {
            // the file's bytes, then CRLF; the token as the Authorization header
            server.on("POST", host, "/([^/]+)/file/new/", call -> {
                String token = call.headers.get("authorization");
                if (token == null || UPLOAD_TOKENS.remove(token) == null) return Reply.error(403, 403, "no upload token");
                byte[] body = call.bytes;
                int end = body.length >= 2 && body[body.length - 2] == '\r' && body[body.length - 1] == '\n' ? body.length - 2 : body.length;
                byte[] file = Arrays.copyOf(body, end);
                if (file.length == 0) return Reply.error(400, 1003, "empty file");
                String path = "/" + call.group(1) + "/file/" + NEXT_FILE.getAndIncrement();
                FILES.put(host + path, file);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("url", "https://" + host + path);
                reply.put("size", file.length);
                return Reply.json(reply);
            });
            server.on("GET", host, "/[^/]+/file/[0-9]+", call -> {
                byte[] file = FILES.get(host + call.path);
                if (file == null) return Reply.error(404, 404, "no such file");
                String type = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file));
                return new Reply(200, type == null ? "application/octet-stream" : type, file);
            });
        }
    }

    private static Reply html(int status, String title, String text) {
        return new Reply(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><p>" + text.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
