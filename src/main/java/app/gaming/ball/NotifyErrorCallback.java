/*
 * Failure callback that holds a dialog's display arguments until a request fails. On failure it
 * passes them, together with the failure code and message, to primaryView.showUnknownQuitReason.
 * All six fields are set once in the constructor.
 */
package app.gaming.ball;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.session.GamingSession;

public final class NotifyErrorCallback implements SimpleHttp.FailureCallback {
    public final NotifyDialogView primaryView;
    public final NotifyDialogView secondaryView;
    public final Context context;
    public final View.OnClickListener clickListener;
    public final GamingSession session;
    public final int mode;

    public NotifyErrorCallback(NotifyDialogView primaryView, NotifyDialogView secondaryView, Context context, View.OnClickListener clickListener, GamingSession session, int mode) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.context = context;
        this.clickListener = clickListener;
        this.session = session;
        this.mode = mode;
    }

    @Override
    public final void onFailure(int code, String message) {
        // Arguments go in constructor order followed by the two failure values; secondaryView is
        // only passed along, not called here.
        this.primaryView.showUnknownQuitReason(this.secondaryView, this.context, this.clickListener, this.session, this.mode, code, message);
    }
}
