/*
 * Click handler that opens an acknowledgement dialog explaining free time. The title comes from
 * the FreeTimeInfo item, or from the app_free_time string when the item has none. The body is the
 * Spanned message, and the dialog is shown in the clicked view's context. Modes 0 and 1 run the
 * same code, and any other mode throws.
 */
package unnamed;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import announcement.MPayDialog;
import app.game.info.FreeTimeInfo;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.mini.R;

public final class FreeTimeMessageClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Must be a FreeTimeInfo, or the cast in onClick throws a ClassCastException.
     */
    public final Object item;
    /**
     * Must be a Spanned. A null value passes the cast but fails the not-null check that follows.
     */
    public final Object message;

    public FreeTimeMessageClickListener(int mode, Object item, Object message) {
        this.mode = mode;
        this.item = item;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MPayDialog.MPayDialogFactory mPayDialog = MPayDialog.factory;
                String title = ((FreeTimeInfo) this.item).helpFreeTimeTitle;
                // Falls back to the default free-time title when the item has none
                String helpTitle = title == null ? ViewUtils.getStringRes(R.string.app_free_time) : title;
                Spanned obj = (Spanned) this.message;
                // These Kotlin checks throw at once if the message, the view or its context is
                // null, so the dialog is never opened with missing arguments.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "msg");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                Context context = view.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "it.context");
                mPayDialog.showIKnowDialog(helpTitle, obj, context);
                return;
            }
            // Same steps as mode 0.
            case 1: {
                MPayDialog.MPayDialogFactory mPayDialog = MPayDialog.factory;
                String title = ((FreeTimeInfo) this.item).helpFreeTimeTitle;
                String helpTitle = title == null ? ViewUtils.getStringRes(R.string.app_free_time) : title;
                Spanned obj = (Spanned) this.message;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "msg");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                Context context = view.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "it.context");
                mPayDialog.showIKnowDialog(helpTitle, obj, context);
                return;
            }
            default:
                throw null;
        }
    }
}
