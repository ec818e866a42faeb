package app.base.common.core.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's video decoders, sent as "apk_decoder" with the game auth so that the server can
 * pick a stream the device decodes.
 */
public final class DecoderManager {

    private DecoderManager() {
    }

    /**
     * One entry per decoder and video type: {"name", "type", "hardware"}. Empty when the codec
     * list can't be read.
     */
    public static JSONArray getDecoderInfo() {
        JSONArray decoders = new JSONArray();
        try {
            for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (codec.isEncoder()) {
                    continue;
                }
                String name = codec.getName();
                boolean hardware = !(name.startsWith("OMX.google") || name.startsWith("c2.android"));
                for (String type : codec.getSupportedTypes()) {
                    if (!type.startsWith("video/")) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("name", name);
                    item.put("type", type);
                    item.put("hardware", hardware);
                    decoders.put(item);
                }
            }
        } catch (RuntimeException | JSONException e) {
            // no codec list: no decoder to tell of
        }
        return decoders;
    }
}
