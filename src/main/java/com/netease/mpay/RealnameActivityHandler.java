/*
 * Opens a web page for a user-center entry key and reports the outcome through the callback
 * carried in the intent. onCreate rejects bad or native-menu keys and requires a logged-in account
 * with a valid token. It then either opens the link directly or first fetches the server's entry
 * links and opens the matching one in onSuccess. The page is launched for a result, and
 * onActivityResult finishes the activity and reports a close, or the real-name status for the
 * real-name key. Failures finish the activity and report a numeric code.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.EntryLinkConfig;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.UcEntryIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login2.EntryLinksTask;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.UserStatusTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.EntryLinksResponse;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RealnameActivityHandler extends BasePresenter implements TaskCallback<EntryLinksResponse> {

    /**
     * Keys here belong to native menu entries, so onCreate refuses them with code 5 instead of
     * opening a web page. Double-brace initialization makes this an anonymous ArrayList subclass.
     */
    public static final List<String> NATIVE_MENU_KEYS = new ArrayList<String>() {{
        add("deposit");
        add("guest_bind");
        add("mobile_manager");
        add("mail");
        add("feedback");
        add("logout");
    }};

    /**
     * Set in onCreate from the account cache. The real-name branch of onActivityResult and
     * RealnameCallback2 read its uid and platform.
     */
    public Account accountInfo;
    /**
     * Holds the configured URLs; openLink reads forumUrl from it for the forum key.
     */
    public AccountData urlConfig;

    public RealnameActivityHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent activityIntent) {
        return new UcEntryIntent(activityIntent);
    }


    /*
     *  OS call
     */

    @Override
    public void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);

        // missing parameters, or the key belongs to a native menu entry
        if (((UcEntryIntent) intent).getGameId() == null
                || TextUtils.isEmpty(((UcEntryIntent) intent).ucEntryKey)
                || ((UcEntryIntent) intent).callback == null
                || NATIVE_MENU_KEYS.contains(((UcEntryIntent) intent).ucEntryKey)) {
            finishWithError(5);
            return;
        }

        AccountCacheStore accountCache = new AccountCacheStore(activity, ((UcEntryIntent) intent).getGameId());
        accountInfo = accountCache.getAccountStore().getAccount(((UcEntryIntent) intent).getUserType());
        // A missing, logged-out or token-invalid account fails with code 2 before any link is
        // opened.
        if (accountInfo == null || !accountInfo.loggedIn || !accountInfo.tokenValid) {
            finishWithError(2);
            return;
        }
        // openLink is only reached after this assignment, either directly below or through the
        // task's onSuccess.
        urlConfig = accountCache.getConfigStore().getAccountData();

        // With noCheckServerList set, the key is opened as given. Otherwise EntryLinksTask fetches
        // the link list and reports to this object's onSuccess or onError.
        if (((UcEntryIntent) intent).noCheckServerList) {
            openLink(((UcEntryIntent) intent).ucEntryKey);
        } else {
            new EntryLinksTask(this.activity, ((UcEntryIntent)this.intent).getGameId(), ((UcEntryIntent)this.intent).getUserType(), this).withLoading().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);

        // 7 and 10 are the request codes used by openLink
        if (requestCode != 7 && requestCode != 10) {
            finishWithError(1000);
            return;
        }

        // For the real-name key, the result reports a status instead of a close. A known status is
        // returned at once. An unknown one is either passed to the anti-addiction module in
        // checking mode or fetched by UserStatusTask, whose RealnameCallback2 finishes the
        // activity and reports.
        if (TextUtils.equals(((UcEntryIntent) intent).ucEntryKey, "urs_realname")) {
            if (accountInfo == null) {
                finishWithError(1000);
                return;
            } else if (!accountInfo.hasRealnameStatus()) {
                // In checking mode the caller immediately receives null values, and the
                // anti-addiction module checks again by uid and platform.
                if (((UcEntryIntent) this.intent).isChecking) {
                    activity.finish();
                    ((UcEntryIntent) intent).callback.onRealnameStatus(null, null);
                    AntiAddiction.getInstance().checkRealnameStatus(accountInfo.uid, AppModes.Mode.toParamValue(accountInfo.platform));
                } else {
                    new UserStatusTask(this.activity,
                            ((UcEntryIntent)this.intent).getGameId(),
                            ((UcEntryIntent)this.intent).getUserType(),
                            UserStatusTask.StatusQueryType.REALNAME_STATUS_IN_BACKGROUND,
                            new RealnameCallback2(this)).inBackground().execute();
                }
                return;
            } else {
                activity.finish();
                ((UcEntryIntent) intent).callback.onRealnameStatus(accountInfo.realnameSet, accountInfo.ageLevel);
                return;
            }
        }

        // Any other key ends with onClose once the web page returns.
        activity.finish();
        ((UcEntryIntent) intent).callback.onClose();
    }


    /*
     *  Success
     */
    @Override
    public void onSuccess(EntryLinksResponse matched) {

        EntryLinkConfig.Link linkResult = null;

        // The first link whose key equals the requested key is used; later duplicates are skipped.
        for (EntryLinkConfig.Link each : matched.config.links) {
            if (TextUtils.equals(((UcEntryIntent) intent).ucEntryKey, each.key)) {
                linkResult = each;
                break;
            }
        }

        // the server list has no link for the requested key
        if (linkResult == null) {
            finishWithError(3);
            return;
        }

        openLink(linkResult.key);
    }

    /**
     * The forum key opens the configured forum URL with request code 10. Every other key opens an
     * outgoing module page with code 7. These are the only two codes onActivityResult accepts.
     */
    public final void openLink(String entryKey) {
        if ("forum".equals(entryKey)) {
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.WebLinksActivity,
                    new WebLinkIntent(((UcEntryIntent) intent).getParams(), LinkTask.RuleDocumentType.LINK_URL).setUrl(urlConfig.forumUrl),
                    null, 10);
        } else {
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.WebLinksActivity,
                    new WebLinkIntent(((UcEntryIntent) intent).getParams(), LinkTask.RuleDocumentType.OUTGOING).setModule(entryKey),
                    null, 7);
        }
    }

    /*
     *  Fail
     */


    @Override
    public void onError(ErrorCode code, String message) {
        // Any failure of the entry-links request is reported as code 1, whatever the ErrorCode.
        finishWithError(1);
    }

    /**
     * Finishes first, then reports. The null check matters because onCreate calls this when the
     * intent carries no callback.
     */
    public final void finishWithError(int code) {
        activity.finish();
        if (((UcEntryIntent) intent).callback != null) {
            ((UcEntryIntent) intent).callback.onFailure(code);
        }
    }
}
