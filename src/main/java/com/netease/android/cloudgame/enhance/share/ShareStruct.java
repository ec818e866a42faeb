/*
 * Defines the share contract: a subclass fills its channel grid from a ShareRequest in
 * prepareChannels, then share runs one channel on an activity and reports through ShareCallback,
 * which also hears which channel the user picked. Requests arrive as JSON and are parsed by
 * ShareRequest.fromJson, and outcomes go back as ShareResult, whose toString is the JSON reply.
 * DataCallback and Callback2 carry fetched bytes and success-or-failure results between steps.
 */
package com.netease.android.cloudgame.enhance.share;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Base of the share implementation: the request a page asks to share, the result handed back to
 * it, the channel entries of the share grid and the callbacks between them.
 */
public abstract class ShareStruct {

    public static final String RESULT_CANCEL = "cancel";

    public abstract void prepareChannels(ShareRequest request);

    public abstract boolean share(Activity activity, String channel, ShareCallback callback);

    /**
     * A cancel result has an empty channel and message, so its JSON carries code "cancel" with
     * "channel" and "msg" both empty strings.
     */
    public static ShareResult createCancelResult() {
        return new ShareResult(RESULT_CANCEL, "", "");
    }

    public interface ShareCallback {
        void onResult(ShareResult result);

        void onChannelSelected(String channel);
    }

    public interface DataCallback {
        void onData(byte[] data);
    }

    public interface Callback2<T> {
        void onSuccess(T data);

        void onFailure(int code, String message);
    }

    /** One entry of the share grid: label is the channel key, channel the shown text, code the icon. */
    public static class ChannelInfo {
        public final String label;
        public final String channel;
        public final int code;

        public ChannelInfo(String label, String channel, int code) {
            this.label = label;
            this.channel = channel;
            this.code = code;
        }
    }

    /** The outcome of one share; toString() is the JSON handed to the page. */
    public static class ShareResult {
        public final String code;
        public final String channel;
        public final String msg;

        public ShareResult(String code, String channel, String msg) {
            this.code = code;
            this.channel = channel;
            this.msg = msg;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            // Putting these String fields can't fail on the key or value type; a null field makes
            // put drop that key, so the JSON then lacks it rather than holding null.
            try {
                json.put("code", code);
                json.put("channel", channel);
                json.put("msg", msg);
            } catch (Exception ignored) {
            }
            return json.toString();
        }
    }

    /** A share request as the page sends it (JSON). type tells page, text, image, video or mini program. */
    public static class ShareRequest {
        public static final int TYPE_HTML = 0;
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_VIDEO = 3;
        public static final int TYPE_MINI_PROGRAM = 4;

        /**
         * Gson builds the object through the implicit no-argument constructor, so a request
         * without "type" keeps TYPE_HTML.
         */
        @SerializedName("type")
        public int type = TYPE_HTML;
        @SerializedName("channel")
        public String[] channel;
        @SerializedName("direct_channel")
        public String directChannel;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("url")
        public String url;
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("poster")
        public String poster;
        @SerializedName("video")
        public String video;
        @SerializedName("tag")
        public String tag;
        @SerializedName("copy_toast")
        public String copyToast;

        /** null when the text is empty or not a request. */
        public static ShareRequest fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                // Malformed text makes Gson throw, which becomes null here; the JSON text "null"
                // also yields null.
                return new Gson().fromJson(json, ShareRequest.class);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A request with a missing or empty channel list has no channel to offer.
         */
        public boolean isValid() {
            return channel != null && channel.length > 0;
        }

        /**
         * Any non-empty direct_channel counts; its value is not checked against the channel list.
         */
        public boolean isDirectShare() {
            return !TextUtils.isEmpty(directChannel);
        }

        public boolean isHtml() {
            return type == TYPE_HTML;
        }

        public boolean isText() {
            return type == TYPE_TEXT;
        }

        public boolean isImage() {
            return type == TYPE_IMAGE;
        }

        public boolean isVideo() {
            return type == TYPE_VIDEO;
        }

        public boolean isMiniProgram() {
            return type == TYPE_MINI_PROGRAM;
        }

        public String getPosterUrl() {
            return poster;
        }

        public ShareRequest copy() {
            ShareRequest r = new ShareRequest();
            r.type = type;
            // The array is cloned so changing the copy's channels leaves the original's alone; the
            // strings are immutable and are shared.
            r.channel = channel == null ? null : channel.clone();
            r.directChannel = directChannel;
            r.title = title;
            r.description = description;
            r.url = url;
            r.icon = icon;
            r.text = text;
            r.poster = poster;
            r.video = video;
            r.tag = tag;
            r.copyToast = copyToast;
            return r;
        }

        /**
         * Changes this request in place; call it on copy() to keep the original's type.
         */
        public ShareRequest setImage() {
            type = TYPE_IMAGE;
            return this;
        }
    }
}
