/*
 * Holds the settings for a web view's JS layer: orientation, debug flag, app type, version code, a
 * file upload limit and a URL prefix whitelist. The chained methods replace the upload or
 * whitelist part and return the same object. checkWhiteList hands a URL to the whitelist. The
 * whitelist accepts any non-empty URL until a prefix list is set. After that, the URL must use
 * http or https and start with a listed prefix that ends at a host boundary.
 */
package com.netease.mpay.widget.webview.js;

import android.text.TextUtils;

import java.util.ArrayList;

public class Config {
    public boolean isLandscape;
    public boolean debug;
    public String appType;
    public String versionCode;
    public UploadFile uploadFile;
    public WhiteList whiteList;
    
    public Config(boolean isLandscape, String versionCode, boolean debug, String appType) {
        this.isLandscape = isLandscape;
        this.versionCode = versionCode;
        this.debug = debug;
        this.appType = appType;
        this.uploadFile = new UploadFile();
        this.whiteList = new WhiteList();
    }

    /**
     * Replaces the disabled default with an enabled upload setting, and a null limit is stored as
     * given.
     */
    public Config enableUploadFile(Integer limit) {
        this.uploadFile = new UploadFile(limit);
        return this;
    }

    /**
     * Turns the whitelist on, and a null list becomes an empty one, so every URL is then rejected.
     */
    public Config setWhiteList(ArrayList<String> prefix) {
        this.whiteList = new WhiteList(prefix);
        return this;
    }

    public boolean checkWhiteList(String url) {
        return (this.whiteList != null && this.whiteList.accepts(url));
    }

    public class UploadFile {
        public boolean enabled;
        public Integer maxCount;

        public UploadFile() {
            this.enabled = false;
            this.maxCount = -1;
        }

        public UploadFile(Integer maxCount) {
            this.enabled = true;
            this.maxCount = maxCount;
        }
    }

    public class WhiteList {
        public boolean enabled;
        public ArrayList<String> prefixes;

        public WhiteList() {
            this.enabled = false;
            this.prefixes = null;
        }

        public WhiteList(ArrayList<String> prefixes) {
            this.enabled = true;
            this.prefixes = prefixes == null ? new ArrayList<String>() : prefixes;
        }

        public boolean accepts(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // without a configured list every non-empty url is accepted
            if (!this.enabled) {
                return true;
            }

            for (String rule : this.prefixes) {
                String httpRule = "http://" + rule;
                String httpsRule = "https://" + rule;
                if (!TextUtils.isEmpty(rule) && (matchesRule(url, httpRule, rule) || matchesRule(url, httpsRule, rule))) {
                    return true;
                }
            }
            return false;
        }

        private boolean matchesRule(String url, String prefix, String rule) {
            if (!url.startsWith(prefix)) {
                return false;
            }
            // A rule that already holds a path, query or fragment needs only the plain prefix
            // match.
            if (rule.indexOf('/') >= 0 || rule.indexOf('?') >= 0 || rule.indexOf('#') >= 0) {
                return true;
            }
            int start = prefix.length();
            if (url.length() == start) {
                return true;
            }
            char next = url.charAt(start);
            if (next == '/' || next == '?' || next == '#') {
                return true;
            }
            if (next == ':') {
                int end = start;
                while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
                    end++;
                }
                return url.substring(start, end).indexOf('@') < 0;
            }
            return false;
        }
    }
}
