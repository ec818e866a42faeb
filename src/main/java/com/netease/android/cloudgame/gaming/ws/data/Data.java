/*
 * Base class of the JSON messages in this package; each subclass names its op. getObject builds
 * the id and op envelope, and getObject(key, value) adds a one-field data object, which outgoing
 * messages use in toString. For incoming text, fromJson parses the object, picks a subclass by op
 * and lets its fromJsonData read the data part.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import app.xlog.XLogFileUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Data implements Serializable {
    /**
     * Null unless a subclass passes one; a null or empty id is left out of the envelope.
     */
    public String id = null;

    public Data() {
    }

    public Data(String id) {
        this.id = id;
    }

    public abstract String getOperate();

    public String getId() {
        return id;
    }

    public JSONObject getObject() {
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getId())) {
                obj.put("id", getId());
            }
            obj.put("op", getOperate());
        } catch (JSONException ignore) {
        }
        return obj;
    }

    public JSONObject getObject(String key, String value) {
        JSONObject obj = getObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put(key, value);
            obj.put("data", dataObj);
        } catch (JSONException ignore) {
        }
        return obj;
    }

    /**
     * The default ignores the data; parsing subclasses override it and return themselves so that
     * fromJson can chain the call.
     */
    public Data fromJsonData(JSONObject jsonData) {
        return this;
    }

    /**
     * Returns null for empty text, text not starting with '{' (a leading space counts), unparsable
     * JSON, a pong or an unknown op.
     */
    public static Data fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        if ('{' != jsonStr.charAt(0)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            XLogFileUtil.logThrowable(e);
        }
        if (json == null) {
            return null;
        }

        // A missing op becomes "" and the method returns null. A missing id becomes "", which
        // getObject later omits. jsonData may be null, and each parser called below handles that.
        String operate = json.optString("op", "");
        String id = json.optString("id", "");
        JSONObject jsonData = json.optJSONObject("data");
        int type = -1;
        switch (operate) {
            case "offer":
                type = 0;
                break;
            case "input":
                type = 1;
                break;
            case "pong":
                type = 2;
                break;
            case "result":
                type = 3;
                break;
            case "error":
                type = 4;
                break;
            case "close":
                type = 5;
                break;
            default:
        }
        switch (type) {
            case 0:
                return new OfferData(id).fromJsonData(jsonData);
            case 1:
                // The id is not passed on, so parsed input messages carry no id.
                return new ServerInputData(jsonData);
            case 2:
                // Pongs are only logged at verbose level and produce no object.
                XLogFileUtil.logVerboseObjects(jsonStr);
                return null;
            case 3:
                return new ResultData(id).fromJsonData(jsonData);
            case 4:
                return new ErrorData(id).fromJsonData(jsonData);
            case 5:
                return new CloseData().fromJsonData(jsonData);
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return getObject().toString();
    }
}
