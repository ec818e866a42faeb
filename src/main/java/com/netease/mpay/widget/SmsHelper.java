/*
 * Opens an SMS app addressed to the number with the text already filled in, and the user still
 * sends it. When no app handles smsto:, a dialog shows the number and the text so the user can
 * send it by hand.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the device's SMS app with a message ready to send, for the codes the server asks the user
 * to send it (an upstream SMS).
 */
public class SmsHelper {
    public static void sendSms(Activity activity, String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body", text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialogBuilder(activity).show(number + ": " + text);
        }
    }
}
