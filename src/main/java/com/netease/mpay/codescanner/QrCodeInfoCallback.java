/*
 * Routes the uuid task's response by its type. A PAY response opens the pay screen with request
 * code 2 if the extended callback allows paying, and otherwise ends with code 6. A LOGIN response
 * ends with code 5 if login is not allowed. If the account data requires login and no full session
 * exists, it shows a prompt whose OK button ends with code 4. Otherwise it opens the login screen
 * with request code 1, whose LoginResult2 reply is handled in onActivityResult. Errors show the
 * error dialog, which ends with code 999.
 */
package com.netease.mpay.codescanner;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.QrCodeExtraIntent;
import com.netease.mpay.intent.QrCodePayIntent;
import com.netease.mpay.intent.QrCodeScannerIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.QrPayInfoResponse;
import com.netease.mpay.widget.AlertDialogBuilder;

public class QrCodeInfoCallback implements TaskCallback<QrPayInfoResponse> {

    public final CodeScanActivity activity;

    public QrCodeInfoCallback(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QrPayInfoResponse result) {
        switch (result.type) {
            case PAY: {
                //不允许支付，结束掉二维码处理
                if (!((QrCodeScannerIntent) this.activity.intent).extCallback.isAllowPay()) {
                    this.activity.finishWithCode(6);
                    return;
                }

                ActivityLauncher.launch(this.activity.activity,
                        ActivityLauncher.ActivityTarget.ScanCodePayActivity,
                        new QrCodePayIntent(new BaseIntent.Params(((QrCodeScannerIntent) this.activity.intent).getGameId(),
                                "webPay",
                                ((QrCodeScannerIntent) this.activity.intent).getConfig()),
                                new QrCodePayIntent.OrderPayAction(result)),
                        null, 2);
                break;
            }
            case LOGIN: {
                //不允许登录，结束掉二维码处理
                if (!((QrCodeScannerIntent) this.activity.intent).extCallback.isAllowLogin()) {
                    // Code 5 marks a login code scanned while login is not allowed.
                    this.activity.finishWithCode(5);
                    return;
                }
                CodeScanActivity host = this.activity;
                // Taken from the account data that onCreate read, so it reflects the config at
                // scan time.
                boolean needLogin = host.accountData.requireLogin;
                boolean notLogin = true;

                if (needLogin) {
                    Account loginAccount = host.loginSessionHelper.getAccountStore().getAccount("login");
                    UserAccount userAccount = host.loginSessionHelper.getUserStore().getCurrentUser();
                    // Counts as logged in only if a current user with id and token exists and the
                    // "login" account is both logged in and has a valid token; for example, a user
                    // with a token but an account whose tokenValid is false gives notLogin true.
                    notLogin = userAccount == null ||
                            userAccount.userId == null ||
                            userAccount.token == null ||
                            loginAccount == null ||
                            !loginAccount.loggedIn ||
                            !loginAccount.tokenValid;
                }

                // When login is not required, notLogin keeps its initial true but is ignored, and
                // the login screen opens.
                if (needLogin && notLogin) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(host.activity);
                    dialog.showAlert(
                            host.resources.getString(R.string.netease_mpay__login_please_login_before_qrcode_scan),
                            host.resources.getString(R.string.netease_mpay__ok),
                            new CancelClickListener(this.activity));
                } else {
                    // Passes the intent's extraData and the server response to the login screen;
                    // request code 1 routes its result to the LoginResult2 branch.
                    ActivityLauncher.launch(host.activity,
                            ActivityLauncher.ActivityTarget.ScanCodeLoginActivity,
                            new QrCodeExtraIntent(new BaseIntent.Params(((QrCodeScannerIntent) host.intent).getGameId(),
                                    "webLogin",
                                    ((QrCodeScannerIntent) host.intent).getConfig()),
                                    ((QrCodeScannerIntent) host.intent).extraData,
                                    result),
                            null, 1);
                }
                break;
            }
            // Other response types call nothing, so the progress screen stays open.
            default:
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        // Task errors show the message and end with code 999 once OK is pressed.
        this.activity.showErrorDialog(errorMessage);
    }

}
