package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Reply;

/**
 * The net part's endpoints of the stand-in server. HTTP DNS: the update page lists the HTTP-DNS
 * servers (the app's counting SDK asks them, the account SDK takes the list as the host's addresses),
 * and the HTTP-DNS server answers a name with this machine's address, for the names this server
 * stands for (the run's hosts file). The regions whose ping addresses the speed test measures before a
 * game (GamingEndpoints lists the game's media servers in them).
 */
public final class NetEndpoints implements StandInServer.Endpoints {
    /** The media-server regions: region, ping host (every one of them is this machine). */
    static final String[][] REGIONS = {{"cg-east", "gateway.service.example"}, {"cg-north", AccountEndpoints.API}};

    @Override
    public void register(StandInServer server) {
        String address = System.getProperty("standin.address", "127.0.0.1");
        // Base64 of {"mainland": [addresses]}
        server.on("GET", "dns.update.service.example", "/hdserver", call -> {
            String list = "{\"mainland\":[\"" + address + "\"]}";
            return new Reply(200, "text/plain", Base64.getEncoder().encode(list.getBytes(StandardCharsets.UTF_8)));
        });
        // HTTP DNS v2, asked by address: the name's addresses
        server.on("GET", null, "/v2", call -> {
            if (call.headers.get("auth-project") == null || call.headers.get("auth-token") == null) {
                return Reply.error(401, 401, "AUTH-PROJECT and AUTH-TOKEN are needed");
            }
            String domain = call.param("domain");
            if (AccountEndpoints.isEmpty(domain)) return Reply.error(400, 1201, "domain is needed");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("domain", domain);
            body.put("addrs", names().contains(domain) ? List.of(address) : List.of());
            return Reply.json(body);
        });
    }

    /** The names the run's hosts file points at this server. */
    static Set<String> names() throws IOException {
        Set<String> names = new HashSet<>();
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) return names;
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++) names.add(w[i]);
        }
        return names;
    }
}
