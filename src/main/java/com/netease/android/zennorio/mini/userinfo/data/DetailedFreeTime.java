/*
 * Maps a JSON response holding a total count and a list of free-time flow entries, which Gson
 * fills into the public fields by their serialized names. Extending the network layer's Response
 * lets this class serve as the parsed result type of a request.
 */
package com.netease.android.zennorio.mini.userinfo.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DetailedFreeTime extends SimpleHttp.Response {

    public static final Companion Companion = new Companion(null);

    /**
     * Expected values of Item.flowType; nothing here checks that a parsed entry uses one of them.
     */
    public static final String FLOW_TYPE_AWARD = "award";
    public static final String FLOW_TYPE_CONSUME = "consume";

    /**
     * 总数
     */
    @SerializedName("total")
    public int total;

    /**
     * 列表
     */
    @SerializedName("items")
    public List<Item> items;

    public final List<Item> getItems() {
        return this.items;
    }

    public final int getTotal() {
        return this.total;
    }

    public static final class Item implements Serializable {

        @SerializedName("free_time_flow_id")
        public String freeTimeFlowId;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("flow_type")
        public String flowType;
        /**
         * Boxed Long, so an absent or null key stays null instead of becoming zero; callers must
         * null-check before unboxing.
         */
        @SerializedName("update_free_time")
        public Long updateFreeTime;
        @SerializedName("create_time")
        public Long createTime;

        public final Long getCreateTime() {
            return this.createTime;
        }

        public final String getFlowType() {
            return this.flowType;
        }

        public final String getFreeTimeFlowId() {
            return this.freeTimeFlowId;
        }

        public final Long getUpdateFreeTime() {
            return this.updateFreeTime;
        }

        public final String getUserId() {
            return this.userId;
        }
    }

    /**
     * Has no members; the constructor ignores its marker argument and is only called with null
     * above.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
