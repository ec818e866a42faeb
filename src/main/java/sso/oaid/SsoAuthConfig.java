/*
 * Holds the settings for one SSO authorization request: app key, package, redirect URL, scope, key
 * hash, state, extra parameters and a Context, plus running and cancelled flags that other threads
 * can read. isValid checks the required fields, and clone gives a copy with its own parameter map.
 */
package sso.oaid;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SsoAuthConfig implements Cloneable {
    public String appKey = "";
    public String packageName = "";
    public String redirectUrl = "";
    public String scope = "";
    public String keyHash = "";
    public String state = "";

    public HashMap<String, String> extraParams = new HashMap<String, String>();

    public volatile boolean isRunning = false;
    public volatile boolean isCancelled = false;

    public Context context = null;

    /**
     * Returns an empty string if UTF-8 is reported unsupported; for example "a b&c" encodes to
     * "a+b%26c".
     */
    public final String urlEncode(final String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException ex) {

        }
        return "";
    }

    /**
     * Package name, key hash and state are optional; a null context or an empty appKey,
     * redirectUrl or scope makes this false.
     */
    public boolean isValid() {
        boolean result = context != null &&
                !TextUtils.isEmpty(appKey) &&
                !TextUtils.isEmpty(redirectUrl) &&
                !TextUtils.isEmpty(scope);
        return result;
    }

    @Override
    public Object clone() {
        SsoAuthConfig obj = null;
        try {
            obj = (SsoAuthConfig) super.clone();
            // The map is copied entry by entry so that changing the clone's extra parameters does
            // not affect the original; the string fields and the context stay shared.
            HashMap<String, String> params = new HashMap<String, String>();
            Set<Map.Entry<String, String>> paramsSet = obj.extraParams.entrySet();
            for (Map.Entry<String, String> e : paramsSet) {
                params.put(e.getKey(), e.getValue());
            }
            obj.extraParams = params;
        } catch (CloneNotSupportedException ex) {
        }
        // This is null only if Object.clone refuses, and implementing Cloneable prevents that.
        return obj;
    }
}
