/*
 * Fills the follower count, user id and relation from the "data" object of a follow response.
 * Unlike its sibling responses it does not call super.fromJson, so the base fields stay unset.
 * When "data" is absent, every field keeps its prior value.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseUserFollow extends Response {
    public int totalFans = 0;
    /**
     * 4 is the relation used when none is given; fromJson falls back to the same 4 when
     * "user_relation" is missing or not numeric.
     */
    public int relation = 4;
    public String userId = "";

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData != null) {
            // A missing or non-numeric "follower_count" yields 0 through optInt.
            this.totalFans = jsonData.optInt("follower_count");
            String id = jsonData.optString("user_id");
            this.userId = id;
            this.relation = jsonData.optInt("user_relation", 4);
        }

        return this;
    }

    public final int getRelation() {
        return this.relation;
    }

    public final void setRelation(int relation) {
        this.relation = relation;
    }

    public final int getTotalFans() {
        return this.totalFans;
    }

    public final void setTotalFans(int totalFans) {
        this.totalFans = totalFans;
    }
}
