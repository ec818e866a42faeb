/*
 * Holds one fixed EnvConfig of service base URLs, built in a static block, and forms full URLs
 * from it by plain string concatenation. API paths are appended to apiUrl, the FAQ link to h5Url
 * and push paths to netUrl, while getCookie2 reads the WebView cookies stored for h5Url. The
 * static instance only gives access to the instance methods, and every method reads the same
 * static config.
 */
package app.http.cache;

import android.webkit.CookieManager;

import app.xlog.XLogFileUtil;

/**
 * 管理运行时环境配置
 *
 */
public final class RuntimeEnv {
    public static RuntimeEnv instance = new RuntimeEnv();

    public static final EnvConfig config;

    static {
        config = new EnvConfig("from properties",
                "https://web.service.example",
                "https://api.service.example/api/v1/versions/@current",
                "https://api.service.example",
                "wss://api.service.example/push/ws",
                "https://res.service.example");
    }

    /**
     * The inner path is appended to apiUrl before formatting, so placeholders in inner are filled
     * from param; format("/users/%s", 7) gives apiUrl followed by "/users/7".
     */
    public static String format(String inner, Object... param) {
        return String.format(config.apiUrl + inner, param);
    }

    public String apiUrl(String uri) {
        return config.apiUrl + uri;
    }

    public String faqUrl() {
        return config.h5Url + "/#/faq?from=runpc";
    }

    /**
     * Prefixes netUrl, the last constructor argument.
     */
    public String pushUrl(String uri) {
        return config.netUrl + uri;
    }

    /**
     * Any Throwable from CookieManager is logged and turned into null, so callers must handle a
     * null cookie.
     */
    public static String getCookie2() {
        try {
            return CookieManager.getInstance().getCookie(config.h5Url);
        } catch (Throwable th) {
            XLogFileUtil.logErrorStack("RuntimeEnv", th);
            return null;
        }
    }

    /**
     * Immutable set of base URLs; equality compares name only, so two configs with the same name
     * but different URLs are equal.
     */
    public static final class EnvConfig {
        public final String name;        // server env name
        public final String h5Url;
        public final String upgradeUrl;  // upgrade info api
        public final String apiUrl;
        public final String pushUrl;     // websocket push
        public final String netUrl;

        /**
         * Arguments are positional strings in the order name, h5, upgrade, api, push, net;
         * swapping two still compiles.
         */
        public EnvConfig(String name, String h5Url, String upgradeUrl, String apiUrl, String pushUrl, String netUrl) {
            this.name = name;
            this.h5Url = h5Url;
            this.upgradeUrl = upgradeUrl;
            this.apiUrl = apiUrl;
            this.pushUrl = pushUrl;
            this.netUrl = netUrl;
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof EnvConfig) {
                EnvConfig that = (EnvConfig) object;
                return that.name.equals(this.name);
            }
            return false;
        }

        @Override
        public String toString() {
            return String.format("name=[%s], h5=[%s], upgrade=[%s] api=[%s] push=[%s]",
                    name, h5Url, upgradeUrl, apiUrl, pushUrl);
        }
    }
}
