/*
 * Pre-fetches a mobile-number token through QuickLogin so one-key login can start without waiting.
 * startPrefetch runs in background-only mode and leaves its result in the static prefetchData.
 * tryPrefetch later uses that cache once if it is still valid, or else runs a fetch behind a
 * loading dialog. fetchMobileNumber blocks the worker thread until the library answers or the
 * timeout passes, and onPostExecute reports through PrefetchCallback. Both entry points report
 * false at once when bound accounts exist.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.netease.mpay.ActivityUtil;
import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.login.base.BaseAsyncTask;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.BlockingResult;
import com.netease.mpay.widget.LoginProgressDialog;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import java.util.HashMap;

import org.json.JSONObject;

public class PrefetchTask extends BaseAsyncTask<PrefetchTask.PrefetchData, PrefetchTask.PrefetchData> {

    /**
     * Shared by all instances: written by background-only fetches, then read and cleared by
     * tryPrefetch.
     */
    public static PrefetchData prefetchData;

    public Activity activity;
    public String accountId;
    public int timeoutSeconds;
    public PrefetchCallback callback;
    /**
     * True for startPrefetch and false for tryPrefetch. It decides which carrier check runs,
     * whether a dialog is shown and whether the result is cached.
     */
    public boolean prefetchOnly;
    public LoginProgressDialog loadingDialog;
    /**
     * Set to true before each fetch and to false by either listener callback. It therefore stays
     * true in the stats when the wait ended with no answer.
     */
    public boolean fetchTimeout;
    public String fetchResult;

    public PrefetchTask(Activity activity, String accountId, int timeoutSeconds, PrefetchCallback callback) {
        this.activity = activity;
        this.accountId = accountId;
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
        prefetchOnly = false;
    }

    public static boolean hasCarrier(Activity activity, String accountId) {
        return resolveCarrier(activity, accountId) != null;
    }

    public static String getCarrierName(Activity activity) {
        // Prefers the carrier reported for the current network.
        // Falls back to the operator of the cached prefetch data.
        if (!ActivityUtil.hasPermission(activity, 7)) {
            return null;
        }
        // Reads the operator type and network type that the AuthnHelper library reports for the
        // current connection.
        JSONObject data = AuthnHelper.getInstance(activity).getNetworkType(activity);

        String carrier = null;

        // Only operatortype values 1 to 3 give a carrier name; any other value leaves carrier
        // null.
        switch (data.optInt("operatortype")) {
            case 1:
                carrier = "china_mobile";
                break;
            case 2:
                carrier = "china_unicom";
                break;
            case 3:
                carrier = "china_telecom";
                break;
        }

        boolean isDefaultNetwork = false;
        switch (data.optInt("networktype")) {
            case 1:
            case 3:
                isDefaultNetwork = true;
                break;
        }
        // A carrier counts only when networktype is 1 or 3. For example, operatortype 2 with
        // networktype 2 ends as null here and falls through to the cached value.
        if ( !(carrier != null && isDefaultNetwork) ) {
            carrier = null;
        }

        if (TextUtils.isEmpty(carrier)) {
            if (AppConfig.cachedPrefetchData != null) {
                carrier = AppConfig.cachedPrefetchData.operator;
            }
        }

        return carrier;
    }

    public static String resolveCarrier(Activity activity, String accountId) {
        LoginChannelsResponse loginChannels = LoginChannelsResponse.load(activity, accountId);
        // A carrier is resolved only when channel 7 is enabled and its platform info has
        // mobileEnabled. Otherwise the result is null and hasCarrier returns false.
        EntranceButton oneKeyChannel = loginChannels.findChannel(7);
        if (oneKeyChannel.enabled) {
            ChannelEntry platformInfo = loginChannels.getPlatformInfo(7);
            if (platformInfo.mobileEnabled) {
                return getCarrierName(activity);
            }
        }
        return null;
    }

    public void startPrefetch() {
        prefetchOnly = true;
        // With bound accounts, the callback gets false and no fetch starts.
        if (hasBoundAccounts()) {
            notifyResult(false, null, null);
            return;
        }

        // A still-valid cached result makes a new fetch unneeded; no callback is made in this
        // case.
        if(prefetchData != null && prefetchData.isValid2()){
            return;
        }

        executeOnPool();
    }

    public void tryPrefetch(boolean onlyfetchWhenNoBind, boolean checkPreload) {
        prefetchOnly = false;

        if (onlyfetchWhenNoBind && hasBoundAccounts()) {
            notifyResult(false, null, null);
            return;
        }

        if(checkPreload) {
            // A valid cache is used once. canAutoLogin is true only if the carrier still resolves,
            // and the cache is cleared either way so the same token is not handed out twice.
            if (prefetchData != null && prefetchData.isValid2()) {
                String operator = resolveCarrier(activity, accountId);
                if(operator != null){
                    notifyResult(true, prefetchData.token, prefetchData.operator);
                } else {
                    notifyResult(false, null, null);
                }
                prefetchData = null;
                return;
            }
        }

        // Drops any expired or empty cache before fetching anew.
        prefetchData = null;
        executeOnPool();
    }


    public PrefetchData fetchMobileNumber(){
        final PrefetchData data;
        String operator = null;
        // Background-only mode checks just the current carrier. tryPrefetch also requires the
        // one-key channel to be enabled.
        if(prefetchOnly){
            operator = getCarrierName(activity);
        }else {
            operator = resolveCarrier(activity, accountId);
        }
        if (operator != null) {
            String appId = (String) ActivityUtil.getAppKey(activity, 7);
            QuickLogin quickLogin = QuickLogin.getInstance(activity.getApplicationContext(), appId);
            quickLogin.setPrefetchNumberTimeout(timeoutSeconds);

            // The listener answers on another thread; the waiter turns that answer into a blocking
            // call on this worker thread.
            final BlockingResult<PrefetchData> waiter = new BlockingResult<>();

            final String finalOperator = operator;
            Logger.log("one prefetch at " + System.currentTimeMillis());
            StatTracker.trackAppResult(activity, "quickpass");
            final long beginTime = System.currentTimeMillis();
            fetchTimeout = true;
            fetchResult = "fail";
            quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    Logger.log(String.format("one prefetch error: at %d, %s", System.currentTimeMillis(), msg));
                    waiter.setResult(null);
                    fetchTimeout = false;
                    fetchResult = "fail";
                }

                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                    Logger.log(String.format("one prefetch done: at %d, %s", System.currentTimeMillis(), mobileNumber));
                    waiter.setResult(new PrefetchData(mobileNumber, finalOperator));
                    fetchTimeout = false;
                    fetchResult = "success";
                }
            });

            // Bounds the wait in milliseconds, so timeoutSeconds 5 gives 5000 ms.
            waiter.setTimeout(timeoutSeconds * 1000);
            waiter.await();

            data = waiter.getResult();

            long consumeTime = System.currentTimeMillis() - beginTime;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fetch_mobile_timeout", fetchTimeout);
            params.put("fetch_mobile_consume_time", consumeTime);

            StatTracker.trackThirdAppData(activity,
                    "quickpass",
                    fetchResult,
                    params);

        }else{
            data = null;
        }
        if(prefetchOnly) {
            // When the fetch fails, an entry with a null token still records the operator.
            // isValid2 rejects it, so the next startPrefetch or tryPrefetch fetches again.
            prefetchData = data != null ? data : new PrefetchData(null, operator);
            if (prefetchData == null && AppConfig.cachedPrefetchData != null) {
                prefetchData = AppConfig.cachedPrefetchData;
            }
        }

        return  data;
    }


    @Override
    public PrefetchData doInBackground(Void... voids) {
        return fetchMobileNumber();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Only tryPrefetch shows a dialog; background prefetch stays silent.
        if(!prefetchOnly) {
            loadingDialog = LoginProgressDialog.create(activity, false);
            loadingDialog.show();
        }
    }

    @Override
    public void onPostExecute(PrefetchData prefetchData1) {
        super.onPostExecute(prefetchData1);

        Logger.log("one prefetch task done at " + System.currentTimeMillis());

        if (loadingDialog != null) {
            // Dismiss is skipped for a destroyed activity, and the reference is cleared only after
            // a dismiss.
            if(loadingDialog.isShowing() && !WidgetUtils.isActivityDestroyed(activity)) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        // A failed fetch falls back to AppConfig.cachedPrefetchData; only when neither exists is a
        // null token reported.
        if (prefetchData1 == null) {
            if (AppConfig.cachedPrefetchData != null) {
                prefetchData1 = AppConfig.cachedPrefetchData;
            } else {
                notifyResult(false, null, null);
                return;
            }
        }
        // From this path canAutoLogin is always false; only the cached path in tryPrefetch reports
        // true.
        notifyResult(false, prefetchData1.token, prefetchData1.operator);
    }

    public final void notifyResult(boolean canAutoLogin, String mobileToken, String operator) {
        if (callback != null) {
            callback.onResult(canAutoLogin, mobileToken, operator);
        }
    }

    public final boolean hasBoundAccounts() {
        AccountCacheStore store = new AccountCacheStore(activity, accountId);
        AccountSessionRecord sessionRecord = store.getAccountStore().getAccountList();
        if (sessionRecord != null) {
            if ((sessionRecord.accounts != null) && (sessionRecord.accounts.size() > 0)) {
                return true;
            }
        }
        return false;
    }

    public static class PrefetchData{
        public String token;
        public String operator;
        public long timestamp;

        public PrefetchData(String token, String operator){
            timestamp = 0;
            this.token = token;
            this.operator = operator;
            // elapsedRealtime counts from boot, including sleep, and ignores wall-clock changes,
            // so the age check stays correct if the clock is reset.
            timestamp = SystemClock.elapsedRealtime();
            Logger.log(String.format("PrefetchData prefetchTimestamp: %d", timestamp));
        }

        public boolean isValid2() {
            long elapsedTimeMillis = SystemClock.elapsedRealtime() - timestamp;
            Logger.log(String.format("PrefetchData isValid() elapsedTimeMillis: %d", elapsedTimeMillis));
            // Valid only when both token and operator are non-empty and the age is under 50*1000*2
            // = 100000 ms, that is 100 seconds. A result stored 120 s ago fails.
            return (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(operator) && elapsedTimeMillis < (50 * 1000 * 2));
        }
    }

    public interface PrefetchCallback {
        void onResult(boolean canAutoLogin, String mobileToken, String operator);
    }

}
