/*
 * Sends one order to its payment channel and turns the outcome into a sign-pay result page.
 * onCreate checks the logged-in session and account, that the channel is present and enabled, and
 * that WeChat or QQ is installed for weixinpay or tenpay. Any failed check shows the failure page.
 * Otherwise epay goes through AccountInfoTask and EpayResultCallback, and ecard with enough
 * balance goes through BindingCheckTask and EcardResultCallback. Every other channel opens the
 * activity PayChannelRouter picks, under request code 4. Each outcome reaches handleResult as a
 * pay status: 1 shows success, 2, 4 or 5 show failure, and any other status closes the flow.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderPollingIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.AccountInfoTask;
import com.netease.mpay.login2.BindingCheckTask;
import com.netease.mpay.view.login.SignResultPage;

import androidx.fragment.app.FragmentActivity;

/**
 * 签约支付的渠道分发类
 */
public class SignPayDispatchPresenter extends BaseSignActivity {

    public SignPayDispatchPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // The (OrderPollingIntent) casts throughout this class depend on this being the parsed
        // type.
        return new OrderPollingIntent(intent);
    }

    public final BaseSignActivity<OrderPollingIntent>.SignPayFlow getResultHandler() {
        // Every result page and finish in this class goes through the flow returned for this order
        // id.
        return getOrCreateFlow(null, ((OrderPollingIntent) intent).orderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //登录态
        FragmentActivity d = activity;
        // The account cache is scoped by game id, and the account inside it by user type.
        AccountCacheStore cacheStore = new AccountCacheStore(d, ((OrderPollingIntent) intent).getGameId());
        UserAccount user = cacheStore.getUserStore().getCurrentUser();
        String sessionToken = user != null ? user.sessionToken : null;

        //当前账户
        Account account = cacheStore.getAccountStore().getAccount(((OrderPollingIntent) intent).getUserType());
        // Pay needs a non-empty session token plus an account with both accountId and uid. If any
        // is missing, the login-expired failure page shows and no channel is tried.
        if (TextUtils.isEmpty(sessionToken) || account == null || TextUtils.isEmpty(account.accountId) ||
                TextUtils.isEmpty(account.uid)) {
            ResultEvent event = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
            event.message = activity.getString(R.string.netease_mpay__err_login_expired_and_login_again);
            getResultHandler().showResult(event);
            return;
        }
        // A null or disabled channel stops here with the server-error page.
        if (((OrderPollingIntent) intent).channel == null || !((OrderPollingIntent) intent).channel.enabled) {
            ResultEvent event = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
            event.message = activity.getString(R.string.netease_mpay__network_err_server);
            getResultHandler().showResult(event);
            return;
        }
        String error = null;
        // 微信、QQ专用的支付渠道判断是否安装了对应应用
        if ("weixinpay".equals(((OrderPollingIntent) intent).channel.channelId) &&
                !PackageUtils.isWeixinInstalled(activity)) {
            error = activity.getString(R.string.netease_mpay__sign_pay_weixin_not_install);
        } else if ("tenpay".equals(((OrderPollingIntent) intent).channel.channelId) &&
                !PackageUtils.isQqInstalled(activity)) {
            error = activity.getString(R.string.netease_mpay__sign_pay_qq_not_install);
        }
        // 显示结果页，提示应用未安装
        if (!TextUtils.isEmpty(error)) {
            ResultEvent event = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
            event.message = error;
            getResultHandler().showResult(event);
            return;
        }

        // Built once from the account uid, order id and channel, and shared by all three routes
        // below.
        PayOrderIntent payIntent = new PayOrderIntent(intent.getParams(), account.uid,
                ((OrderPollingIntent) intent).orderId, ((OrderPollingIntent) intent).channel, false);

        if (((OrderPollingIntent) intent).channel.channelId.equals("epay")) {
            // account.accountId is passed as the task's encrypted account id argument, unchanged.
            String encryptedAccountId = account.accountId;
            new AccountInfoTask(activity, ((OrderPollingIntent) intent).getGameId(), ((OrderPollingIntent) intent).getUserType(), encryptedAccountId, payIntent.orderId,
                    new EpayResultCallback(this, payIntent)).execute();
        } else if (((OrderPollingIntent) intent).channel.channelId.equals("ecard") && !((OrderPollingIntent) intent).channel.isBalanceInsufficient()) {
            String encryptedAccountId = account.accountId;
            new BindingCheckTask(activity, ((OrderPollingIntent) intent).getGameId(), ((OrderPollingIntent) intent).getUserType(), encryptedAccountId, payIntent.orderId,
                    new EcardResultCallback(this, payIntent)).execute();
        } else {
            ActivityLauncher.ActivityTarget type = PayChannelRouter.getActivityType(((OrderPollingIntent) intent).channel.channelId, false);
            // A null target means the router knows no activity for this channel id.
            if (type != null) {
                ActivityLauncher.launch(activity, type, payIntent, null, 4);
            } else {
                // 未知渠道
                new StringBuilder("Unknown channel: ").append(((OrderPollingIntent) intent).channel.channelId).toString();
                ResultEvent event = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
                event.message = activity.getString(R.string.netease_mpay__network_err_server);
                getResultHandler().showResult(event);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        // The base class handles the result first; then a PayResult is mapped to a page.
        super.onActivityResult(requestCode, resultCode, data, result);
        if (result instanceof PayResult) {
            int payStatus = ((PayResult) result).payStatus;
            handleResult(payStatus);
        } else {
            // Any result that is not a PayResult closes the flow without a page.
            getResultHandler().finish();
        }
    }

    /**
     * Maps a pay status to a result page. For example, 1 gives success, 5 gives failure, and 0 (an
     * unfinished ecard order or a native epay failure) or 3 goes to default and only finishes the
     * flow.
     */
    public final void handleResult(int payStatus) {
        ResultEvent resultEvent;
        switch (payStatus) {
            case 1: {
                resultEvent = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_SUCCESS);
            }
            break;
            case 2:
            case 4:
            case 5: {
                resultEvent = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
            }
            break;
            default: {
                getResultHandler().finish();
                return;
            }
        }
        getResultHandler().showResult(resultEvent);
    }
}
