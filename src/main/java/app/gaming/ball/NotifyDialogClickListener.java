/*
 * Click listener that hands each click, with the Context captured at construction, to
 * NotifyDialogView.finishActivity.
 */
package app.gaming.ball;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;

public final class NotifyDialogClickListener implements View.OnClickListener {

    public final Context context;

    @Override
    public final void onClick(View view) {
        NotifyDialogView.finishActivity(context, view);
    }

    public NotifyDialogClickListener(Context context) {
        this.context = context;
    }
}
