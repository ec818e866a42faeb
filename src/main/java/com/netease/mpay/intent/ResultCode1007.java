/*
 * Activity result under code 1007 with no payload; saveToBundle adds nothing.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class ResultCode1007 extends ActivityResult {
    public ResultCode1007() {
        super(1007);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
    }
}
