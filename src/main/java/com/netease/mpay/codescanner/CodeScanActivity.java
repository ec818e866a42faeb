/*
 * Runs the flow for one scanned QR code. onCreate reads the scanned action from the intent and
 * records the stored "login" account. It then starts work chosen by the action's type: a login
 * task for a uuid, a login task for a uid and data id, or a pay-event query for a JSON id.
 * Callbacks in this package either end the flow or launch a follow-up login or pay screen with
 * request code 1, 2 or 3, and onActivityResult maps what those screens return to numeric finish
 * codes. Ending the flow goes through finishAndLogout, which closes the activity and compares the
 * current "login" account with the recorded one to report a logout.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.BasePresenter;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.QrCodeScannerIntent;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.ResultCode1008;
import com.netease.mpay.intent.ResultCode1015;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login2.WebLoginTask;
import com.netease.mpay.login2.WebLoginTask2;
import com.netease.mpay.widget.AlertDialogBuilder;
import app.payconfirm.request.QueryEventRequest;
import app.payconfirm.task.QueryEventTask;
import pay.confirm2.ConfirmDetailCallback;
import pay.confirm2.ConfirmManager;

public class CodeScanActivity extends BasePresenter {

    /**
     * Set in onCreate; its subtype (UuidAction, DataIdAction or JsonAction) decides which task
     * runs, and the callbacks cast it back to that subtype.
     */
    public QrCodeScannerIntent.QrAction qrParams;
    public AccountData accountData;
    /**
     * Store bound to the intent's game id, created in onCreate; finishAndLogout and
     * QrCodeInfoCallback read the "login" account and current user from it.
     */
    public AccountCacheStore loginSessionHelper;
    public Resources resources;
    //记录login-session原始状态。
    public Account loginAccount;

    public CodeScanActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new QrCodeScannerIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);

        // A non-empty error reason is checked before any request code and shows a dialog whose OK
        // button finishes with code 999.
        if (result instanceof ReasonResult && !TextUtils.isEmpty(((ReasonResult) result).reason)) {
            showErrorDialog(((ReasonResult) result).reason);
            return;
        } else if (result instanceof VoidResult) {
            // A VoidResult ends the flow with code 3, the same code a back press gives.
            this.finishWithCode(3);
            return;
        } else if (3 == requestCode && result instanceof ResultCode1008 && ((QrCodeScannerIntent) intent).callback != null) {
            //开始拉取订单信息
            if (qrParams instanceof QrCodeScannerIntent.DataIdAction) {
                // Request code 3 is the pay screen that LoginResultCallback opens for an unknown
                // uid; on ResultCode1008 the order is fetched with the current user's id. Any
                // other action type falls through to code 998.
                AccountCacheStore accountCacheStore = new AccountCacheStore(activity, ((QrCodeScannerIntent) intent).getGameId());
                String userId = accountCacheStore.getUserStore().getCurrentUser().userId;
                fetchOrder(((QrCodeScannerIntent.DataIdAction) qrParams).uid, ((QrCodeScannerIntent.DataIdAction) qrParams).dataId, userId);
                return;
            }
        } else if (1 == requestCode && result instanceof LoginResult2) {
            // Request code 1 is the login screen opened by QrCodeInfoCallback for a LOGIN
            // response.
            LoginResult2 loginResult = (LoginResult2) result;
            if (((QrCodeScannerIntent) intent).extCallback != null && ((QrCodeScannerIntent) intent).extCallback.loginConfig != null) {
                //登录成功，关闭画面，触发onLoginSuccess回调。
                this.finishAndLogout();
                ((QrCodeScannerIntent) intent).extCallback.getInnerOptionsCallback().onLoginSuccess(new User(loginResult));
                return;
            } else {
                // Without an extended callback that has a login config, a login result is reported
                // only as code 1.
                this.finishWithCode(1);
                return;
            }
        } else if (2 == requestCode && result instanceof ResultCode1015) {
            // Request code 2 is the pay screen opened for an order; a ResultCode1015 reply maps to
            // code 8.
            this.finishWithCode(8);
            return;
        }
        //错误兜底。
        this.finishWithCode(998);
    }

    /**
     * With a pay config on the extended callback, the activity closes and the ids are passed to
     * onFetchOrder; otherwise the flow ends with code 2. Callers pass the current user id as the
     * third argument.
     */
    public final void fetchOrder(String user, String eventId, String sdkInstanceId) {
        if (((QrCodeScannerIntent) intent).extCallback != null && ((QrCodeScannerIntent) intent).extCallback.payConfig != null) {
            this.finishAndLogout();
            ((QrCodeScannerIntent) intent).extCallback.getInnerOptionsCallback().onFetchOrder(user, eventId, sdkInstanceId);
        } else {
            this.finishWithCode(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.qrParams = ((QrCodeScannerIntent) intent).getAction();

        // A missing action or game id ends the activity through VoidResult before any store or
        // field below is set.
        if (this.qrParams == null || ((QrCodeScannerIntent) intent).getGameId() == null) {
            new VoidResult().finishWith(activity);
            return;
        }

        this.resources = activity.getResources();

        this.loginSessionHelper = new AccountCacheStore(this.activity, ((QrCodeScannerIntent) intent).getGameId());
        this.accountData = this.loginSessionHelper.getConfigStore().getAccountData();
        // Recorded before any task can change the session; finishAndLogout compares this account
        // with the one stored at exit.
        this.loginAccount = this.loginSessionHelper.getAccountStore().getAccount("login");

        // The progress layout stays on screen until a callback launches another screen or ends the
        // flow.
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);

        BaseTask task = null;
        if (this.qrParams instanceof QrCodeScannerIntent.UuidAction) {
            task = new WebLoginTask(activity,
                    ((QrCodeScannerIntent) intent).getGameId(),
                    ((QrCodeScannerIntent.UuidAction) qrParams).uuid,
                    new QrCodeInfoCallback(this));
        } else if (this.qrParams instanceof QrCodeScannerIntent.DataIdAction) {
            task = new WebLoginTask2(activity,
                    ((QrCodeScannerIntent) intent).getGameId(),
                    ((QrCodeScannerIntent.DataIdAction) qrParams).uid,
                    ((QrCodeScannerIntent.DataIdAction) qrParams).dataId,
                    new LoginResultCallback(this));
        } else if (this.qrParams instanceof QrCodeScannerIntent.JsonAction) {
            // The JSON path runs its own query task: the scanned id and 1 form the request, and
            // ConfirmDetailCallback passes the outcome to QrCodeFetchCallback. It returns early
            // because no BaseTask is left to run.
            ConfirmManager manager = ConfirmManager.getInstance();
            String qrid = ((QrCodeScannerIntent.JsonAction) qrParams).id;
            QrCodeFetchCallback callback = new QrCodeFetchCallback(this);
            new QueryEventTask(new QueryEventRequest(qrid, 1), new ConfirmDetailCallback(manager, callback)).execute();
            return;
        }

        // The task is null only when the action is none of the three known subtypes, and then the
        // activity ends through VoidResult.
        if (task != null) {
            task.execute();
        } else {
            new VoidResult().finishWith(activity);
        }
    }

    /**
     * Uses the resources field set in onCreate; pressing OK ends the flow with code 999.
     */
    public final void showErrorDialog(String text) {
        AlertDialogBuilder failDialog = new AlertDialogBuilder(activity);

        failDialog.showAlert(text, resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CodeScanActivity.this.finishWithCode(999);
            }
        });
    }

    /**
     * The session check and activity close run first, and the code then goes to the intent's
     * callback if one is set.
     */
    public final void finishWithCode(int code) {
        finishAndLogout();

        if (((QrCodeScannerIntent) intent).callback != null) {
            ((QrCodeScannerIntent) intent).callback.onFinish(code);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports code 3 before letting the base class handle the back press.
        this.finishWithCode(3);
        return super.onBackPressed();
    }

    @Override
    public boolean isLandscape() {
        // This override also ends the flow with code 3 before returning the base class's value.
        this.finishWithCode(3);
        return super.isLandscape();
    }

    /**
     * Closes the activity, then detects a logout. It applies only when the recorded account had a
     * valid token. For example, with recorded uid A, finding no "login" account or an account with
     * uid B counts as a logout, while finding an account whose uid is null does not.
     */
    public final void finishAndLogout() {
        activity.finish();

        //检查login-session在退出SDK又没有变化，如果有变化，触发登出回调
        boolean explicitLogout = false;
        Account loginAccount2 = loginSessionHelper.getAccountStore().getAccount("login");

        if (loginAccount != null && loginAccount.tokenValid) {
            if (loginAccount2 == null) {
                explicitLogout = true;
            }

            if (loginAccount2 != null) {
                if (loginAccount2.uid != null && !(loginAccount2.uid.equals(loginAccount.uid))) {
                    explicitLogout = true;
                }
            }
        }

        // The logout is reported with the recorded account's client username and false.
        if (explicitLogout) {
            ((QrCodeScannerIntent) intent).authCallback.onLogout(loginAccount.clientUsername, false);
        }
    }
}
