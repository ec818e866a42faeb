/*
 * Turns the page's prompt() calls into host calls: onJsPrompt parses the message as a JSON call,
 * checks the page URL against config, and hands the method and args to dispatch, whose returned
 * text becomes the prompt's answer. dispatch maps each method name to one WebViewCallback method
 * and reads the arguments by position. File upload runs in two halves. onShowFileChooser stores
 * the field's ValueCallback in pendingUpload and starts a picker with uploadRequestCode; the host
 * later passes the activity result to uploadFiles, which answers the field and clears it. Upload
 * stays off until enableUploadFiles is called.
 */
package com.netease.mpay.widget.webview.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.mpay.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page's bridge to its host, and file picking for upload fields.
 * <p>
 * A page calls the host with {@code prompt(JSON.stringify({method: "name", args: [...]}))}; each
 * method of WebViewCallback is a bridge call of the same name with its arguments in order, and
 * "getConfig" answers the page with the view's Config (landscape, debug, app_type, version). Only
 * pages on the Config's white list may call; other prompts are ordinary prompts.
 */
public class AdvancedWebChromeClient extends WebChromeClient {
    /**
     * activity starts the file picker and supplies its title and error text; config answers
     * getConfig and holds the white list.
     */
    public final Activity activity;
    public final Config config;
    public final WebViewCallback callback;
    public boolean uploadEnabled = false;
    /** The activity-result request code the file picker is started with. */
    public int uploadRequestCode;
    /**
     * The one upload field waiting for a picker result, or null when none is waiting. Each
     * callback is answered once and then dropped, by onShowFileChooser or by uploadFiles.
     */
    public ValueCallback<Uri[]> pendingUpload;

