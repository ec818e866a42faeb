/*
 * Carries a single message id between screens. The Intent constructor reads it back from the
 * extras that fillBundle writes.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class MessageIntent extends BaseIntent {
    public String messageId;

    public MessageIntent(Intent intent) {
        super(intent);

        this.messageId = BaseIntent.getString(intent, IntentExtra.MESSAGE_ID);
    }

    public MessageIntent(BaseIntent.Params params, String messageId) {
        super(params);
        this.messageId = messageId;
    }

    /**
     * Only the message id is written; super.fillBundle is not called here.
     */
    @Override
    public void fillBundle(Bundle out) {
        BaseIntent.putString(out, IntentExtra.MESSAGE_ID, this.messageId);
    }
}
