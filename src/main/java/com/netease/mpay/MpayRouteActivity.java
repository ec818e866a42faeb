/*
 * A short-lived entry point for scheme links. It reads the intent data's path segments, routes a
 * match to MpayRoute or DaShenAuthHelper, and finishes in onCreate whatever the outcome. Segment
 * index 1 picks the branch, and indexes 2 and 3 narrow it, while query parameters carry the action
 * or the callback details. Segment 0 is never checked. Unmatched paths are ignored without a log,
 * and missing data is logged.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import com.netease.mpay.auth.DaShenAuthHelper;
import androidx.fragment.app.FragmentActivity;

/***
 *  处理 scheme 跳转：第二段路径为 login 时处理 dashen 登录，
 *  为 mpsdk 时处理 login/cbg_evoke 唤起登录。
 */
public class MpayRouteActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // For a path /x/login/dashen the segments are [x, login, dashen], so index 1 is
                // "login" and index 2 is "dashen".
                final List<String> paths = data.getPathSegments();
                Logger.log("MpayRoute: " + data.toString());
                Logger.log(
                        "MpayRoute: action = " + intent.getAction()
                                + ", data = " + data
                                + ", " + data.getScheme()
                                + " " + data.getAuthority()
                                + " " + data.getHost()
                                + " " + data.getPath()
                                + " " + Arrays.toString(paths.toArray())
                );

                // Data with fewer than two segments is logged as empty even though the URI itself
                // exists.
                if (paths.size() >= 2) {
                    final String remotePlatform = paths.get(1);
                    if ("login".equals(remotePlatform)) {
                        if (paths.size() >= 3) {
                            final String remoteAppName = paths.get(2);
                            if ("dashen".equals(remoteAppName)) {
                                final String action = data.getQueryParameter("action");
                                // Only startlogin and finishlogin act; a missing or other action
                                // value is ignored.
                                if (!TextUtils.isEmpty(action)) {
                                    if ("startlogin".equals(action)) {
                                        MpayRoute.getInstance().notifyDaShenLogin(this);
                                    } else if ("finishlogin".equals(action)) {
                                        // With Uri.getBooleanQueryParameter, a code of "false" or
                                        // "0" (case-insensitive) gives false. Any other present
                                        // value gives true, and an absent code gives the default
                                        // false.
                                        final boolean retCode = data.getBooleanQueryParameter("code", false);
                                        DaShenAuthHelper helper = new DaShenAuthHelper(this);
                                        helper.notifyResult(retCode);
                                    }
                                }
                            }
                        }
                    } else if ("mpsdk".equals(remotePlatform)) {
                        if (paths.size() >= 3) {
                            final String remoteAction = paths.get(2);
                            if ("login".equals(remoteAction)) {
                                if (paths.size() >= 4 && "cbg_evoke".equals(paths.get(3))) {
                                    // Any of these parameters is null when absent from the query;
                                    // isAvailable below decides whether the bundle is usable.
                                    final String remoteAppName = data.getQueryParameter("type");
                                    final String reqCode = data.getQueryParameter("req_code");
                                    final String callbackUrl = data.getQueryParameter("callback_url");
                                    final String remotePkgName = data.getQueryParameter("pkg_name");

                                    MpayRoute.CbgCallbackInfo callbackInfo = new MpayRoute.CbgCallbackInfo(
                                            remoteAppName, reqCode, callbackUrl, remotePkgName
                                    );
                                    // The CBG login is notified only when the pre-check passes;
                                    // otherwise it is only logged.
                                    if (callbackInfo.isAvailable(this)) {
                                        MpayRoute.getInstance().notifyCBGLogin(this, callbackInfo);
                                    } else {
                                        Logger.log("MpayRoute: pre checked cbgLoginData is INVALID");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.log("MpayRoute: intent.getData() is EMPTY");
                }
            } else {
                Logger.log("MpayRoute: intent.getData() is NULL");
            }
        }
        // Reached on every path, including a null intent, so the activity closes right after
        // routing.
        finish();
    }
}