    public AdvancedWebChromeClient(Activity activity, Config config, WebViewCallback callback) {
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    /** Lets upload fields pick files; the host hands the picker's result to uploadFiles when requestCode comes back. */
    public void enableUploadFiles(Activity activity, Integer requestCode) {
        uploadEnabled = true;
        // A null request code becomes 0. Calling again just replaces the code.
        uploadRequestCode = requestCode != null ? requestCode : 0;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            // A message that is not JSON is an ordinary prompt and gets the WebView's default
            // dialog through super.
            call = new JSONObject(message);
        } catch (Exception e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        String method = call.optString("method", "");
        // Valid JSON with no method or an empty one, e.g. {"a":1}, is also treated as an ordinary
        // prompt.
        if (TextUtils.isEmpty(method)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // The white list is checked only after the message parses as a call, so non-bridge prompts
        // from any page still work. A bridge call from an unlisted page, or one made with no
        // config, is cancelled and returns true, so no dialog shows and the page's prompt()
        // returns null.
        if (config == null || !config.checkWhiteList(url)) {
            result.cancel();
            return true;
        }
        JSONArray args = call.optJSONArray("args");
        // Missing or non-array args become an empty array, so each opt read falls back to its
        // default: "" for strings, 0 for ints, false for booleans.
        if (args == null) {
            args = new JSONArray();
        }
        try {
            // confirm sends dispatch's text back as prompt()'s return value. If dispatch or a
            // callback throws, the error is logged and the prompt is cancelled, so the page sees
            // null.
            result.confirm(dispatch(method, args));
        } catch (Exception e) {
            ExceptionLogger.log(e);
            result.cancel();
        }
        return true;
    }

    /** Runs one bridge call; the text returned is the prompt's answer to the page. */
    public String dispatch(String method, JSONArray args) throws Exception {
        switch (method) {
            case "getConfig":
                // getConfig is the only call that answers with data. It reads config, which
                // onJsPrompt has already checked is not null.
                JSONObject json = new JSONObject();
                json.put("landscape", config.isLandscape);
                json.put("debug", config.debug);
                json.put("app_type", config.appType);
                json.put("version", config.versionCode);
                return json.toString();
            case "setBackButton":
                callback.setBackButton(args.optBoolean(0));
                break;
            case "changeNavigationTitle":
                callback.changeNavigationTitle(args.optString(0));
                break;
            case "closeWindow":
                callback.closeWindow();
                break;
            case "toast":
                callback.toast(args.optString(0));
                break;
            case "alert":
                callback.alert(args.optString(0));
                break;
            case "onQrcodeLogin":
                callback.onQrcodeLogin(args.optString(0), args.optString(1));
                break;
            case "onPayFinished":
                callback.onPayFinished(args.optInt(0));
                break;
            case "onPayRedirect":
                callback.onPayRedirect(args.optInt(0));
                break;
            case "onReady":
                callback.onReady();
                break;
            case "onVerify":
                callback.onVerify(args.optString(0));
                break;
            case "onVerifyFailure":
                callback.onVerifyFailure(args.optString(0));
                break;
            case "onUserLogin":
                callback.onUserLogin(args.optString(0));
                break;
            case "onUserLogout":
                callback.onUserLogout();
                break;
            case "onTokenRefresh":
                callback.onTokenRefresh(args.optString(0));
                break;
            case "onVerifyRelatedMobile":
                // Two overloads share one name and the argument count picks between them: [] calls
                // the no-argument form, and ["x"] calls the one-argument form even when "x" is
                // empty.
                if (args.length() > 0) {
                    callback.onVerifyRelatedMobile(args.optString(0));
                } else {
                    callback.onVerifyRelatedMobile();
                }
                break;
            case "onRealnameVerify":
                callback.onRealnameVerify(args.optString(0));
                break;
            case "onUrsMobileLogin":
                callback.onUrsMobileLogin(args.optString(0));
                break;
            case "onMobileBindRelatedAccount":
                callback.onMobileBindRelatedAccount(args.optString(0));
                break;
            case "onMobileChanged":
                callback.onMobileChanged(args.optString(0));
                break;
            case "jumpToMobileChangePage":
                callback.jumpToMobileChangePage();
                break;
            case "onError":
                callback.onError(args.optInt(0));
                break;
            case "saveImage":
                callback.saveImage(args.optString(0));
                break;
            case "saveToClipboard":
                callback.saveToClipboard(args.optString(0));
                break;
            case "updateUrlPrefixes":
                // A first argument that is not an array gives an empty list. Items are read with
                // optString, so [["a", 1]] gives ["a", "1"].
                JSONArray list = args.optJSONArray(0);
                ArrayList<String> prefixes = new ArrayList<String>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    prefixes.add(list.optString(i));
                }
                callback.updateUrlPrefixes(prefixes);
                break;
            case "openInBrowser":
                callback.openInBrowser(args.optString(0));
                break;
            default:
                // An unknown method returns null rather than ""; every known void call falls
                // through to "" below.
                return null;
        }
        return "";
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // With upload off, returning false leaves the field to the WebView's own handling.
        if (!uploadEnabled) {
            return false;
        }
        // A field still waiting from an earlier chooser is answered with null first, so it is not
        // left pending when pendingUpload is overwritten.
        if (pendingUpload != null) {
            pendingUpload.onReceiveValue(null);
        }
        pendingUpload = filePathCallback;
        // createIntent carries the page's accept types. Without params, or when it yields nothing,
        // the picker offers any openable file of any type.
        Intent pick = params != null ? params.createIntent() : null;
        if (pick == null) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }
        try {
            activity.startActivityForResult(Intent.createChooser(pick,
                    activity.getString(R.string.netease_mpay_webview_js__select_file_title)), uploadRequestCode);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.log(e);
            pendingUpload = null;
            filePathCallback.onReceiveValue(null);
            Toast.makeText(activity, R.string.netease_mpay_webview_js__failed_to_select_file, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** Hands the picker's result to the waiting upload field (none chosen gives it nothing). */
    public void uploadFiles(int resultCode, Intent data) {
        // With no field waiting, for example when a result arrives a second time, nothing happens.
        if (pendingUpload == null) {
            return;
        }
        // parseResult turns the result code and Intent into the chosen Uris, or null when nothing
        // was chosen. Clearing afterwards lets the next chooser start clean.
        pendingUpload.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        pendingUpload = null;
    }
}
