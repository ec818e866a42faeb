/*
 * Adds a channel-id prefix around Base64ChunkCodec. Outgoing pieces leave as
 * "channelId,count,key,data", and incoming ones have that prefix stripped before the codec
 * reassembles them.
 */
package app.cloud.bridge;

import android.text.TextUtils;
import android.util.Log;

import app.core.logging.api.LogSender;

public class LocalCloudManager implements LogSender {

    public Base64ChunkCodec codec = new Base64ChunkCodec();

    /**
     * Stays "0" until sendNow records a received id; later outgoing pieces reuse the last one
     * seen.
     */
    public String channelId = "0";

    /**
     * 经过此处包装后，向外发送的分片格式为“渠道id,数据”
     * @param listener 回传接口
     */
    @Override
    public void setListener(LogAckListener listener) {
        // Reassembled text passes through unchanged; only outgoing pieces get the prefix, and
        // channelId is read as each piece is sent, not when the listener is set.
        codec.listener = new LogAckListener() {
            @Override
            public void onAck(String logContent) {
                listener.onAck(logContent);
            }

            @Override
            public void onNack(String invalidContent) {
                listener.onNack(channelId + "," + invalidContent);
            }
        };
    }

    /**
     * 交给编解码器拆分发送
     */
    @Override
    public void send(String content) {
        codec.send(content);
    }

    /**
     * 使用第一个“,”作为分隔符，前面部分记录为渠道id，后面部分交给编解码器处理
     */
    @Override
    public void sendNow(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return;
        }
        int commaPos = encoded.indexOf(",");
        // Requires a non-empty id before the first comma: "7,3,ab12,xyz" sets channelId to "7" and
        // passes "3,ab12,xyz" to the codec.
        if (commaPos > 0) {
            channelId = encoded.substring(0, commaPos);
            codec.sendNow(encoded.substring(commaPos + 1));
        } else {
            Log.e("LocalCloudManager", "error message format" + encoded);
        }
    }
}
