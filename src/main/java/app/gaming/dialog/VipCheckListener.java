/*
 * Handles the user-info reply for a GameOnlyCoinDialog. A PC VIP reports true to the dialog's
 * check callback; any other user gets a GameOnlyCoinDisableDialog on the dialog's activity.
 */
package app.gaming.dialog;

import com.netease.android.zennorio.gaming.view.dialog.GameOnlyCoinDialog;
import com.netease.android.zennorio.gaming.view.dialog.GameOnlyCoinDisableDialog;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VipCheckListener<T> implements SimpleHttp.ResultCallback2 {
    public final GameOnlyCoinDialog dialog;

    @Override
    public void onResult(Object result) {
        UserInfoResponse response = (UserInfoResponse) result;
        // A null response goes to the Kotlin null-check intrinsic, and the throw null after it
        // makes sure an exception is raised.
        if (response != null) {
            if (response.isPcVip()) {
                Function1<Boolean, Unit> callback = this.dialog.checkCallback;
                // For a PC VIP with no callback set, nothing happens.
                if (callback != null) {
                    Unit unit = (Unit) callback.invoke(Boolean.TRUE);
                }
            } else {
                (new GameOnlyCoinDisableDialog(this.dialog.activity)).show();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }

    public VipCheckListener(GameOnlyCoinDialog dialog) {
        this.dialog = dialog;
    }
}
