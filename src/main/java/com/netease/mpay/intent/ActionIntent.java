/*
 * Extends the auth intent with an action kind, a reason string and an optional ExtraOnePass
 * parcel. The action travels as its enum ordinal, so the order of the ActionType constants must
 * match on the sending and receiving sides. fillBundle writes these fields and the Intent
 * constructor maps them back.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class ActionIntent extends AuthIntent {
    public enum ActionType {
        DEFAULT,
        SWITCH_ACCOUNT,
        DIRECT_RE_LOGIN,
        SCAN_CODE_LOGIN,
        SCAN_CODE_OTHER_LOGIN,
        GET_USER_TICKET_LOGIN,
        GET_USER_TICKET_OTHER_LOGIN,
    }

    public ActionIntent(Intent intent) {
        super(intent);

        int actionIndex = getInt(intent, IntentExtra.ACTION);
        // Any index outside ActionType's range, negative included, throws
        // ArrayIndexOutOfBoundsException, a subclass of the caught type, so bad input falls back
        // to DEFAULT.
        try {
            action = ActionType.values()[actionIndex];
        } catch (IndexOutOfBoundsException e) {
            action = ActionType.DEFAULT;
        }

        reason = getString(intent, IntentExtra.REASON);
        extraOnePass = (ExtraOnePass) getParcelable(intent, IntentExtra.EXTRA_ONE_PASS);
    }

    public ActionType action;
    public String reason;

    public ActionIntent(AuthIntent authIntent, ActionType action, String reason) {
        super(authIntent);
        this.action = action;
        this.reason = reason;
    }

    public ExtraOnePass extraOnePass;

    public void setExtraOnePass(ExtraOnePass extraOnePass) {
        this.extraOnePass = extraOnePass;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);

        // A null action is written as ordinal 0, which reads back as DEFAULT.
        putInt(bundle, IntentExtra.ACTION, action != null ? action.ordinal() : 0);
        putString(bundle, IntentExtra.REASON, reason);

        if (extraOnePass != null) {
            putParcelable(bundle, IntentExtra.EXTRA_ONE_PASS, extraOnePass);
        }
    }
}
