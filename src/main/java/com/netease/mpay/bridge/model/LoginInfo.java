/*
 * Plain holder for login fields, filled by BridgeParser.parseLoginInfo; the fields are public, so
 * they can be read and written directly as well as through the accessors.
 */
package com.netease.mpay.bridge.model;

public class LoginInfo {
    public String cookie;
    /**
     * token has a setter but no getter, so reading it needs the public field.
     */
    public String token;
    public String ip;
    public String sign;
    public String extra;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtra() {
        return extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
