package app.http.cache;

import com.netease.android.zennorio.network.SimpleHttp;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The API calls made through SimpleHttp.getApi(): HttpInvocationHandler turns each method into a
 * request from its annotations. Strategy gives the path under the API host, the HTTP method and
 * the sharing strategy; a NoStrategy argument is the response type, ParamName arguments are the
 * query parameters, NoCache arguments the callbacks.
 */
public interface HttpClient {

    /**
     * One page of the game's announcements.
     */
    @Strategy(url = "/api/v2/micro_announcements", method = "GET")
    <T> SimpleHttp.Request requestPage(@NoStrategy Type responseType,
                                       @ParamName("game_id") String gameId,
                                       @ParamName("page") int page,
                                       @ParamName("per_page") int perPage,
                                       @NoCache SimpleHttp.ResultCallback2<T> callback,
                                       @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * The list of mini configs the server holds; calls made while one is running share it.
     */
    @Strategy(url = "/api/v1/micro_configs", method = "GET", strategy = "pending")
    SimpleHttp.Request request(@NoCache SimpleHttp.ResultCallback2<List<Map<?, String>>> callback,
                               @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * Exchanges an account-SDK login (its device id, user id and token) for the app's own session,
     * answered as the login response (user id, token, encrypt key, debug flag).
     */
    @Strategy(method = "POST", url = "/api/v2/micro_user_account/login")
    void login(@ParamName("game_code") String gameCode, @ParamName("dev_id") String devId,
               @ParamName("sdk_uid") String uid, @ParamName("sdk_token") String token,
               @ParamName("ext_info") Map<String, Object> extInfo, @ParamName("device_info") Map<String, String> deviceInfo,
               @NoStrategy Type responseType, @NoCache SimpleHttp.ResultCallback2<?> callback,
               @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * The same exchange for a guest who has just bound an account: the guest's former user id
     * goes along, so the app keeps the guest's data under the bound account.
     */
    @Strategy(method = "POST", url = "/api/v2/micro_user_account/bind_guest_login")
    void bindGuestLogin(@ParamName("game_code") String gameCode, @ParamName("dev_id") String devId,
                        @ParamName("sdk_uid") String uid, @ParamName("origin_guest_uid") String originGuestUid,
                        @ParamName("sdk_token") String token, @ParamName("ext_info") Map<String, Object> extInfo,
                        @ParamName("device_info") Map<String, String> deviceInfo, @NoStrategy Type responseType,
                        @NoCache SimpleHttp.ResultCallback2<?> callback, @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * The game's mini config for this channel (free times, background, the full game's package),
     * answered as the given response type.
     */
    @Strategy(url = "/api/v2/micro_configs", method = "GET")
    <T> SimpleHttp.Request fetchMiniConfig(@NoStrategy Type responseType,
                                           @ParamName("game_id") String gameId,
                                           @ParamName("app_channel") String appChannel,
                                           @NoCache SimpleHttp.ResultCallback2<T> callback,
                                           @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * The same mini config, read before a start for its full-game fields (the full game's package).
     */
    @Strategy(url = "/api/v2/micro_configs", method = "GET")
    <T> SimpleHttp.Request fetchFullGameInfo(@NoStrategy Type responseType,
                                             @ParamName("game_id") String gameId,
                                             @ParamName("app_channel") String appChannel,
                                             @NoCache SimpleHttp.ResultCallback2<T> callback,
                                             @NoCache SimpleHttp.FailureCallback failureCallback);

    /**
     * The game's notice for this channel: the help text of its free time, as HTML.
     */
    @Strategy(url = "/api/v2/micro_notice", method = "GET")
    <T> SimpleHttp.Request queryNotice(@NoStrategy Type responseType,
                                       @ParamName("game_id") String gameId,
                                       @ParamName("app_channel") String appChannel,
                                       @NoCache SimpleHttp.ResultCallback2<T> callback,
                                       @NoCache SimpleHttp.FailureCallback failureCallback);

    // --- notify: a new live ticket for the live room being watched (NotifyDialogView, code 1709) ---

    /**
     * A new ticket for the live room the user watches (the live-room paths of AccountService and
     * GamingRuntime name it @current), answered as the given response type.
     */
    @Strategy(url = "/api/v2/live-room/@current/ticket", method = "GET")
    <T> SimpleHttp.Request request(@NoStrategy Class<T> responseType,
                                   @NoCache SimpleHttp.ResultCallback2<T> callback,
                                   @NoCache SimpleHttp.FailureCallback failureCallback);
}
