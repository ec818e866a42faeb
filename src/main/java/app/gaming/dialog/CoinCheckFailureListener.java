/*
 * Handles a failed coin check for a GameOnlyCoinDialog. It logs the code and message with the
 * dialog's tag, then reports false to the dialog's check callback.
 */
package app.gaming.dialog;

import com.netease.android.zennorio.gaming.view.dialog.GameOnlyCoinDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import util.text.StringBuilderUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CoinCheckFailureListener implements SimpleHttp.FailureCallback {
    public final GameOnlyCoinDialog dialog;

    @Override
    public final void onFailure(int code, String msg) {
        StringBuilderUtils.logConcat("check coin failure, code = ", code, ", msg = ", msg, this.dialog.tag);
        Function1<Boolean, Unit> callback = this.dialog.checkCallback;
        // With no callback set, the failure is only logged.
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(Boolean.FALSE);
        }

    }

    public CoinCheckFailureListener(GameOnlyCoinDialog dialog) {
        this.dialog = dialog;
    }
}
