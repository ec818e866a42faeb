/*
 * Carries a block or unblock push. fromJson keeps the raw text through the base class, then reads
 * from the "data" object who blocked and whether it is a block.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseBlockOp extends Response {

    public boolean isBlock;

    public String blockerId;

    public ResponseBlockOp() {
    }

    public final String getBlockerId() {
        return blockerId;
    }

    public final boolean isBlock() {
        return isBlock;
    }

    public final void setBlockerId(String blockerId) {
        this.blockerId = blockerId;
    }

    public final void setBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    @Override
    public ResponseBlockOp fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject dataJson = json.optJSONObject("data");
        // Without a data object, the fields keep their defaults of false and null. A data object
        // missing the keys gives false and an empty blocker id.
        if (dataJson != null) {
            blockerId = dataJson.optString("blocker_id", "");
            isBlock = dataJson.optBoolean("is_block", false);
        }
        return this;
    }
}
