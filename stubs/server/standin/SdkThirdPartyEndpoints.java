package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.SdkLoginEndpoints.Account;
import standin.StandInServer.Reply;

/**
 * The account SDK's third-party sign-ins (Facebook, Google, Yixin, MostOne) on its login server
 * (api.paygate.example/mpay). Each exchanges what the third party issued to the app (a Facebook
 * access token, a Google server auth code, a Yixin or MostOne one-time code) for an SDK account of
 * that third-party user, made on its first login, and a new session.
 *
 * The third parties themselves are not here: their SDKs' stand-ins (stubs/com/facebook,
 * stubs/com/google/android/gms, stubs/im/yixin, stubs/com/mostone) sign nobody in, so the server
 * knows only what {@link #authorize} issued (a test's call standing in for the third party's
 * answer); anything else is refused. A Facebook token stays valid for its user; a code is used
 * once.
 *
 * Which channels the login page offers, in order, can be set with -Dstandin.channels=4,5,...
 * (the entrance types; the first four show as buttons) or by a test ({@link #offerChannels}).
 */
public final class SdkThirdPartyEndpoints implements StandInServer.Endpoints {
    static final String SDK = SdkLoginEndpoints.SDK;
    static final String BASE = SdkLoginEndpoints.BASE;

    /** The login type each platform's accounts get (the SDK's channel ids). */
    static final Map<String, Integer> LOGIN_TYPES = Map.of("facebook", 4, "google", 5, "yixin", 19, "mostone", 23);
    /** What the third parties issued and is not used up: token or code to "platform:user". */
    static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    /** The SDK account of each third-party user ("platform:user"). */
    static final Map<String, Account> LINKED = new ConcurrentHashMap<>();

    /**
     * What the platform's own server would issue to the app for its user: a Facebook access
     * token, or a one-time code for Google, Yixin and MostOne.
     */
    public static String authorize(String platform, String user) {
        if (!LOGIN_TYPES.containsKey(platform)) throw new IllegalArgumentException(platform);
        String issued = platform + "-" + UUID.randomUUID().toString().replace("-", "");
        ISSUED.put(issued, platform + ":" + user);
        return issued;
    }

    /** The channels the login page offers, in order. */
    public static void offerChannels(Integer... types) {
        synchronized (SdkLoginEndpoints.CHANNELS) {
            SdkLoginEndpoints.CHANNELS.clear();
            SdkLoginEndpoints.CHANNELS.addAll(List.of(types));
        }
    }

    @Override
    public void register(StandInServer server) {
        String offered = System.getProperty("standin.channels", "").trim();
        if (!offered.isEmpty()) {
            List<Integer> types = new ArrayList<>();
            for (String type : offered.split(",")) types.add(Integer.valueOf(type.trim()));
            offerChannels(types.toArray(new Integer[0]));
        }
        // Facebook: the user id and access token the Facebook login gave (FacebookLoginRequest)
        server.on("POST", SDK, BASE + "/games/([^/]+)/devices/([^/]+)/users/by_oauth/facebook", call -> {
            if (!SdkLoginEndpoints.DEVICES.containsKey(call.group(2))) return SdkLoginEndpoints.error(404, 2, "unknown device");
            String user = call.param("ext_user_id");
            String token = call.param("ext_access_token");
            if (token == null || user == null || !("facebook:" + user).equals(ISSUED.get(token))) {
                return SdkLoginEndpoints.error(401, 1301, "The Facebook login could not be verified, please log in again");
            }
            return login("facebook", user);
        });
        // Google: the server auth code of the sign-in (GoogleLoginRequest)
        server.on("POST", SDK, BASE + "/api/users/login/google", call -> exchange(call, "google", call.param("code")));
        // MostOne: the authorization code of its app (MostOneAuthRequest)
        server.on("POST", SDK, BASE + "/api/users/login/mostone/auth", call -> exchange(call, "mostone", call.param("code")));
        // Yixin: the authorization code, sent as the account (AccountLoginRequest without a code)
        server.on("POST", SDK, BASE + "/users/by_account", call -> {
            if (!SdkLoginEndpoints.DEVICES.containsKey(String.valueOf(call.param("user_id")))) {
                return SdkLoginEndpoints.error(404, 2, "unknown device");
            }
            return exchange(call, "yixin", call.param("account"));
        });
    }

    /** A one-time code of the platform for the user it was issued to; used up either way. */
    static Reply exchange(StandInServer.Call call, String platform, String code) {
        String owner = code == null ? null : ISSUED.get(code);
        if (owner == null || !owner.startsWith(platform + ":")) {
            return SdkLoginEndpoints.error(401, 1301, "The authorization has expired, please log in again");
        }
        ISSUED.remove(code);
        return login(platform, owner.substring(platform.length() + 1));
    }

    /** The third-party user's SDK account (made on the first login) with a new session. */
    static Reply login(String platform, String user) {
        Account account = LINKED.computeIfAbsent(platform + ":" + user, key -> {
            Account made = SdkLoginEndpoints.newAccount(LOGIN_TYPES.get(platform));
            made.nickname = user;
            return made;
        });
        return SdkLoginEndpoints.userReply(account, SdkLoginEndpoints.session(account));
    }
}
