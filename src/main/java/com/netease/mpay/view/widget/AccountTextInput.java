/*
 * Builds a login account identifier from typed text. normalize passes non-blank input through
 * ByteEncoder with the JSON parameters given at construction, appends a fixed mail domain when the
 * result has no "@", and removes every space. Subclasses supply getValue.
 */
package com.netease.mpay.view.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.widget.ByteEncoder;

import org.json.JSONObject;

public abstract class AccountTextInput extends TextInputHelper {

    public JSONObject jsonParams = null;

    public AccountTextInput(EditText editText, View clearView, View.OnClickListener listener, JSONObject jsonParams) {
        super(editText, clearView, listener);
        this.jsonParams = jsonParams;
    }

    @Override
    public String normalize(String text) {
        // Text must be non-null because trim is called on it; blank or whitespace-only input
        // returns "" without encoding.
        if (TextUtils.isEmpty(text.trim())) {
            return "";
        }
        String normalized = ByteEncoder.encode(text, jsonParams);
        if (!normalized.contains("@")) {
            normalized = normalized + "@163.com";
        }
        return normalized.trim().replace(" ", "");
    }

    public abstract String getValue();
}
