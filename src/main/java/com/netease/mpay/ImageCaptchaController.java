/*
 * Shows the related-accounts page reached after a mobile login and logs in as the account the user
 * picks. onCreate reads the RelatedEmailIntent made by parseIntent, loads the cached login
 * channels and builds a MobileRelatedLoginPage wired to the callback field. A pick runs an
 * SmsLoginTask with the intent's ticket, and its result goes to the base class's
 * performAccountAction or showErrorMessage.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.RelatedEmailIntent;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.SmsLoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login.MobileRelatedLoginPage;
import com.netease.mpay.widget.AlertDialogBuilder;

import androidx.fragment.app.FragmentActivity;

public class ImageCaptchaController extends BaseIntentActivity {

    /**
     * Login channels loaded from the game's cache in onCreate; loadAvatar looks up each account's
     * platform entry here to fetch its icon.
     */
    public LoginChannelsResponse captchaInfo;

    public ImageCaptchaController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This account data is used only to build the page banner.
        AccountData accountData = new AccountCacheStore(activity,
                ((RelatedEmailIntent) intent).getGameId()).getConfigStore().getAccountData();

        captchaInfo = LoginChannelsResponse.load(activity, ((RelatedEmailIntent) intent).getGameId());
        // The second parameter is the inverse of loginResponse.registered, so it is true when the
        // earlier login response was not registered.
        MobileRelatedLoginPage imageCaptchaView = new MobileRelatedLoginPage(activity,
                new MobileRelatedLoginPage.Params(((RelatedEmailIntent) intent).preferAccount, !((RelatedEmailIntent) intent).loginResponse.registered,
                        ((RelatedEmailIntent) intent).guideText, ((RelatedEmailIntent) intent).relatedEmails),
                callback, buildPageBanner(accountData));
        imageCaptchaView.onCreate();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every cast of intent to RelatedEmailIntent in this class relies on this parser.
        return new RelatedEmailIntent(intent);
    }

    public MobileRelatedLoginPage.Callback2 callback = new MobileRelatedLoginPage.Callback2() {

        @Override
        public void loadAvatar(ImageView imageView, int platform) {
            ChannelEntry entry = captchaInfo.getPlatformInfo(platform);
            entry.loadIcon(activity, ((RelatedEmailIntent) intent).getGameId(), imageView);
        }

        @Override
        public void onAccountSelected(String captcha) {
            // Logs in as preferAccount with the intent's bind info and ticket plus the string the
            // page passed in; success and error reuse the base class handlers.
            new SmsLoginTask(
                    activity,
                    ((RelatedEmailIntent) intent).getGameId(),
                    ((RelatedEmailIntent) intent).getUserType(),
                    ((RelatedEmailIntent) intent).getBindInfo(),
                    ((RelatedEmailIntent) intent).preferAccount,
                    ((RelatedEmailIntent) intent).ticket,
                    captcha,
                    new LoginTask.LoginCallback() {
                        @Override
                        public void onSuccess(String account, UserInfoResponse2 response) {
                            performAccountAction(account, response);
                        }

                        @Override
                        public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                            showErrorMessage(errorCode, reason, ((RelatedEmailIntent) intent).preferAccount);
                        }
                    }
            ).execute();
        }

        @Override
        public void onHelpClick() {
            AlertDialogBuilder dialog = getToastDialog();
            String title = activity.getString(R.string.netease_mpay__help);
            String[] guideText = null;
            // The guide text is split on newlines, one dialog line each, so "a\nb" shows two
            // lines; with no guide text the dialog gets null lines.
            if (null != ((RelatedEmailIntent) intent).guideText) {
                guideText = ((RelatedEmailIntent) intent).guideText.split("\n");
            }
            dialog.showLines(title, guideText);
        }

        @Override
        public void onBack() {
            // Back and close go to the base activity's triggerBack and openPending.
            triggerBack();
        }

        @Override
        public void onClose() {
            openPending();
        }

        @Override
        public void onMessage(String reason) {
            getToastDialog().showMessage(reason);
        }
    };
}
