/*
 * Maps an activity's numeric result code and returned Intent to a typed result object, and back
 * again. fromIntent picks a subclass by code and, for codes that carry data, reads that subclass's
 * extras. toIntent goes the other way: each subclass writes its own extras through saveToBundle.
 * finishWith hands the result to the platform and closes the activity, but only when no follow-up
 * result is chained through next. The keys a subclass writes in saveToBundle must match the keys
 * fromIntent reads for its code, or the result comes back empty.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.ActivityTracker;

public abstract class ActivityResult {
    /**
     * This is the code passed to Activity.setResult; each subclass fixes it in its constructor.
     */
    public int resultCode;
    /**
     * This is a chained follow-up result; while it is set, finishWith leaves the activity open.
     */
    public ActivityResult next;

    /**
     * Any code not listed falls through to DefaultResult, which also reports 1003. An unknown code
     * such as 0 therefore comes back as a result with code 1003 and no extras. Only the branches
     * for 1002, 1004, 1010, 1011, 1012, 1013 and 1014 read anything from the Intent.
     */
    public static ActivityResult fromIntent(int resultCode, Intent intent) {
        if (1002 == resultCode) {
            // The arguments follow the constructor's parameter order and must stay aligned with
            // LoginResult2.saveToBundle, which writes the same keys.
            return new LoginResult2(
                    BaseIntent.getString(intent, IntentExtra.RESULT_DEV_ID),
                    BaseIntent.getString(intent, IntentExtra.RESULT_UID),
                    BaseIntent.getString(intent, IntentExtra.RESULT_TOKEN),
                    BaseIntent.getInt(intent, IntentExtra.RESULT_LOGIN_TYPE),
                    BaseIntent.getString(intent, IntentExtra.RESULT_BIND_UID),
                    BaseIntent.getString(intent, IntentExtra.RESULT_CLIENT_USERNAME),
                    BaseIntent.getString(intent, IntentExtra.RESULT_NICKNAME),
                    BaseIntent.getString(intent, IntentExtra.RESULT_AVATAR_URL),
                    BaseIntent.getBoolean(intent, IntentExtra.RESULT_REALNAME_SET),
                    BaseIntent.getInt(intent, IntentExtra.RESULT_REALNAME_VERIFY_STATUS),
                    BaseIntent.getInt(intent, IntentExtra.RESULT_MOBILE_BIND_STATUS),
                    BaseIntent.getString(intent, IntentExtra.RESULT_EXT_ACCESS_TOKEN),
                    BaseIntent.getString(intent, IntentExtra.RESULT_EXT_INFO_JSON),
                    BaseIntent.getString(intent, IntentExtra.RESULT_EXT_ACCOUNT_ID),
                    BaseIntent.getInt(intent, IntentExtra.RESULT_PLATFORM),
                    BaseIntent.getBoolean(intent, IntentExtra.RESULT_IS_USED),
                    BaseIntent.getBoolean(intent, IntentExtra.RESULT_NEED_AAS));
        } else if (1003 == resultCode) {
            return new ResultCode1003();
        } else if (1005 == resultCode) {
            return new VoidResult();
        } else if (1006 == resultCode) {
            return new ResultCode1006();
        } else if (1007 == resultCode) {
            return new ResultCode1007();
        } else if (1008 == resultCode) {
            return new ResultCode1008();
        } else if (1004 == resultCode) {
            return new ReasonResult(
                    BaseIntent.getString(intent, IntentExtra.RESULT_REASON),
                    BaseIntent.getBoolean(intent, IntentExtra.RESULT_RE_LOGIN));
        } else if (1012 == resultCode) {
            return new PayResult(intent);
        } else if (1010 == resultCode) {
            return new SignMethodResult((SignMethods.SignMethod) BaseIntent.getParcelable(intent, IntentExtra.SIGN_METHOD));
        } else if (1011 == resultCode) {
            return new SignResult(intent);
        } else if (1013 == resultCode) {
            return new CredentialsResult(intent);
        } else if (1014 == resultCode) {
            return new UserTicketResult(intent);
        } else if (1015 == resultCode) {
            return new ResultCode1015();
        } else {
            return new DefaultResult();
        }
    }

    public ActivityResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The activity is finished only when no result is chained and ActivityTracker does not report
     * it as the current one. In any other case the call does nothing: the result is not set and
     * the activity stays open.
     */
    public void finishWith(Activity activity) {
        if (null == next && !ActivityTracker.getInstance().isCurrent(activity)) {
            activity.setResult(resultCode, toIntent());
            activity.finish();
        }
    }

    public abstract void saveToBundle(Bundle bundle);

    public void setNext(ActivityResult next) {
        this.next = next;
    }

    /**
     * A fresh Bundle is filled by the subclass and attached as extras, so the returned Intent
     * holds only what saveToBundle wrote.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        saveToBundle(bundle);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fallback for unrecognised codes; it carries code 1003 and writes no extras.
     */
    public static class DefaultResult extends ActivityResult {
        public DefaultResult() {
            super(1003);
        }

        @Override
        public void saveToBundle(Bundle bundle) {

        }
    }

}
