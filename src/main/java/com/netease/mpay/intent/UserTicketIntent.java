/*
 * Auth intent that asks for a user ticket for a CbgCallbackInfo account and reports the outcome to
 * a UserTicketCallback. The callback is registered with ApiManager's userTicketCallbacks, and only
 * its id crosses the Intent. CbgCallbackInfo saves the account into the bundle and restores it
 * itself. dispatchAuthResult turns the result type into a callback call and then always finishes
 * the activity.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.MpayRoute;
import com.netease.mpay.UserTicketCallback;

public class UserTicketIntent extends AuthIntent
{
    public UserTicketIntent(BaseIntent.Params params, UserTicketCallback callback, MpayRoute.CbgCallbackInfo userTicketAccount)
    {
        super(params, null, null, false);
        this.userTicketAccount = userTicketAccount;

        callbackId = callback != null ? ApiManager.getInstance().userTicketCallbacks.register(callback) : -1;
        this.callback = callback;
    }

    @Override
    public void dispatchAuthResult(Activity activity, ActivityResult result)
    {
        if (callback != null)
        {
            // A UserTicketResult is reported as success. A VoidResult or ResultCode1003 is
            // reported as code 4, USER_CANCEL. Anything else is reported as code 3, with the
            // ReasonResult's reason if there is one and UNKNOWN_ERROR otherwise.
            if (result instanceof UserTicketResult)
            {
                callback.onSuccess(((UserTicketResult) result).userTicket);
            }
            else if (result instanceof VoidResult || result instanceof ResultCode1003)
            {
                callback.onFailure(4, "USER_CANCEL");
            }
            else
            {
                String errMsg = "UNKNOWN_ERROR";
                if (result instanceof ReasonResult)
                {
                    errMsg = ((ReasonResult) result).reason;
                }

                callback.onFailure(3, errMsg);
            }
        }

        result.finishWith(activity);
    }

    public UserTicketIntent(Intent intent)
    {
        super(intent);

        userTicketAccount = MpayRoute.CbgCallbackInfo.fromIntent(intent);

        callbackId = getLong(intent, IntentExtra.USER_TICKET_CALLBACK_ID);
        callback = callbackId != -1 ? ApiManager.getInstance().userTicketCallbacks.get(callbackId) : null;
    }

    public MpayRoute.CbgCallbackInfo userTicketAccount;
    public long callbackId;
    public UserTicketCallback callback;

    @Override
    public void fillBundle(Bundle bundle)
    {
        if (userTicketAccount != null)
        {
            userTicketAccount.saveToBundle(bundle);
        }

        // -1 means no callback was registered, so no id is written.
        if (callbackId != -1)
        {
            bundle.putLong(IntentExtra.USER_TICKET_CALLBACK_ID.getValue(), callbackId);
        }
    }
}
