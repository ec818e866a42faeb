/*
 * Click listener that passes the Context stored at construction and the clicked view to
 * MobileNotifyView.finishActivity.
 */
package app.gaming.ball;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.MobileNotifyView;

public final class NotifyClickListener implements View.OnClickListener {
    public final Context context;


    public NotifyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        MobileNotifyView.finishActivity(context, view);
    }
}
