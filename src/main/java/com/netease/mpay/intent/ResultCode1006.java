/*
 * Activity result under code 1006 with no payload; saveToBundle adds nothing.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class ResultCode1006 extends ActivityResult {
    public ResultCode1006() {
        super(1006);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
    }
}
