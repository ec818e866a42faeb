/*
 * Asks the user, through an OK/Cancel dialog, to allow storage access and reports the choice
 * through the given callback. OK resolves the callback with true. Cancel shows the permission tip
 * toast and rejects it with null. The context must lead to an activity; otherwise a
 * NullPointerException is thrown and no dialog appears.
 */
package app.plugin.image.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.android.cloudgame.plugin.image.R;

import app.webrtc.camera.ViewUtils;
import app.ui.contract.DataCallback;
import app.ui.dialog.DialogFactory;
import app.utils.GamingCallback;

import common.util.ToastUtils;

public final class ImageStoragePermission implements DataCallback {
    public final Context context;

    public ImageStoragePermission(Context context) {
        this.context = context;
    }

    @Override
    public void onRequest(final GamingCallback callback) {
        DialogFactory dialogFactory = DialogFactory.INSTANCE;
        Context context = this.context;
        // The activity is resolved from the stored context because the dialog must be created on
        // an activity.
        Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            dialogFactory.createOkCancelDialog(activity, R.string.common_permission_storage_title, R.string.common_permission_storage_request_tip, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The callback is settled only from a button press, so the request stays
                    // pending until the user chooses.
                    callback.resolve(true);
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ToastUtils.showToast(R.string.image_save_permission_tip);
                    callback.reject(null);
                }
            }).show();
        } else {
            throw new NullPointerException();
        }
    }
}
