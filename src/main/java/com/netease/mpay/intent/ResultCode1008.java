/*
 * Activity result under code 1008 with no payload; saveToBundle adds nothing.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class ResultCode1008 extends ActivityResult {
    public ResultCode1008() {
        super(1008);
    }

    @Override
    public void saveToBundle(Bundle bundle) {}
}
