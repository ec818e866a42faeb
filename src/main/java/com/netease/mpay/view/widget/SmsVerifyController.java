/*
 * Drives an SMS code field and its get-code button. The inherited TextInputHelper handles the code
 * editor and the delete view. This class disables and recolours the button while a CountdownTimer
 * runs, and restores it when resetCountdown is called. The timer's finish callback calls
 * resetCountdown, so both an expired countdown and an explicit reset end in the same clickable
 * "send again" state.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.skin.SkinManager;
import com.netease.mpay.widget.CountdownTimer;

public class SmsVerifyController extends TextInputHelper {

    public Resources resources;

    public TextView smsButton;

    public CountdownTimer countdownTimer;

    public SmsVerifyController(final Activity activity, View container,
                               View.OnClickListener targetListener, View.OnClickListener delListener) {
        super((EditText) container.findViewById(R.id.netease_mpay__login_sms),
                container.findViewById(R.id.netease_mpay__delete), delListener);
        resources = container.getResources();

        smsButton = (TextView) container.findViewById(R.id.netease_mpay__login_get_sms);
        smsButton.setClickable(true);
        if (targetListener != null) {
            smsButton.setOnClickListener(targetListener);
        }
        countdownTimer = new CountdownTimer(activity, smsButton, 60, 1, new CountdownTimer.FinishListener() {
            @Override
            public void onFinish() {
                resetCountdown(activity);
            }
        });
    }

    public void startCountdown(Context ctx) {
        countdownTimer.start();
        smsButton.setClickable(false);
        // The button stays unclickable with the h14 colour until resetCountdown runs.
        SkinManager.getInstance(ctx).setTextColor(smsButton, R.color.netease_mpay__font_h14);
    }

    public void resetCountdown(Context ctx) {
        countdownTimer.cancel();
        smsButton.setClickable(true);
        SkinManager.getInstance(ctx).setTextColor(smsButton, R.color.netease_mpay__selector_font_h5);
        smsButton.setText(resources.getString(R.string.netease_mpay__send_again));
    }
}
