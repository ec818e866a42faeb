/*
 * Activity result under code 1015 with no payload; saveToBundle adds nothing.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class ResultCode1015 extends ActivityResult {
    public ResultCode1015() {
        super(1015);
    }

    @Override
    public void saveToBundle(Bundle bundle) {

    }
}
