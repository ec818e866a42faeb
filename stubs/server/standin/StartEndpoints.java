package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Reply;

/**
 * The start part's endpoints of the stand-in server: the customized settings the app syncs as it
 * starts, kept as groups of keys and values (other parts' endpoints may put values in
 * {@link #SETTINGS}).
 */
public final class StartEndpoints implements StandInServer.Endpoints {
    /** Group, key, value. */
    static final Map<String, Map<String, String>> SETTINGS = new ConcurrentHashMap<>();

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
    }
}
