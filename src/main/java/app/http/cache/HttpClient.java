package app.http.cache;

import com.netease.android.zennorio.network.SimpleHttp;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The app's HTTP API as an interface: SimpleHttp.getApi() answers it with a proxy whose calls
 * HttpInvocationHandler turns into requests from each method's Strategy annotation (url, method,
 * strategy, expire) and its annotated parameters. Each API method is declared here by the code that
 * calls it.
 */
public interface HttpClient {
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
}
