/*
 * Builds the "auth" RPC message carrying user id, token, platform code and an apk hash. toString
 * serialises it as JSON with id, op and a data object.
 */
package app.zennorio.queue.request;

import app.core2.UpgradeManager;
import app.game.info.RpcRequest;
import app.utils.NativeTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权请求
 */
public class AuthRequest extends RpcRequest {

    public String token;
    public String userId;
    public int platform;
    public String apkHash;

    public AuthRequest(String userId, String token, int platform) {
        super("auth");
        this.token = token;
        this.userId = userId;
        this.platform = platform;
        // The hash is computed once, here, from the token; assigning the public token field later
        // leaves apkHash unchanged.
        this.apkHash = NativeTools.hash(UpgradeManager.getContext(), token);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("id", requestId);
            obj.put("op", operation);
            data.put("user_id", userId);
            data.put("token", token);
            data.put("platform", platform);
            data.put("apk", apkHash);
            obj.put("data", data);
        } catch (JSONException e) {
            // nothing
        }
        // If a put throws JSONException, the keys added before it are still returned. With
        // org.json, a null value removes its key instead of writing null.
        return obj.toString();
    }
}
