/*
 * Shows the account management page for the current cached account: a grid of password, security
 * email, real name and security center entries under the account's login label. onCreate loads the
 * account and draws the page, and populateItems draws the entries first without status. While
 * securityInfo is null, populateItems starts a RecordUploadTask with this controller as its
 * callback. onSuccess stores the response and redraws the entries with status texts, while onError
 * with ordinal 1 ends the activity. Settings screens are started with request code
 * RESULT_FIRST_USER, so onActivityResult reloads the status when the user comes back.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.ResultCode1006;
import com.netease.mpay.intent.SetPasswordIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountSecurityResponse;
import com.netease.mpay.view.widget.ChannelOptionAdapter;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

public class AccountManageController extends BasePresenter implements TaskCallback<AccountSecurityResponse> {

    /**
     * Kinds of grid entry; populateItems adds all four in this order, which is also the order they
     * appear on screen.
     */
    public enum ManageItemType {
        SET_PASS,
        SET_SEC_EMAIL,
        SET_REAL_NAME,
        SECURITY_CENTER,
    }

    /**
     * Payload attached to each adapter item and handed back to onSelected, which routes the click
     * on its type.
     */
    public static class ManageItem {
        public ManageItemType type;

        public ManageItem(ManageItemType type) {
            this.type = type;
        }
    }

    public Resources resources;
    /**
     * Orientation at the last draw, compared in onConfigurationChanged so the page is rebuilt only
     * when the orientation really flips.
     */
    public boolean landscape;

    /**
     * Set in onCreate; showManagePage reads its login label, and the native set-password flow
     * reads its uid, label and token.
     */
    public Account accountInfo;
    /**
     * Last status from onSuccess; it stays null until the first load finishes, and while it is
     * null populateItems requests it and shows entries without status.
     */
    public AccountSecurityResponse securityInfo = null;

    public AccountManageController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new BaseIntent(intent);
    }

    @Override
    public boolean isLandscape() {
        super.isLandscape();

        activity.finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();
        super.setTitle(resources.getString(R.string.netease_mpay__set_manage_account));

        landscape = WidgetUtils.isLandscape(activity);

        // The cache is keyed by the intent's game id, and the current account is picked by the
        // intent's user type.
        AccountCacheStore cacheStore = new AccountCacheStore(activity, intent.getGameId());
        accountInfo = cacheStore.getAccountStore().getCurrentAccount(intent.getUserType());

        // securityInfo is still null at this point, so this first draw also starts the first
        // status request.
        showManagePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        // A ResultCode1006 coming back from a child screen is passed on by finishing this activity
        // with a new ResultCode1006.
        if (result instanceof ResultCode1006) {
            new ResultCode1006().finishWith(activity);
        }

        // Set-password and web settings screens are all started with RESULT_FIRST_USER, so
        // returning from any of them re-requests the status; the answer arrives in onSuccess,
        // which redraws the grid.
        if (requestCode == Activity.RESULT_FIRST_USER) {
            com.netease.mpay.login2.RecordUploadTask task = new com.netease.mpay.login2.RecordUploadTask(activity, intent.getGameId(), intent.getUserType(), accountInfo, this);
            task.execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A rebuild reuses the cached securityInfo, so once status is loaded a rotation makes no
        // new request.
        boolean newLandscape = WidgetUtils.isLandscape(activity);
        if (landscape != newLandscape) {
            landscape = newLandscape;

            showManagePage();
        }
    }

    public final void showManagePage() {
        // setContentView replaces the whole view tree, so the username and the grid must be filled
        // again after every call.
        activity.setContentView(R.layout.netease_mpay__login_mobile_login_management);

        TextView username = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        username.setText(accountInfo.getLoginLabel());

        populateItems(securityInfo);
    }

    /**
     * Builds one option per ManageItemType and installs a new adapter; the selection listener
     * captures response, so click routing uses the status that was current when this grid was
     * drawn.
     */
    public final void populateItems(AccountSecurityResponse response) {
        // Security status not loaded yet: request it, the items are shown without status meanwhile
        if (null == response) {
            com.netease.mpay.login2.RecordUploadTask task = new com.netease.mpay.login2.RecordUploadTask(activity, intent.getGameId(), intent.getUserType(), accountInfo, this);
            task.execute();
        }
        GridView optionsView = (GridView) activity.findViewById(R.id.netease_mpay__entry_selector_options);
        optionsView.setVisibility(View.VISIBLE);

        ArrayList<ChannelOptionAdapter.OptionItem> optionItems = new ArrayList<ChannelOptionAdapter.OptionItem>();

        List<ManageItemType> manageItems = new ArrayList<>();
        manageItems.add(ManageItemType.SET_PASS);
        manageItems.add(ManageItemType.SET_SEC_EMAIL);
        manageItems.add(ManageItemType.SET_REAL_NAME);
        manageItems.add(ManageItemType.SECURITY_CENTER);

        for (ManageItemType itemType : manageItems) {
            ManageItem manageItem = new ManageItem(itemType);

            ChannelOptionAdapter.OptionData optionData = null;
            Activity ctx = activity;
            switch (manageItem.type) {
                case SET_PASS: {
                    int titleRes = R.string.netease_mpay__set_password;
                    int imageRes = R.drawable.netease_mpay__ic_mobilecenter_password;
                    // -1 means no status: the statusRes > 0 check below then leaves status null,
                    // which is the case until a response exists.
                    int statusRes = -1;
                    if (null != response) {
                        // With a response, hasPassword true gives the change-password title and
                        // the done status; false gives the set-password title and the not-set
                        // status.
                        titleRes = response.hasPassword ? R.string.netease_mpay__change_password : R.string.netease_mpay__set_password;
                        statusRes = response.hasPassword ? R.string.netease_mpay__set_set_done : R.string.netease_mpay__set_no_set;
                    }
                    String title = titleRes > 0 ? ctx.getString(titleRes) : null;
                    String status = statusRes > 0 ? ctx.getString(statusRes) : null;

                    optionData = new ChannelOptionAdapter.OptionData(title, true,
                            null, null, imageRes, false, status, null);
                }
                break;
                case SET_SEC_EMAIL: {
                    int titleRes = R.string.netease_mpay__set_security_email;
                    int imageRes = R.drawable.netease_mpay__ic_mobilecenter_email;
                    int statusRes = -1;
                    if (null != response) {
                        // Email binding only changes the status text; the title is the same in
                        // both cases.
                        statusRes = response.emailBound ? R.string.netease_mpay__set_bound : R.string.netease_mpay__set_no_bound;
                    }
                    String title = titleRes > 0 ? ctx.getString(titleRes) : null;
                    String status = statusRes > 0 ? ctx.getString(statusRes) : null;

                    optionData = new ChannelOptionAdapter.OptionData(title, true,
                            null, null, imageRes, false, status, null);
                }
                break;
                case SET_REAL_NAME: {
                    int titleRes = R.string.netease_mpay__set_realname;
                    int imageRes = R.drawable.netease_mpay__ic_mobilecenter_realname;
                    int statusRes = -1;
                    if (null != response) {
                        // Worked cases: realNameEnabled false gives not set; when enabled,
                        // realNameStatus 2, 1 or 0 gives verify failed, verified or verifying; any
                        // other value keeps -1, so no status text is shown.
                        if (!response.realNameEnabled) {
                            statusRes = R.string.netease_mpay__set_no_set;
                        } else {
                            if (2 == response.realNameStatus) {
                                statusRes = R.string.netease_mpay__set_verify_failed;
                            } else if (1 == response.realNameStatus) {
                                statusRes = R.string.netease_mpay__set_verified;
                            } else if (0 == response.realNameStatus) {
                                statusRes = R.string.netease_mpay__set_verifying;
                            }
                        }
                    }
                    String title = titleRes > 0 ? ctx.getString(titleRes) : null;
                    String status = statusRes > 0 ? ctx.getString(statusRes) : null;

                    optionData = new ChannelOptionAdapter.OptionData(title, true,
                            null, null, imageRes, false, status, null);
                }
                break;
                case SECURITY_CENTER: {
                    int titleRes = R.string.netease_mpay__set_security_center;
                    int imageRes = R.drawable.netease_mpay__ic_mobilecenter_security;
                    String title = titleRes > 0 ? ctx.getString(titleRes) : null;
                    // The security center entry has no status text, even after a response arrives.
                    String status = null;

                    optionData = new ChannelOptionAdapter.OptionData(title, true,
                            null, null, imageRes, false, status, null);
                }
                break;
            }

            optionItems.add(new ChannelOptionAdapter.OptionItem(optionData, manageItem));
        }

        // Example: four entries with a configured sensor-landscape orientation give 2 columns, so
        // two rows of two; any other configured orientation gives one column of four. The count
        // comes from the intent config, not from the landscape field.
        int columns = 1;
        if (optionItems.size() > 1 && ActivityUtil.toOrientation(intent.getConfig().mScreenOrientation) == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            columns = 2;
        }
        optionsView.setNumColumns(columns);

        optionsView.setAdapter(new ChannelOptionAdapter(activity, intent.getGameId(), columns, optionItems, new ChannelOptionAdapter.OptionSelectListener<ManageItem>() {
            @Override
            public void onSelected(boolean anim, ManageItem data) {
                // Skips items that carry no ManageItem payload or no type.
                if (null == data || null == data.type) {
                    return;
                }
                com.netease.mpay.login2.LinkTask.RuleDocumentType docType = null;
                switch (data.type) {
                    case SET_PASS:
                        // The native password setup opens only when a loaded response says there
                        // is no password; with a password, or before the status is loaded, the web
                        // password page opens instead.
                        if (null != response) {
                            if (response.hasPassword) {
                                docType = com.netease.mpay.login2.LinkTask.RuleDocumentType.ONLINE_PASSWORD_SET;
                            } else {
                                // Starts the set-password screen for this account with request
                                // code RESULT_FIRST_USER, so its return triggers the status reload
                                // in onActivityResult.
                                ApiManager.getInstance().setPassword(activity,
                                        new SetPasswordIntent(new AuthIntent(intent.getParams(), null, accountInfo.uid, false),
                                                accountInfo.uid, accountInfo.getLoginLabel(), accountInfo.token, true, MobileLoginIntent.MobileLoginFrom.USER_CENTER),
                                        null, Activity.RESULT_FIRST_USER);
                            }
                        } else {
                            docType = com.netease.mpay.login2.LinkTask.RuleDocumentType.ONLINE_PASSWORD_SET;
                        }
                        break;
                    case SET_SEC_EMAIL:
                        docType = com.netease.mpay.login2.LinkTask.RuleDocumentType.ONLINE_SECU_EMAIL_SET;
                        break;
                    case SET_REAL_NAME:
                        docType = com.netease.mpay.login2.LinkTask.RuleDocumentType.ONLINE_REAL_NAME_SET;
                        break;
                    case SECURITY_CENTER:
                        docType = com.netease.mpay.login2.LinkTask.RuleDocumentType.ONLINE_MOBILE_CENTER;
                        break;
                }
                // docType stays null only on the native set-password path, which has already
                // started its own screen.
                if (docType != null) {
                    launchSetting(AccountManageController.this, docType);
                }
            }
        }));
    }

    /**
     * Opens the web page for docType with the controller's intent params; RESULT_FIRST_USER links
     * its return to the status reload.
     */
    public static void launchSetting(AccountManageController controller, com.netease.mpay.login2.LinkTask.RuleDocumentType docType) {
        ActivityLauncher.launch(controller.activity, ActivityLauncher.ActivityTarget.WebLinksActivity, new WebLinkIntent(controller.intent.getParams(), docType), null, Activity.RESULT_FIRST_USER);
    }

    @Override
    public void onSuccess(AccountSecurityResponse response) {
        // Stored before redrawing so that later redraws from showManagePage reuse it; passing a
        // non-null response keeps populateItems from requesting the status again.
        securityInfo = response;
        populateItems(response);
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String reason) {
        // Only the error with ordinal 1 ends the activity with ResultCode1006; any other error is
        // ignored, and the grid keeps its entries without status.
        switch (errorCode.ordinal()) {
            case 1:
                new ResultCode1006().finishWith(activity);
                break;
            default:
                break;
        }
    }
}
