/*
 * Trampoline activity opened from a push notification. When the intent carries a msg_id, it routes
 * to the full-screen web view for that message. It then posts a MessageEvent on the global event
 * bus and closes itself on its first resume.
 */
package com.netease.android.cloud.push;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import app.http.cache.RuntimeEnv;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;

public class NotifyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String msgId = getIntent().getStringExtra("msg_id");
        if (msgId != null) {
            // For msg_id "42", the Url becomes the configured h5Url followed by
            // "/index.html#/message/42".
            ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity")
                    .withString("Url", String.format(new StringBuilder().append(RuntimeEnv.config.h5Url).append("/index.html#/message/%s").toString(), msgId))
                    .navigation(this);
        }

        // The event is posted even when msg_id is absent.
        EventBus bus = EventBuses.globalBus;
        MessageEvent event = new MessageEvent(msgId);
        ((DefaultEventBus) bus).post(event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finishing in onResume means the activity does not stay on the back stack after the web
        // view is launched.
        finish();
    }

    public static final class MessageEvent {
        public MessageEvent(String id) {

        }
    }
}
