/*
 * Receives push broadcasts on one action and routes them. A "token" message passes its token to
 * ConfirmManager.updateNgToken. A "content" message carries JSON whose action "1" adds or removes
 * a payment event in EventManager. register and unregister manage one shared receiver instance, so
 * a second register is ignored and unregister clears it for a later register. Other types, actions
 * and push types have no effect.
 */
package pay.confirm2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushReceiver extends BroadcastReceiver {

    public static PushReceiver instance;

    public static void register(Context context) {
        if (context == null || instance != null) {
            return;
        }
        Logger.logDebug("PayConfirm", "Enter registerReceiver");
        instance = new PushReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.netease.push.action.mpay.MESSAGE");
        // On Android 13 and later the receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(instance, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(instance, intentFilter);
        }
    }

    public static void unregister(Context context) {
        if (context == null || instance == null) {
            return;
        }
        // An exception while unregistering, such as a receiver that was not registered with this
        // context, is logged, and instance is still cleared.
        try {
            context.unregisterReceiver(instance);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        instance = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        Logger.logDebug("PayConfirm", "onReceive: type = " + type);
        if (type == null) {
            return;
        }
        // A string switch written as a hash pre-check plus equals: typeIndex is 0 only for exactly
        // "token", 1 only for exactly "content", and -1 otherwise.
        int typeIndex = -1;
        int hashCode = type.hashCode();
        if (hashCode != 110541305) {
            if (hashCode == 951530617 && type.equals("content")) {
                typeIndex = 1;
            }
        } else if (type.equals("token")) {
            typeIndex = 0;
        }
        if (typeIndex == 0) {
            String token = intent.getStringExtra("token");
            Logger.logDebug("PayConfirm", "onReceive: token = " + token);
            if (TextUtils.isEmpty(token)) {
                return;
            }
            ConfirmManager.getInstance().updateNgToken(token);
        } else if (typeIndex != 1) {
        } else {
            // getString throws JSONException when "action" or "event_id" is missing; the catch
            // below logs it and nothing else happens.
            String customContent = intent.getStringExtra("customContent");
            Logger.logDebug("PayConfirm", "onReceive: customContent = ".concat(String.valueOf(customContent)));
            if (TextUtils.isEmpty(customContent)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                String action = jsonObject.getString("action");
                // Only action "1" is handled, and only while push is enabled.
                if ("1".equals(action)) {
                    if (!PayConfig.getInstance().ngPushEnabled) {
                        Logger.logDebug("PayConfirm", "ngpush_enabled is false, push with pay confirm action is ignore");
                        return;
                    }
                    String eventId = jsonObject.getString("event_id");
                    if (TextUtils.isEmpty(eventId)) {
                        return;
                    }
                    // A missing push_type becomes "" and is ignored. "1" adds the event with
                    // source "3", which EventManager drops while in the background. "2" removes it
                    // and closes its dialog if it is the one on screen.
                    String pushType = jsonObject.optString("push_type", "");
                    int pushTypeIndex = -1;
                    int pushTypeHash = pushType.hashCode();
                    if (pushTypeHash != 49) {
                        if (pushTypeHash == 50 && pushType.equals("2")) {
                            pushTypeIndex = 1;
                        }
                    } else if (pushType.equals("1")) {
                        pushTypeIndex = 0;
                    }
                    if (pushTypeIndex != 0) {
                        if (pushTypeIndex != 1) {
                            return;
                        }
                        EventManager.getInstance().removeEvent(eventId);
                        return;
                    }
                    EventManager.getInstance().addEvent(eventId, "3");
                }
            } catch (JSONException e) {
                Logger.logThrowable(e);
            }
        }
    }
}
