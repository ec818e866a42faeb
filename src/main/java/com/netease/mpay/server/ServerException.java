/*
 * Carries a failed server call's numeric code and message, plus optional JSON and arbitrary data
 * that callers attach afterwards through chainable setters. Typed getters hand back the data only
 * when it has the expected type. ErrorBuilder starts from code -1 with an empty message, and
 * FixedCodeException pins the code to 1306. KeyValue is a plain string pair.
 */
package com.netease.mpay.server;

import org.json.JSONObject;

public class ServerException extends Exception {

    public int code;
    public String message;

    public JSONObject json;
    public Object data;

    /**
     * json and data start null. setJson and setData return this, so they chain onto construction,
     * as in new ServerException(c, m).setData(x).
     */
    public ServerException(int code, String message) {
        this.code = code;
        this.message = message;

        this.json = null;
        this.data = null;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    public Object getData() {
        return data;
    }

    /**
     * Gives null both when no data is set and when the data is another type, so an Integer 5
     * yields null.
     */
    public String getDataString() {
        if (data != null && data instanceof String) {
            return (String) data;
        } else {
            return null;
        }
    }

    /**
     * def comes back when data is absent or not an Integer; an Integer 7 returns 7 whatever def
     * is.
     */
    public int getDataInt(int def) {
        if (data != null && data instanceof Integer) {
            return (Integer)data;
        } else {
            return def;
        }
    }

    public ServerException setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public ServerException setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * withMessage returns the ErrorBuilder so calls can chain; the code stays -1 unless a caller
     * assigns the public field.
     */
    public static final class ErrorBuilder extends ServerException {
        public ErrorBuilder() {
            super(-1, "");
        }

        public ErrorBuilder withMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public static final class FixedCodeException extends ServerException {
        public FixedCodeException(String message) {
            super(1306, message);
        }
    }

    public static class KeyValue {
        public String key;
        public String value;
        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
