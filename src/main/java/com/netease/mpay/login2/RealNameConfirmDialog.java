/*
 * Confirms a pending real-name bind carried in user info, then reports the resulting user info to
 * a listener. Confirm needs the rules checkbox and runs a BindTask. Reset opens a web page to
 * change the mobile number, then uses its result or a status query. ConfirmDialogHolder holds the
 * dialog, listener and the user info that the reset path may replace. Most ways out end in
 * dismissAndNotify.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ActivityUtil;
import com.netease.mpay.ApiManager;
import com.netease.mpay.R;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.TaskCallback.ErrorCode;
import com.netease.mpay.server.listener.WebLinkTask;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.RealNameCheckResponse;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.LinkSpanHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class RealNameConfirmDialog {
    public String gameId;
    public String userId;
    public Activity activity;
    public UserInfoResponse2 userInfo;
    public RealNameResultListener listener;
    /**
     * Receives the final user info, which may be the original object or one parsed from the reset
     * page.
     */
    public interface RealNameResultListener {
        void onResult(UserInfoResponse2 userInfo);
    }

    /**
     * userInfo is public and mutable, so the reset callback can swap in new info before notifying.
     */
    public static class ConfirmDialogHolder {
        public Dialog dialog;
        public RealNameResultListener listener;
        public UserInfoResponse2 userInfo;

        public ConfirmDialogHolder(Dialog dialog, RealNameResultListener listener, UserInfoResponse2 userInfo){
            this.dialog = dialog;
            this.listener = listener;
            this.userInfo = userInfo;
        }

        /**
         * The dialog is dismissed only if still showing. Calling this after the confirm button
         * already closed it just notifies the listener.
         */
        public void dismissAndNotify(){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            if(listener != null) {
                listener.onResult(userInfo);
            }
        }
    }

    public RealNameConfirmDialog(Activity activity, String gameId, String userId, UserInfoResponse2 userInfo, RealNameResultListener listener){
        this.activity = activity;
        this.gameId = gameId;
        this.userId = userId;
        this.userInfo = userInfo;
        this.listener = listener;
    }

    public void showConfirmDialog(){
        // Without a listener nothing is shown, since no result could be delivered.
        if(listener == null) return;
        // With no user info or no bind info, the result is reported at once and no dialog is
        // built.
        if(userInfo == null || !userInfo.hasBindInfo()){
            listener.onResult(userInfo);
            return;
        }

        final Dialog dialog = ActivityUtil.createDialog(activity, true);
        // The dialog is not cancelable, so it closes only through one of its buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.netease_mpay__confirm_realname_dialog);
        final ConfirmDialogHolder holder = new ConfirmDialogHolder(dialog, listener,userInfo);

        TextView message = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
        message.setText(userInfo.bindInfo.message);
        // A scrolling movement method lets long bind messages scroll inside the fixed text view.
        message.setMovementMethod(new ScrollingMovementMethod());

        View ruleSelection = dialog.findViewById(R.id.netease_mpay__registration_detail);
        // ruleToggle starts with false; confirm stays blocked until isFirstShown returns true.
        final ViewToggle ruleToggle = new ViewToggle(ruleSelection.findViewById(R.id.netease_mpay__rule_selected),
                ruleSelection.findViewById(R.id.netease_mpay__rule_unselected),
                false);

        TextView serviceRuleTextView = (TextView) ruleSelection.findViewById(R.id.netease_mpay__service_rule);
        StringBuffer sb = new StringBuffer(activity.getString(R.string.netease_mpay__mobile_login_means_agree));
        // The link spans only the appended rule text. For example, a 10-character prefix and a
        // 6-character rule text give a span from 10 to 16.
        int start = sb.length();
        sb.append(activity.getString(R.string.netease_mpay__service_rule));
        LinkSpanHelper.ClickLinkRule clickLinkRule = new LinkSpanHelper.ClickLinkRule(
                start, sb.length(),
                WidgetUtils.getColorCompat(activity.getResources(), R.color.netease_mpay__font_h13),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Opens the mobile service rule document in WebLinksActivity.
                        ActivityLauncher.launch(
                                activity,
                                ActivityLauncher.ActivityTarget.WebLinksActivity,
                                new WebLinkIntent(new BaseIntent.Params(gameId, userId,
                                        ApiManager.getInstance().getConfig(gameId)),
                                        LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE),
                                null, null);
                    }
                });
        LinkSpanHelper.setLinkRules(serviceRuleTextView, sb.toString(), clickLinkRule);

        Button next = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
        next.setText(R.string.netease_mpay__confirm);
        next.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without agreement, a hint is shown and the dialog stays open.
                if (ruleToggle != null && !ruleToggle.isFirstShown()) {
                    (new AlertDialogBuilder(activity))
                            .showMessage(activity.getString(R.string.netease_mpay__mobile_login_means_agree_hint));
                } else {
                    // The dialog closes before the BindTask starts; dismissAndNotify later finds
                    // it not showing and only notifies.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    (new BindTask(activity, gameId, userId, userInfo.mobile, userInfo.smsCode,
                            new TaskCallback<TokenResponse>() {
                                @Override
                                public void onError(ErrorCode errorCode, String errorMessage) {
                                    // A bind error still notifies the listener with the current
                                    // user info.
                                    holder.dismissAndNotify();
                                }

                                @Override
                                public void onSuccess(TokenResponse response) {
                                    String message = null;
                                    if(response != null){
                                        message = response.message;
                                    }
                                    // With no server message, the listener is notified at once;
                                    // otherwise it is notified only after the user taps OK on the
                                    // alert.
                                    if(TextUtils.isEmpty(message)){
                                        holder.dismissAndNotify();
                                    } else {
                                        (new AlertDialogBuilder(activity)).showAlert(message, activity.getString(R.string.netease_mpay__ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        holder.dismissAndNotify();
                                                    }
                                                }
                                        );
                                    }
                                }
                            })).execute();
                }
            }
        }.toListener());

        Button cancel = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
        cancel.setText(R.string.netease_mpay__re_set);
        cancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                //reset verified number
                String verifyMobile = userInfo.bindInfo.mobile;
                WebLinkTask.WebLinkCallback callback = new WebLinkTask.WebLinkCallback() {
                    @Override
                    public void onSuccess(String s) {
                        //reset success
                        UserInfoResponse2 userInfo = RequestFields.parseUserInfo(s);
                        if (null != userInfo) {
                            holder.userInfo = userInfo;
                        }
                        holder.dismissAndNotify();
                    }
                    @Override
                    public void onFailure(String errorMessage) {
                        (new UserStatusTask(activity, gameId, userId,
                                UserStatusTask.StatusQueryType.CONFIRM_REALNAME_STATUS, new UserStatusTask.Callback() {
                            @Override
                            public void onError(ErrorCode errorCode, String errorMsg) {
                                holder.dismissAndNotify();
                            }
                            @Override
                            public void onSuccess(RealNameCheckResponse response) {
                                if(response.verified){
                                    holder.dismissAndNotify();
                                }
                            }
                        })).execute();
                    }
                    @Override
                    public void onCancel() {
                        //canceled
                        onFailure(null);
                    }
                };
                ActivityLauncher.launch(activity,
                        ActivityLauncher.ActivityTarget.WebLinksActivity,
                        new WebLinkIntent(new BaseIntent.Params(gameId, userId,
                                ApiManager.getInstance().getConfig(gameId)),
                                LinkTask.RuleDocumentType.ONLINE_MODULE)
                                .setMobile(verifyMobile).setVerifyCallback(callback),
                        null, null);
            }
        }.toListener());
    }

}
