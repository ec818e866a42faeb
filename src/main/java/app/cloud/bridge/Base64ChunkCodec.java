/*
 * Splits a string into Base64 pieces for sending and joins received pieces back into the original
 * string. send encodes the whole message, cuts it into pieces tagged with the piece count and a
 * random 4-character hex key, and hands each piece to the listener's onNack. sendNow takes one
 * such piece and buffers it under its key. Once the count is reached, it decodes the joined pieces
 * and hands the text to onAck. Both throw if no listener has been set when they reach the point of
 * output.
 */
package app.cloud.bridge;

import android.text.TextUtils;
import android.util.Base64;

import app.core.logging.api.LogSender;

import java.util.ArrayList;
import java.util.Random;

public final class Base64ChunkCodec implements LogSender {
    /**
     * Maximum Base64 characters per piece; a 1000-character encoding becomes pieces of 390, 390
     * and 220.
     */
    private static final int CHUNK_SIZE = 390;
    
    public LogAckListener listener = null;

    /**
     * Key of the group being collected and the pieces received so far, kept in arrival order; they
     * are joined in that order, so pieces must arrive in sequence.
     */
    public String currentSessionKey = "";
    public ArrayList<String> pendingChunks = new ArrayList<>();

    @Override
    public void setListener(LogAckListener listener) {
        this.listener = listener;
    }

    /**
     * 将消息Base64编码后拆分成多段发送
     */
    @Override
    public void send(String msgWithChannelIdPrefix) {
        if (TextUtils.isEmpty(msgWithChannelIdPrefix)) {
            return;
        }

        // 编码消息内容
        String encodedContent;
        try {
            encodedContent = new String(Base64.encode(msgWithChannelIdPrefix.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            return;
        }

        // 计算要拆分的消息段数
        int contentLength = encodedContent.length();
        // Ceiling division: 780 characters give exactly 2 pieces, 781 give 3.
        int chunkCount = contentLength / CHUNK_SIZE + (contentLength % CHUNK_SIZE == 0 ? 0 : 1);

        // 生成唯一标识（4位随机十六进制）
        Random random = new Random();
        StringBuilder sessionKeyBuilder = new StringBuilder();
        // One hex string can be shorter than 4 characters (e.g. for a small positive number), so
        // more are appended until at least 4 are available.
        while (sessionKeyBuilder.length() < 4) {
            sessionKeyBuilder.append(Integer.toHexString(random.nextInt()));
        }
        String sessionKey = sessionKeyBuilder.toString().substring(0, 4);

        // 拆分消息:包括总段数、4位随机唯一标识以及消息内容
        for (int i = 0; i < chunkCount; i++) {
            int startIndex = i * CHUNK_SIZE;
            int endIndex = Math.min((i + 1) * CHUNK_SIZE, contentLength);
            String chunkContent = encodedContent.substring(startIndex, endIndex);

            // 格式：总段数,唯一标识,消息内容
            String chunkMessage = String.format("%s,%s,%s", chunkCount, sessionKey, chunkContent);

            if (listener != null) {
                listener.onNack(chunkMessage);
            }else{
                throw new IllegalArgumentException("please init application and activity before calling");
            }
        }
    }

    @Override
    public void sendNow(String chunkMessage) {
        if (TextUtils.isEmpty(chunkMessage)) {
            return;
        }

        String[] parts = chunkMessage.split(",");
        if (parts.length != 3) {
            return;
        }

        int totalChunks = 1;
        try {
            // A count that fails to parse leaves the default of 1, so the piece is treated as a
            // whole message.
            totalChunks = Integer.parseInt(parts[0]);
        } catch (NumberFormatException ignored) {
        }

        if (totalChunks == 0) {
            return;
        }

        String chunkSessionKey = parts[1];
        String chunkData = parts[2];

        // A piece with a different key starts a new group and discards any unfinished one.
        if (!chunkSessionKey.equals(currentSessionKey)) {
            // 新的一组分片，清空之前的缓存
            pendingChunks.clear();
            currentSessionKey = "";
        }
        currentSessionKey = chunkSessionKey;
        pendingChunks.add(chunkData);

        if (pendingChunks.size() >= totalChunks) {
            StringBuilder reassembledChunk = new StringBuilder();
            for (String chunk : pendingChunks) {
                reassembledChunk.append(chunk);
            }
            if (listener != null) {
                try {
                    // If decoding fails, for example on pieces from mixed-up groups, the error is
                    // printed and the message is dropped; the buffer is still cleared below.
                    listener.onAck(new String(Base64.decode(reassembledChunk.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8"));
                } catch (Exception e)  {
                    e.printStackTrace();
                }
            }else{
                throw new IllegalArgumentException("please init application and activity before calling");
            }

            // 处理完成后，清空缓存以准备处理下一组分片
            pendingChunks.clear();
            currentSessionKey = "";
        }
    }
}
