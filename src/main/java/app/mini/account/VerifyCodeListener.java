/*
 * Handles a successful verification-code result for the bind dialog. It stops the dialog's content
 * field from taking focus, then restarts the dialog's CountDownHelper as a 60-step countdown at
 * one-second intervals. A null result or a dialog without a CountDownHelper ends in a thrown
 * exception.
 */
package app.mini.account;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import app.ui.widget.CountDownHelper;

import com.netease.android.zennorio.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VerifyCodeListener<T> implements SimpleHttp.ResultCallback2<T> {
    public final UserInfoBindCgAccountDialog dialog;

    public VerifyCodeListener(UserInfoBindCgAccountDialog userInfoBindCgAccountDialog) {
        this.dialog = userInfoBindCgAccountDialog;
    }

    public void onResult(T obj) {
        // The generic result is cast to String, so a result of any other type throws
        // ClassCastException.
        String str = (String) obj;
        if (str != null) {
            StringsKt.isBlank(str);
            EditText editText = this.dialog.binding.content;
            Intrinsics.checkNotNullExpressionValue(editText, "mBinding.miniEtPhoneNumber");
            // Clearing both focus flags keeps the field from taking key or touch focus.
            editText.setFocusable(false);
            EditText editText2 = this.dialog.binding.content;
            Intrinsics.checkNotNullExpressionValue(editText2, "mBinding.miniEtPhoneNumber");
            editText2.setFocusableInTouchMode(false);
            CountDownHelper countDownHelper = this.dialog.countDownHelper;
            if (countDownHelper != null) {
                // start a 60 second countdown ticking every second
                countDownHelper.totalCount = 60;
                countDownHelper.remainingCount = 60;
                countDownHelper.intervalMillis = 1000L;
                countDownHelper.remainingCount = 60;
                // Any pending tick is removed before posting, so a second success does not run two
                // countdowns at once.
                Handler handler = countDownHelper.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(countDownHelper.tickRunnable);
                }
                Handler handler2 = countDownHelper.getHandler();
                if (handler2 != null) {
                    // The tick is posted with zero delay as the message callback, so it runs on a
                    // later pass of the handler's loop rather than inline; a null handler posts
                    // nothing.
                    handler2.sendMessageDelayed(Message.obtain(handler2, countDownHelper.tickRunnable), 0L);
                }
            } else {
                // A missing helper throws instead of silently skipping the countdown.
                Intrinsics.throwUninitializedPropertyAccessException("mCountDownHelper");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "verifyCode");
            throw null;
        }
    }
}
