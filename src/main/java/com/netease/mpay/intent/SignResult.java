/*
 * Activity result under code 1011 that holds a SignOutcome. The outcome crosses the bundle as its
 * ordinal, while toCode maps it to a separate number: SUCCESS to 0, FAILURE to 1 and UNKNOWN to 2.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import static com.netease.mpay.intent.BaseIntent.*;

public class SignResult extends ActivityResult {
    public enum SignOutcome {
        UNKNOWN,
        SUCCESS,
        FAILURE,
        ;

        public int toCode() {
            switch (this) {
                case UNKNOWN:
                    return 2;
                case SUCCESS:
                    return 0;
                case FAILURE:
                    return 1;
            }
            // This line is never reached for the three constants, but Java requires a return after
            // the switch; it uses the same value as UNKNOWN.
            return 2;
        }
    }

    public SignOutcome result;

    public SignResult(SignOutcome result) {
        super(1011);
        this.result = result;
    }

    public SignResult(Intent intent) {
        super(1011);

        // An out-of-range ordinal, negative included, falls back to UNKNOWN.
        try {
            result = SignOutcome.values()[getInt(intent, IntentExtra.RESULT_SIGN_INTERNAL_RESULT)];
        } catch (IndexOutOfBoundsException e) {
            result = SignOutcome.UNKNOWN;
        }
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        putInt(bundle, IntentExtra.RESULT_SIGN_INTERNAL_RESULT, result.ordinal());
    }
}
