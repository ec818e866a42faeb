package com.netease.mpay.intent;

import android.os.Bundle;

/**
 * Code 1005 with no payload. fromIntent maps 1005 back to this class.
 */
public class VoidResult extends ActivityResult {
    public VoidResult() {
        super(1005);
    }

    @Override
    public void saveToBundle(Bundle bundle) {

    }
}
