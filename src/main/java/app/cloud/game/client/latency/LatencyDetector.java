/*
 * Finds the game's fastest media-server region. detect() asks the API for the game's servers. On
 * success, ping() keeps the valid servers that have both a ping address and a region, has
 * LatencyTask time each address, and stores the region and server with the lowest time before
 * telling the callback. A failed request or an empty list reports null, and cancel() stops every
 * later store and report, though work already started still runs.
 */
package app.cloud.game.client.latency;

import com.netease.android.zennorio.gaming.net.MediaServerResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.cache.RuntimeEnv;
import app.network.speedtest.LatencyTask;
import app.xlog.XLogFileUtil;

/**
 * Measures the round trip to the media servers of a game's regions (through each server's ping
 * address) and keeps the region of the fastest one.
 */
public final class LatencyDetector {

    /** Told of the fastest region once the measuring is done; null when none answered. */
    public interface RegionCallback {
        void onRegion(String region);
    }

    /**
     * These fields are volatile because the request and ping callbacks write them and the getters
     * read them from the caller's thread.
     */
    private volatile String bestRegion;
    private volatile MediaServerResponse bestServer;
    private volatile boolean cancelled;

    public String getBestRegion() {
        return bestRegion;
    }

    /** The fastest server with its measured latency; null until measured or when none answered. */
    public MediaServerResponse getBestServer() {
        return bestServer;
    }

    /** A cancelled detector reports nothing more. */
    public void cancel() {
        cancelled = true;
    }

    /** Lists the game's media servers (GET /api/v2/media-servers?game_code=) and pings them all. */
    public void detect(String gameCode, RegionCallback callback) {
        // The empty braces make an anonymous subclass, whose generic superclass keeps
        // List<MediaServerResponse> readable at run time.
        SimpleHttp.GetRequest<List<MediaServerResponse>> request =
                new SimpleHttp.GetRequest<List<MediaServerResponse>>(RuntimeEnv.format("/api/v2/media-servers?game_code=%s", gameCode)) {
                };
        request.resultCallback = servers -> ping(servers, callback);
        request.failureCallback = (code, msg) -> {
            XLogFileUtil.logErrorObjects("LatencyDetector", "media servers", code, msg);
            if (!cancelled) {
                callback.onRegion(null);
            }
        };
        SimpleHttp.instance.execute(request);
    }

    /**
     * Servers are keyed by ping address, so when two servers share an address only the later one
     * stays in the maps.
     */
    private void ping(List<MediaServerResponse> servers, RegionCallback callback) {
        Map<String, String> regionOfUrl = new HashMap<>();
        Map<String, MediaServerResponse> serverOfUrl = new HashMap<>();
        if (servers != null) {
            for (MediaServerResponse server : servers) {
                if (server != null && server.valid && server.pingUrl != null && server.region != null) {
                    regionOfUrl.put(server.pingUrl, server.region);
                    serverOfUrl.put(server.pingUrl, server);
                }
            }
        }
        if (cancelled) {
            return;
        }
        if (regionOfUrl.isEmpty()) {
            callback.onRegion(null);
            return;
        }
        // A time must be strictly lower to win, so a tie keeps the entry that came first in the
        // results' order. For example, {a: 40, b: 25} picks b at 25. With no results, fastestUrl
        // stays null and null is reported.
        LatencyTask.runAll(regionOfUrl.keySet(), results -> {
            String fastestUrl = null;
            long fastest = Long.MAX_VALUE;
            for (Map.Entry<String, Long> entry : results.entrySet()) {
                if (entry.getValue() < fastest) {
                    fastest = entry.getValue();
                    fastestUrl = entry.getKey();
                }
            }
            XLogFileUtil.logInfoObjects("LatencyDetector", "fastest", fastestUrl, fastest);
            if (!cancelled) {
                bestRegion = fastestUrl == null ? null : regionOfUrl.get(fastestUrl);
                bestServer = fastestUrl == null ? null : serverOfUrl.get(fastestUrl);
                if (bestServer != null) {
                    // The measured time is written into the server object itself, which
                    // getBestServer() then returns.
                    bestServer.latencyMs = fastest;
                }
                callback.onRegion(bestRegion);
            }
        });
    }
}
