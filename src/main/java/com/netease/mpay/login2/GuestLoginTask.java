/*
 * Logs in again with a stored guest account, then decides whether to push the guest to bind a
 * phone. buildRequest checks the account and builds the guest login request. For loginType 2
 * accounts with a bind listener, handleResponse saves the result and fills guideState from the
 * stored GuestGuideInfo and the channel's TTLs. notifyResult reads guideState afterwards. It shows
 * a bind dialog and an optional save-photo dialog before passing success on. If guideState was
 * never filled, enabled stays false and success goes straight through.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.ApiManager;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.GuestGuideInfo;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.storage.GuestIdentityManager;
import com.netease.mpay.data.storage.picture.ImageData;
import com.netease.mpay.data.storage.picture.SecureStorage;
import com.netease.mpay.login.base.TaskCallback.ErrorCode;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.GuestLoginRequest2;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.widget.UserSnapshot;
import com.netease.mpay.widget.AlertDialogBuilder;

import java.util.Date;

public class GuestLoginTask extends LoginTask {

    /**
     * The account being logged in again; it needs a uid and token, or buildRequest fails before
     * any request is sent.
     */
    public Account guestAccount;
    /**
     * Called when the user taps bind-immediately; when null, handleResponse skips the whole bind
     * check.
     */
    public BindConfirmListener bindListener;
    /**
     * Written by handleResponse and read by notifyResult, so it carries the bind decision from the
     * response stage to the UI stage.
     */
    public GuideState guideState;

    public interface BindConfirmListener {
        void onBindConfirmed();
    }

    public interface SaveGuideListener{
        void onSaveGuide();
    }

    /**
     * The defaults mean no dialog at all: enabled false makes notifyResult pass success on
     * directly.
     */
    public static class GuideState{
        public boolean enabled = false;
        public String tip = null;
        public boolean showGuide = false;
        public SaveGuideListener saveCallback = null;
    }

    public GuestLoginTask(Activity activity, String gameId, String token,
                          Account guestAccount, boolean runInUi, LoginCallback callback,
                          BindConfirmListener bindListener) {
        // The base constructor gets default LoginOptions and a null callback, and the caller's
        // callback is assigned to the field just below.
        super(activity, gameId, token, new LoginOptions(), runInUi, null);
        this.guestAccount = guestAccount;
        this.callback = callback;
        this.bindListener = bindListener;
        this.guideState = new GuideState();
    }
    @Override
    public RequestFields buildRequest(final RequestContext request) throws ServerException.FixedCodeException {
        // A missing uid or token fails at once with a fixed-code "login expired, log in again"
        // error instead of sending a request.
        if(guestAccount == null || TextUtils.isEmpty(guestAccount.uid) ||
                TextUtils.isEmpty(guestAccount.token)){
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
        // The task's account is switched to the guest account before the request is built.
        request.task.updateAccount(guestAccount);
        // The final flag is true for loginType 7 accounts or for accounts that LoginExtraBase
        // reports as logged in by SMS.
        GuestLoginRequest2 request2 = new GuestLoginRequest2(gameId,
                guestAccount.uid,
                request.userInfo.deviceId,
                guestAccount.token,
                userId,
                guestAccount.extras,
                7 == guestAccount.loginType || LoginExtraBase.isLoginBySms(guestAccount));
        // Only loginType 1 accounts attach their stored session as the request credential.
        if(1 == guestAccount.loginType){
            request2.setCredential(guestAccount.session);
        }
        return request2;
    }

    @Override
    public void handleResponse(final RequestContext request, final UserInfoResponse2 response) {
        // The login result is saved first, so it persists whether or not a bind guide follows.
        saveLoginResult(activity, gameId, request.dataCache, userId, response, guestAccount, null, widget, true);
        if(bindListener != null && 2 == guestAccount.loginType){
            final ChannelEntry channelEntry = LoginChannelsResponse.load(activity, gameId).getPlatformInfo(2);
            // Current time in seconds, the same unit as info.timestamp and the channel TTLs it is
            // compared with.
            long nowSec = ((new Date().getTime())/1000L);
            // 查询手机号绑定状态
            boolean queryPhoneState = false;

            GuestGuideInfo info = request.dataCache.getGuestManager().getGuestGuideInfo();

            // mobileBindStatus 0 never queries and 2 always queries. Any other value depends on
            // the stored guide info and elapsed time.
            switch (guestAccount.mobileBindStatus){
                case 0:
                    queryPhoneState = false;
                    break;
                case 2:
                    queryPhoneState = true;
                    break;
                default:
                    // For an active guide, the query repeats once refreshTtl has passed since the
                    // last prompt. For example, timestamp 1000, now 1500 and refreshTtl 300 give
                    // 500 > 300, so it queries. It also queries when the guest is marked bound and
                    // the channel is enabled.
                    if(info.active) {
                        queryPhoneState = (info.bound && channelEntry.enabled) ||
                                nowSec - info.timestamp > channelEntry.refreshTtl;
                    } else {
                        // The first check on an inactive guide stamps and saves the current time,
                        // so tokenTtl counts from then. On that same pass the elapsed time is 0,
                        // so only bound && enabled can trigger a query.
                        if(info.timestamp <= 0){
                            info.timestamp = nowSec;
                            request.dataCache.getGuestManager().saveGuestGuideInfo(info);
                        }
                        queryPhoneState = (info.bound && channelEntry.enabled) ||
                                nowSec - info.timestamp > channelEntry.tokenTtl;
                    }
                    break;
            }

            // Because of short-circuiting, checkBindable is only called when the time or state
            // rules asked for a query.
            if(queryPhoneState && ApiManager.getInstance().checkBindable(activity, gameId, userId, null)){
                // The prompt is recorded: active, a new timestamp that restarts the refreshTtl
                // window, and bound cleared. These are saved before guideState is filled.
                info.active = true;
                info.timestamp = nowSec;
                info.bound = false; // bind not completed yet
                request.dataCache.getGuestManager().saveGuestGuideInfo(info);
                guideState.enabled = true;
                guideState.tip = channelEntry.getBindTips(activity);
                // Whether the save-photo step follows the bind prompt depends on the channel's
                // visible flag plus the checks in shouldShowSaveGuestPictureGuide.
                guideState.showGuide = shouldShowSaveGuestPictureGuide(request.dataCache.getGuestManager(), channelEntry.visible);
                // This runs later, from the photo dialog's allow button. It saves an image of the
                // display name under the guest UUID and sets photoSaved, so the guide is not
                // offered again.
                guideState.saveCallback = new SaveGuideListener() {
                    @Override
                    public void onSaveGuide() {
                        GuestIdentityManager guest = request.dataCache.getGuestManager();
                        String uuid = guest.getUUID();
                        if(!TextUtils.isEmpty(uuid)){
                            UserSnapshot snapShot = UserSnapshot.getInstance(activity);
                            guest.saveUUID(uuid, new ImageData(snapShot.drawName(response.displayName), response.displayName),
                                    true);
                            // A fresh GuestGuideInfo is read from the manager, so photoSaved is
                            // set on the currently stored copy rather than the outer local.
                            GuestGuideInfo info = guest.getGuestGuideInfo();
                            info.photoSaved = true;
                            guest.saveGuestGuideInfo(info);
                        }
                    }
                };
            }
        }
    }

    // The guide is offered only when the guest UUID exists, is not yet saved to media and the user has not saved it before
    private static boolean shouldShowSaveGuestPictureGuide(GuestIdentityManager guest, boolean visible) {
        Logger.log("Enter shouldShowSaveGuestPictureGuide");
        String uuid = guest.getUUID();
        boolean hasUUID = !TextUtils.isEmpty(uuid);
        Logger.log("shouldShowSaveGuestPictureGuide guest.getUUID() = " + uuid);
        boolean hasUUIDSaved2Media = hasUUID && guest.isUUIDInMedia(uuid);
        Logger.log("shouldShowSaveGuestPictureGuide hasUUIDSaved2Media = " + hasUUIDSaved2Media);
        boolean photoSaved = guest.getGuestGuideInfo().photoSaved;
        // Beyond the UUID checks, the channel must be visible and secure storage writable; any
        // false condition hides the guide.
        return visible && hasUUID && !hasUUIDSaved2Media && SecureStorage.isWritable() && !photoSaved;
    }

    @Override
    public void notifyResult(TaskParams<UserInfoResponse2> result, final LoginCallback innerCallback) {

        // The caller's callback is wrapped: errors pass straight through, while success may wait
        // behind one or two dialogs.
        super.notifyResult(result, new LoginCallback() {
            @Override
            public void onSuccess(final String token, final UserInfoResponse2 response) {
                if(guideState != null && guideState.enabled){
                    // show bind tip
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    // The bind dialog is tagged for tracking as "bind_alert" with "bind" and
                    // "skip" as its two choices.
                    builder.trackEvent("bind_alert", "bind", "skip");
                    builder.showDialog(guideState.tip, activity.getString(R.string.netease_mpay__bind_immediately),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Choosing bind hands control to bindListener;
                                    // innerCallback.onSuccess is not called on this path.
                                    bindListener.onBindConfirmed();
                                }
                            }, activity.getString(R.string.netease_mpay__try_next_time),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // On "try next time", the photo dialog appears only if the
                                    // guide was judged showable and a save callback exists.
                                    // Otherwise success is passed on at once.
                                    if(guideState.showGuide && guideState.saveCallback != null){
                                        (new AlertDialogBuilder(activity)).showDialog(activity.getString(R.string.netease_mpay__save_guest_photo_confirm),
                                                activity.getString(R.string.netease_mpay__allow),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The photo is saved before success is reported, so
                                                        // the caller continues only after the save has run.
                                                        guideState.saveCallback.onSaveGuide();
                                                        if(innerCallback != null){
                                                            innerCallback.onSuccess(token, response);
                                                        }
                                                    }
                                                }, activity.getString(R.string.netease_mpay__refuse),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Refusing the photo still reports the login as
                                                        // successful.
                                                        if(innerCallback != null){
                                                            innerCallback.onSuccess(token, response);
                                                        }
                                                    }
                                                }, false);
                                    } else {
                                        if(innerCallback != null){
                                            innerCallback.onSuccess(token, response);
                                        }
                                    }
                                }
                            }, false);
                } else {
                    // With no bind guide, success goes to the caller with no dialog.
                    if(innerCallback != null){
                        innerCallback.onSuccess(token, response);
                    }
                }
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMsg) {
                // Errors skip every dialog and go straight to the caller.
                if(innerCallback != null){
                    innerCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
