/*
 * Carries the "enqueue" RPC parameters (game code, region, encoder list, width and height) and
 * turns them into JSON in toString. Besides the stored values, toString reads decoder info, the
 * app channel from the registered LoginService and, for some regions, screen density and
 * resolution, all at the moment it runs.
 */
package app.zennorio.queue.request;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.game.info.RpcRequest;
import app.ui.contract.LoginService;
import app.utils.DeviceInfo2;
import e.a.a.a.plugin.ServiceRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启排队
 */
public class EnqueueRequest extends RpcRequest {
    public final String gameCode;
    public final String region;
    public final String encoders;
    public final int width;
    public final int height;

    public EnqueueRequest(String gameCode, String region, String encoders, int width, int height) {
        super("enqueue");
        this.gameCode = gameCode;
        this.region = region;
        this.encoders = encoders;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("id", requestId);
            obj.put("op", operation);
            data.put("game_code", gameCode);
            data.put("region", region);
            data.put("encoders", encoders);
            data.put("width", width);
            data.put("height", height);
            data.put("apk_decoder", DeviceInfo2.getDecoderInfo());
            JSONObject extra = new JSONObject();
            String channel = ServiceRegistry.INSTANCE.
                    getService(LoginService.class).
                    getConfig(ConfigKey.APP_CHANNEL);
            extra.put("app_channel", channel);
            // Regions whose name starts with "ali" also get dpi and resolution in extra. region
            // must be non-null by this point, since startsWith on null throws a
            // NullPointerException that the JSONException catch does not handle.
            if (region.startsWith("ali")) {
                extra.put("dpi", DeviceInfo2.getScreenDensity(CGApp.getApplication()));
                extra.put("resolution", DeviceInfo2.getResolution(CGApp.getApplication()));
            }
            data.put("extra", extra);
            obj.put("data", data);
        } catch (JSONException e) {
            // ignore
        }
        // After a JSONException the keys already put are kept, but extra and data are attached
        // only if every earlier put succeeded.
        return obj.toString();
    }
}
