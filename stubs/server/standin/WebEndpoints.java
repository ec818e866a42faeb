package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.StandInServer.Reply;

/**
 * The web part's endpoints of the stand-in server: the pages of the web host (the h5 app the app's web
 * views open; its views are chosen by the address's fragment, which the browser keeps to itself).
 */
public final class WebEndpoints implements StandInServer.Endpoints {
    static final String WEB = "web.service.example";
    /** The web host's pages: path and title. */
    static final Map<String, String> PAGES = Map.of("/", "Cloud game", "/index.html", "Cloud game");

    @Override
    public void register(StandInServer server) {
        server.on("GET", WEB, "/[^/]*", call -> {
            String title = PAGES.get(call.path);
            if (title == null) return new Reply(404, "text/html; charset=utf-8", page("Not found", call.path).getBytes(StandardCharsets.UTF_8));
            String version = call.param("ver");
            return new Reply(200, "text/html; charset=utf-8",
                    page(title, version == null ? "" : "version " + version).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + text.replace("<", "&lt;") + "</p></body></html>";
    }
}
