/*
 * Holds a parsed feedback-list reply: the feedback entries, an unread count and a total, each
 * field mapped from its JSON key by Gson's SerializedName annotations. Item is Serializable so a
 * single entry can be put into a Bundle and handed to a detail screen, and the accessors read and
 * write the public fields.
 */
package com.netease.android.zennorio.gaming.data;

import com.netease.android.zennorio.network.SimpleHttp;

import app.webrtc.camera.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class FeedbacksResponse extends SimpleHttp.Response {
    /**
     * Stays null when the JSON has no items key, so callers iterating it must check for null.
     */
    @SerializedName("items")
    public List<Item> items;
    /**
     * The primitive counts fall back to 0 when their keys are missing.
     */
    @SerializedName("no_read_num")
    public int noReadNum;
    @SerializedName("total")
    public int total;

    public static final class Item implements Serializable {
        @SerializedName("create_time")
        public long createTime;
        @SerializedName("description")
        public String description;
        @SerializedName("feedback_id")
        public String feedbackId;
        @SerializedName("reply")
        public String reply;
        /**
         * Gson builds Item through its implicit no-argument constructor, so this default survives
         * when the reply_status key is absent from the JSON.
         */
        @SerializedName("reply_status")
        public String replyStatus = "pending";
        @SerializedName("reply_time")
        public long replyTime;
        @SerializedName("update_time")
        public long updateTime;

        public final long getCreateTime() {
            return this.createTime;
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getFeedbackId() {
            return this.feedbackId;
        }

        public final String getReply() {
            // Unlike the other getters, this one does not return its field as is: the stored reply
            // and a fixed fallback text both go through ViewUtils.orDefault.
            return ViewUtils.orDefault(this.reply, "\u60a8\u597d\uff0c\u4f60\u7684\u95ee\u9898\u6211\u4eec\u5df2\u7ecf\u6536\u5230\u4e86\u89e3\uff0c\u5e76\u4f1a\u5c3d\u5feb\u5904\u7406\u7ed9\u60a8\u4e00\u4e2a\u6ee1\u610f\u7b54\u590d\u3002");
        }

        public final String getReplyStatus() {
            return this.replyStatus;
        }

        public final long getReplyTime() {
            return this.replyTime;
        }

        public final long getUpdateTime() {
            return this.updateTime;
        }

        public final void setCreateTime(long value) {
            this.createTime = value;
        }

        public final void setDescription(String value) {
            this.description = value;
        }

        public final void setFeedbackId(String value) {
            this.feedbackId = value;
        }

        public final void setReply(String value) {
            this.reply = value;
        }

        public final void setReplyStatus(String value) {
            this.replyStatus = value;
        }

        public final void setReplyTime(long value) {
            this.replyTime = value;
        }

        public final void setUpdateTime(long value) {
            this.updateTime = value;
        }
    }

    public final List<Item> getItems() {
        return this.items;
    }

    public final int getNoReadNum() {
        return this.noReadNum;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setItems(List<Item> list) {
        this.items = list;
    }

    public final void setNoReadNum(int i) {
        this.noReadNum = i;
    }

    public final void setTotal(int i) {
        this.total = i;
    }
}
