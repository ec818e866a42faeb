/*
 * Exercises the HTTP layers against the server that StandInServer launches, whose address comes
 * from the standin.address property or 127.0.0.1. Two tests check that each SDK's HTTP DNS maps a
 * host to that address, and that the counting SDK's config request then reaches the server. One
 * test checks that the latency detector picks one of two regions. Another checks that overlapping
 * micro_configs requests share one server call. StandInServer.SEEN is a running log, so tests note
 * its size first and look only at later entries.
 */
package app.net.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import analytics.event.ConfigManager;

import app.cloud.game.client.latency.LatencyDetector;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.mcount.ApiClient;
import com.netease.mpay.widget.http.HostHeaderConfig;
import com.netease.mpay.widget.httpdns.HttpDnsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.Wait;

/** The network layer: HTTP DNS of both SDKs, the speed test's media servers, requests shared while one runs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * Must match where the server listens, since the resolvers are expected to return exactly this
     * IP.
     */
    private static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void countingSdkResolvesItsHostByHttpDnsAndGoesThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpClient.appContext = app;
        String url = "https://mcount.service.example/config";
        // a failed request evicts the host: the HTTP-DNS server is asked for its address
        assertTrue(new HttpUrlClient().evictHost(url));
        // Read from the resolver's singleton, so the entry reflects the lookup the eviction just
        // caused.
        DnsEntry entry = HttpDnsResolver.InstanceHolder.INSTANCE.getEntry(url);
        assertEquals(ADDRESS, entry.ip);
        assertTrue(entry.enabled);
        int seen = StandInServer.SEEN.size();
        ConfigManager.ConfigData config = new ApiClient(app, "app-key", "channel").fetchConfig();
        assertTrue(config.enabled);
        // Log entries read as method, host and path; skipping older entries, this finds the config
        // call recorded under the original host name.
        assertTrue(StandInServer.SEEN.stream().skip(seen).anyMatch("GET mcount.service.example/config"::equals));
    }

    @Test
    public void accountSdkTakesTheHostsAddressFromHttpDns() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://api.paygate.example/games/g1/devices";
        assertTrue(HttpDnsManager.getInstance().fetchAndUseIp(app, url, true));
        HostHeaderConfig config = HttpDnsManager.getInstance().getHostHeaderConfig(url);
        assertEquals("https://" + ADDRESS + "/games/g1/devices", config.ip);
        assertEquals("api.paygate.example", config.host);
    }

    @Test
    public void speedTestPicksARegionOfTheGamesMediaServers() {
        String[] region = new String[1];
        // A null region becomes "none", so the wait ends even when no region is found, and the
        // assertion then fails showing that text.
        new LatencyDetector().detect("dhxy_minimtk", r -> region[0] = r == null ? "none" : r);
        Wait.until("fastest region", () -> region[0] != null);
        assertTrue(region[0], region[0].equals("cg-east") || region[0].equals("cg-north"));
    }

    @Test
    public void requestsMadeWhileOneRunsShareIt() {
        List<Object> results = new ArrayList<>();
        SimpleHttp.ResultCallback2<List<Map<?, String>>> result = new SimpleHttp.ResultCallback2<List<Map<?, String>>>() {
            @Override
            public void onResult(List<Map<?, String>> configs) {
                results.add(configs);
            }
        };
        SimpleHttp.FailureCallback failure = (code, msg) -> results.add(code);
        int seen = StandInServer.SEEN.size();
        SimpleHttp.getApi().request(result, failure);
        // The second request is issued before the first can be answered, which is the overlap
        // being tested.
        SimpleHttp.getApi().request(result, failure);
        Wait.until("both answered", () -> results.size() == 2);
        // Both callbacks must get equal results, while the log shows only one micro_configs call.
        assertEquals(results.get(0), results.get(1));
        assertEquals(1, StandInServer.SEEN.stream().skip(seen)
                .filter(r -> r.endsWith("/api/v1/micro_configs")).count());
    }
}
