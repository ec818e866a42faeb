/*
 * Wraps an incoming "input" message. cmd and state come from data and are empty when data or a key
 * is missing, and the predicates test them by exact match or prefix. syncMouseStatus writes its
 * outcome into static fields of InputLayoutUtils.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import app.input.mapping.InputLayoutUtils;

import org.json.JSONObject;

public class ServerInputData extends Data {
    public final String cmd;
    public final String state;

    public ServerInputData(JSONObject jsonData) {
        cmd = jsonData != null ? jsonData.optString("cmd") : "";
        state = jsonData != null ? jsonData.optString("state") : "";
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public String getOperate() {
        return "input";
    }

    /**
     * Only exact "connected" and "closed" states count; any other state makes both checks false.
     */
    public boolean isInputConnect() {
        return "connected".equals(state);
    }

    public boolean isInputDisconnect() {
        return "closed".equals(state);
    }

    public boolean isShowKeyboardInput() {
        // 键盘是否显示
        return "102 1".equals(cmd);
    }

    public boolean isShowMouseInput() {
        // 鼠标是否显示
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("100 ");
    }

    /**
     * "101 0" disables and "101 1" enables; "101 2" enables and clears currentConfig. A cmd
     * starting "100 " enables and stores the whole cmd as currentConfig, and anything else leaves
     * both fields unchanged.
     */
    public void syncMouseStatus() {
        if ("101 0".equals(cmd)) {
            InputLayoutUtils.enabled = false;
        } else if ("101 1".equals(cmd) || "101 2".equals(cmd)) {
            InputLayoutUtils.enabled = true;
            if ("101 2".equals(cmd)) {
                InputLayoutUtils.currentConfig = null;
            }
        } else if (!TextUtils.isEmpty(cmd) && cmd.startsWith("100 ")) {
            InputLayoutUtils.enabled = true;
            InputLayoutUtils.currentConfig = cmd;
        }
    }

    // payRequest截取
    public String getPayRequest() {
        // Drops the first four characters, the width of a "106 " prefix: "106 abc" gives "abc",
        // and a cmd of four or fewer characters gives null.
        if (cmd != null && cmd.length() > 4) {
            return cmd.substring(4);
        }
        return null;
    }

    // 是否支付指令
    public boolean isPayInput() {
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("106 ");
    }

    @Override
    public String toString() {
        return getObject("cmd", cmd).toString();
    }
}
